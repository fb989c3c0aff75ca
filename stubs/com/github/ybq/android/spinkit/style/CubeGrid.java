// Stand-in for SpinKit (com.github.ybq.android.spinkit), not served for the support library:
// a 3 x 3 grid of squares that shrink and grow in a diagonal wave.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class CubeGrid extends Sprite {
    @Override
    protected void drawFrame(Canvas canvas, float t) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                float half = 0.15f * (1f - pulse(t, (row + col) * 0.08f));
                float x = -0.33f + col * 0.33f;
                float y = -0.33f + row * 0.33f;
                canvas.drawRect(x - half, y - half, x + half, y + half, paint);
            }
        }
    }
}
