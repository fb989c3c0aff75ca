/*
 * ImageView that can be dragged or tapped. ACTION_DOWN stores the pointer's screen position and
 * the view's own position. Once a MOVE carries the pointer farther than the system touch slop, the
 * gesture becomes a drag, and the view follows the pointer offset while clamped inside its parent.
 * An UP that never became a drag counts as a click. Raw screen coordinates are used because the
 * view moves during the drag, which would shift coordinates relative to the view itself.
 */
package com.valrizo.webappframe.frame.ui.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可拖动的悬浮按钮，拖动范围限制在父布局内；未拖动的点按触发点击
 */
public class DragFloatActionButton extends ImageView {
    /**
     * Pixel distance a press may wander before it counts as a drag.
     */
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean dragging;

    public DragFloatActionButton(Context context) {
        this(context, null);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The slop comes from ViewConfiguration, scaled for screen density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                setPressed(true);
                // Consuming DOWN is what makes the view receive the MOVE and UP events that
                // follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Example: touchSlop 24, dx 15, dy 20 gives a hypot of 25, which is more than 24,
                // so dragging begins. It then stays on until the next DOWN, even if the pointer
                // comes back.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    setPressed(false);
                }
                if (dragging) {
                    // Start position plus pointer delta, so the button keeps its offset under the
                    // finger instead of jumping.
                    moveTo(startX + dx, startY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (!dragging) {
                    // performClick fires the OnClickListener and the accessibility click event.
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture clears the pressed state without a click.
                setPressed(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    //移动到 (x, y)，不超出父布局
    private void moveTo(float x, float y) {
        // Without a View parent there are no bounds, so no clamping is done.
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            // Example: a parent 1080 wide and a button 150 wide keep x within 0 to 930, so 1000
            // becomes 930. When the parent is narrower than the button, min gives a negative value
            // and max turns it into 0.
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        setX(x);
        setY(y);
    }
}
