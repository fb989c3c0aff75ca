package com.valrizo.webappframe.ui.image;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.frame.utils.FileUtils;
import com.valrizo.webappframe.frame.utils.UiHelper;

import java.io.File;

/**
 * 拍照或录像：调用系统相机保存到 IMAGE_PATH / DOWNLOAD_PATH，
 * 返回 isPhoto 及 imageUrl（照片路径）或 videoPath（视频路径）
 */
public class CaptureImageVideoActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;
    private static final String KEY_PATH = "outputPath";
    private static final String KEY_IS_PHOTO = "isPhoto";

    private String outputPath;
    private boolean isPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString(KEY_PATH) != null) {
            //相机返回前本页被回收，恢复输出路径等待结果
            outputPath = savedInstanceState.getString(KEY_PATH);
            isPhoto = savedInstanceState.getBoolean(KEY_IS_PHOTO);
            return;
        }
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "录像"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        capture(which == 0);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel();
                    }
                })
                .show();
    }

    private void capture(boolean photo) {
        isPhoto = photo;
        File dir = new File(photo ? ContentValue.IMAGE_PATH : ContentValue.DOWNLOAD_PATH);
        dir.mkdirs();
        String name = (photo ? "IMG_" : "VID_") + System.currentTimeMillis() + (photo ? ".jpg" : ".mp4");
        outputPath = new File(dir, name).getAbsolutePath();
        Intent intent = new Intent(photo ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriForPath(this, outputPath));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            UiHelper.showToast("未找到相机应用");
            cancel();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PATH, outputPath);
        outState.putBoolean(KEY_IS_PHOTO, isPhoto);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        File file = new File(outputPath);
        if (resultCode != RESULT_OK || file.length() == 0) {
            file.delete();
            cancel();
            return;
        }
        Intent result = new Intent();
        result.putExtra("isPhoto", isPhoto);
        result.putExtra(isPhoto ? "imageUrl" : "videoPath", outputPath);
        setResult(RESULT_OK, result);
        finish();
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
