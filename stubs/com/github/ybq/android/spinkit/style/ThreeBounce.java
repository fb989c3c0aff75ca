// Stand-in for SpinKit (com.github.ybq.android.spinkit), not served for the support library:
// three dots in a row that swell one after another.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class ThreeBounce extends Sprite {
    @Override
    protected void drawFrame(Canvas canvas, float t) {
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(-0.33f + i * 0.33f, 0, 0.15f * pulse(t, i * 0.16f), paint);
        }
    }
}
