/*
 * Hosts one web page inside a pull-to-refresh layout. In initViews it picks the engine by
 * ContentValue.webKernel: an MWebView driven by WebViewController, or a com.tencent.smtt WebView
 * driven by WebContainer. initData first reads the url from the arguments set by newInstance.
 * initViews then builds the chosen view, adds it to fl_container, loads the url and binds the view
 * and its controller into a WebNavigator. From then on the navigator handles refresh, reload,
 * pause and resume, cookie saving, screenshots and bottom-navigation clicks. Methods tied to one
 * engine check ContentValue.webKernel again on every call, so the value must not change after
 * initViews.
 */
package com.valrizo.webappframe.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.valrizo.webappframe.R;
import com.valrizo.webappframe.frame.model.AudioInfo;
import com.valrizo.webappframe.frame.receiver.NetEvent;
import com.valrizo.webappframe.frame.ui.web.WebProgress;
import com.valrizo.webappframe.frame.ui.web.client.WebContainer;
import com.valrizo.webappframe.frame.ui.web.android.MWebView;
import com.valrizo.webappframe.frame.ui.web.android.WebViewController;
import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.frame.utils.DensityUtils;
import com.valrizo.webappframe.ui.controller.WebNavigator;
import com.valrizo.webappframe.ui.base.BaseActivity;
import com.valrizo.webappframe.ui.base.BaseSubFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.sdk.WebView;

public class WebPageFragment extends BaseSubFragment {
    @BindView(R.id.pb_progress)
    WebProgress pb_progress;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.fl_container)
    FrameLayout fl_container;
    @BindView(R.id.ll_netError)
    LinearLayout ll_netError;
    @BindView(R.id.iv_anim)
    ImageView iv_anim;

    /**
     * Set in onAttach by casting the context, so the host must be a BaseActivity or attaching
     * throws ClassCastException.
     */
    private BaseActivity activity;
    private String url;
    /**
     * Exactly one of androidWebController and x5WebController is assigned in initViews, chosen by
     * ContentValue.webKernel; the other stays null.
     */
    private WebNavigator webPageController;
    private WebViewController androidWebController;
    private WebContainer x5WebController;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (BaseActivity) context;
    }

    /**
     * The url is stored under the key "url", which initData reads back.
     */
    public static WebPageFragment newInstance(String url) {
        WebPageFragment fragment = new WebPageFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("url");
            // A null or empty url falls back to ContentValue.hostUrl; only when there is no
            // arguments bundle at all does url stay null.
            if (TextUtils.isEmpty(url)) {
                url = ContentValue.hostUrl;
            }
        }
    }

    @Override
    protected void initViews() {
        // Load-more is always off here; whether pull-to-refresh is on is decided in initEvents.
        smartRefreshLayout.setEnableLoadMore(false);
        webPageController = WebNavigator.create(activity);
        // A webKernel of 1 selects the MWebView path; any other value selects the com.tencent.smtt
        // WebView path.
        if (ContentValue.webKernel == 1) {
            MWebView mWebView = new MWebView(activity);
            // The scrollbar is 3 dp thick, converted to pixels for the current screen density.
            mWebView.setScrollBarSize(DensityUtils.dp2px(3.0F));
            mWebView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            fl_container.addView(mWebView);

            androidWebController = new WebViewController(activity);
            androidWebController.setupProgress(pb_progress, iv_anim);
            // The page load starts first, then the activity's launching intent is passed over, and
            // last the controller and view are bound into the navigator.
            androidWebController.loadPage(mWebView, url);//默认WebView加载页面
            androidWebController.handleIntent(activity.getIntent());
            webPageController.bindWebView(androidWebController, mWebView);
        } else {
            WebView mWebView = new WebView(activity);
            mWebView.setScrollBarSize(DensityUtils.dp2px(3.0F));
            mWebView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            fl_container.addView(mWebView);

            x5WebController = new WebContainer(activity);
            x5WebController.setupProgress(pb_progress, iv_anim);
            x5WebController.loadPage(mWebView, url);
            x5WebController.handleIntent(activity.getIntent());
            webPageController.bindWebContainer(x5WebController, mWebView);
        }
    }

    @Override
    protected void initEvents() {
        if (ContentValue.enablePullRefresh) {
            smartRefreshLayout.setEnableRefresh(true);
            // A pull can start only when the active controller reports the page is at its top, so
            // pulling down in the middle of a page scrolls it instead of refreshing. canLoadMore
            // always returns false, which matches the disabled load-more.
            smartRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
                @Override
                public boolean canRefresh(View content) {
                    if (ContentValue.webKernel == 1) {
                        return androidWebController.isAtTop();
                    } else {
                        return x5WebController.isAtTop();
                    }
                }

                @Override
                public boolean canLoadMore(View content) {
                    return false;
                }
            });
            smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // Refresh handling goes to the navigator, together with the layout that raised
                    // it.
                    webPageController.onRefreshStarted(smartRefreshLayout);
                }
            });
        } else {
            smartRefreshLayout.setEnableRefresh(false);
        }

        // Tapping the network-error view hands off to the navigator's reloadPage, the same call
        // refreshPage makes.
        ll_netError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webPageController.reloadPage();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding this fragment, for example when another bottom tab is shown, saves cookies and
        // pauses the web view; showing it again resumes the view.
        if (hidden) {
            webPageController.saveCookiesAndPause();
        } else {
            webPageController.resumeWebView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the navigator saves cookies and releases its page last.
        webPageController.saveCookiesAndRelease();
    }

    /**
     * 主界面底部导航点击事件
     *
     * @param position
     */
    public void onClickEvent(int position) {
        webPageController.onClickEvent(position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_page;
    }

    /**
     * 底部导航重新加载web页面
     */
    public void reloadPage() {
        // Loads the url fixed at creation again, whatever page is showing now; refreshPage instead
        // calls the navigator's reloadPage.
        webPageController.loadUrl(url);
    }

    /**
     * 交给Actvity处理back键逻辑
     *
     * @param keyCode
     * @param event
     * @return
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (ContentValue.webKernel == 1) {
            // The navigator is passed along with the key, and the controller's return value tells
            // the activity whether the back key was consumed.
            return androidWebController.handleBackKey(keyCode, event, webPageController);
        } else {
            return x5WebController.handleBackKey(keyCode, event, webPageController);
        }
    }

    /**
     * 系统方法
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (ContentValue.webKernel == 1) {
            // Results are forwarded only to the controller of the active engine.
            androidWebController.onActivityResult(requestCode, resultCode, data);
        } else {
            x5WebController.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void handleAudioInfo(AudioInfo audioInfo) {
        if (ContentValue.webKernel == 1) {
            androidWebController.sendAudioResult(audioInfo);
        } else {
            x5WebController.sendAudioResult(audioInfo);
        }
    }

    /**
     * 网络链接情况处理
     *
     * @param event 消息对象
     */
    public void onNetEvent(NetEvent event) {
        // This only shows or hides the error view and does not reload the page; a tap on the view
        // triggers the reload.
        if (event.netIsAvailable) {
            ll_netError.setVisibility(View.GONE);
        } else {
            //网络异常
            ll_netError.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 获取当前界面url，主要用于分享
     *
     * @return
     */
    public String getCurrentUrl() {
        if (ContentValue.webKernel == 1) {
            return androidWebController.getCurrentUrl();
        } else {
            return x5WebController.getCurrentUrl();
        }
    }

    /**
     * 分享、拍照回调
     *
     * @param action
     */
    public void onActionEvent(int action) {
        // An action of 0 captures the visible area of fl_container; any other value captures the
        // full page.
        if (action == 0) {//屏幕截图分享
            webPageController.screenShortImg(fl_container);
        } else {//网页截屏分享
            webPageController.captureFullPage();
        }
    }

    public void refreshPage() {
        // Calls the navigator's reloadPage, unlike reloadPage here, which reloads the original
        // url.
        webPageController.reloadPage();
    }

    /**
     * 加载网页
     *
     * @param url2
     */
    public void loadUrl(String url2) {
        // The stored url is not updated, so a later reloadPage still returns to the page the
        // fragment was created with.
        webPageController.loadUrl(url2);
    }
}
