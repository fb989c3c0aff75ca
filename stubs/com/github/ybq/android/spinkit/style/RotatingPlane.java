// Stand-in for SpinKit (com.github.ybq.android.spinkit), not served for the support library:
// a square that flips over one axis, then the other.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class RotatingPlane extends Sprite {
    @Override
    protected void drawFrame(Canvas canvas, float t) {
        float flip = Math.abs((float) Math.cos(2 * Math.PI * t));
        if (t < 0.5f) {
            canvas.scale(1f, flip);
        } else {
            canvas.scale(flip, 1f);
        }
        canvas.drawRect(-0.4f, -0.4f, 0.4f, 0.4f, paint);
    }
}
