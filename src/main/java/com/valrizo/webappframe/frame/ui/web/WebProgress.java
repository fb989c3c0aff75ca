/*
 * Thin page-loading bar. Its filled width is progress percent of the view's width. show resets the
 * bar to 0 and makes it visible. setWebProgress moves it and hides it at 100. The optional
 * listener hears each show and each hide.
 */
package com.valrizo.webappframe.frame.ui.web;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 网页顶部的加载进度线
 */
public class WebProgress extends View {
    /**
     * The colour stays red until setColor replaces it.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    /**
     * May be null, in which case no callbacks are made.
     */
    private FinishStateListener finishStateListener;

    public WebProgress(Context context) {
        this(context, null);
    }

    public WebProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setFinishStateListener(FinishStateListener listener) {
        this.finishStateListener = listener;
    }

    /** 开始加载：从0显示进度线 */
    public void show() {
        progress = 0;
        setVisibility(VISIBLE);
        invalidate();
        if (finishStateListener != null) {
            finishStateListener.onShowLoading();
        }
    }

    public void hide() {
        // GONE also frees the bar's layout space. onHideLoading fires on every call, even when the
        // bar was already hidden.
        setVisibility(GONE);
        if (finishStateListener != null) {
            finishStateListener.onHideLoading();
        }
    }

    /**
     * @param newProgress 0-100，到100时隐藏
     */
    public void setWebProgress(int newProgress) {
        // Progress of 100 or more hides the bar instead of drawing it full width.
        if (newProgress >= 100) {
            hide();
            return;
        }
        // 页面内跳转时没有调用show，进度重新开始时自己显示出来
        if (getVisibility() != VISIBLE) {
            show();
        }
        // Negative values are clamped to 0. Example: 40 on a view 1080 px wide fills 432 px.
        progress = Math.max(newProgress, 0);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 未指定高度时为2dp
        int defaultHeight = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
        // getDefaultSize takes the spec's size for both EXACTLY and AT_MOST, so the bar spans the
        // width it is offered. Example: at density 3 the height becomes 2·3 + 0.5 = 6.5, truncated
        // to 6 px, with the +0.5 doing the rounding.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dividing by 100f keeps the fraction in floating point, so small progress values are not
        // truncated to zero width.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }

    public interface FinishStateListener {
        void onShowLoading();

        void onHideLoading();
    }
}
