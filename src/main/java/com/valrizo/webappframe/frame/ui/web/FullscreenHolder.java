/*
 * Black FrameLayout meant to host a fullscreen video view.
 */
package com.valrizo.webappframe.frame.ui.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 网页视频全屏播放时的黑色容器
 */
public class FullscreenHolder extends FrameLayout {

    public FullscreenHolder(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Child views still get touches first; this only consumes the ones they leave, so none fall
     * through.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 拦截触摸，不传给下面的页面
        return true;
    }
}
