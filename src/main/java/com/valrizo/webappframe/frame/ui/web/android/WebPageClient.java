/*
 * Reports page lifecycle to a WebViewCallback host and network state to EventBus subscribers. A
 * finish is forwarded only if onPageStarted ran since the last URL override; it then posts
 * NetEvent as available when the device has network. DNS, connect and timeout errors post NetEvent
 * as unavailable. URL overrides go to the host's handleUrl.
 */
package com.valrizo.webappframe.frame.ui.web.android;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrizo.webappframe.MApplication;
import com.valrizo.webappframe.frame.receiver.NetEvent;
import com.valrizo.webappframe.frame.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * WebViewClient
 */
public class WebPageClient extends WebViewClient {
    private WebViewCallback viewCallback;
    /**
     * Set by onPageStarted and reset by each override; it gates onPageFinished.
     */
    private boolean isPageLoading = false;
    public WebPageClient(WebViewCallback callback) {
        viewCallback = callback;
    }

    /**
     * 处理返回过来的URL
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        isPageLoading = false;
        Log.e( "WebUrl","----url:"+url);
        // Empty URLs are left to WebView's default handling.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return viewCallback.handleUrl(url);
    }

    /**
     * WebView开始加载网页时触发
     */
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        isPageLoading = true;
    }

    /**
     * WebView完成加载网页时触发
     */
    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (isPageLoading) {
            Log.e("loadingFinished", "------>" + isPageLoading);
            viewCallback.onPageFinished(webView, url);
            if (CommonUtils.isNetworkAvailable(MApplication.getInstance())) {
                NetEvent netEvent = new NetEvent();
                netEvent.netIsAvailable = true;
                EventBus.getDefault().post(netEvent);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only these three codes count as lost network; other errors post nothing.
        if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT) {
            NetEvent netEvent = new NetEvent();
            netEvent.netIsAvailable = false;
            EventBus.getDefault().post(netEvent);
        }
    }
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling rejects the page on any certificate error.
        handler.cancel();
    }


    @Override
    public void onScaleChanged(WebView webView, float oldScale, float newScale) {
        super.onScaleChanged(webView, oldScale, newScale);
        // A jump of more than 7 in scale restores the old scale as a percentage. For example, old
        // 1.0 to new 9.0 gives setInitialScale(100).
        if (newScale - oldScale > 7) {
            webView.setInitialScale((int) (oldScale * 100)); //异常放大，缩回去。
        }
    }

}
