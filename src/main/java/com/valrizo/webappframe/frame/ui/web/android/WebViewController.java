/*
 * Drives one MWebView for its Activity and acts as the WebViewCallback for the chrome and page
 * clients it installs. Call order matters: setupProgress must run before loadPage, because
 * loadPage shows the progress bar. loadPage then configures the view and loads the URL plus any
 * deep link in the activity's intent. Titles are cached per URL and, when no fixed app title is
 * set, pushed to MainActivity when a page finishes. The activity must forward activity results,
 * back keys, resume and pause here; results with request codes 1, 2 and 3 go back to
 * WebChromeHandler. After release the web view is null, so methods that use it must not be called.
 */
package com.valrizo.webappframe.frame.ui.web.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valrizo.webappframe.R;
import com.valrizo.webappframe.frame.model.AudioInfo;
import com.valrizo.webappframe.frame.ui.web.FullscreenHolder;
import com.valrizo.webappframe.frame.ui.web.WebJsInterface;
import com.valrizo.webappframe.frame.ui.web.WebProgress;
import com.valrizo.webappframe.frame.utils.ColorPalette;
import com.valrizo.webappframe.frame.utils.CommonUtils;
import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.frame.utils.IntentUtils;
import com.valrizo.webappframe.frame.utils.UiHelper;
import com.valrizo.webappframe.frame.utils.WebSettingsHelper;
import com.valrizo.webappframe.ui.MainActivity;
import com.valrizo.webappframe.ui.controller.RefreshListener;
import com.valrizo.webappframe.ui.controller.WebNavigator;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.ChasingDots;
import com.github.ybq.android.spinkit.style.Circle;
import com.github.ybq.android.spinkit.style.CubeGrid;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.github.ybq.android.spinkit.style.FadingCircle;
import com.github.ybq.android.spinkit.style.Pulse;
import com.github.ybq.android.spinkit.style.RotatingPlane;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.github.ybq.android.spinkit.style.WanderingCubes;
import com.github.ybq.android.spinkit.style.Wave;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class WebViewController implements WebViewCallback {
    private String logTag = "AndroidWeb";
    private Activity activity;
    private MWebView webView;
    private FrameLayout fullscreenContainer;
    private WebChromeHandler chromeClient;
    private WebProgress progress;
    private Sprite loadingDrawable;
    /**
     * Maps page URL to the last seen title. onTitleChanged and 100% progress fill it, and
     * onPageFinished reads it.
     */
    private Map<String, String> pageTitles = new HashMap<>();
    private RefreshListener loadListener;
    private ImageView loadingImage;

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public WebViewController(Context context) {
        this.activity = (Activity) context;
    }

    public void loadPage(MWebView webView, String url) {
        // Stored first because initWebView and the callbacks all use this field.
        this.webView = webView;
        webView.setVisibility(View.VISIBLE);
        initWebView();
        UiHelper.syncCookies(url);
        // The start URL is requested first; a matching deep link in the launch intent then loads
        // over it.
        webView.loadUrl(url);
        //处理通过自定义scheme跳转过来的逻辑
        handleDeepLink(activity.getIntent());
        // Requires setupProgress to have run, or progress is null.
        progress.show();
    }

    /**
     * 设置Web进度条和加载动画
     */
    public void setupProgress(WebProgress progress, ImageView loadingImage) {
        this.progress = progress;
        setupLoadingAnimation(loadingImage);

        // With animation on, the bar is transparent and the finish listener shows and hides the
        // spinner image; otherwise the bar is red and has no listener.
        if (ContentValue.showAnim) {
            progress.setColor(activity.getResources().getColor(R.color.transparent));
            progress.setFinishStateListener(new WebProgress.FinishStateListener() {
                @Override
                public void onShowLoading() {
                    WebViewController.this.loadingImage.setVisibility(View.VISIBLE);
                    loadingDrawable.start();
                }

                @Override
                public void onHideLoading() {
                    WebViewController.this.loadingImage.setVisibility(View.GONE);
                    loadingDrawable.stop();
                }
            });
        } else {
            progress.setColor(activity.getResources().getColor(R.color.red));
            progress.setFinishStateListener(null);
        }
        // Hidden until loadPage shows it.
        progress.hide();
    }

    /**
     * 设置Web加载动画效果
     */
    private void setupLoadingAnimation(ImageView loadingImage) {
        this.loadingImage = loadingImage;
        // Styles 1 to 10 each map to one spinner sprite.
        switch (ContentValue.animStyle) {
            case 1:
                loadingDrawable = new RotatingPlane();
                break;
            case 2:
                loadingDrawable = new DoubleBounce();
                break;
            case 3:
                loadingDrawable = new Wave();
                break;
            case 4:
                loadingDrawable = new WanderingCubes();
                break;
            case 5:
                loadingDrawable = new Pulse();
                break;
            case 6:
                loadingDrawable = new ChasingDots();
                break;
            case 7:
                loadingDrawable = new ThreeBounce();
                break;
            case 8:
                loadingDrawable = new Circle();
                break;
            case 9:
                loadingDrawable = new CubeGrid();
                break;
            case 10:
                loadingDrawable = new FadingCircle();
                break;
            default:
                break;
        }
        // The sprite gets fixed 100 by 100 bounds and a white color, on a background taken from
        // ColorPalette.colors[1].
        loadingDrawable.setBounds(0, 0, 100, 100);
        loadingDrawable.setColor(Color.WHITE);
        loadingImage.setImageDrawable(loadingDrawable);
        loadingImage.setBackgroundColor(ColorPalette.colors[1]);
    }

    public void setLoadListener(RefreshListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * 网页长按事件
     */
    private boolean handleLongClickEvent() {
        // Returning true consumes the long press and suppresses WebView's own handling. Hit types
        // outside the excluded list, such as images and anchors, get the custom dialog if it is
        // enabled. Phone, email and geo hits fall through. Edit-text and unknown hits, such as
        // plain text, are consumed unless copying is enabled. For example, long-pressing plain
        // text with enableLongClickCopyText false returns true, so WebView's text selection does
        // not start.
        WebView.HitTestResult result = webView.getHitTestResult();
        if (null == result) {
            return false;
        }
        int type = result.getType();
        String extra = result.getExtra();
        if (type != WebView.HitTestResult.EDIT_TEXT_TYPE && type != WebView.HitTestResult.PHONE_TYPE &&
                type != WebView.HitTestResult.EMAIL_TYPE && type != WebView.HitTestResult.GEO_TYPE &&
                type != WebView.HitTestResult.UNKNOWN_TYPE) {
            if (ContentValue.enableWebPageLongClickDialog) {
                UiHelper.createWebLongClickDialog(activity, extra, type);
                return true;
            }
            return false;
        }
        if (type != WebView.HitTestResult.EDIT_TEXT_TYPE && type != WebView.HitTestResult.UNKNOWN_TYPE) {
            return false;
        }
        return !ContentValue.enableLongClickCopyText;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        WebSettingsHelper.initSettings(activity, webView);
        // Kept in a field so activity results and the back key reach the same handler.
        chromeClient = new WebChromeHandler(activity, this);
        webView.setWebChromeClient(chromeClient);
        // Exposed to pages as window.injectedObject, the name the click scripts below call.
        webView.addJavascriptInterface(new WebJsInterface(activity, webView), "injectedObject");
        webView.setWebViewClient(new WebPageClient(this));
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return handleLongClickEvent();
            }
        });
    }

    /**
     * 释放WebView资源
     */
    public void release() {
        if (fullscreenContainer != null) {
            fullscreenContainer.removeAllViews();
            fullscreenContainer = null;
        }
        if (webView != null) {
            ViewParent parent = webView.getParent();
            // The view is detached from its parent before teardown. Loading a blank page,
            // stopping, removing the clients and destroying follow, and then the field is nulled.
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void showWebView() {
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWebView() {
        webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onProgress(WebView view, int newProgress) {
        progress.setWebProgress(newProgress);
        // At 100 the title is cached under the current URL, and the refresh listener, if any, is
        // told loading ended.
        if (newProgress == 100) {
            if (view.getTitle() != null) {
                pageTitles.put(view.getUrl(), view.getTitle());
            }
            if (loadListener != null) {
                loadListener.onRefreshFinished();
            }
        }
    }

    @Override
    public void fullViewAddView(View view) {
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        // Each call creates a new holder and adds it to the decor view; getFullScreenContainer
        // returns only the latest one.
        fullscreenContainer = new FullscreenHolder(activity);
        fullscreenContainer.addView(view);
        decorView.addView(fullscreenContainer);
    }

    @Override
    public void showFullScreen() {
        fullscreenContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void exitFullScreen() {
        fullscreenContainer.setVisibility(View.GONE);
    }

    @Override
    public void setScreenOrientation(int orientation) {
        activity.setRequestedOrientation(orientation);
    }

    @Override
    public FrameLayout getFullScreenContainer() {
        return fullscreenContainer;
    }

    @Override
    public View getVideoLoadingView() {
        return LayoutInflater.from(activity).inflate(R.layout.dialog_progress_loading, null);
    }

    @Override
    public void onTitleChanged(WebView view, String title) {
        if (!TextUtils.isEmpty(title)) {
            pageTitles.put(view.getUrl(), title);
        }
    }

    @Override
    public void openActivityForResult(Intent intent, int request) {
        activity.startActivityForResult(intent, request);
    }

    @Override
    public void launchActivityForResult(Intent intent, int request) {
        activity.startActivityForResult(intent, request);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // A finish while offline hides the bar here; an online finish leaves the bar to the
        // progress value.
        if (!CommonUtils.isNetworkAvailable(activity)) {
            progress.hide();
        }
        // Page titles drive the tab title only when no fixed app name is configured, and only when
        // the activity is MainActivity.
        if (TextUtils.isEmpty(ContentValue.appNameTitle)) {
            String title = pageTitles.get(url);
            if (!TextUtils.isEmpty(title) && activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.saveTabTitle(title);
                mainActivity.restoreTabTitle();
            }
        }
    }

    @Override
    public boolean handleUrl(String url) {
        // For other url request
        if (!url.startsWith("http") || url.contains(".apk")) {
            IntentUtils.openThirdPartyApp(activity, url);
            return true;
        }
        return false;
    }

    /**
     * 加载自定义方法点击图片打开大图功能的JS
     */
    private void loadImageClickJS() {
        // Binds onclick on every img present when the script runs, passing the src attribute to
        // injectedObject.imageClick. Images added later get no handler.
        String js = "javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\");" +
                "for(var i=0;i<objs.length;i++){" +
                "objs[i].onclick=function(){" +
                "window.injectedObject.imageClick(this.getAttribute(\"src\"));" +
                "}" +
                "}" +
                "})()";
        runJavascript(js);
    }

    /**
     * 加载点击li标签时回调textClick的JS
     */
    private void loadTextClickJS() {
        // Same pattern for li elements, passing their type and item_pk attributes to
        // injectedObject.textClick.
        String js = "javascript:(function(){" +
                //遍历页面当中所有的li标签
                "var objs =document.getElementsByTagName(\"li\");" +
                "for(var i=0;i<objs.length;i++){" +
                "objs[i].onclick=function(){" +
                "window.injectedObject.textClick(this.getAttribute(\"type\"),this.getAttribute(\"item_pk\"));" +
                "}" +
                "}" +
                "})()";
        runJavascript(js);
    }

    /**
     * 调用加载在网页里的js方法
     */
    private void callJavaScriptMethods() {
        // 无参调用
        runJavascript("javascript:javacalljs()");
        // 传递字符串
        runJavascript("javascript:javacalljswithargs('android传入到网页里的数据，有参')");
    }

    private void runJavascript(String js) {
        // evaluateJavascript exists from KitKat onward; older versions run the javascript: URL
        // through loadUrl. Any result is discarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(js, null);
        } else {
            webView.loadUrl(js);
        }
    }

    /**
     * 处理返回结果回调函数
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Codes 1, 2 and 3 match the 0x1, 0x2 and 0x3 requests that WebChromeHandler's dialog
        // starts.
        if (requestCode == 1) {
                //单选文件选择返回
                chromeClient.onSingleFileResult(data, resultCode);
            } else if (requestCode == 2) {
                //多选文件选择返回
                chromeClient.onMultiFileResult(data, resultCode);
            } else if (requestCode == 3) {
                if (data != null) {
                    //拍照或录像选择返回
                    boolean isPhoto = data.getBooleanExtra("isPhoto", false);
                    if (!isPhoto) {
                        String videoPath = data.getStringExtra("videoPath");
                        data.setData(Uri.fromFile(new File(videoPath)));
                    } else {
                        String imageUrl = data.getStringExtra("imageUrl");
                        data.setData(Uri.fromFile(new File(imageUrl)));
                    }
                    // On Lollipop and later the request went through onShowFileChooser, so the
                    // multi callback is pending; earlier versions used the single one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        chromeClient.onMultiFileResult(data, resultCode);
                    } else {
                        chromeClient.onSingleFileResult(data, resultCode);
                    }
                } else {
                    // capture cancelled: the page still needs an (empty) answer
                    chromeClient.onSingleFileResult(null, resultCode);
                    // Only the pending callback acts; the other returns on its null check.
                    chromeClient.onMultiFileResult(null, resultCode);
                }
            }
    }

    /**
     * 音频录制结果
     */
    public void sendAudioResult(AudioInfo info) {
        // Reported as RESULT_OK so the recorded file reaches the page, split by platform version
        // like capture results.
        Intent data = new Intent();
        data.setData(Uri.fromFile(new File(info.filePath)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            chromeClient.onMultiFileResult(data, Activity.RESULT_OK);
        } else {
            chromeClient.onSingleFileResult(data, Activity.RESULT_OK);
        }
    }

    public void handleIntent(Intent intent) {
        //处理通过自定义scheme跳转过来的逻辑
        handleDeepLink(intent);
    }

    /**
     * 处理通过自定义scheme跳转过来的逻辑
     */
    private void handleDeepLink(Intent intent) {
        Uri uri = intent.getData();
        if (null != uri) {
            try {
                String scheme = uri.getScheme();
                String host = uri.getHost();
                String path = uri.getPath();
                String info = "Scheme: " + scheme + "\nhost: " + host + "\npath: " + path;
                Log.e(logTag, info);
                // Only http or https links whose host equals the host of ContentValue.hostUrl,
                // ignoring case, are loaded. Other schemes and hosts are dropped.
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    return;
                }
                //只加载本应用网站的链接，其他网站的页面不能拿到注入的JS对象
                if (host == null || !host.equalsIgnoreCase(Uri.parse(ContentValue.hostUrl).getHost())) {
                    return;
                }
                String url = uri.toString();
                webView.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 返回退出全屏状态、ORIENTATION_PORTRAIT代表竖屏
     */
    public void exitFullscreenVideo() {
        chromeClient.onHideCustomView();
        // onHideCustomView returns early when nothing is showing, so this call still forces
        // portrait in that case.
        setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public boolean handleBackKey(int keyCode, KeyEvent event, WebNavigator navigator) {
        // Order: leave full screen, then go back in history, then exit. Every back key is
        // consumed; other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //如果正在全屏、退出全屏
            if (chromeClient.isCustomViewShowing()) {
                exitFullscreenVideo();
                return true;
            }
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            //退出应用
            navigator.exitApp();
            return true;
        }
        return false;
    }

    /**
     * 恢复WebView
     */
    public void resumeWebView() {
        webView.onResume();
        // resumeTimers is process-wide and affects all WebViews, not only this one.
        webView.resumeTimers();
        //获取横竖屏状态，非横屏的时候为竖屏，直接恢复到竖屏
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 暂停WebView
     */
    public void pauseWebView() {
        webView.onPause();
    }

    public void reloadPage() {
        webView.reload();
    }

    public String getCurrentUrl() {
        return webView.getUrl();
    }

    public boolean isAtTop() {
        // This is an exact zero test. MWebView requests scrollY 1 when a touch starts at 0 or
        // above.
        return webView.getScrollY() == 0;
    }
}
