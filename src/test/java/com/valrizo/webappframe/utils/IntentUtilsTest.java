/*
 * Runs IntentUtils against a Robolectric activity: opening another app by URL scheme, and sharing
 * an image. Results are read back from the intents the shadow activity recorded as started and
 * from the toasts shown.
 */
package com.valrizo.webappframe.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.valrizo.webappframe.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.valrizo.webappframe.frame.utils.IntentUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class IntentUtilsTest extends AppTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void schemeOpensItsAppOnlyWhenInstalled() {
        openThirdPartyApp(activity, "weixin://x");
        // An unknown scheme starts nothing and shows no toast, so the single toast counted comes
        // from the uninstalled weixin target.
        openThirdPartyApp(activity, "unknown://x");
        assertEquals("未检测到安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering this package in the shadow package manager makes the weixin scheme's target
        // count as installed.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        openThirdPartyApp(activity, "weixin://x");
        assertEquals("weixin://x", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void anExistingImageIsSharedAsAContentUriWithAReadGrant() throws Exception {
        File image = new File(activity.getFilesDir(), "a.png");
        // Creates an empty file so the shared path points at a real file.
        assertTrue(image.createNewFile());
        shareWithImage(activity, "t", "s", "x", image.getPath());
        // The started intent carries the send intent in its EXTRA_INTENT extra, so the checks
        // below read that inner intent.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.valrizo.webappframe.fileprovider/files/a.png",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertNotEquals(0, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertNotEquals(0, send.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
