/*
 * Receives the X5 web view's page-level events on behalf of a WebViewCallback host. It moves video
 * into a full-screen container and back, and forwards progress and titles to the host. It also
 * turns page file-upload requests into a bottom dialog that offers camera capture or a system file
 * picker. The page's pending upload callback sits in one of two fields: a single-Uri one for the
 * openFileChooser path and a Uri-array one for onShowFileChooser. The host routes activity results
 * back through onFileChooserResult or onFileChooserResultAboveL, and each of those answers the
 * page once and then clears its field.
 */
package com.valrizo.webappframe.frame.ui.web.client;

import android.Manifest;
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrizo.webappframe.R;
import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.frame.utils.UiHelper;
import com.valrizo.webappframe.ui.image.CaptureImageVideoActivity;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import pub.devrel.easypermissions.EasyPermissions;

public class CustomWebChromeClient extends WebChromeClient {
    private View videoLoadingProgressView; //视频全屏加载时,显示的进度条
    private View customView; //这个是为了存放视频全屏时候的view 后续只要减这个view移除即可
    private Activity activity;
    private WebViewCallback callback;
    /**
     * Saved on entering full screen and called from onHideCustomView, so the player learns that
     * its custom view has gone.
     */
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    private ValueCallback<Uri> uploadMessage;//表单数据回调
    /**
     * Pending callback from onShowFileChooser; null whenever no page upload is waiting for an
     * answer.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * The activity is used to build the chooser dialog and for permission checks, and the callback
     * supplies every container, orientation and activity-start operation.
     */
    public CustomWebChromeClient(Activity activity, WebViewCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }



    /**
     * Switches to landscape and hides the web view before checking state. A second request while a
     * view is already stored gets onCustomViewHidden at once and is not added, but the orientation
     * and hidden web view still apply. Otherwise the view goes into the host's full-screen
     * container, is remembered with its callback, and the container is shown.
     */
    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        callback.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        callback.hideWebView();
        if (customView != null) {
            customViewCallback.onCustomViewHidden();
            return;
        }
        callback.fullViewAddView(view);
        customView = view;
        this.customViewCallback = customViewCallback;
        callback.showFullScreen();
    }

    /**
     * Does nothing unless a custom view is stored. Otherwise it restores portrait, detaches the
     * view from the container, exits full screen, informs the player, and shows the web view
     * again.
     */
    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        callback.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        customView.setVisibility(View.GONE);
        if(callback.getFullScreenContainer()!=null){
            callback.getFullScreenContainer().removeView(customView);
        }
        customView = null;
        callback.exitFullScreen();
        this.customViewCallback.onCustomViewHidden();
        callback.showWebView();
    }


    /**
     * 视频播放的时候 会走的方法
     */
    @Override
    public View getVideoLoadingProgressView() {
        // The loading view is inflated once through the host and then reused for every later
        // video.
        if (videoLoadingProgressView == null) {
            videoLoadingProgressView = callback.getVideoLoadingView();
        }

        return videoLoadingProgressView;
    }


    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        callback.onProgressChanged(webView, newProgress);
    }

    /**
     * Used by the host's back-key handling to decide whether a back press should leave full-screen
     * video first.
     */
    public boolean isCustomViewShowing() {
        if (customView != null)
            return true;
        else
            return false;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        callback.onReceivedTitle(webView, title);
    }

    /**
     * The accept type is ignored, so every request gets the same chooser dialog.
     */
    public void chooseFileWithType(ValueCallback<Uri> uploadMsg, String acceptType) {
        setUploadMessage(uploadMsg);
    }

    public void chooseFile(ValueCallback<Uri> uploadMsg) {
        setUploadMessage(uploadMsg);
    }

    /**
     * Older page uploads take one Uri; the accept and capture types do not change the dialog.
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String captureType) {
        setUploadMessage(uploadMsg);
    }

    /**
     * Returning true tells the web view that filePathCallback will be answered later, through the
     * dialog and onFileChooserResultAboveL.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        setUploadMessageAboveL(filePathCallback);
        return true;
    }


    /**
     * Storing the callback before the dialog opens lets the result methods find it when the
     * activity result arrives.
     */
    private void setUploadMessage(ValueCallback<Uri> uploadMsg) {
        uploadMessage = uploadMsg;

        showFileChooserDialog(false);
    }

    private void setUploadMessageAboveL(ValueCallback<Uri[]> uploadMsg) {
        uploadMessageAboveL = uploadMsg;

        showFileChooserDialog(true);
    }

    /**选择文件对话框*/
    private void showFileChooserDialog(boolean isAboveLollipop){
        // The themed wrapper applies the MyDialog style to the alert, whose content is replaced
        // further down.
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.MyDialog)).create();
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_items_files, null);
        LinearLayout captureLayout = v.findViewById(R.id.ll_capture);
        LinearLayout recordLayout = v.findViewById(R.id.ll_recordAudio);
        LinearLayout chooseLayout = v.findViewById(R.id.ll_chooseFile);
        TextView cancelAction = v.findViewById(R.id.tv_cancel);

        // The audio-recording row is hidden, so only capture and file choice are offered.
        recordLayout.setVisibility(View.GONE);

        captureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //是否有相机和录音权限
                final String[] cameraPermissions = {
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO};
                // Both camera and microphone permissions are needed. Code 3 starts the capture
                // screen, and the host's onActivityResult handles that code by reading the photo
                // or video path.
                if(EasyPermissions.hasPermissions(activity, cameraPermissions)){
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(activity, CaptureImageVideoActivity.class);
                    callback.launchActivityForResult(intent, 3);
                }else{
                    // If permission is missing, the dialog stays open after the request (request
                    // code 201), so the user taps capture again once it is granted.
                    EasyPermissions.requestPermissions(activity, activity.getString(R.string.camera_record_permission_tip), 201, cameraPermissions);
                }
            }
        });

        recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //是否有录音权限
                final String[] recordAudioPermissions = {
                        Manifest.permission.RECORD_AUDIO};

                if(EasyPermissions.hasPermissions(activity, recordAudioPermissions)){
                    dialog.dismiss();
                    UiHelper.showRecordAudioDialog(activity);
                }else{
                    EasyPermissions.requestPermissions(activity, activity.getString(R.string.record_permission_tip), 201, recordAudioPermissions);
                }
            }
        });
        chooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The flag picks both the request code and the callback type: 2 answers the
                // Uri-array callback, 1 answers the single-Uri one.
                if(isAboveLollipop) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    // An explicit ACTION_CHOOSER wraps the GET_CONTENT intent, so the user always
                    // picks which app supplies the file.
                    Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
                    chooserIntent.putExtra(Intent.EXTRA_TITLE, "文件选择");
                    callback.openActivityForResult(chooserIntent, 2);
                }else{
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    callback.openActivityForResult(Intent.createChooser(intent, "文件选择"), 1);
                }
            }
        });
        cancelAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel(), unlike the dismiss() calls in the item handlers, fires the cancel
                // listener below, so the page gets an empty answer only when nothing was picked.
                dialog.cancel();
            }
        });
        //取消选择（取消按钮、点击外部、返回键）也回复网页空结果，否则网页一直等待
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Both result methods return at once when their callback is null, so calling both
                // answers whichever upload is pending.
                onFileChooserResult(null, Activity.RESULT_CANCELED);
                onFileChooserResultAboveL(null, Activity.RESULT_CANCELED);
            }
        });
        // The content view, gravity and size are set after show(). The layout then replaces the
        // alert's own and fills the window from the bottom.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Answers the single-Uri page callback. A missing intent or any result code other than
     * RESULT_OK yields null. Clearing the field means a second call for the same request does
     * nothing.
     */
    public void onFileChooserResult(Intent intent, int resultCode) {
        if (uploadMessage == null) {
            return;
        }
        // For example, RESULT_CANCELED with a non-null intent still gives null, and RESULT_OK with
        // a content Uri passes that Uri on.
        Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
        if (result != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        } else {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;

        }
    }

    /**
     * Same rules as onFileChooserResult, but the Uri is wrapped in a one-element array.
     */
    public void onFileChooserResultAboveL(Intent intent, int resultCode) {
        if (uploadMessageAboveL == null) {
            return;
        }

        Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
        if (result != null) {
            uploadMessageAboveL.onReceiveValue(new Uri[]{result});
            uploadMessageAboveL = null;

        } else {
            // An empty array, not null, is sent when nothing was chosen.
            uploadMessageAboveL.onReceiveValue(new Uri[]{});
            uploadMessageAboveL = null;
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
        // The page's location request is answered from the ContentValue.enableLocate setting, with
        // false so that the grant is not retained.
        callback.invoke(origin, ContentValue.enableLocate, false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }
}
