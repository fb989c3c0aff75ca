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

/**
 * Each call starts a new thread and a fresh download, even while one is running. The real OkServer
 * task ignores start() while it is already waiting or loading.
 */
public class DownloadTask {

    private static final long PROGRESS_INTERVAL_MS = 100;

    private final String tag;
    private final GetRequest request;
    private String folder;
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
        final List<DownloadListener> targets = new ArrayList<>(listeners);
        mainHandler = new Handler(Looper.getMainLooper());
        post(targets, 0f, null, 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(targets);
            }
        }, "OkDownload-" + tag).start();
    }

    private void download(List<DownloadListener> targets) {
        File file = null;
        try {
            Request httpRequest = request.generateRequest();
            Response response = OkGo.getOkHttpClient().newCall(httpRequest).execute();
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + response.message());
                }
                File dir = new File(folder);
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("cannot create folder " + folder);
                }
                // The file name comes only from the last URL path segment, with "download" when
                // that segment is empty. The real OkServer also reads a Content-Disposition header
                // for the name.
                file = new File(dir, lastSegment(httpRequest.url()));
                ResponseBody body = response.body();
                long totalSize = body.contentLength();
                long currentSize = 0;
                long lastPost = 0;
                InputStream in = body.byteStream();
                // Each run writes the file from byte zero. The real OkServer task resumes a
                // partial file by sending a Range request.
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        currentSize += n;
                        long now = SystemClock.uptimeMillis();
                        if (totalSize > 0 && now - lastPost >= PROGRESS_INTERVAL_MS) {
                            lastPost = now;
                            post(targets, (float) currentSize / totalSize, null, 1);
                        }
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
            post(targets, 1f, null, 1);
            post(targets, 1f, file, 3);
        } catch (Exception e) {
            e.printStackTrace();
            if (file != null) {
                file.delete();
            }
            post(targets, 0f, null, 2);
        }
    }

    private static String lastSegment(HttpUrl url) {
        List<String> segments = url.pathSegments();
        String last = segments.get(segments.size() - 1);
        return last.isEmpty() ? "download" : last;
    }

    /** what: 0 start, 1 progress, 2 error, 3 finish. */
    private void post(final List<DownloadListener> targets, float fraction,
                      final File file, final int what) {
        final Progress p = new Progress();
        p.fraction = fraction;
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
