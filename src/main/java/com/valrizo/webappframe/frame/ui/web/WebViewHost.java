/*
 * Contract between the page clients and the screen that owns the page: fullscreen video hosting,
 * screen orientation, starting activities for a result, and deciding whether the app handles a URL
 * itself. Each kernel's controller implements it, so the clients call the same methods whichever
 * kernel is active.
 */
package com.valrizo.webappframe.frame.ui.web;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 两种内核（系统WebView、X5）的控制器共同实现的回调，供各自的WebViewClient/WebChromeClient调用
 */
public interface WebViewHost {
    /** 全屏播放时把视频view加入全屏容器 */
    void fullViewAddView(View view);

    /** 显示全屏容器 */
    void showFullScreen();

    /** 隐藏全屏容器 */
    void exitFullScreen();

    /** 设置屏幕方向（ActivityInfo.SCREEN_ORIENTATION_*） */
    void setScreenOrientation(int orientation);

    /**
     * The container that, per fullViewAddView's contract, receives the fullscreen video view.
     */
    FrameLayout getFullScreenContainer();

    /** 视频加载时显示的view */
    View getVideoLoadingView();

    void openActivityForResult(Intent intent, int requestCode);

    void launchActivityForResult(Intent intent, int requestCode);

    /** 返回true表示url已自行处理，不交给WebView加载 */
    boolean handleUrl(String url);
}
