// Stand-in for SpinKit (com.github.ybq.android.spinkit), not served for the support library:
// twelve dots round a circle that light up and fade one after another.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class FadingCircle extends Sprite {
    @Override
    protected void drawFrame(Canvas canvas, float t) {
        for (int i = 0; i < 12; i++) {
            fade(pulse(t, i / 12f));
            canvas.drawCircle(0, -0.4f, 0.07f, paint);
            canvas.rotate(30f);
        }
    }
}
