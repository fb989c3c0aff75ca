/*
 * Drives MainActivity under Robolectric to check the main screen's behaviour against the static
 * ContentValue configuration. Each test changes ContentValue fields before starting a fresh
 * activity, because the screen reads them during setup. The helpers reach into the current
 * WebPageFragment for its WebView and use shadows to read what it loaded. They idle the main
 * looper after each click or EventBus post, so queued work has run before the assertions.
 */
package com.valrizo.webappframe.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.common.zxing.CaptureActivity;
import com.valrizo.webappframe.AppTest;
import com.valrizo.webappframe.R;
import com.valrizo.webappframe.frame.model.*;
import com.valrizo.webappframe.frame.receiver.NetEvent;
import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.ui.*;
import com.valrizo.webappframe.ui.controller.MainUiManager;
import com.valrizo.webappframe.ui.fragment.WebPageFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static android.view.Gravity.START;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: the main screen's jobs, through MainActivity. */
public class MainActivityTest extends AppTest {
    /**
     * Intent extra that carries the requested permission names. answer reads it and sends it back
     * together with the results.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    /**
     * Grants both storage permissions first so that start-up starts no permission request. The
     * last test skips this grant and sees that request started.
     */
    private static ActivityController<MainActivity> build() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static MainActivity start() {
        return build().get();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static WebView page(MainActivity a) {
        // The page's WebView is the first child of fl_container inside the current fragment's
        // view.
        return (WebView) ((ViewGroup) a.getCurrentFragment().getView().findViewById(R.id.fl_container)).getChildAt(0);
    }

    private static String loaded(MainActivity a) {
        return shadowOf(page(a)).getLastLoadedUrl();
    }

    private static void click(MainActivity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main thread, so callers can assert straight
        // after.
        ShadowLooper.idleMainLooper();
    }

    private static void confirm() {
        dialog().findViewById(R.id.tv_sure).performClick();
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int color(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    private static int icon(MainActivity a, int id) {
        // Returns the resource id the icon's drawable was created from, so tests compare it with
        // android.R.drawable ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void post(Object event) {
        EventBus.getDefault().post(event);
        ShadowLooper.idleMainLooper();
    }

    /** The host draws frames: layout and the drawer's slide run to their end. */
    private static void frames(Activity a) {
        View decor = a.getWindow().getDecorView();
        // Sixty steps of 16 ms advance about 960 ms of main-looper time. Drawing the decor into a
        // bitmap on each step lets layout and the drawer animation make progress.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    private static void pageTitle(MainActivity a, String title) {
        WebView web = page(a);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
        // Reports the title, then a page start and finish, in the order a real WebView would, so
        // the activity takes the title as this page's own.
        shadowOf(web).getWebViewClient().onPageStarted(web, web.getUrl(), null);
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
    }

    @Test
    public void eachTabShowsItsOwnPageTitleAndSelectedColour() {
        MainActivity a = start();
        WebPageFragment first = a.getCurrentFragment();
        pageTitle(a, "Home");
        click(a, R.id.ll_bottom_tab2);
        // Switching tabs hides the first fragment instead of replacing it; the assertSame below
        // relies on this.
        assertTrue(first.isHidden());
        assertEquals(ContentValue.tabs.get(1).url, loaded(a));
        int selected = Color.parseColor(ContentValue.bottomBarTabIconFontSelectColor);
        assertEquals(selected, color(a, R.id.tv_bottom_tab2));
        assertEquals(Color.parseColor(ContentValue.bottomBarTabIconFontColor), color(a, R.id.tv_bottom_tab1));
        pageTitle(a, "Find");
        assertEquals("Find", text(a, R.id.tv_top_title));

        click(a, R.id.ll_bottom_tab1);
        assertSame(first, a.getCurrentFragment());
        assertFalse(first.isHidden());
        // The top title goes back to the first page's title, so each tab keeps its own title.
        assertEquals("Home", text(a, R.id.tv_top_title));
    }

    @Test
    public void tabPositionPicksTheFirstPageAndPastTheTabListFallsBackToHostUrl() {
        ContentValue.mainTabPosition = 1;
        assertEquals(ContentValue.tabs.get(1).url, loaded(start()));
        // A position equal to the tab count is one past the last index. For example, with three
        // tabs index 3 has no tab, so hostUrl is loaded instead.
        ContentValue.mainTabPosition = ContentValue.tabs.size();
        ContentValue.hostUrl = "https://host.example.com/";
        assertEquals("https://host.example.com/", loaded(start()));
    }

    @Test
    public void barsAndTopButtonIconsFollowTheConfiguration() {
        ContentValue.showTopSweep = true;
        ContentValue.showTopShare = false;
        ContentValue.showBottomToolBar = true;
        ContentValue.showBottomToolClean = false;
        ContentValue.fullScreen = true;
        // Action number 8 on the third right button is expected to show the delete icon.
        ContentValue.topRightClick3 = 8;
        MainActivity a = start();
        assertEquals(VISIBLE, a.findViewById(R.id.rl_top_left2).getVisibility());
        assertEquals(GONE, a.findViewById(R.id.rl_top_right2).getVisibility());
        assertEquals("我的", text(a, R.id.tv_bottom_tab3));
        // The test expects the fourth tab slot to be hidden and the third to carry the configured
        // name.
        assertEquals(GONE, a.findViewById(R.id.ll_bottom_tab4).getVisibility());
        assertEquals(VISIBLE, a.findViewById(R.id.bottom_tool).getVisibility());
        assertEquals(GONE, a.findViewById(R.id.iv_tool_clean).getVisibility());
        // fullScreen is checked through the window flag, not through any view.
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(android.R.drawable.ic_menu_delete, icon(a, R.id.iv_top_right3));
    }

    @Test
    public void secondLeftButtonShowsTheIconOfItsOwnAction() {
        ContentValue.topLeftClick = 1;
        ContentValue.topLeftClick2 = 6;
        MainActivity a = start();
        // Action 1 maps to the previous icon and action 6 to the next icon, and each left button
        // follows its own action.
        assertEquals(android.R.drawable.ic_media_previous, icon(a, R.id.iv_top_left));
        assertEquals(android.R.drawable.ic_media_next, icon(a, R.id.iv_top_left2));
    }

    @Test
    public void toolBarActionsActOnTheCurrentPage() throws Exception {
        ContentValue.showBottomToolBar = true;
        MainActivity a = start();
        ShadowWebView web = shadowOf(page(a));
        // Two history entries give the WebView somewhere to go back and forward to.
        web.pushEntryToHistory("https://www.example.com/a");
        web.pushEntryToHistory("https://www.example.com/b");
        click(a, R.id.iv_tool_goBack);
        assertEquals(1, web.getGoBackInvocations());
        click(a, R.id.iv_tool_goForward);
        assertEquals(1, web.getGoForwardInvocations());
        click(a, R.id.iv_tool_refresh);
        assertEquals(1, web.getReloadInvocations());
        // Navigating away first makes the home button's load of the first tab's url visible in the
        // last loaded url.
        page(a).loadUrl("https://www.example.com/b");
        click(a, R.id.iv_tool_home);
        assertEquals(ContentValue.tabs.get(0).url, loaded(a));

        File cached = new File(a.getCacheDir(), "page.tmp");
        assertTrue(cached.createNewFile());
        click(a, R.id.iv_tool_clean);
        // The clean button only opens a confirmation, so nothing is deleted yet.
        assertTrue(cached.exists());
        // Running the clearing task inline means its work finishes during confirm, before the
        // looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        confirm();
        ShadowLooper.idleMainLooper();
        assertFalse(cached.exists());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void leavingTheScreenWhileTheCacheIsClearedDoesNotCrashWhenTheClearingEnds() {
        ContentValue.showBottomToolBar = true;
        ActivityController<MainActivity> controller = build();
        click(controller.get(), R.id.iv_tool_clean);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        confirm();
        AlertDialog loading = dialog();
        // The activity is destroyed while the clearing task's loading dialog is still attached.
        controller.pause().stop().destroy();
        // the system removes the screen's windows when it destroys the screen
        controller.get().getWindowManager().removeViewImmediate(loading.getWindow().getDecorView());
        // The test passes if the clearing task's completion, run here, does not throw on the
        // destroyed screen.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void exitAsksFirstOnlyWithBackExitDialogTipAndBackExitsAtTheFirstPage() {
        MainActivity asking = start();
        click(asking, R.id.ll_drawer_exit);
        assertFalse(asking.isFinishing());
        // With backExitDialogTip at its starting value, exit waits for this confirmation before
        // finishing.
        confirm();
        assertTrue(asking.isFinishing());
        ContentValue.backExitDialogTip = false;
        MainActivity direct = start();
        click(direct, R.id.ll_drawer_exit);
        assertTrue(direct.isFinishing());

        MainActivity a = start();
        ShadowWebView web = shadowOf(page(a));
        web.pushEntryToHistory("https://www.example.com/a");
        web.pushEntryToHistory("https://www.example.com/b");
        click(a, R.id.rl_top_left);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(a.isFinishing());
        // Two entries allow one step back. The second press finds no more history (the go-back
        // count stays 1), so back now finishes the activity.
        click(a, R.id.rl_top_left);
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(a.isFinishing());
    }

    @Test
    public void drawerOpensFromFloatButtonAndShowsConfiguredAndCustomItems() {
        ContentValue.showDrawerSweep = false;
        // Adds one custom menu per show type. Type 1 is expected to load in the current page and
        // close the drawer; type 2 is expected to open WebActivity with the url.
        for (int target = 1; target <= 2; target++) {
            DrawerMenu menu = new DrawerMenu();
            menu.menuUrl = "https://www.example.com/menu" + target;
            menu.menuShowType = target;
            ContentValue.customMenuList.add(menu);
        }
        MainActivity a = start();
        DrawerLayout drawer = a.findViewById(R.id.drawerLayout);
        View button = a.findViewById(R.id.btn_function);
        // A down and an up at the same point count as a tap on the floating button, which opens
        // the drawer.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        frames(a);
        assertTrue(drawer.isDrawerOpen(START));
        // With showDrawerSweep false, the scan row in the drawer is hidden.
        assertEquals(GONE, a.findViewById(R.id.ll_drawer_sweep).getVisibility());
        ViewGroup rows = a.findViewById(R.id.ll_customMenuContainer);
        rows.getChildAt(0).performClick();
        frames(a);
        assertFalse(drawer.isDrawerOpen(START));
        assertEquals("https://www.example.com/menu1", loaded(a));

        // The side drawer button reopens the drawer so the second row can be tapped.
        click(a, R.id.rl_side_drawer);
        frames(a);
        assertTrue(drawer.isDrawerOpen(START));
        rows.getChildAt(1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.example.com/menu2", next.getStringExtra("url"));
    }

    @Test
    public void shareSendsThePageUrlToTheChooserOrTheShareBoard() {
        ActivityController<MainActivity> controller = build();
        MainActivity a = controller.get();
        String url = page(a).getUrl();
        click(a, R.id.ll_drawer_share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // wxShareType 2 switches sharing from the system chooser to an in-app board titled with
        // the url.
        ContentValue.wxShareType = 2;
        click(a, R.id.ll_drawer_share);
        AlertDialog board = dialog();
        assertEquals(url, shadowOf(board).getTitle().toString());
        shadowOf(board).clickOnItem(0);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // An event of type 3 opens the board again, titled with the event's own link.
        post(new MsgEvent(3, "https://www.example.com/link", 1));
        board = dialog();
        assertEquals("https://www.example.com/link", shadowOf(board).getTitle().toString());
        RuntimeEnvironment.setQualifiers("+land");
        // Turning to landscape changes the configuration, and the board is expected to be
        // dismissed with it.
        controller.configurationChange();
        assertFalse(board.isShowing());
    }

    @Test
    public void scanWithTheCameraLoadsAScannedUrl() {
        // Camera permission is granted up front so the scan row starts the capture screen
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity a = start();
        click(a, R.id.ll_drawer_sweep);
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(MainUiManager.REQUEST_SCAN, scan.requestCode);
        // The scanner's result is returned under the scan request code, and its url is then loaded
        // in the page.
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra(CaptureActivity.EXTRA_RESULT, "https://www.example.com/scanned"));
        assertEquals("https://www.example.com/scanned", loaded(a));
    }

    @Test
    public void passedExpiryDateClosesTheAppByButtonOrBack() {
        start();
        // With no expiry date set, no dialog shows at start-up.
        assertNull(dialog());

        // A date long past makes start-up show the expiry tip.
        ContentValue.expireDate = "2000-01-01";
        MainActivity expired = start();
        AlertDialog tip = dialog();
        assertTrue(((TextView) tip.findViewById(R.id.message)).getText().toString().contains("过期"));
        tip.findViewById(R.id.sureBT).performClick();
        assertTrue(expired.isFinishing());
        MainActivity backed = start();
        // A back key on the tip dialog finishes the activity, the same as its button.
        dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(backed.isFinishing());
    }

    @Test
    public void eventsReachTheCurrentPage() {
        MainActivity a = start();
        File images = new File(a.getCacheDir(), "shots");
        // Captured images go to a cache subdirectory so the test can count the files written.
        ContentValue.IMAGE_PATH = images.getPath() + "/";
        frames(a);
        WebPageFragment first = a.getCurrentFragment();
        View error = first.getView().findViewById(R.id.ll_netError);
        NetEvent net = new NetEvent();
        // A fresh NetEvent reports no network, which shows the error view. Setting netIsAvailable
        // and posting again hides it.
        post(net);
        assertEquals(VISIBLE, error.getVisibility());
        net.netIsAvailable = true;
        post(net);
        assertEquals(GONE, error.getVisibility());

        click(a, R.id.ll_bottom_tab2);
        // Type 0 is expected to bring the first tab back into view.
        post(new MsgEvent(0, null, 0));
        assertFalse(first.isHidden());
        post(new MsgEvent(1, null, 0));
        // Type 1 writes one image file.
        assertEquals(1, images.list().length);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page(a).setMinimumWidth(300); // the content size a real WebView measures
        page(a).setMinimumHeight(900);
        // Type 2, posted after the page has been given a size, adds a second image file.
        post(new MsgEvent(2, null, 0));
        assertEquals(2, images.list().length);

        final Uri[][] answer = new Uri[1][];
        // The pending file chooser callback records what the page receives. The AudioInfo event is
        // expected to answer it with the recording's file uri.
        shadowOf(page(a)).getWebChromeClient().onShowFileChooser(page(a), value -> answer[0] = value, null);
        post(new AudioInfo("/sdcard/voice.amr", 3000));
        assertArrayEquals(new Uri[]{Uri.fromFile(new File("/sdcard/voice.amr"))}, answer[0]);
    }

    /** Answers a permission request as the system's permission screen does. */
    private static void answer(MainActivity a, Intent request, int result) {
        // Every requested name gets the same result: 0 is PackageManager.PERMISSION_GRANTED and -1
        // is PERMISSION_DENIED.
        String[] names = request.getStringArrayExtra(NAMES);
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, result);
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(NAMES, names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void storagePermissionIsAskedAgainOnDenialAndAGrantStartsTheLog() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(new File(a.getFilesDir(), "frame_log").list()); // nothing is logged before the grant
        // With a rationale to show, a denial leads to a new request instead of giving up.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        answer(a, shadowOf(a).getNextStartedActivity(), -1);
        Intent again = shadowOf(a).getNextStartedActivity();
        // Only one new request is started, and write storage comes first in it.
        assertNull(shadowOf(a).getNextStartedActivity()); // one new request for the pair
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, again.getStringArrayExtra(NAMES)[0]);

        answer(a, again, 0);
        String[] logs = new File(a.getFilesDir(), "frame_log").list();
        // After the grant, exactly one .log file appears in frame_log.
        assertEquals(1, logs.length);
        assertTrue(logs[0].endsWith(".log"));
    }
}
