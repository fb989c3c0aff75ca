/*
 * Forwards WebView chrome events to a WebViewCallback host: full-screen custom views such as
 * video, loading progress, titles, geolocation prompts and file-upload requests. An upload request
 * stores the page's pending ValueCallback and shows a bottom dialog offering capture or file
 * picking. The dialog then starts an activity through the host with request code 1 (single), 2
 * (multi) or 3 (capture). The host's onActivityResult must route the result back to
 * onSingleFileResult or onMultiFileResult, which answer the page once and clear the stored
 * callback. A non-null customView marks full-screen mode, and show, hide and isCustomViewShowing
 * all share it.
 */
package com.valrizo.webappframe.frame.ui.web.android;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrizo.webappframe.R;
import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.frame.utils.UiHelper;
import com.valrizo.webappframe.ui.image.CaptureImageVideoActivity;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * WebChromeClient
 */
public class WebChromeHandler extends WebChromeClient {
    private Activity activity;
    /**
     * Non-null only between a successful onShowCustomView and the following onHideCustomView.
     */
    private View customView;
    /**
     * Inflated by the host on the first request, then reused for later requests.
     */
    private View videoLoadingView;
    private WebViewCallback viewCallback;
    private CustomViewCallback customViewCallback;
    /**
     * Pending answer for the openFileChooser path. It is answered at most once, then set back to
     * null.
     */
    private ValueCallback<Uri> singleUploadCallback;
    /**
     * Pending answer for onShowFileChooser, cleared after one reply like the single callback.
     */
    private ValueCallback<Uri[]> multiUploadCallback;

    public WebChromeHandler(Activity activity, WebViewCallback callback) {
        this.activity = activity;
        this.viewCallback = callback;
    }
    /**
     * 显示自定义View【视频、图像拉伸】
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        //setRequestedOrientation自定义可以在横竖屏幕之间切换。
        viewCallback.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Landscape and hiding happen before the check, so they also run when a second custom view
        // is offered and refused below.
        viewCallback.hideWebView();

        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // The host wraps the view in a new full-screen container on the decor view. The view is
        // stored before it is shown so that a later hide can remove it.
        viewCallback.fullViewAddView(view);
        customView = view;
        customViewCallback = callback;
        viewCallback.showFullScreen();
    }

    /**
     * 隐藏自定义View
     */
    @Override
    public void onHideCustomView() {
        // A call after the view is already gone does nothing.
        if (customView == null) {
            return;
        }
        viewCallback.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        customView.setVisibility(View.GONE);
        if (viewCallback.getFullScreenContainer() != null) {
            viewCallback.getFullScreenContainer().removeView(customView);
        }

        // Cleared before the WebView is notified, so isCustomViewShowing already reports false
        // during onCustomViewHidden.
        customView = null;
        viewCallback.exitFullScreen();
        customViewCallback.onCustomViewHidden();
        viewCallback.showWebView();
    }

    /**
     * 视频加载进程
     */
    @Override
    public View getVideoLoadingProgressView() {
        if (videoLoadingView == null) {
            videoLoadingView = viewCallback.getVideoLoadingView();
        }
        return videoLoadingView;
    }

    /**
     * 网页加载进度
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        viewCallback.onProgress(view, newProgress);
    }

    public boolean isCustomViewShowing() {
        return customView != null;
    }

    /**
     * @param view  当前WebView
     * @param title 系统获取网页标题
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        viewCallback.onTitleChanged(view, title);
    }

    // 旧版WebView的单文件选择回调
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        openSingleChooser(valueCallback);
    }

    /**
     * The accept type and capture hints are not read; every overload opens the same single-file
     * dialog.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        openSingleChooser(valueCallback);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        openSingleChooser(valueCallback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Returning true tells WebView the app will answer filePathCallback itself, later through
        // onMultiFileResult.
        openMultiChooser(filePathCallback);
        return true;
    }
    private void openSingleChooser(ValueCallback<Uri> valueCallback) {
        singleUploadCallback = valueCallback;
        showChooserDialog(false);
    }

    private void openMultiChooser(ValueCallback<Uri[]> uploadMsg) {
        multiUploadCallback = uploadMsg;
        showChooserDialog(true);
    }

    /**
     * Builds a full-width dialog with bottom gravity. isMulti only decides which picker intent and
     * request code the file option uses; the click listener captures it.
     */
    private void showChooserDialog(final boolean isMulti) {
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.MyDialog)).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_items_files, null);
        LinearLayout capture = (LinearLayout) view.findViewById(R.id.ll_capture);
        LinearLayout recordAudio = (LinearLayout) view.findViewById(R.id.ll_recordAudio);
        LinearLayout chooseFile = (LinearLayout) view.findViewById(R.id.ll_chooseFile);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        // The audio row is hidden, leaving capture, file choice and cancel visible.
        recordAudio.setVisibility(View.GONE);

        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capture needs both camera and audio permission. Without them it asks for both
                // with request code 201 and keeps the dialog open, so the user taps again after
                // granting.
                String[] perms = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
                if (EasyPermissions.hasPermissions(activity, perms)) {
                    // dismiss, unlike cancel, does not fire the cancel listener, so the pending
                    // page callback survives until the activity result arrives.
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(activity, CaptureImageVideoActivity.class);
                    // Request 0x3 comes back as requestCode 3 in
                    // WebViewController.onActivityResult, which turns the returned path extra into
                    // a file Uri.
                    viewCallback.launchActivityForResult(intent, 0x3);
                } else {
                    EasyPermissions.requestPermissions(activity, activity.getString(R.string.camera_record_permission_tip), 201, perms);
                }
            }
        });
        recordAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] perms = new String[]{Manifest.permission.RECORD_AUDIO};
                if (EasyPermissions.hasPermissions(activity, perms)) {
                    dialog.dismiss();
                    UiHelper.showRecordAudioDialog(activity);
                } else {
                    EasyPermissions.requestPermissions(activity, activity.getString(R.string.record_permission_tip), 201, perms);
                }
            }
        });
        chooseFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Both branches accept any openable file: multi uses request 0x2 with an explicit
                // ACTION_CHOOSER, and single uses 0x1. No multiple-selection extra is set, so at
                // most one file returns either way.
                if (isMulti) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    Intent chooser = new Intent(Intent.ACTION_CHOOSER);
                    chooser.putExtra(Intent.EXTRA_INTENT, intent);
                    chooser.putExtra(Intent.EXTRA_TITLE, "文件选择");
                    viewCallback.openActivityForResult(chooser, 0x2);
                } else {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("*/*");
                    viewCallback.openActivityForResult(Intent.createChooser(i, "文件选择"), 0x1);
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel, not dismiss, is used so that the cancel listener below answers the page.
                dialog.cancel();
            }
        });
        //取消选择（取消按钮、点击外部、返回键）也回复网页空结果，否则网页一直等待
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Both are called because only one callback is pending; the other returns at once
                // on its null check.
                onSingleFileResult(null, Activity.RESULT_CANCELED);
                onMultiFileResult(null, Activity.RESULT_CANCELED);
            }
        });
        // show runs before setContentView because AlertDialog installs its own layout when first
        // shown; content set afterwards replaces it.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
    }

    /**
     * 单文件选择
     */
    public void onSingleFileResult(Intent data, int resultCode) {
        // With no pending request, late or duplicate results are dropped.
        if (null == singleUploadCallback) {
            return;
        }
        // Any code other than RESULT_OK, or missing data, gives null, which the page takes as no
        // file. For example, RESULT_CANCELED with data present still sends null.
        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
        singleUploadCallback.onReceiveValue(result);
        singleUploadCallback = null;
    }

    /**
     * 多文件选择
     */
    public void onMultiFileResult(Intent data, int resultCode) {
        if (null == multiUploadCallback) {
            return;
        }
        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
        // Success sends a one-element array; cancel or missing data sends a zero-length array
        // instead of null.
        if (result != null) {
            multiUploadCallback.onReceiveValue(new Uri[]{result});
        } else {
            multiUploadCallback.onReceiveValue(new Uri[]{});
        }
        multiUploadCallback = null;
    }

    /**
     * 允许地理定位
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Grants or denies by ContentValue.enableLocate. Passing retain false means WebView does
        // not remember the decision for this origin.
        callback.invoke(origin, ContentValue.enableLocate, false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }
}
