/*
 * Robolectric tests of the web page that MainActivity shows in its first tab, each run twice by
 * the parameterized runner, once per kernel value. start() puts the run's kernel into the static
 * ContentValue.webKernel, builds the activity, finds the page's WebView inside fl_container and
 * keeps a ShadowWebView of it. Tests then call the page's WebViewClient and WebChromeClient
 * callbacks directly, and read back loaded URLs, reload and goBack counts and lifecycle calls from
 * the shadow. Other static ContentValue settings are set before start() so the activity built
 * there sees them. Storage permissions are granted before every test.
 */
package com.valrizo.webappframe.web;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.ybq.android.spinkit.style.Wave;
import com.valrizo.webappframe.AppTest;
import com.valrizo.webappframe.R;
import com.valrizo.webappframe.frame.ui.web.WebJsInterface;
import com.valrizo.webappframe.frame.utils.CommonUtils;
import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.frame.utils.UiHelper;
import com.valrizo.webappframe.ui.MainActivity;
import com.valrizo.webappframe.ui.image.PreviewImgActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page of a tab in MainActivity, run once with each kernel: 1 system WebView, 2 X5 (tbssdk). */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WebPageTest extends AppTest {
    /**
     * The URL the first tab is expected to load by default, and the one that stays loaded when a
     * deep link is refused.
     */
    private static final String HOST = "https://www.example.com/";

    @ParameterizedRobolectricTestRunner.Parameters(name = "kernel {0}")
    public static List<Object[]> kernels() {
        // Each row is one constructor argument, so the runner makes two runs, labelled "kernel 1"
        // and "kernel 2".
        return Arrays.asList(new Object[][]{{1}, {2}});
    }

    /**
     * activity, web and page are overwritten by every start(), so after a second start() they
     * refer to the newest activity only.
     */
    private final int kernel;
    private MainActivity activity;
    private WebView web;
    private ShadowWebView page;

    public WebPageTest(int kernel) {
        this.kernel = kernel;
    }

    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private ActivityController<MainActivity> start(Intent intent) {
        // Set before the activity is built, because the kernel is chosen while the page is created
        // in setup().
        ContentValue.webKernel = kernel;
        // setup() takes the activity through create, start, resume and visible, so the page has
        // already begun loading when it returns.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // The page's view is the first child of the tab's container.
        View view = ((FrameLayout) activity.findViewById(R.id.fl_container)).getChildAt(0);
        // the X5 WebView is a wrapper; with no X5 core it shows a system WebView
        web = kernel == 1 ? (WebView) view : (WebView) ((com.tencent.smtt.sdk.WebView) view).getView();
        // For kernel 2 this proves the wrapper was taken apart rather than a plain WebView being
        // found.
        assertEquals(kernel == 1, view instanceof WebView);
        page = shadowOf(web);
        return controller;
    }

    @Test
    public void pageLoadsItsUrlWithTheAppSettingsShowsLoadingAndTakesThePageTitle() {
        // Set before start() because the user agent and loading animation are applied while the
        // page is created.
        ContentValue.appendUA = "WebAppFrame";
        ContentValue.showAnim = true;
        ContentValue.animStyle = 3;
        start(new Intent());
        View line = activity.findViewById(R.id.pb_progress);
        ImageView anim = activity.findViewById(R.id.iv_anim);
        WebChromeClient chrome = page.getWebChromeClient();

        assertEquals(HOST, ContentValue.tabs.get(0).url);
        assertEquals(HOST, page.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());
        // The app appends "/" plus appendUA to the user agent, so "WebAppFrame" gives a string
        // ending in "/WebAppFrame".
        assertTrue(web.getSettings().getUserAgentString().endsWith("/WebAppFrame"));
        // Progress below 100 shows both the progress line and the animation; animStyle 3 selects
        // the Wave drawable.
        chrome.onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, line.getVisibility());
        assertEquals(View.VISIBLE, anim.getVisibility());
        assertTrue(anim.getDrawable() instanceof Wave);

        chrome.onReceivedTitle(web, "Page title");
        page.getWebViewClient().onPageStarted(web, HOST, null);
        page.getWebViewClient().onPageFinished(web, HOST);
        // Progress 100 hides both indicators again, after the title, start and finish callbacks
        // have run in that order.
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, line.getVisibility());
        assertEquals(View.GONE, anim.getVisibility());
        assertEquals("Page title", ((TextView) activity.findViewById(R.id.tv_top_title)).getText().toString());

        // the page's script calls window.injectedObject.imageClick(src)
        ((WebJsInterface) page.getJavascriptInterface("injectedObject")).imageClick("https://www.example.com/a.png");
        // getNextStartedActivity removes the intent it returns, so the preview intent is read only
        // once.
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewImgActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("https://www.example.com/a.png", preview.getStringExtra("path"));
    }

    @Test
    public void aDeepLinkToTheSiteIsLoadedWholeAndOneToAnotherSiteIsNot() {
        // The host matches although the port is 8443, so the path, query and fragment are loaded
        // unchanged.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com:8443/item?id=7#top")));
        assertEquals("https://www.example.com:8443/item?id=7#top", page.getLastLoadedUrl());
        // the page has the app's JS object: another site's page is not loaded into it
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://deep.example.org/item")));
        // The second activity keeps its default URL rather than the other site's address.
        assertEquals(HOST, page.getLastLoadedUrl());
    }

    @Test
    public void cancellingTheFileChooserWithItsButtonOrOutsideAnswersThePageWithNoFile() {
        start(new Intent());
        List<Uri[]> answers = new ArrayList<>();
        // answers::add serves as the ValueCallback; the chooser params are passed as null.
        page.getWebChromeClient().onShowFileChooser(web, answers::add, null);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_cancel).performClick();
        // Runs work posted to the main looper, so the cancel answer reaches the callback before
        // the next chooser opens.
        ShadowLooper.idleMainLooper();
        page.getWebChromeClient().onShowFileChooser(web, answers::add, null);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        ShadowLooper.idleMainLooper();
        // Two answers mean each way of dismissing answered exactly once, and with an empty array
        // rather than null.
        assertEquals(2, answers.size());
        assertEquals(0, answers.get(0).length);
        assertEquals(0, answers.get(1).length);
    }

    @Test
    public void backLeavesFullscreenVideoThenGoesBackInHistoryThenAsksToExit() {
        start(new Intent());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        final boolean[] videoHidden = {false};
        // Showing a custom view, as fullscreen video does, turns the activity to landscape.
        page.getWebChromeClient().onShowCustomView(new View(activity), new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                videoHidden[0] = true;
            }
        });
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Two history entries make canGoBack true for exactly one step back.
        page.pushEntryToHistory(HOST);
        page.pushEntryToHistory(HOST + "next");

        // First back: only the custom view is left, so the callback fires, portrait returns and no
        // history step is taken.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(videoHidden[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(0, page.getGoBackInvocations());

        // Second back: goBack is called and no exit dialog appears.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, page.getGoBackInvocations());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Third back: history is at its first entry, so the exit dialog opens and the activity
        // keeps running until it is confirmed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(activity.isFinishing());
        exit.findViewById(R.id.tv_sure).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webLinksLoadInThePageWhileAppLinksGoToTheirAppAndApksAreNotLoaded() {
        start(new Intent());
        WebViewClient client = page.getWebViewClient();
        // Clears intents started during setup, so the null check below sees only what this link
        // starts.
        shadowOf(activity).clearNextStartedActivities();

        // false lets the WebView load the link itself, and no activity is started.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://www.example.com/next"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing the package named in the code makes the custom scheme handled by starting an
        // activity with the same URI.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://dl/business/?t=abc"));
        assertEquals("weixin://dl/business/?t=abc", shadowOf(activity).getNextStartedActivity().getDataString());

        // an .apk link is not loaded in the page
        assertTrue(client.shouldOverrideUrlLoading(web, "https://dl.example.com/app-1.2.apk"));
        assertEquals(HOST, page.getLastLoadedUrl());
    }

    @Test
    public void onlyNoHostNoConnectionAndTimeoutShowTheErrorViewWhoseTapReloads() {
        start(new Intent());
        WebViewClient client = page.getWebViewClient();
        View netError = activity.findViewById(R.id.ll_netError);
        // Only the first three codes should show the error view; the other three must leave it
        // hidden.
        int[] codes = {WebViewClient.ERROR_HOST_LOOKUP, WebViewClient.ERROR_CONNECT, WebViewClient.ERROR_TIMEOUT,
                WebViewClient.ERROR_FILE_NOT_FOUND, WebViewClient.ERROR_BAD_URL, WebViewClient.ERROR_UNKNOWN};
        for (int i = 0; i < codes.length; i++) {
            // a page that finishes with the network up posts the event that hides the view
            client.onPageStarted(web, HOST, null);
            client.onPageFinished(web, HOST);
            assertEquals(View.GONE, netError.getVisibility());
            client.onReceivedError(web, codes[i], "error", HOST);
            // The message names the failing code; i < 3 picks VISIBLE for host lookup, connect and
            // timeout.
            assertEquals("code " + codes[i], i < 3 ? View.VISIBLE : View.GONE, netError.getVisibility());
        }
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "error", HOST);
        netError.performClick();
        // One reload shows the earlier start and finish callbacks did not reload; only the tap
        // did.
        assertEquals(1, page.getReloadInvocations());
    }

    @Test
    public void pullToRefreshReloadsOnlyAtTheTopAndStopsWhenTheReloadEnds() {
        start(new Intent());
        View refresh = activity.findViewById(R.id.smartRefreshLayout);
        View content = activity.findViewById(R.id.fl_container);

        // At 300 px down the pull is passed to the page to scroll, so no refresh starts and the
        // content does not move.
        web.scrollTo(0, 300);
        pull(refresh);
        assertEquals(0, page.getReloadInvocations());
        assertEquals(0f, content.getTranslationY(), 0f);

        web.scrollTo(0, 0);
        pull(refresh);
        assertEquals(1, page.getReloadInvocations());
        // At the top the same pull reloads once and moves the content down to show the refresh
        // header.
        assertTrue(content.getTranslationY() > 0);

        page.getWebChromeClient().onProgressChanged(web, 100);
        ShadowLooper.idleMainLooper();
        // Progress 100 ends the refresh, and idling the looper lets the content settle back to 0.
        assertEquals(0f, content.getTranslationY(), 0f);
    }

    private static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        // Down at y 20, then ten moves of 40 px 10 ms apart reach y 420 (a 400 px drag), and up at
        // 420 after 120 ms.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 20 + i * 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 420, 0));
        // Runs the layout's posted animations and callbacks before the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void hidingThePageSavesCookiesAndPausesItShowingResumesItDestroyingReleasesIt() {
        ActivityController<MainActivity> controller = start(new Intent());
        CookieManager.getInstance().setCookie(HOST, "sid=abc");
        // A value that itself contains "=" checks that the saved string is kept whole.
        CookieManager.getInstance().setCookie(HOST, "theme=a=b");

        // Switching to the second tab hides the page, which pauses it and saves the cookie string
        // under "cookies".
        activity.findViewById(R.id.ll_bottom_tab2).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.wasOnPauseCalled());
        assertEquals(CookieManager.getInstance().getCookie(HOST), CommonUtils.getStringOrDefault("cookies", ""));

        // Checked before reshowing, so the resume seen next comes from showing the tab and not
        // from setup.
        assertFalse(page.wasOnResumeCalled());
        activity.findViewById(R.id.ll_bottom_tab1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.wasOnResumeCalled());

        controller.pause().stop().destroy();
        assertTrue(page.wasDestroyCalled());
    }

    @Test
    public void savedCookieStringIsSyncedIntoTheNextPageButNotIntoNonHttpUrls() {
        // Set here as start() would, since UiHelper is called before any activity is built.
        ContentValue.webKernel = kernel;
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie(HOST, "sid=abc");
        cookies.setCookie(HOST, "theme=a=b");
        String saved = cookies.getCookie(HOST);
        UiHelper.saveCookies();
        assertEquals(saved, CommonUtils.getStringOrDefault("cookies", ""));

        cookies.removeAllCookies(null);
        // Syncing for a file URL must not bring the saved cookies back.
        UiHelper.syncCookies("file:///android_asset/index.html");
        assertNull(cookies.getCookie(HOST));
        start(new Intent());
        // Starting the page syncs the saved string back into the cookie store for HOST.
        assertEquals(saved, cookies.getCookie(HOST));
    }
}
