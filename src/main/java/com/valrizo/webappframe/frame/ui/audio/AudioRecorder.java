/*
 * Records microphone audio with a single MediaRecorder. A non-null recorder means a recording is
 * in progress. startRecord creates it, and stopRecord or cancelRecord stops and releases it. Calls
 * made in the wrong state, such as starting twice or stopping while idle, do nothing. While
 * recording, updateTask reposts itself on the main looper to report the level and elapsed time.
 * onStop and onError run on whatever thread called start or stop. One instance records one file at
 * a time, and filePath always names the latest file.
 */
package com.valrizo.webappframe.frame.ui.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.valrizo.webappframe.frame.utils.ContentValue;

import java.io.File;

/**
 * 录音：MediaRecorder 录制 AAC(m4a) 到 ContentValue.CACHE，录制中每 100ms 在主线程回调音量和时长
 */
public class AudioRecorder {
    private static final long UPDATE_INTERVAL = 100;

    /**
     * A main-looper handler makes onUpdate always arrive on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private OnAudioStatusUpdateListener listener;

    /**
     * Self-reposting task that ends when removeCallbacks cancels it or when recorder is null.
     */
    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            int amplitude = recorder.getMaxAmplitude();
            // dB = 20·log10(amplitude). Example: 1000 gives 60, and the maximum 32767 gives about
            // 90.3. Values of 0 or 1 map to 0, which avoids log10(0) = −∞. getMaxAmplitude returns
            // the peak since its previous call.
            double db = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
            if (listener != null) {
                listener.onUpdate(db, SystemClock.elapsedRealtime() - startTime);
            }
            handler.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.listener = listener;
    }

    public void startRecord(Context context) {
        // A recording is already running, so the call is ignored.
        if (recorder != null) {
            return;
        }
        File dir = new File(ContentValue.CACHE);
        // If the shared cache folder neither exists nor can be created, the app's private cache
        // directory is used.
        if (!dir.exists() && !dir.mkdirs()) {
            dir = context.getCacheDir();
        }
        filePath = new File(dir, "record_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            // MediaRecorder only accepts these steps in this order: source, format, encoder,
            // output file, prepare, start. Any other order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            // The clock starts after start() returns, so setup and prepare time are not counted in
            // the duration.
            startTime = SystemClock.elapsedRealtime();
            handler.post(updateTask);
        } catch (Exception e) {
            // Any failure, such as a denied microphone, leaves nothing behind: the recorder is
            // released, the partial file deleted and onError called.
            e.printStackTrace();
            releaseRecorder();
            new File(filePath).delete();
            if (listener != null) {
                listener.onError();
            }
        }
    }

    //结束录音，回调 onStop（录音过短等失败时回调 onError）
    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        // Duration is taken before stop, so stopping time is not counted.
        long time = SystemClock.elapsedRealtime() - startTime;
        boolean stopped = stopRecorder();
        // A failed stop means the file holds no usable audio, so it is deleted and onError
        // replaces onStop.
        if (!stopped) {
            new File(filePath).delete();
            if (listener != null) {
                listener.onError();
            }
        } else if (listener != null) {
            listener.onStop(time, filePath);
        }
    }

    //取消录音并删除文件
    public void cancelRecord() {
        if (recorder == null) {
            return;
        }
        // The stop result does not matter here: the file is deleted either way and no callback
        // runs.
        stopRecorder();
        new File(filePath).delete();
    }

    private boolean stopRecorder() {
        // Updates are removed first, so getMaxAmplitude is never called on a stopped recorder.
        handler.removeCallbacks(updateTask);
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            //未录到数据时 stop 会抛出异常
            stopped = false;
        }
        releaseRecorder();
        return stopped;
    }

    /**
     * Also called on the start failure path, where stop was never reached.
     */
    private void releaseRecorder() {
        handler.removeCallbacks(updateTask);
        recorder.release();
        // Setting recorder to null returns to idle. That lets startRecord run again and makes any
        // already-queued updateTask return.
        recorder = null;
    }

    /**
     * onUpdate comes about every 100 ms with dB and elapsed milliseconds. onStop gives the final
     * duration in milliseconds and the file path.
     */
    public interface OnAudioStatusUpdateListener {
        void onUpdate(double db, long time);

        void onStop(long time, String filePath);

        void onError();
    }
}
