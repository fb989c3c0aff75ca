// Stand-in for SpinKit (com.github.ybq.android.spinkit), not served for the support library:
// two see-through circles that grow and shrink in turn.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class DoubleBounce extends Sprite {
    @Override
    protected void drawFrame(Canvas canvas, float t) {
        fade(0.6f);
        canvas.drawCircle(0, 0, 0.5f * pulse(t, 0f), paint);
        canvas.drawCircle(0, 0, 0.5f * pulse(t, 0.5f), paint);
    }
}
