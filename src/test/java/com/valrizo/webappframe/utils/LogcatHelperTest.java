/*
 * Checks that starting MainActivity with storage permissions granted starts LogcatHelper's logging
 * thread. That thread creates today's log file under ContentValue.LOG_PATH and clears old or
 * misnamed files from the folder. The test seeds the folder with dated files and waits on the
 * helper's private thread through reflection. It then calls initLogs again to show that a second
 * start also completes.
 */
package com.valrizo.webappframe.utils;

import android.Manifest;
import android.os.Environment;

import com.valrizo.webappframe.AppTest;
import com.valrizo.webappframe.MApplication;
import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.frame.utils.LogcatHelper;
import com.valrizo.webappframe.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LogcatHelperTest extends AppTest {

    @Test
    public void aStartWithStorageGrantedOpensTheDayFileUnderLogPathDeletesOldLogsAndCanRunAgain() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "WebAppFrame/log");
        ContentValue.LOG_PATH = dir + "/";
        // The file dated eight days back and the file with no date name are expected to be
        // removed, while the one six days back is kept. The cutoff therefore lies between six and
        // eight days.
        File old = new File(dir, day(-8) + ".log"), recent = new File(dir, day(-6) + ".log"), bare = new File(dir, "x");
        assertTrue(dir.mkdirs() && old.createNewFile() && recent.createNewFile() && bare.createNewFile());

        shadowOf(MApplication.getInstance()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class).setup();
        logThread().join(5000); // logcat is missing here: its failure is caught and the thread ends
        assertTrue(new File(dir, day(0) + ".log").exists());
        assertFalse(old.exists() || bare.exists());
        assertTrue(recent.exists());
        // a later grant (of the second storage permission, or after a denial) calls it again
        MApplication.getInstance().initLogs();
        logThread().join(5000);
    }

    private static Thread logThread() throws Exception {
        // Reads the private logcatThread field of the helper singleton, so the caller can join
        // that thread.
        return (Thread) field("logcatThread").get(LogcatHelper.getInstance(MApplication.getInstance()));
    }

    private static Field field(String name) throws Exception {
        Field f = LogcatHelper.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static String day(int offset) {
        // Formats the date offset days from now in the default time zone, matching the yyyy-MM-dd
        // name of a day's log file. The L makes the millisecond product a long.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }
}
