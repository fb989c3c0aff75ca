/*
 * Keeps the running Application as a static singleton, together with a main-looper Handler and
 * clipboard helpers, and loads the plugin configuration once at process start. onCreate must run
 * before the other members are used. getInstance returns null until then, and mainHandler is
 * unset, so the post methods cannot work before it.
 */
package com.valrizo.webappframe;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import com.valrizo.webappframe.frame.utils.LogcatHelper;
import com.valrizo.webappframe.frame.utils.PluginConfigLoader;

public class MApplication extends Application {
    private static MApplication instance;
    private Handler mainHandler;

    public static MApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The Handler is bound to the main looper, so runnables posted through it run on the UI
        // thread whichever thread posts them.
        mainHandler = new Handler(Looper.getMainLooper());
        //读取 raw/plugin.json 配置
        PluginConfigLoader.loadPluginConfig();
    }

    public void postOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void postDelayedOnMainThread(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public ClipboardManager getClipboardManager() {
        return (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public void clearClipboard() {
        // Setting an empty plain-text clip with a null label replaces whatever the clipboard held.
        getClipboardManager().setPrimaryClip(ClipData.newPlainText(null, ""));
    }

    //应用未内置字体
    public Typeface getTypeface() {
        return null;
    }

    //开始记录日志（需存储权限）
    public void initLogs() {
        LogcatHelper.getInstance(this).startLogcat();
    }
}
