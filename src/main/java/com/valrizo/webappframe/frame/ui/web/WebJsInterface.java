/*
 * Exposes one method to page JavaScript. Only methods marked @JavascriptInterface are reachable
 * from script on current Android versions. The stored activity is used to hop back to the UI
 * thread.
 */
package com.valrizo.webappframe.frame.ui.web;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.valrizo.webappframe.frame.utils.UiHelper;

/**
 * 以"injectedObject"注入网页的JS对象
 */
public class WebJsInterface {
    private Activity activity;

    public WebJsInterface(Activity activity, View webView) {
        this.activity = activity;
    }

    /**
     * 网页图片点击，打开大图预览
     */
    @JavascriptInterface
    public void imageClick(final String src) {
        // JS回调在WebView的后台线程，界面操作回到主线程
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UiHelper.openImagePreview(null, src, activity);
            }
        });
    }
}
