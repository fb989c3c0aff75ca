// Stand-in for OkServer (com.lzy.okserver), not served from a Maven registry: creates download
// tasks.
package com.lzy.okserver;

import android.os.Environment;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;

public class OkDownload {

    public static DownloadTask request(String tag, GetRequest request) {
        String folder = new File(Environment.getExternalStorageDirectory(), "download")
                .getAbsolutePath();
        return new DownloadTask(tag, request).folder(folder);
    }
}
