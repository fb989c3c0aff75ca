/*
 * Handles page navigation and load events for the X5 web view and reports them to a
 * WebViewCallback. Links are passed to the host's handleUrl to decide whether the web view loads
 * them. The pageLoading flag is set by onPageStarted and cleared by shouldOverrideUrlLoading, so
 * onPageFinished acts only after a real start. Network state is posted on the EventBus as a
 * NetEvent: available after a finished page when the device is online, unavailable on lookup,
 * connect or timeout errors.
 */
package com.valrizo.webappframe.frame.ui.web.client;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.valrizo.webappframe.MApplication;
import com.valrizo.webappframe.frame.receiver.NetEvent;
import com.valrizo.webappframe.frame.utils.CommonUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;

public class CustomWebViewClient extends WebViewClient {
    private WebViewCallback callback;
    /**
     * Set by onPageStarted and cleared by shouldOverrideUrlLoading; onPageFinished acts only while
     * it is true.
     */
    private boolean pageLoading = false;

    CustomWebViewClient(WebViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Clearing the flag means a finish that follows an intercepted link, without a new
        // onPageStarted, is ignored.
        pageLoading = false;

        Log.e("WebClient","----url:"+url);
        // Empty URLs are left to the web view; for any other URL the host's answer decides, where
        // true means the app handled it.
        if(TextUtils.isEmpty(url)){
            return  false;
        }
        //自定义的相关方法
        return callback.handleUrl(url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        pageLoading=true;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

        if(pageLoading) {
            Log.e("loadingFinished","------>"+pageLoading);
            callback.onPageFinished(webView, url);

            // A finished load while the device is online announces restored connectivity to
            // EventBus subscribers.
            if(CommonUtils.isNetworkAvailable(MApplication.getInstance())){
                NetEvent event = new NetEvent();
                event.netIsAvailable = true;
                EventBus.getDefault().post(event);
            }
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);

        //无网络，连接失败或者超时
        if(errorCode==ERROR_HOST_LOOKUP || errorCode==ERROR_CONNECT || errorCode==ERROR_TIMEOUT){
            NetEvent event = new NetEvent();
            event.netIsAvailable = false;
            EventBus.getDefault().post(event);
        }
    }


    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Any certificate error cancels the load instead of proceeding.
        sslErrorHandler.cancel();
    }

    /**
     * 防止放大缩小
     */
    @Override
    public void onScaleChanged(WebView webView, float origin, float current) {
        super.onScaleChanged(webView, origin, current);
        //缩放级别增大超过7时，按原缩放比例重设初始缩放级别
        if (current - origin > 7) {
            webView.setInitialScale((int) (origin * 100));
        }
    }
}
