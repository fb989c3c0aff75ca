// Stand-in for SpinKit (com.github.ybq.android.spinkit), not served for the support library:
// a loading drawable that runs a 0..1 fraction in a loop; each style draws its shapes from it.
package com.github.ybq.android.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public abstract class Sprite extends Drawable implements Animatable {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.WHITE;
    private int alpha = 255;
    private float fraction;
    private ValueAnimator animator;

    public void setColor(int color) {
        this.color = color;
        invalidateSelf();
    }

    @Override
    public void start() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(1200);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    fraction = (Float) animation.getAnimatedValue();
                    invalidateSelf();
                }
            });
        }
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
        fraction = 0f;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (b.isEmpty()) {
            return;
        }
        paint.setColor(color);
        paint.setAlpha(Color.alpha(color) * alpha / 255);
        canvas.save();
        // styles draw in a square of side 1 centred on (0, 0)
        float side = Math.min(b.width(), b.height());
        canvas.translate(b.exactCenterX(), b.exactCenterY());
        canvas.scale(side, side);
        drawFrame(canvas, fraction);
        canvas.restore();
    }

    /** Draws the shapes for animation fraction t (0..1) in the unit square centred on (0, 0). */
    protected abstract void drawFrame(Canvas canvas, float t);

    /** 0 -> 1 -> 0 over one loop, started late by delay (a fraction of the loop). */
    protected static float pulse(float t, float delay) {
        return (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * (t - delay)));
    }

    /** Sets the paint's opacity to a part (0..1) of the drawable's own. */
    protected void fade(float part) {
        paint.setAlpha((int) (Color.alpha(color) * alpha / 255 * part));
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
