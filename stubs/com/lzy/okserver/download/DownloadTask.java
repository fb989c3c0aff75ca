// Stand-in for OkServer (com.lzy.okserver), not served from a Maven registry: downloads one URL
// to a file through OkHttp on a background thread, reporting to the listeners on the main thread.
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask {

    private static final long PROGRESS_INTERVAL_MS = 100;

    private final String tag;
    private final GetRequest request;
    private String folder;
    private String fileName;
    private final List<DownloadListener> listeners = new ArrayList<>();
    private Handler mainHandler;

    public DownloadTask(String tag, GetRequest request) {
        this.tag = tag;
        this.request = request;
    }

    public DownloadTask folder(String folder) {
        this.folder = folder;
        return this;
    }

    /** Without it the name is the URL's last path segment. */
    public DownloadTask fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /** Nothing is persisted in this stand-in; kept for the callers' chain. */
    public DownloadTask save() {
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    public void start() {
        final Progress progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.folder = folder;
        final List<DownloadListener> targets = new ArrayList<>(listeners);
        mainHandler = new Handler(Looper.getMainLooper());
        post(targets, progress, null, 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(targets, progress);
            }
        }, "OkDownload-" + tag).start();
    }

    private void download(List<DownloadListener> targets, Progress progress) {
        File file = null;
        try {
            Request httpRequest = request.generateRequest();
            Response response = OkGo.getOkHttpClient().newCall(httpRequest).execute();
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + response.message());
                }
                String name = fileName != null ? fileName : lastSegment(httpRequest.url());
                File dir = new File(folder);
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("cannot create folder " + folder);
                }
                file = new File(dir, name);
                progress.fileName = name;
                progress.filePath = file.getAbsolutePath();
                ResponseBody body = response.body();
                progress.totalSize = body.contentLength();
                long lastPost = 0;
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        progress.currentSize += n;
                        if (progress.totalSize > 0) {
                            progress.fraction = (float) progress.currentSize / progress.totalSize;
                        }
                        long now = SystemClock.uptimeMillis();
                        if (now - lastPost >= PROGRESS_INTERVAL_MS) {
                            lastPost = now;
                            post(targets, progress, null, 1);
                        }
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
            progress.totalSize = progress.currentSize;
            progress.fraction = 1f;
            post(targets, progress, null, 1);
            post(targets, progress, file, 3);
        } catch (Exception e) {
            if (file != null) {
                file.delete();
            }
            progress.exception = e;
            post(targets, progress, null, 2);
        }
    }

    private static String lastSegment(HttpUrl url) {
        List<String> segments = url.pathSegments();
        String last = segments.get(segments.size() - 1);
        return last.isEmpty() ? "download" : last;
    }

    /** what: 0 start, 1 progress, 2 error, 3 finish. The listeners get a copy of the state. */
    private void post(final List<DownloadListener> targets, Progress state,
                             final File file, final int what) {
        final Progress p = new Progress();
        p.tag = state.tag;
        p.url = state.url;
        p.folder = state.folder;
        p.fileName = state.fileName;
        p.filePath = state.filePath;
        p.totalSize = state.totalSize;
        p.currentSize = state.currentSize;
        p.fraction = state.fraction;
        p.exception = state.exception;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : targets) {
                    if (what == 0) {
                        listener.onStart(p);
                    } else if (what == 1) {
                        listener.onProgress(p);
                    } else if (what == 2) {
                        listener.onError(p);
                    } else {
                        listener.onFinish(file, p);
                    }
                }
            }
        });
    }
}
