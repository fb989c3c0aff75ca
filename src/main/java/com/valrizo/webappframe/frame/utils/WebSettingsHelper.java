package com.valrizo.webappframe.frame.utils;

import android.annotation.SuppressLint;
import android.app.Activity;

/**
 * 系统WebView与X5 WebView的统一设置
 */
public class WebSettingsHelper {

    @SuppressLint("SetJavaScriptEnabled")
    public static void initSettings(Activity activity, android.webkit.WebView webView) {
        android.webkit.WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setUserAgentString(CommonUtils.appendUserAgent(settings.getUserAgentString()));
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void initSettings(Activity activity, com.tencent.smtt.sdk.WebView webView) {
        com.tencent.smtt.sdk.WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setUserAgentString(CommonUtils.appendUserAgent(settings.getUserAgentString()));
    }
}
