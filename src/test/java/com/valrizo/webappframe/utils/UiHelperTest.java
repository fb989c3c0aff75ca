package com.valrizo.webappframe.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Gravity;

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
        assertNull(confirmed[0]);
        confirm.findViewById(R.id.tv_sure).performClick();
        assertSame(confirm, confirmed[0]);
        activity.finish();
        assertNull(showProgressDialog(activity, "x"));
    }

    @Test
    public void lookupsAndOutsideAppsFallBackWhenMissing() {
        assertEquals("a.example.com", getHost("https://a.example.com/x/y"));
        assertEquals(R.drawable.icon_home, getDrawableIdByName("no_such_icon"));
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(0, getNetworkType());
        dialPhone(activity, "tel:10086");
        assertEquals(201, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(CALL_PHONE);
        dialPhone(activity, "tel:10086");
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity.getApplication()).checkActivities(true);
        openWeChat(activity);
        assertEquals("检查到您手机没有安装微信，请安装后使用该功能", ShadowToast.getTextOfLatestToast());
    }
}
