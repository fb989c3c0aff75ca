// Stand-in for SpinKit (com.github.ybq.android.spinkit), not served for the support library:
// two dots on a turning ring, growing and shrinking in turn.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class ChasingDots extends Sprite {
    @Override
    protected void drawFrame(Canvas canvas, float t) {
        canvas.rotate(360f * t);
        canvas.drawCircle(0, -0.3f, 0.2f * pulse(t * 2, 0f), paint);
        canvas.drawCircle(0, 0.3f, 0.2f * pulse(t * 2, 0.5f), paint);
    }
}
