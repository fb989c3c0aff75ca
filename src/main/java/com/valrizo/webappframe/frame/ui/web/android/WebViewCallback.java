/*
 * Adds to WebViewHost the page events that WebChromeHandler and WebPageClient forward: title,
 * progress, finish and web view visibility.
 */
package com.valrizo.webappframe.frame.ui.web.android;

import android.webkit.WebView;

import com.valrizo.webappframe.frame.ui.web.WebViewHost;

public interface WebViewCallback extends WebViewHost {
    void onTitleChanged(WebView view, String title);

    void onProgress(WebView view, int newProgress);

    void showWebView();

    void hideWebView();

    void onPageFinished(WebView view, String url);
}
