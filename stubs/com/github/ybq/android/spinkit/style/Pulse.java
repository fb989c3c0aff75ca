// Stand-in for SpinKit (com.github.ybq.android.spinkit), not served for the support library:
// a circle that grows while it fades out.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Pulse extends Sprite {
    @Override
    protected void drawFrame(Canvas canvas, float t) {
        fade(1f - t);
        canvas.drawCircle(0, 0, 0.5f * t, paint);
    }
}
