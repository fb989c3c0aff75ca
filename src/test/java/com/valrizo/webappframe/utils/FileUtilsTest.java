/*
 * Drives FileUtils against the app's files folder and Robolectric's external storage. It writes,
 * copies, moves and deletes files, saves a bitmap as PNG, looks up cached files by URL, names APK
 * and timestamp files by the URL's MD5, and builds an install intent. Before each test the
 * ContentValue cache, download and image paths are pointed at folders under external storage that
 * do not exist yet. A test that writes there must either create the folder itself or rely on the
 * helper under test to do it.
 */
package com.valrizo.webappframe.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.valrizo.webappframe.AppTest;
import com.valrizo.webappframe.MApplication;
import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.frame.utils.Md5Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.valrizo.webappframe.frame.utils.FileUtils.*;
import static org.junit.Assert.*;

public class FileUtilsTest extends AppTest {
    private final MApplication app = MApplication.getInstance();
    /**
     * Absolute path of the app's files folder with a trailing slash, so file names can be appended
     * directly.
     */
    private final String files = app.getFilesDir() + "/";

    @Before
    public void freshStorage() {
        String root = Environment.getExternalStorageDirectory() + "/WebAppFrame/"; // not made yet
        ContentValue.CACHE = root + "cache/";
        ContentValue.DOWNLOAD_PATH = root + "download/";
        ContentValue.IMAGE_PATH = root + "image/";
    }

    @Test
    public void filesAreWrittenCopiedMovedAndDeleted() {
        writeFile("hello", files + "a");
        copyFile(files + "a", files + "b");
        Boolean[] moved = new Boolean[2];
        // The results are read right after these calls, so the callbacks are expected to have run
        // before moveFile returns. A slot left null would throw when assertTrue unboxes it.
        moveFile(files + "b", files + "c", r -> moved[0] = r);
        moveFile(files + "c", "/no/such/dir/c", r -> moved[1] = r);
        assertTrue(moved[0]);
        assertFalse(moved[1]);
        assertFalse(fileExists(files + "b"));
        assertEquals("hello", readFile(files + "c"));
        deleteFile(files + "a");
        // readFile reports a file that no longer exists as an empty string.
        assertEquals("", readFile(files + "a"));
    }

    @Test
    public void screenshotIsSavedIntoAnImageFolderNotYetMade() {
        String png = ContentValue.IMAGE_PATH + "shot.png";
        saveBitmapPng(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), png);
        // The image folder did not exist before this call, so saveBitmapPng has to create it
        // before writing the PNG.
        assertTrue(new File(png).length() > 0);
        assertEquals("图片已保存到" + png, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cachedFilesAreFoundByTheUrlsFileName() {
        String url = "https://h.example/p/x.png";
        assertEquals("", findExistingPath(url));
        writeInto(ContentValue.CACHE, "x.png", "1");
        // The file is stored under the URL's last path segment, x.png. It only counts as cached
        // when the second argument is true.
        assertFalse(isCached(url, false));
        assertTrue(isCached(url, true));
        assertEquals(ContentValue.CACHE + "x.png", findExistingPath(url));
    }

    @Test
    public void apkPathsAndCacheTimestampsAreKeyedByTheUrlsMd5() {
        String url = "https://h.example/app.apk", md5 = Md5Utils.getMd5(url);
        // External storage is not mounted at this point, so the APK path falls back to the app's
        // files folder. Once the state is set to mounted, the path moves under DOWNLOAD_PATH.
        assertEquals(files + md5 + ".apk", getApkPath(app, url));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(ContentValue.DOWNLOAD_PATH + md5 + ".apk", getApkPath(app, url));
        writeInto(ContentValue.CACHE, md5 + ".ttl", "1700000000");
        assertEquals(1700000000L, readCacheTimestamp(url));
        writeInto(ContentValue.CACHE, md5 + ".ttl", "soon");
        // A .ttl file whose text does not parse as a number yields 0.
        assertEquals(0, readCacheTimestamp(url));
    }

    @Test
    public void installIntentStartsANewTaskAndFilesAreSharedThroughTheManifestsProvider() {
        writeFile("apk", files + "app.apk");
        Intent install = buildInstallIntent(app, new File(files + "app.apk"));
        assertNotEquals(0, install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertNotEquals(0, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority is the app package plus .fileprovider, and files under getFilesDir map to
        // the files path segment.
        assertEquals("content://com.valrizo.webappframe.fileprovider/files/app.apk", install.getDataString());
        assertEquals(install.getData(), getUriForFile(app, new File(files + "app.apk")));
    }

    private static void writeInto(String dir, String name, String text) {
        // Creates the folder first, because the setup only sets the path strings.
        new File(dir).mkdirs();
        writeFile(text, dir + name);
    }
}
