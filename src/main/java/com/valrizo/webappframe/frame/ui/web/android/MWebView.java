/*
 * WebView that, on each touch-down while scrolled to the top or above, first requests a one-pixel
 * downward scroll and then hands the event to normal WebView handling.
 */
package com.valrizo.webappframe.frame.ui.web.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MWebView extends WebView {
    public MWebView(Context context) {
        super(context);
    }

    public MWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int scrollY = getScrollY();
            // This covers zero and negative overscroll values. WebViewController.isAtTop tests for
            // exactly zero.
            if (scrollY <= 0) {
                scrollTo(0, 1);
            }
        }
        return super.onTouchEvent(event);
    }
}
