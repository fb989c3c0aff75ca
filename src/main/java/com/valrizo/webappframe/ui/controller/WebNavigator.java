/*
 * Sends navigation, reload, lifecycle, cache-clearing and screenshot actions to one of two web
 * engines. Each call reads ContentValue.webKernel to choose: 1 means the system WebView (through
 * WebViewController), otherwise the X5 WebView (through WebContainer). An instance comes from
 * create(), and then bindWebView or bindWebContainer must be called for the engine in use;
 * otherwise that engine's fields stay null. Binding registers this object as the load listener, so
 * onRefreshFinished can stop the refresh layout that onRefreshStarted stored.
 */
package com.valrizo.webappframe.ui.controller;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;

import com.valrizo.webappframe.frame.ui.web.android.WebViewController;
import com.valrizo.webappframe.frame.ui.web.client.WebContainer;
import com.valrizo.webappframe.frame.utils.CacheUtils;
import com.valrizo.webappframe.frame.utils.ConfirmCallback;
import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.frame.utils.FileUtils;
import com.valrizo.webappframe.frame.utils.UiHelper;
import com.valrizo.webappframe.ui.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;

/**
 * 用来实现WebView的导航功能的类
 */
public class WebNavigator implements RefreshListener {

    /**
     * Only the pair of fields for the bound engine is set; the other pair stays null.
     */
    private BaseActivity activity;
    private WebContainer webContainer;
    private com.tencent.smtt.sdk.WebView x5WebView;
    private WebViewController androidWeb;
    private WebView systemWebView;

    private com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
    /**
     * Copied from the activity once, in create().
     */
    private int hostValue;

    public static WebNavigator create(BaseActivity activity) {
        WebNavigator navigator = new WebNavigator();
        navigator.activity = activity;
        navigator.hostValue = activity.hostValue;
        return navigator;
    }

    public void bindWebView(WebViewController androidWeb, WebView systemWebView){
        this.androidWeb = androidWeb;
        this.systemWebView = systemWebView;
        // Registers this navigator so the controller can report the end of a reload through
        // onRefreshFinished.
        this.androidWeb.setLoadListener(this);
    }

    public void bindWebContainer(WebContainer webContainer, com.tencent.smtt.sdk.WebView x5WebView){
        this.webContainer = webContainer;
        this.x5WebView = x5WebView;
        this.webContainer.setLoadListener(this);
    }

    /**
     * Ids not listed here do nothing.
     */
    public void onClickEvent(int id){
        // Ids 1 and 5 to 9 are handled; 1 may exit the app, 5 never does.
        switch (id){
            case 1: // 返回
                goBack();
                break;
            case 5: // 仅返回上页
                goBackOnly();
                break;
            case 6: // 前进
                goForward();
                break;
            case 7: // 刷新
                reloadPage();
                break;
            case 8: // 清理缓存
                clearCache();
                break;
            case 9: // 退出
                exitApp();
                break;
        }
    }

    /**
     * 返回上一个网页页面，无法后退时退出程序
     */
    public void goBack(){
        // webKernel：1为系统WebView，2为腾讯x5内核
        if (ContentValue.webKernel == 1 && systemWebView.canGoBack()) {
            // This runs only when kernel 1 has history. With no history in the active engine, or
            // with a kernel value other than 1 or 2, control goes to exitApp.
            systemWebView.goBack();
        } else if (ContentValue.webKernel == 2 && x5WebView.canGoBack()) {
            x5WebView.goBack();
        } else { // 退出系统
            exitApp();
        }
    }

    /**
     * 仅返回上一个网页，不退出程序
     */
    public void goBackOnly(){
        // The same checks as goBack, but at the start of the history nothing happens.
        if (ContentValue.webKernel == 1 && systemWebView.canGoBack()) {
            systemWebView.goBack();
        } else if (ContentValue.webKernel == 2 && x5WebView.canGoBack()) {
            x5WebView.goBack();
        }
    }

    public void goForward(){
        if (ContentValue.webKernel == 1 && systemWebView.canGoForward()) {
            systemWebView.goForward();
        } else if (ContentValue.webKernel == 2 && x5WebView.canGoForward()) {
            x5WebView.goForward();
        }
    }

    // 刷新网页
    public void reloadPage(){
        // Any value other than 1 goes to the X5 container, whereas back and forward test for 2
        // explicitly.
        if (ContentValue.webKernel == 1){
            androidWeb.reloadPage();
        } else {
            webContainer.reloadPage();
        }
    }

    public void onRefreshStarted(SmartRefreshLayout refreshLayout){
        // The layout is kept so that onRefreshFinished can stop its animation once the reload
        // reports back.
        this.refreshLayout = refreshLayout;
        reloadPage();
    }

    // 退出程序
    public void exitApp(){
        // With the tip turned on, the activity closes only after the user confirms.
        if(ContentValue.backExitDialogTip) { //弹框咨询
            UiHelper.showConfirmDialog(activity, "确定要退出APP吗？", Gravity.CENTER, new ConfirmCallback() {
                @Override
                public void onConfirm(AlertDialog dialog) {
                    dialog.dismiss();
                    activity.finish();
                }
            });
        } else {
            activity.finish();
        }
    }

    @Override
    public void onRefreshFinished(){
        // This is null until a pull-to-refresh has started, so reloads from the toolbar reach this
        // method without effect.
        if (refreshLayout != null){
            refreshLayout.finishRefresh();
        }
    }

    public void resumeWebView(){
        if (ContentValue.webKernel == 1) {
            androidWeb.resumeWebView();
        } else {
            webContainer.resumeWebView();
        }

    }

    public void saveCookiesAndPause(){
        // Cookies are saved before the engine is paused, and again before it is released below.
        UiHelper.saveCookies();
        if (ContentValue.webKernel == 1) {
            androidWeb.pauseWebView();
        } else {
            webContainer.pauseWebView();
        }
    }

    public void saveCookiesAndRelease(){
        UiHelper.saveCookies();
        if (ContentValue.webKernel == 1) {
            androidWeb.release();
        } else {
            webContainer.release();
        }
    }

    public void clearCache() {
        // The cache is cleared only from the confirm button; cancelling does nothing.
        UiHelper.showConfirmDialog(activity, "确定要清理缓存吗？", Gravity.CENTER, new ConfirmCallback() {
            @Override
            public void onConfirm(AlertDialog dialog) {
                dialog.dismiss();
                clearCacheTask();
            }
        });
    }

    private void clearCacheTask(){
        // The loading dialog is created on the UI thread and dismissed in onPostExecute, which
        // also runs on the UI thread; once the activity is destroyed its window is gone already.
        final AlertDialog dialog = UiHelper.showLoadingDialog(activity, "清理中...");
        // The cache is cleared on a background thread, and onPostExecute runs back on the UI
        // thread to close the dialog.
        new AsyncTask<Void, Integer, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                CacheUtils.clearAllCache(activity);
                return null;
            }
            @Override
            protected void onPostExecute(Void result) {
                onClearFinished(result);
            }
            protected void onClearFinished(Void result){
                // This guard skips dismissing the dialog when the activity is already gone.
                if (!activity.isDestroyed()) {
                    dialog.dismiss();
                }
            }
        }.execute();
    }

    public void captureFullPage(){
        if (ContentValue.webKernel == 1) { // 系统webView，保存webView图像到png文件
            // Measuring with UNSPECIFIED makes the WebView report its full content size instead of
            // the screen size, and the layout call then sizes it to that.
            systemWebView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            systemWebView.layout(0, 0, systemWebView.getMeasuredWidth(), systemWebView.getMeasuredHeight());
            systemWebView.setDrawingCacheEnabled(true);
            systemWebView.buildDrawingCache();
            // The bitmap is as large as the whole page at 4 bytes per pixel; for example, 1080 by
            // 10000 pixels needs about 43 MB.
            Bitmap bitmap = Bitmap.createBitmap(systemWebView.getMeasuredWidth(), systemWebView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            Paint paint = new Paint();
            canvas.drawBitmap(bitmap, 0, systemWebView.getMeasuredHeight(), paint);
            systemWebView.draw(canvas);
            // The file is named after the current time in milliseconds, so captures taken in
            // different milliseconds don't overwrite each other.
            final String name = ContentValue.IMAGE_PATH + File.separator +
                    System.currentTimeMillis() + ".png";
            FileUtils.saveBitmapPng(bitmap, name);
        } else if (x5WebView.getX5WebViewExtension() != null){ // 腾讯x5内核全屏截屏
            final int contentWidth = x5WebView.getContentWidth();
            final int contentHeight = x5WebView.getContentHeight();
            int wvWidth = x5WebView.computeHorizontalScrollRange();
            int wvHeight = x5WebView.computeVerticalScrollRange();
            // RGB_565 uses 2 bytes per pixel, half of ARGB_8888, and has no transparency.
            Bitmap bm = Bitmap.createBitmap(wvWidth, wvHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bm);
            // The scale maps content coordinates to scroll-range pixels; for example, a range of
            // 2160 over a content width of 1080 gives a factor of 2.
            float dpi = (float) wvWidth / contentWidth;
            canvas.scale(dpi, (float) wvHeight / contentHeight);
            x5WebView.getX5WebViewExtension().snapshotWholePage(canvas, false, false);
            final String name = ContentValue.IMAGE_PATH + File.separator +
                    System.currentTimeMillis() + ".png";
            FileUtils.saveBitmapPng(bm, name);
        } else {// 只截取可见区域
            screenShortImg(x5WebView);
        }
    }

    public void loadUrl(String url){
        if (ContentValue.webKernel == 1) {
            systemWebView.loadUrl(url);
        } else {
            x5WebView.loadUrl(url);
        }
    }

    /**
     * Captures only the view's current on-screen size, not the scrolled-off part of the page.
     */
    public void screenShortImg(View view) {
        view.setDrawingCacheEnabled(true);//allow drawing cache
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);//set white background
        //allocate a bitmap to store the WebView drawing cache
        int width = view.getWidth();
        int height = view.getHeight();
        // A view that has not been laid out has width or height 0, and Bitmap.createBitmap throws
        // for zero sizes.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        //layout the WebView for canvas
        view.layout(0, 0, width, height);
        //draw the contents of WebView to canvas
        view.draw(c);
        //save the Bitmap to a png file
        final String filePath = ContentValue.IMAGE_PATH + File.separator +
                System.currentTimeMillis() + ".png";
        FileUtils.saveBitmapPng(b, filePath);
    }

}
