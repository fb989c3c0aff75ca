// Stand-in for SpinKit (com.github.ybq.android.spinkit), not served for the support library:
// five bars that stretch one after another.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Wave extends Sprite {
    @Override
    protected void drawFrame(Canvas canvas, float t) {
        for (int i = 0; i < 5; i++) {
            float half = 0.4f * (0.4f + 0.6f * pulse(t, i * 0.1f));
            float left = -0.5f + i * 0.2f + 0.03f;
            canvas.drawRect(left, -half, left + 0.14f, half, paint);
        }
    }
}
