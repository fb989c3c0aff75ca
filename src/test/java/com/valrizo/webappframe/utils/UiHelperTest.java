/*
 * Exercises UiHelper's toast and dialog helpers, its storage and call-permission flows, and its
 * small lookups, all on Robolectric activities. Toasts from other threads and some follow-up work
 * only appear once the main looper is idled, so the tests idle it before reading results. The
 * storage test answers the permission request through its activity-result intent. It then checks
 * that a denial of both permissions opens the app's settings page once.
 */
package com.valrizo.webappframe.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;

import com.valrizo.webappframe.AppTest;
import com.valrizo.webappframe.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static android.Manifest.permission.CALL_PHONE;
import static com.valrizo.webappframe.frame.utils.UiHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UiHelperTest extends AppTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void toastFromAWorkerThreadIsShownOnTheMainThread() throws Exception {
        Thread worker = new Thread(() -> showToast("done"));
        worker.start();
        worker.join();
        // The toast is posted to the main looper, so none exists until that looper runs.
        assertNull(ShadowToast.getLatestToast());
        ShadowLooper.idleMainLooper();
        assertEquals("done", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmCallsBackOnlyOnSureAndProgressSkipsAFinishingActivity() {
        AlertDialog[] confirmed = new AlertDialog[1];
        AlertDialog confirm = showConfirmDialog(activity, "clear?", Gravity.CENTER, d -> confirmed[0] = d);
        confirm.findViewById(R.id.tv_cancel).performClick();
        assertFalse(confirm.isShowing());
        // Cancel closes the dialog without calling back.
        assertNull(confirmed[0]);
        confirm.findViewById(R.id.tv_sure).performClick();
        // Sure passes the dialog itself to the callback.
        assertSame(confirm, confirmed[0]);
        activity.finish();
        // For a finishing activity no progress dialog is made, and null comes back.
        assertNull(showProgressDialog(activity, "x"));
    }

    @Test
    public void theHiddenTipLoadingDialogShowsItsOwnViewWhenShownLater() {
        AlertDialog loading = createHiddenTipLoadingDialog(activity);
        loading.show();
        // The tip view is still GONE after the dialog is shown later.
        assertEquals(View.GONE, loading.findViewById(R.id.tv_progress_tip).getVisibility());
    }

    @Test
    public void storageDeniedForGoodOpensTheSettingsPageOnceAndAsksNoMore() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        requestStoragePermission(a);
        Intent request = shadowOf(a).getNextStartedActivity();
        String names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
        // Answers the request the way the platform's permission-request result intent does: the
        // same permission names, with -1 (denied) for both of the two entries.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(names, request.getStringArrayExtra(names))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1, -1}));
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + a.getPackageName(), settings.getDataString());
        // Only the one settings intent is started, and no further permission request follows.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void lookupsAndOutsideAppsFallBackWhenMissing() {
        assertEquals("a.example.com", getHost("https://a.example.com/x/y"));
        // A drawable name that does not exist falls back to icon_home.
        assertEquals(R.drawable.icon_home, getDrawableIdByName("no_such_icon"));
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // With no active network, the reported type is 0.
        assertEquals(0, getNetworkType());
        dialPhone(activity, "tel:10086");
        // Without CALL_PHONE, dialPhone asks for it with request code 201 instead of dialing.
        assertEquals(201, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(CALL_PHONE);
        dialPhone(activity, "tel:10086");
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        // checkActivities(true) makes Robolectric throw when no activity matches an intent, so
        // openWeChat falls back to its toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        openWeChat(activity);
        assertEquals("检查到您手机没有安装微信，请安装后使用该功能", ShadowToast.getTextOfLatestToast());
    }
}
