/*
 * Relays OkDownload events for one APK download to a Handler and, when the download finishes,
 * launches the system installer for the file. Progress goes out as message what 1 with the whole
 * percent as obj, failure as what 3, and completion as what 2; start and remove events are
 * ignored.
 */
package com.valrizo.webappframe.frame.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.valrizo.webappframe.MApplication;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;

import java.io.File;

public class ApkDownloadListener extends DownloadListener {

    private Handler handler;
    private Activity activity;

    public ApkDownloadListener(Activity activity, Handler handler) {
        super("MDownloadListener");
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public void onStart(Progress progress) {

    }

    @Override
    public void onProgress(Progress progress) {
        // fraction runs from 0 to 1 and the cast truncates, so 0.457 becomes 45, boxed as the
        // message obj.
        handler.obtainMessage(1, (int) (progress.fraction * 100)).sendToTarget();
    }

    @Override
    public void onError(Progress progress) {
        handler.obtainMessage(3).sendToTarget();
    }

    @Override
    public void onFinish(File file, Progress progress) {
        openDownloadedFile(file, progress);
    }

    /**
     * 打开下载的文件
     *
     * @param file
     * @param progress
     */
    public void openDownloadedFile(File file, Progress progress) {
        // Completion is signalled before the intent is built, so the handler hears of it even when
        // the file is empty or missing and no installer opens.
        handler.obtainMessage(2).sendToTarget();
        Intent intent = FileUtils.buildInstallIntent(MApplication.getInstance(), file);
        if (intent != null){
            activity.startActivity(intent);
        }
    }

    @Override
    public void onRemove(Progress progress) {

    }
}
