/*
 * Lets the chrome and view clients report progress, titles, page finishes and web view visibility
 * to the host.
 */
package com.valrizo.webappframe.frame.ui.web.client;

import com.tencent.smtt.sdk.WebView;

import com.valrizo.webappframe.frame.ui.web.WebViewHost;

public interface WebViewCallback extends WebViewHost{

    void onProgressChanged(WebView view, int newProgress);
    void onReceivedTitle(WebView view, String title);
    void onPageFinished(WebView view, String url);
    void showWebView();
    void hideWebView();

}
