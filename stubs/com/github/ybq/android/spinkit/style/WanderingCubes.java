// Stand-in for SpinKit (com.github.ybq.android.spinkit), not served for the support library:
// two small squares that travel round the corners, opposite each other.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class WanderingCubes extends Sprite {
    @Override
    protected void drawFrame(Canvas canvas, float t) {
        drawCube(canvas, t);
        drawCube(canvas, (t + 0.5f) % 1f);
    }

    private void drawCube(Canvas canvas, float t) {
        // corners in turn: top-left, top-right, bottom-right, bottom-left
        float[] xs = {-0.35f, 0.35f, 0.35f, -0.35f};
        float[] ys = {-0.35f, -0.35f, 0.35f, 0.35f};
        int from = (int) (t * 4) % 4;
        int to = (from + 1) % 4;
        float k = t * 4 - (int) (t * 4);
        float x = xs[from] + (xs[to] - xs[from]) * k;
        float y = ys[from] + (ys[to] - ys[from]) * k;
        canvas.drawRect(x - 0.15f, y - 0.15f, x + 0.15f, y + 0.15f, paint);
    }
}
