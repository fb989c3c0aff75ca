/*
 * Owns the X5 web view for an activity. It builds the chrome and view clients with itself as their
 * WebViewCallback, drives the progress bar and loading animation, and keeps a URL-to-title map
 * used to restore tab titles. setupProgress must run before loadPage, because loadPage shows the
 * progress bar; loadPage then installs the clients, loads the start URL and any deep link. The
 * activity forwards its results, back key, new intents and lifecycle here: request codes 1 and 2
 * come from the file picker and 3 from camera capture, and each is routed to the chrome client's
 * upload answers. After release() the web view is null, so no other method that uses it may be
 * called.
 */
package com.valrizo.webappframe.frame.ui.web.client;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
X5内核的使用
 */
public class WebContainer implements WebViewCallback {
    private String tag ="X5WebView";
    private Activity activity;
    private WebView webView;
    private FrameLayout fullscreenContainer; //web端上请求全屏时 会将该容器显示，并且全屏
    private CustomWebChromeClient chromeClient;
    private WebProgress progressBar;
    private RefreshListener loadFinishedListener;//加载结束回调
    /**
     * Filled from onReceivedTitle and at 100 percent progress, and read in onPageFinished to
     * restore the title for the finished URL.
     */
    private Map<String, String> titleMap = new HashMap<>();//记录地址和title的对应，用于恢复时还原标题
    private ImageView loadingImage;
    private Sprite loadingDrawable;

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public WebContainer(Context context) {
        activity = (Activity)context;

        activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * initWebView runs before loadUrl so that the clients and the JS interface are in place for
     * the first page. The deep link is loaded after the start URL and so replaces it when one is
     * present.
     */
    public void loadPage(WebView webView, String url) {
        this.webView = webView;
        this.webView.setVisibility(View.VISIBLE);
        initWebView();
        UiHelper.syncCookies(url);//同步h5的cookie
        webView.loadUrl(url);

        loadDeepLink(activity.getIntent());
        progressBar.show();//显示进度条
    }

    /**
     * With animation on, the bar is made transparent and the spinner image shows and hides through
     * the bar's finish-state listener. Without animation, the bar is drawn in red and no listener
     * is set.
     */
    public void setupProgress(WebProgress progressView, ImageView loadingView) {
        progressBar = progressView;
        setLoadingAnimation(loadingView);
        //进度变化监听
        if(ContentValue.showAnim){//动画加载
            progressBar.setColor(activity.getResources().getColor(R.color.transparent));
            progressBar.setFinishStateListener(new WebProgress.FinishStateListener() {
                @Override
                public void onShowLoading() {
                    loadingImage.setVisibility(View.VISIBLE);
                    loadingDrawable.start();
                }

                @Override
                public void onHideLoading() {
                    loadingImage.setVisibility(View.GONE);
                    loadingDrawable.stop();
                }
            });
        }else{
            progressBar.setColor(activity.getResources().getColor(R.color.red));
            progressBar.setFinishStateListener(null);
        }

        progressBar.hide();//隐藏进度条
    }

    private void setLoadingAnimation(ImageView loadingView){
        this.loadingImage = loadingView;
        // Values 1 to 10 of ContentValue.animStyle each pick one spinner style.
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

        // The drawable gets a fixed 100 by 100 bound and white colour before it is set on the
        // image.
        loadingDrawable.setBounds(0, 0, 100, 100);
        loadingDrawable.setColor(Color.WHITE);
        loadingImage.setImageDrawable(loadingDrawable);
        loadingImage.setBackgroundColor(ColorPalette.colors[1]);
    }


    public void setLoadListener(RefreshListener listener){
        this.loadFinishedListener = listener;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView.setDrawingCacheEnabled(true);
        WebSettingsHelper.initSettings(activity, webView);
        chromeClient = new CustomWebChromeClient(activity, this);
        webView.setWebChromeClient(chromeClient);
        //添加js监听
        webView.addJavascriptInterface(new WebJsInterface(activity, webView), "injectedObject");


        webView.setWebViewClient(new CustomWebViewClient(this));
        //webview添加长按事件
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return handleLongClickEvent();
            }
        });

        //布局变化时隐藏X5内核显示的“QQ浏览器”文字视图
        activity.getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ArrayList<View> arrayList = new ArrayList<>();
                activity.getWindow().getDecorView().findViewsWithText(arrayList, "QQ浏览器", View.FIND_VIEWS_WITH_TEXT);
                if (arrayList.size() > 0) {
                    arrayList.get(0).setVisibility(View.GONE);
                }
            }
        });
    }

    /**处理长按事件*/
    private boolean handleLongClickEvent(){
        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        if (hitTestResult == null) {
            return false;
        }
        int hitType = hitTestResult.getType();
        String url  =hitTestResult.getExtra();
        // Hits other than edit text, phone, email, geo and unknown (such as images or links) get
        // the custom dialog when it is enabled.
        if(hitType!=WebView.HitTestResult.EDIT_TEXT_TYPE && hitType!=WebView.HitTestResult.PHONE_TYPE
                && hitType!=WebView.HitTestResult.EMAIL_TYPE && hitType!=WebView.HitTestResult.GEO_TYPE
                && hitType!=WebView.HitTestResult.UNKNOWN_TYPE) {
            if(ContentValue.enableWebPageLongClickDialog){
                UiHelper.createWebLongClickDialog(activity, url, hitType);
                return true;//弹出对话框
            }else{
                return false;
            }
        }

        // Phone, email and geo hits fall through to the default behaviour.
        if(hitType!=WebView.HitTestResult.EDIT_TEXT_TYPE && hitType!=WebView.HitTestResult.UNKNOWN_TYPE){
            return false;
        }
        //允许复制文本时使用系统默认事件
        return !ContentValue.enableLongClickCopyText;
    }

    /**
     * Order matters: the view is detached from its parent, blanked, stopped and unhooked from both
     * clients before destroy(). Nulling the fields prevents a second release from touching a
     * destroyed view.
     */
    public void release() {
        if (fullscreenContainer != null) {
            fullscreenContainer.removeAllViews();
            fullscreenContainer = null;
        }

        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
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




    /********************************************************************/

    @Override
    public void showWebView() {
        this.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWebView() {
        this.webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // Every progress value goes to the bar. Only 100 counts as loaded: the title is saved
        // under the current URL and the refresh listener is notified.
        progressBar.setWebProgress(newProgress);//设置进度
        //加载完成
        if(newProgress==100){
            //保存当前页面title
            if (webView.getTitle() != null) {
                titleMap.put(webView.getUrl(),webView.getTitle());
            }

            if (loadFinishedListener != null) {
                loadFinishedListener.onRefreshFinished();
            }
        }
    }

    @Override
    public void fullViewAddView(View view) {
        // Each call creates a new FullscreenHolder on top of the decor view, which is assumed to
        // be a FrameLayout.
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(activity);
        fullscreenContainer.addView(view);
        decor.addView(fullscreenContainer);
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
        // A new view is inflated on each call; the chrome client caches the first one.
        return LayoutInflater.from(activity).inflate(R.layout.dialog_progress_loading, null);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        // Empty titles are skipped so they do not overwrite a title saved earlier.
        if(!TextUtils.isEmpty(title)){
            titleMap.put(webView.getUrl(), title);
        }
    }



    @Override
    public void openActivityForResult(Intent intent, int requestCode) {
        // Used for file-picker request codes 1 and 2, which onActivityResult routes to the chrome
        // client.
        activity.startActivityForResult(intent, requestCode);
    }

    /** 用于拍照等自定义intent的回调
    */
    @Override
    public void launchActivityForResult(final Intent intent, final int code) {
        // Used for request code 3, the camera-capture screen.
        activity.startActivityForResult(intent, code);
    }


    /**
     * 页面加载完成后,还原title
     */
    @Override
    public void onPageFinished(WebView webView, String url) {
        // When offline, the bar is hidden here because a completed load may never arrive.
        if(!CommonUtils.isNetworkAvailable(this.activity)){
            progressBar.hide();
        }

        //还原标题
        if(TextUtils.isEmpty(ContentValue.appNameTitle)){
            String title = titleMap.get(url);
            if(!TextUtils.isEmpty(title)) {
                if(activity instanceof MainActivity){
                    MainActivity mainActivity= (MainActivity)activity;
                    mainActivity.saveTabTitle(title);
                    mainActivity.restoreTabTitle();
                }

            }
        }
    }

    @Override
    public boolean handleUrl(String url) {
        if(url.startsWith("http") && !url.contains(".apk")){
            return false;
        }else{
            IntentUtils.openUri(activity, url);
            return true;
        }
    }


    /**
     * 网页图片点击事件
     */
    private void loadImageClickJS(){
        // Gives every img element a click handler that passes its src to the injected object's
        // imageClick.
        String jsString = "javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\");" +
                "for(var i=0;i<objs.length;i++){" +
                "objs[i].onclick=function(){window.injectedObject.imageClick(this.getAttribute(\"src\"));}" +
                "}" +
                "})()";
        evaluateJavascript(jsString);
    }


    /**
     * 网页文字点击事件
     */
    private void loadTextClickJS(){
        // Gives every li element a click handler that passes its type and item_pk attributes to
        // textClick.
        String jsString = "javascript:(function(){" +
                "var objs =document.getElementsByTagName(\"li\");" +
                "for(var i=0;i<objs.length;i++){" +
                "objs[i].onclick=function(){window.injectedObject.textClick(this.getAttribute(\"type\"),this.getAttribute(\"item_pk\"));}" +
                "}" +
                "})()";
        evaluateJavascript(jsString);
    }

    /**
     * Android 调用 web页面上的JavaScript方法:
     */
    private void callJavaScriptFunctions(){
        evaluateJavascript("javascript:javacalljs()");//调用JS中的无参方法
        evaluateJavascript("javascript:javacalljswithargs('android传入到网页里的数据，有参')");//调用JS中的有参数方法
    }

    private void evaluateJavascript(String command){
        // From KitKat on, the script runs through evaluateJavascript with no result callback;
        // older versions load it as a javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(command,null);
        } else {
            webView.loadUrl(command);
        }
    }


    /*********文件选择回调**********/

    /**
     * 拍照等回调
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data){
        // Codes 1 and 2 come from the file picker and carry the chosen file Uri in data.
        if (requestCode == 1) {
            chromeClient.onFileChooserResult(data, resultCode);
        }else if(requestCode==2){
            chromeClient.onFileChooserResultAboveL(data, resultCode);
        } else if (requestCode == 3) {//拍照回调
            if (data != null) {
                // The capture screen returns a file path: "imageUrl" for a photo, "videoPath"
                // otherwise. The path is turned into a file Uri and set as the intent data that
                // the result methods read.
                boolean isPhoto = data.getBooleanExtra("isPhoto", false);

                if (!isPhoto) {//非拍照
                    String videoPath = data.getStringExtra("videoPath");
                    data.setData(Uri.fromFile(new File(videoPath)));
                } else {//拍照提交
                    String photoUrl = data.getStringExtra("imageUrl");
                    data.setData(Uri.fromFile(new File(photoUrl)));
                }

                // The callback type is chosen by SDK level here, because the dialog's flag is not
                // carried through the capture screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    chromeClient.onFileChooserResultAboveL(data, resultCode);
                } else {
                    chromeClient.onFileChooserResult(data, resultCode);
                }
            } else {
                // capture cancelled: the page still needs an (empty) answer
                chromeClient.onFileChooserResult(null, resultCode);
                chromeClient.onFileChooserResultAboveL(null, resultCode);
            }
        }
    }

    /**
     * 录音回调
     */
    public void sendAudioResult(AudioInfo audioInfo){
        // Recordings are always reported as RESULT_OK with the file's Uri.
        Intent data = new Intent();
        data.setData(Uri.fromFile(new File(audioInfo.filePath)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            chromeClient.onFileChooserResultAboveL(data, Activity.RESULT_OK);
        } else {
            chromeClient.onFileChooserResult(data, Activity.RESULT_OK);
        }
    }


    /*******************************************************/
    public void handleIntent(Intent intent){
        loadDeepLink(intent);
    }

    /**
     * Does nothing when the intent has no data. Any exception while reading or loading the link is
     * only printed.
     */
    private void loadDeepLink(Intent intent){
        Uri data = intent.getData();
        if(data!=null){
            try{
                // 获取scheme
                String scheme = data.getScheme();
                // 获取host
                String host = data.getHost();
                // 获取path
                String path = data.getPath();

                Log.e("data","Scheme: " + scheme + "\n" +"host: " + host + "\n" +"path: " + path);
                //只加载本应用网站的http(s)链接，其他网站的页面不能拿到注入的JS对象
                if((!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme))
                        || host == null || !host.equalsIgnoreCase(Uri.parse(ContentValue.hostUrl).getHost())){
                    return;
                }
                String url = data.toString();
                webView.loadUrl(url);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    public void exitFullscreenVideo() {
        chromeClient.onHideCustomView();
        setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public boolean handleBackKey(int keyCode, KeyEvent event, WebNavigator webNavigator) {
        // Back goes first to leaving full-screen video, then to web history, and finally to
        // exiting the app, so every back key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果有我们显式的全屏在显示 让后退推出我们显式的全屏
            if (chromeClient.isCustomViewShowing()) {
                exitFullscreenVideo();
                return true;
            } else if(webView.canGoBack()) {
                webView.goBack();
                return true;
            }else {
                webNavigator.exitApp();
                return true;
            }
        }

        return false;
    }

    public void resumeWebView(){
        webView.onResume();
        webView.resumeTimers();
        // Portrait is forced again on resume unless landscape is requested, which keeps
        // full-screen video in landscape.
        if(activity.getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void pauseWebView(){
        webView.onPause();
    }




    public void reloadPage() {
        this.webView.reload();
    }


    public String getCurrentUrl() {
        return webView.getUrl();
    }


    public boolean isAtTop() {
        // The inner view's scroll position is checked, so only an exact 0 counts as the top.
        return webView.getView().getScrollY() == 0;
    }
}
