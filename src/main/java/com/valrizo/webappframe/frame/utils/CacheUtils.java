/*
 * Deletes everything inside three cache directories on the calling thread. It then posts the
 * WebView cache and web storage clearing to the main thread and returns without waiting for that
 * part, so it may still be pending when clearAllCache returns.
 */
package com.valrizo.webappframe.frame.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebStorage;
import android.webkit.WebView;

import java.io.File;

/*-------------------------------
CacheUtils：清理缓存（可在子线程调用）
---------------------------------
 */
public class CacheUtils {
    public static void clearAllCache(Context context) {
        // The application context is captured for the posted task, so it does not keep a possibly
        // short-lived context such as an activity.
        final Context appContext = context.getApplicationContext();
        deleteDirContent(context.getCacheDir());
        // getExternalCacheDir can return null when external storage is unavailable;
        // deleteDirContent ignores null.
        deleteDirContent(context.getExternalCacheDir());
        deleteDirContent(new File(ContentValue.CACHE));
        //WebView 只能在主线程创建
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // clearCache is an instance method, so a temporary WebView is built just to call
                // it. true also removes the cache files on disk.
                new WebView(appContext).clearCache(true);
                // Deletes Web Storage data for all origins.
                WebStorage.getInstance().deleteAllData();
            }
        });
    }

    //删除目录下的内容，保留目录本身
    private static void deleteDirContent(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        // listFiles returns null on an I/O error; the directory is then left as it is.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // The child directory is emptied first, because File.delete fails on a directory that
            // is not empty.
            if (file.isDirectory()) {
                deleteDirContent(file);
            }
            // A failed delete is ignored and the loop goes on.
            file.delete();
        }
    }
}
