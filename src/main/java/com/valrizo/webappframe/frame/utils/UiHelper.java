/*
 * Collects static and instance helpers that back Android screens: centred toasts that move to the
 * main thread when needed, themed AlertDialogs whose custom view is set right after show(), and
 * keyboard, network, bitmap, clipboard, cookie, tab-indicator and activity-launch utilities. Most
 * methods are static and stateless, reading switches from ContentValue and shared services from
 * MApplication.getInstance(). The upgrade flow is the exception: showUpgradeDialog stores its
 * progress views in instance fields, startDownload registers that instance's main-thread handler
 * with the download task, and the handler later updates those same views, so one instance serves
 * one upgrade dialog. Web long-press menus pass their work on to FileUtils, IntentUtils and
 * EventBus.
 */
package com.valrizo.webappframe.frame.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrizo.webappframe.MApplication;
import com.valrizo.webappframe.R;
import com.valrizo.webappframe.frame.model.AudioInfo;
import com.valrizo.webappframe.frame.model.MsgEvent;
import com.valrizo.webappframe.frame.ui.audio.AudioRecorder;
import com.valrizo.webappframe.frame.ui.audio.RecordPopup;
import com.valrizo.webappframe.ui.image.PreviewImgActivity;
import com.common.zxing.decode.QRCodeDecoder;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import io.reactivex.functions.Consumer;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * UI相关工具
 */
public class UiHelper {
    /**
     * Upgrade-dialog state, filled in by showUpgradeDialog and read by handler; progress holds the
     * highest percentage applied so far. Because these are instance fields, an instance's handler
     * can only update the views of the dialog that same instance built, and showUpgradeDialog has
     * to run before any download message arrives, or the view fields are still null.
     */
    private int progress = 0;
    private ProgressBar progressBar;
    private TextView percentView;
    private TextView upgradeButton;


    /**
     * 默认指定显示居中
     *
     * @param resId
     * @param duration
     */
    public static void showToast(final int resId, final int duration) {
        // Toast.makeText needs a thread with a Looper, and the toast has to be shown from the UI
        // thread. On the main thread the toast is built at once; from any other thread the same
        // steps are wrapped in a Runnable and handed to MApplication's postOnMainThread. Every
        // toast in this class is centred on screen with no offset.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast toast = Toast.makeText(MApplication.getInstance(), resId, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            MApplication.getInstance().postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(MApplication.getInstance(), resId, duration);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        }
    }

    /**
     * Same flow as the overload above, with Toast.LENGTH_SHORT fixed. resId must name a string
     * resource, because makeText looks it up.
     */
    public static void showToast(final int resId) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast toast = Toast.makeText(MApplication.getInstance(), resId, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            MApplication.getInstance().postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(MApplication.getInstance(), resId, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        }
    }

    /**
     * The String variants show msg as given instead of resolving a resource; the thread rule is
     * the same as for the int versions.
     */
    public static void showToast(final String msg, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast toast = Toast.makeText(MApplication.getInstance(), msg, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            MApplication.getInstance().postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(MApplication.getInstance(), msg, duration);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        }
    }

    public static void showToast(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast toast = Toast.makeText(MApplication.getInstance(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            MApplication.getInstance().postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(MApplication.getInstance(), msg, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        }
    }

    /**
     * The context overloads use the caller's context instead of the application. A null context
     * drops the toast silently, and the null check is made on whichever thread ends up building
     * the toast.
     */
    public static void showToast(final Context context, final int resId, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (context != null) {
                Toast toast = Toast.makeText(context, resId, duration);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else {
            MApplication.getInstance().postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        Toast toast = Toast.makeText(context, resId, duration);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            });
        }
    }

    /**
     * String form of the context overload, with the same null rule and the same thread hop.
     */
    public static void showToast(final Context context, final String msg, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (context != null) {
                Toast toast = Toast.makeText(context, msg, duration);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else {
            MApplication.getInstance().postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        Toast toast = Toast.makeText(context, msg, duration);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            });
        }
    }

    /**
     * 显示进度对话框
     *
     * @param activity
     * @param message
     * @return
     */
    public static AlertDialog showProgressDialog(Activity activity, int message) {
        // Returns null without showing anything when there is no activity or it is finishing, so
        // no dialog is attached to an activity that is going away. Callers must expect null;
        // dismissDialog accepts it.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_progress, null);
        TextView tv_message = (TextView) view.findViewById(R.id.message);
        // message is an int, so setText treats it as a string resource id, and a plain number that
        // is not a resource fails with Resources.NotFoundException. The String overload below
        // takes literal text instead.
        tv_message.setText(message);
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity,
                R.style.MyDialog)).create();
        // show() comes before setContentView so that the inflated view replaces the frame
        // AlertDialog creates on its first show. Gravity and the WRAP_CONTENT size are applied
        // last, to the window as shown. Back cancels the dialog; a touch outside does not.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(
                android.view.WindowManager.LayoutParams.WRAP_CONTENT,
                android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    public static AlertDialog showProgressDialog(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // Identical to the int overload except that message is literal text.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_progress, null);
        TextView tv_message = (TextView) view.findViewById(R.id.message);
        tv_message.setText(message);
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity,
                R.style.MyDialog)).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(
                android.view.WindowManager.LayoutParams.WRAP_CONTENT,
                android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * 显示提示信息对话框，位于屏幕中间
     *
     * @param context
     * @param message
     */
    public static void showAlertDialog(Context context, String message) {
        // Uses the plain builder without the MyDialog theme, so the window keeps the context's
        // default dialog styling around the custom layout. context must be able to host a dialog
        // window, which in practice means an Activity.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView message_tv = (TextView) view.findViewById(R.id.message);
        TextView sureBT = (TextView) view.findViewById(R.id.sureBT);
        // The title always comes from R.string.tip; only the centred message varies. The button, a
        // touch outside and Back all close the dialog.
        tv_title.setText(context.getResources().getString(R.string.tip));
        message_tv.setText(message);
        message_tv.setGravity(Gravity.CENTER);
        sureBT.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(
                android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 显示dialog：利用自定义布局，显示在屏幕中间
     *
     * @param context
     * @param layoutId                 布局
     * @param canceledOnTouchOutside   点击外部区域是否关闭对话框
     */
    public static AlertDialog showLayoutDialog(final Context context, int layoutId,
                                               boolean canceledOnTouchOutside) {
        // Generic form of the dialog steps: it inflates any layout and returns the dialog already
        // shown. Callers reach child views through dialog.findViewById, which works because
        // setContentView has run before the return; showUpgradeDialog relies on this for its
        // confirm step.
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context,
                R.style.MyDialog)).create();
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        dialog.show();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(
                android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }


    /**
     * 显示提示对话框，退出activity
     */
    public static AlertDialog showTipDialog(final Activity activity, String content) {
        // A blocking notice: no way of closing it leaves the activity alive, since both the button
        // and Back end the activity, and a touch outside is ignored.
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity,
                R.style.MyDialog)).create();
        View alertView = LayoutInflater.from(activity).inflate(R.layout.dialog_alert, null);
        TextView title = (TextView) alertView.findViewById(R.id.tv_title);
        TextView message = (TextView) alertView.findViewById(R.id.message);
        Button sureBT = (Button) alertView.findViewById(R.id.sureBT);
        // This cast requires the sureBT view in dialog_alert to be a Button or a subclass of it;
        // the TextView casts in the other dialog_alert users accept a Button as well.
        sureBT.setTextColor(Color.BLACK);
        title.setText("提醒");
        message.setText(content);
        sureBT.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Only finishes the activity; the dialog itself is not dismissed here.
                activity.finish();
            }
        });
        // Back finishes the activity as well. Returning false leaves the key unconsumed, so the
        // cancelable dialog also handles it and cancels. onKey runs for both the press and the
        // release of the key.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    activity.finish();
                }
                return false;
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setContentView(alertView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(
                android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * 自定义提示对话框，固定布局 dialog_confirm
     * @param context
     * @param content  内容
     * @param gravity  居中方式
     */
    public static AlertDialog showConfirmDialog(final Context context, String content,
                                                int gravity,final ConfirmCallback callback) {
        // Two-button dialog. Cancel only dismisses. The confirm button calls callback.onConfirm
        // with the dialog and does not dismiss it, so the callback decides whether and when it
        // closes. callback is used without a null check when tapped, so it must not be null.
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context,
                R.style.MyDialog)).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        TextView message_tv = (TextView) view.findViewById(R.id.tv_content);
        // gravity takes any Gravity combination, for example Gravity.START for long left-aligned
        // text or Gravity.CENTER for a short prompt.
        message_tv.setGravity(gravity);
        message_tv.setText(content);
        TextView cancleBT = (TextView) view.findViewById(R.id.tv_cancel);
        TextView sureBT = (TextView) view.findViewById(R.id.tv_sure);

        cancleBT.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        sureBT.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                callback.onConfirm(dialog);
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(
                android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * 显示 加载中...对话框
     * @param context
     * @param msg
     * @return
     */
    public static AlertDialog showLoadingDialog(Context context, String msg) {
        // Shown at once with msg as the tip text. Back cancels it; a touch outside does not. The
        // caller keeps the returned dialog and closes it, for example through dismissDialog.
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context,
                R.style.MyDialog)).create();
        View alertView = LayoutInflater.from(context).inflate(R.layout.dialog_progress_loading, null);
        TextView tv_progress_tip = (TextView) alertView.findViewById(R.id.tv_progress_tip);
        tv_progress_tip.setText(msg);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setContentView(alertView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(
                android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * 创建加载中对话框（不显示），隐藏加载中的提示文字
     */
    public static AlertDialog createHiddenTipLoadingDialog(Context context) {
        // Same layout as showLoadingDialog with the tip hidden, returned without being shown; the
        // caller decides when to call show() and can keep the instance to show and hide it again.
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context,
                R.style.MyDialog)).create();
        View alertView = LayoutInflater.from(context).inflate(R.layout.dialog_progress_loading, null);
        TextView tv_progress_tip = (TextView) alertView.findViewById(R.id.tv_progress_tip);
        tv_progress_tip.setVisibility(View.GONE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        // Not shown yet: the first show builds the dialog's own content, which would replace a
        // content view set now, so the view goes in through setView.
        dialog.setView(alertView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(
                android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * 长按webView图片时弹出的提示框
     * @param activity
     * @param url
     */
    public static void createWebImgLongClickDialog(final Activity activity, final String... url) {
        // Only url[0] is read, and only when a row is tapped, so callers must pass at least one
        // element or the tap fails on that index.
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity,
                R.style.MyDialog)).create();
        View dialogView = LayoutInflater.from(activity).inflate(
                R.layout.dialog_web_img_long_click, null);
        TextView previewT = (TextView) dialogView.findViewById(R.id.tv_preview);
        TextView saveT = (TextView) dialogView.findViewById(R.id.tv_save);
        previewT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Each row closes the menu before acting. Preview passes no list, so
                // openImagePreview sends this single url as the path extra.
                openImagePreview(null, url[0], activity);
            }
        });

        saveT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Passes the image url to FileUtils.downloadFile with both flags true; unlike the
                // full long-press menu, no image extension is appended here.
                FileUtils.downloadFile(activity, url[0], true, true);
            }
        });

        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(dialogView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(
                android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.WRAP_CONTENT);
    }


    /**
     * 创建长按webView后弹出的提示框
     * 包含内容：网页截屏、在浏览器中打开、复制链接、分享链接、分享图片、保存图片、
     * 复制图片链接、识别二维码
     * @param activity
     * @param url
     * @param type
     */
    public static void createWebLongClickDialog(final Activity activity, final String url, int type) {
        // type is a WebView.HitTestResult type code for what was long-pressed; together with the
        // ContentValue switches it decides which rows appear. Every row gets its listener
        // regardless, but only visible rows can be tapped.
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity,
                R.style.MyDialog)).create();
        View dialogView = LayoutInflater.from(activity).inflate(
                R.layout.dialog_items_long_click, null);

        //网页截屏
        LinearLayout webShortLayout = (LinearLayout) dialogView.findViewById(R.id.ll_web_short);
        //在浏览器中打开
        LinearLayout openInBrowserLayout = (LinearLayout) dialogView.findViewById(R.id.ll_openInBrowser);
        //复制链接
        LinearLayout copyLinkLayout = (LinearLayout) dialogView.findViewById(R.id.ll_copyLink);
        //分享链接
        LinearLayout shareLinkLayout = (LinearLayout) dialogView.findViewById(R.id.ll_shareLink);
        //保存图片
        LinearLayout saveImgLayout = (LinearLayout) dialogView.findViewById(R.id.ll_saveWebImg);
        //复制图片链接
        LinearLayout copyImgLinkLayout = (LinearLayout) dialogView.findViewById(R.id.ll_copyImgLink);
        //分享图片
        LinearLayout shareImgLayout = (LinearLayout) dialogView.findViewById(R.id.ll_shareImg);
        //识别二维码
        LinearLayout identifyQRCodeLayout = (LinearLayout) dialogView.findViewById(R.id.ll_IdentifyQRCode);

        TextView cancleT = (TextView) dialogView.findViewById(R.id.tv_cancel);

        //超链接
        if(ContentValue.enableLongClickCopyLink) {
            // The link rows need enableLongClickCopyLink and a target that is not a bare image:
            // IMAGE_TYPE and SRC_IMAGE_ANCHOR_TYPE hide them, while IMAGE_ANCHOR_TYPE keeps them.
            // For example, a plain SRC_ANCHOR_TYPE link with the switch on shows both copy-link
            // and open-in-browser.
            if(type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                copyLinkLayout.setVisibility(View.GONE);
                openInBrowserLayout.setVisibility(View.GONE);
            } else {
                copyLinkLayout.setVisibility(View.VISIBLE);
                openInBrowserLayout.setVisibility(View.VISIBLE);
            }
        } else {
            copyLinkLayout.setVisibility(View.GONE);
            openInBrowserLayout.setVisibility(View.GONE);
        }
        // The share-link row depends only on its switch, not on type, so it also appears for
        // images.
        if(ContentValue.enableShareWebLink) {
            shareLinkLayout.setVisibility(View.VISIBLE);
        } else {
            shareLinkLayout.setVisibility(View.GONE);
        }
        //图片
        final String[] qrCodeContent = {""};
        // The image rows appear only for the three image-related types, each behind its own
        // switch; any other type hides all four image rows, including the QR row.
        if(type == WebView.HitTestResult.IMAGE_TYPE
                || type == WebView.HitTestResult.IMAGE_ANCHOR_TYPE
                || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) { //是图片类型

            if(ContentValue.enableSaveImg) {
                saveImgLayout.setVisibility(View.VISIBLE);
            } else {
                saveImgLayout.setVisibility(View.GONE);
            }
            if(ContentValue.enableCopyImgLink) {
                copyImgLinkLayout.setVisibility(View.VISIBLE);
            } else {
                copyImgLinkLayout.setVisibility(View.GONE);
            }
            if(ContentValue.enableShareWebImg) {
                shareImgLayout.setVisibility(View.VISIBLE);
            } else {
                shareImgLayout.setVisibility(View.GONE);
            }
            //如果启用识别二维码，则判断图片中是否有二维码
            if(ContentValue.enableIdentifyQRCode) {
                // The image is fetched and decoded off the UI thread; the row shows once a code
                // is found.
                identifyQRCodeLayout.setVisibility(View.GONE);
                // downloadBitmap blocks on the network, which is why it runs on its own thread. A
                // failed fetch (null bitmap) or a decode that finds nothing leaves the row hidden.
                // Only a found code posts back to the main thread, where the text is stored and
                // the row shown, so storing the text and the click that reads it happen on the
                // same thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = downloadBitmap(url);
                        if(bitmap != null) {
                            final com.google.zxing.Result result = decodeQRCode(activity, bitmap);
                            if(result != null) {
                                MApplication.getInstance().postOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        qrCodeContent[0] = result.getText();
                                        identifyQRCodeLayout.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }
                    }
                }).start();
            } else {
                identifyQRCodeLayout.setVisibility(View.GONE);
            }
        } else {
            saveImgLayout.setVisibility(View.GONE);
            copyImgLinkLayout.setVisibility(View.GONE);
            shareImgLayout.setVisibility(View.GONE);
            identifyQRCodeLayout.setVisibility(View.GONE);
        }
        // The screenshot row is never hidden in this method. Tapping it always closes the menu but
        // posts an event only when enableWebScreenshot is set: screenShotType 0 selects eventType
        // 1 and any other value eventType 2, for whichever subscriber handles MsgEvent.
        webShortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                MsgEvent msgEvent = new MsgEvent();
                if(ContentValue.enableWebScreenshot) {
                    if(ContentValue.screenShotType == 0) {
                        msgEvent.eventType = 1;
                    } else {
                        msgEvent.eventType = 2;
                    }
                    EventBus.getDefault().post(msgEvent);
                }
            }
        });
        // Opens url itself through IntentUtils.openUri, then closes the menu.
        openInBrowserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.openUri(activity, url);
                dialog.dismiss();
            }
        });
        copyLinkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                copyToClipboard(url);
            }
        });
        shareLinkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // wxShareType 1 shares the url as plain text through IntentUtils; any other value
                // posts MsgEvent(3, url, 2) for a subscriber to handle. The image share row below
                // uses the same switch.
                if(ContentValue.wxShareType == 1) {
                    IntentUtils.shareText(activity, url);
                } else {
                    EventBus.getDefault().post(
                            new MsgEvent(3, url, 2));
                }
            }
        });
        saveImgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                //没有图片后缀时补上 .png
                if(!url.endsWith(".png") && !url.endsWith(".jpg") && !url.endsWith(".jpeg")
                        && !url.endsWith(".gif") && !url.endsWith(".bmp") && !url.endsWith(".webp")) {
                    // The extension test is case-sensitive and looks only at the very end of the
                    // whole url. A url ending in /pic, one ending in .PNG, and one with a query
                    // after the extension are all passed on with .png appended.
                    FileUtils.downloadFile(activity, url + ".png", true, true);
                } else {
                    FileUtils.downloadFile(activity, url, true, true);
                }
            }
        });
        copyImgLinkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                copyToClipboard(url);
            }
        });
        shareImgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Uses the action_share string as both text arguments of shareWithImage, with the
                // image url and a null last argument.
                if(ContentValue.wxShareType == 1) {
                    String msg = activity.getString(R.string.action_share);
                    IntentUtils.shareWithImage(activity, msg, msg, url, null);
                } else {
                    EventBus.getDefault().post(
                            new MsgEvent(3, url, 2));
                }
            }
        });

        // An array, so the decode above can fill it in after the listener captured it. It stays
        // "" unless a QR code was decoded, and the row is only visible in that case.
        identifyQRCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // qrCodeContent[0] holds the decoded text. It is opened as a uri only when
                // enableOpenLinkQRCode is set; otherwise the tap just closes the menu.
                if(ContentValue.enableOpenLinkQRCode) { //打开链接
                    IntentUtils.openUri(activity, qrCodeContent[0]);
                }
            }
        });
        cancleT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Shown first, then given its content and stretched to the full window with bottom
        // gravity, so where the visible sheet sits is left to the layout.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(dialogView);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(
                android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * 录音对话框：按住说话，上滑取消发送
     * @param activity
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void showRecordAudioDialog(final Activity activity) {
        // Push-to-talk: pressing the button starts AudioRecorder and shows RecordPopup, sliding
        // outside the button marks the recording for cancelling, and releasing either cancels or
        // stops it. A finished recording is announced through EventBus as an AudioInfo.
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity,
                R.style.MyDialog)).create();
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_record_audio, null);
        final RadioButton recordButton = (RadioButton) dialogView.findViewById(R.id.rb_record);
        TextView cancleT = (TextView) dialogView.findViewById(R.id.tv_cancel);
        View animView = LayoutInflater.from(activity).inflate(R.layout.layout_record_anim, null);
        final ImageView recordingIcon = (ImageView) animView.findViewById(R.id.iv_recording_icon);
        final TextView recordingTime = (TextView) animView.findViewById(R.id.tv_recording_time);
        final TextView recordingText = (TextView) animView.findViewById(R.id.tv_recording_text);
        // animView is the content of the recording popup. Its icon, time and hint views are
        // updated by both the touch listener and the recorder callbacks.
        final RecordPopup recordPopup = new RecordPopup(activity, animView);
        final AudioRecorder audioRecorder = new AudioRecorder();
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        recordPopup.show(view, Gravity.CENTER, 0, 0);
                        recordButton.setText("松开结束");
                        recordingText.setText("手指上滑，取消发送");
                        // The button's tag carries the gesture state: "1" pressed and inside, "2"
                        // pressed and moved out so release cancels, "3" released. ACTION_UP reads
                        // it after ACTION_DOWN has set it.
                        recordButton.setTag("1");
                        audioRecorder.startRecord(activity);
                        break;
                    case MotionEvent.ACTION_UP:
                        recordPopup.hide();
                        // Release with tag "2" discards the recording and resets the shown time
                        // and the icon level to 0; any other tag stops the recorder normally.
                        if (recordButton.getTag().equals("2")) { //取消录音
                            audioRecorder.cancelRecord();
                            recordingTime.setText(TimeUtils.formatDuration(0L));
                            recordingIcon.getDrawable().setLevel(0);
                        } else {
                            audioRecorder.stopRecord();
                        }
                        recordButton.setText("按住说话");
                        recordButton.setTag("3");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // x and y are relative to the button, as MotionEvent.getX and getY report
                        // them for the touched view. Moving back inside restores tag "1", so
                        // sliding out and back in before release still sends.
                        if (isOutOfButton(recordButton, x, y)) {
                            recordButton.setText("松开结束");
                            recordingText.setText("松开手指，取消发送");
                            recordButton.setTag("2");
                            break;
                        }
                        recordButton.setText("松开结束");
                        recordingText.setText("手指上滑，取消发送");
                        recordButton.setTag("1");
                        break;
                    default:
                        break;
                }
                // Returning true consumes the gesture, which keeps the MOVE and UP events that
                // follow DOWN coming to this listener.
                return true;
            }
        });
        audioRecorder.setOnAudioStatusUpdateListener(new AudioRecorder.OnAudioStatusUpdateListener() {
            @Override
            public void onUpdate(double db, long time) {
                // Turns loudness into a drawable level as db × 60 + 3000: 50 dB gives 6000 and 0
                // dB gives 3000. Drawable levels run from 0 to 10000, and the icon's drawable
                // chooses its look from that level.
                recordingIcon.getDrawable().setLevel((int) (db * 6000.0 / 100.0 + 3000.0));
                recordingTime.setText(TimeUtils.formatDuration(time));
            }

            @Override
            public void onStop(long time, String filePath) {
                recordingTime.setText(TimeUtils.formatDuration(0L));
                // Resets the shown time and posts the file path and duration for EventBus
                // subscribers; the dialog stays open for another recording.
                EventBus.getDefault().post(new AudioInfo(filePath, time));
            }

            @Override
            public void onError() {
                // showToast makes the thread hop itself, so this callback may arrive on any
                // thread.
                showToast("录音失败");
            }
        });
        cancleT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(dialogView);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(
                android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * 触摸点是否已移出按钮范围（上下留50像素余量）
     */
    private static boolean isOutOfButton(View view, int x, int y) {
        // Inside means x within [0, width] and y no more than 50 px beyond either edge. For a
        // 200×100 button, (100, -40) is inside, (100, -60) and (100, 160) are outside, and any x
        // below 0 or above 200 is outside whatever y is.
        if (x >= 0 && x <= view.getWidth()) {
            return y < -50 || y > view.getHeight() + 50;
        }
        return true;
    }

    /**
     * Null-safe close for the dialogs above, including the null that showProgressDialog returns; a
     * dialog that is not showing is left alone.
     */
    public static void dismissDialog(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 切换键盘显示/隐藏状态
     * @param context
     */
    public static void toggleKeyboard(Context context) {
        // toggleSoftInput flips the keyboard: it shows it when hidden and hides it, with
        // HIDE_NOT_ALWAYS, when shown. Without the input method service nothing happens.
        InputMethodManager manager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 根据条件切换键盘显示/隐藏状态
     * @param context
     * @param isShow
     */
    public static void toggleKeyboardIf(Context context, boolean isShow) {
        InputMethodManager manager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // With isShow false the method does nothing; with true it acts like toggleKeyboard and
            // flips whatever state the keyboard is in.
            if(isShow) {
                manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static void showKeyboard(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Asks for the keyboard for this particular field with no flags; showKeyboardDelayed
            // calls this after a pause.
            inputMethodManager.showSoftInput(editText, 0);
        }
    }

    public static void showKeyboardDelayed(final EditText editText) {
        // Defers showKeyboard by 100 ms through MApplication's main-thread posting instead of
        // calling it directly.
        MApplication.getInstance().postDelayedOnMainThread(new Runnable() {
            @Override
            public void run() {
                showKeyboard(editText);
            }
        }, 100);
    }

    public static void hideKeyboard(Activity activity, EditText ed) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides through ed's window token, so ed need not have focus, only be attached to a
            // window.
            imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A focused view is needed to get a window token; with nothing focused the call does
        // nothing.
        if (manager != null && activity.getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 获取网络类型
     * @return 0:无网络或未知 1:WiFi 2:2G 3:3G 4:4G
     */
    public static int getNetworkType() {
        // Returns 0 when there is no active network, for network types other than Wi-Fi and
        // mobile, for mobile subtypes not listed below, and when any exception is thrown. Example:
        // a mobile connection reporting NETWORK_TYPE_HSPAP gives 3, and NETWORK_TYPE_LTE gives 4.
        int type = 0;
        try {
            ConnectivityManager manager = (ConnectivityManager)
                    MApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        type = 1;
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        switch (networkInfo.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                type = 2;
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                type = 3;
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                type = 4;
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * 判断应用是否已安装
     * @param context
     * @param packageName
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        // Calls are serialised on the application object, so concurrent callers query the package
        // manager one at a time.
        synchronized (MApplication.getInstance()) {
            try {
                // GET_UNINSTALLED_PACKAGES also finds packages that were removed but kept their
                // data, and those then count as installed. The only thing that matters about this
                // lookup is whether it throws NameNotFoundException.
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Bitmap 转 JPEG 字节数组
     * @param bitmap
     * @param recycle 转换后是否回收bitmap
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // JPEG at quality 85: alpha is dropped and the compression is lossy.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output);
        // The bitmap is recycled only after compress has written its pixels into the stream; with
        // recycle true the caller must not use the bitmap afterwards.
        if (recycle) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect; the bytes were already copied out by
            // toByteArray.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 在字符串后追加当前时间戳
     */
    public static String appendTimestamp(String prefix) {
        // Appends the current epoch milliseconds with no separator, so "img" becomes "img"
        // followed by the digits. A null prefix gives just the digits, not "null" plus digits.
        return prefix == null ? String.valueOf(System.currentTimeMillis()) : prefix + System.currentTimeMillis();
    }


    /**
     * type 2 is a mandatory upgrade: the close icon is hidden, and the close handler asks whether
     * to quit the app; other types can close the dialog. content is the release text shown, and
     * url is the file that startDownload fetches once the upgrade button is tapped.
     */
    public void showUpgradeDialog(final int type, String content, final String url, final Activity activity) {
        MApplication.getInstance().clearClipboard();

        final AlertDialog dialog = new AlertDialog.Builder(
                new ContextThemeWrapper(activity, R.style.MyDialog)).create();
        View dialogView = LayoutInflater.from(activity).inflate(
                R.layout.dialog_version_upgrades, null);
        TextView titleT = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView contentT = (TextView) dialogView.findViewById(R.id.tv_content);
        final RelativeLayout progressLayout = (RelativeLayout) dialogView.findViewById(R.id.rl_progress);
        ImageView closeIcon = (ImageView) dialogView.findViewById(R.id.iv_close);
        // These assignments fill the instance fields that handler reads, so they must be in place
        // before any download message arrives.
        upgradeButton = (TextView) dialogView.findViewById(R.id.b_upgrade);
        percentView = (TextView) dialogView.findViewById(R.id.tv_progress);
        progressBar = (ProgressBar)dialogView.findViewById(R.id.pb_update_progress);
        progressBar.setProgress(0);

        titleT.setText("版本内容");
        contentT.setText(content);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentT
                .getLayoutParams();
        // Caps the content at 150dp: if contentT reports a measured height above that, its params
        // get that fixed height. The cast requires contentT's parent in dialog_version_upgrades to
        // be a FrameLayout.
        int maxHeight = DensityUtils.dp2px(activity, 150);
        int h = contentT.getMeasuredHeight();
        if (h > maxHeight) {
            layoutParams.height = maxHeight;
            contentT.setLayoutParams(layoutParams);
        }
        if(type == 2) { //强制更新
            closeIcon.setVisibility(View.GONE);
        } else {
            closeIcon.setVisibility(View.VISIBLE);
        }

        // Tapping upgrade swaps the button for the progress area and starts the download; handler
        // brings the button back on what 2 or 3.
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                progressLayout.setVisibility(View.VISIBLE);
                upgradeButton.setVisibility(View.GONE);
                progress = 0;
                // startDownload is an instance method, so it registers this instance's handler and
                // with it these views.
                startDownload(activity,url);
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // For type 2 a second confirm dialog, not closable by a touch outside, asks
                // whether to quit. Confirming dismisses both dialogs and kills this process;
                // cancelling closes only the confirm dialog and leaves the upgrade dialog up.
                if(type == 2) { //强制更新
                    final AlertDialog confirmDialog = showLayoutDialog(activity,
                            R.layout.dialog_confirm, false);
                    TextView tv_confirm_title = (TextView) confirmDialog.findViewById(R.id.tv_title);
                    TextView tv_confirm_content = (TextView) confirmDialog.findViewById(R.id.message);
                    Button sureButton = (Button) confirmDialog.findViewById(R.id.tv_sure);
                    Button cancleButton = (Button) confirmDialog.findViewById(R.id.tv_cancel);
                    tv_confirm_title.setText("提示");
                    tv_confirm_content.setText("必须更新app，才能正常使用，是否退出软件");
                    sureButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                            dialog.dismiss();
                            // Ends this process directly instead of finishing activities; both
                            // dialogs are dismissed just before.
                            android.os.Process.killProcess(android.os.Process.myPid()); // 杀死应用程序，退出应用
                        }
                    });
                    cancleButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                        }
                    });
                } else { //取消更新
                    dialog.dismiss();
                }
            }
        });
        // Back can still cancel the upgrade dialog, even for type 2, because it is cancelable; a
        // touch outside cannot.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setContentView(dialogView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.WRAP_CONTENT,
                android.view.WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Bound to the main looper, so download callbacks touch the dialog views on the UI thread
     * wherever they run. what 1 carries a percentage in obj; what 2 and 3 bring back the upgrade
     * button with different labels, and 3 adds a failure toast. Any exception, such as null views
     * before showUpgradeDialog has run, is caught and printed.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            try {
                switch (message.what) {
                    case 1: // 下载进度
                        // obj must be an Integer; anything else fails the cast and is caught
                        // below. Example: after 40 has been applied, a late 35 is skipped and 41
                        // moves the bar and the text to 41%.
                        int p = (int) message.obj;
                        // Only a rising percentage is applied, so late or repeated callbacks never
                        // move the bar backwards. Each new download starts again from 0.
                        if (p > progress) {
                            progress = p;
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgress(progress);
                            percentView.setText(progress + "%");
                        }
                        break;
                    // Hides the bar and shows the button again, labelled for a fresh upgrade.
                    case 2:
                        upgradeButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        upgradeButton.setText("更新");
                        break;
                    // Already on the main looper, so Toast.makeText is called directly instead of
                    // through showToast.
                    case 3: // 下载失败
                        Toast.makeText(MApplication.getInstance(), "下载失败",
                                Toast.LENGTH_SHORT).show();
                        upgradeButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        upgradeButton.setText("重试");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    private void startDownload(Activity activity, String url) {
        GetRequest request = OkGo.get(url).headers("aaa", "111").params("bbb", "222");
        // url is also the task tag, so OkDownload keys the task by url. save() records the task
        // before the ApkDownloadListener, which carries this handler, is registered and the
        // download started.
        OkDownload.request(url, request)
                .save()
                .register(new ApkDownloadListener(activity, handler))
                .start();
    }

    /**
     * 底部向上弹出的动画
     * @return
     */
    public static TranslateAnimation createEnterAnimation() {
        //位移动画：100%→0%
        TranslateAnimation translateAnimation=new TranslateAnimation
                (Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,Animation.RELATIVE_TO_SELF,0.0f);
        // Starts one full own height below its final place (Y from 100% to 0%) and slides up over
        // 1000 ms; X does not move.
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    /**
     * 收起时动画
     * @return
     */
    public static TranslateAnimation createExitAnimation() {
        //位移动画：0%→-100%
        TranslateAnimation translateAnimation=new TranslateAnimation
                (Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,-1.0f);
        // Moves up from its place by its full own height (Y from 0% to -100%) over 1000 ms, so the
        // view leaves upwards, not downwards.
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    /**
     * 根据系统版本调整titleBar
     */
    public static void adjustTitleBar(View titleBarView, Context context) {
        // The cast requires titleBarView to sit in a FrameLayout. On API 19 and later the bar is
        // pushed down by 24dp; below that the margin is 0. Its height is always set to 44dp and
        // the view made visible.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleBarView.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.topMargin = DensityUtils.dp2px(context,24.0f);
        } else {
            layoutParams.topMargin = DensityUtils.dp2px(context,0.0f);
        }
        layoutParams.height = DensityUtils.dp2px(context,44.0f);
        titleBarView.setLayoutParams(layoutParams);
        titleBarView.setVisibility(View.VISIBLE);
    }

    public static void applyTypeface(TextView... textViews) {
        // Without a typeface from MApplication the views keep their current one; otherwise each
        // given view gets it.
        Typeface typeface = MApplication.getInstance().getTypeface();
        if (typeface != null) {
            for (TextView tv : textViews) {
                tv.setTypeface(typeface);
            }
        }
    }

    /**
     * 设置沉浸式状态栏
     * @param activity
     * @param statusBarView
     * @param keyboardEnable
     * @param keyboardMode
     */
    public static void setStatusBar(Activity activity,
                                    View statusBarView, boolean keyboardEnable,
                                    int keyboardMode) {
        // A null activity is ignored. When statusBarView is given, it is passed to the bar library
        // before the colours. isSupportStatusBarDarkFont() chooses between two setups: one sets the
        // dark-font flags directly, the other passes them with a 0.2 value. The same four colour and
        // flag values from ContentValue are used in every branch.
        if(activity == null) return;
        if(statusBarView == null) {
            if(ImmersionBar.isSupportStatusBarDarkFont()) {
                ImmersionBar.with(activity)
                        .statusBarColor(ContentValue.systemStatusBarColor)
                        .statusBarDarkFont(ContentValue.statusBarDarkFont)
                        .navigationBarColor(ContentValue.navigationBarColor)
                        .navigationBarDarkIcon(ContentValue.navigationBarDarkIcon)
                        .keyboardEnable(keyboardEnable)
                        .keyboardMode(keyboardMode)
                        .init();
            } else {
                ImmersionBar.with(activity)
                        .statusBarColor(ContentValue.systemStatusBarColor)
                        .statusBarDarkFont(ContentValue.statusBarDarkFont,0.2f)
                        .navigationBarColor(ContentValue.navigationBarColor)
                        .navigationBarDarkIcon(ContentValue.navigationBarDarkIcon,0.2f)
                        .keyboardEnable(keyboardEnable)
                        .keyboardMode(keyboardMode)
                        .init();
            }
        } else {
            if(ImmersionBar.isSupportStatusBarDarkFont()) {
                ImmersionBar.with(activity)
                        .statusBarView(statusBarView)
                        .statusBarColor(ContentValue.systemStatusBarColor)
                        .statusBarDarkFont(ContentValue.statusBarDarkFont)
                        .navigationBarColor(ContentValue.navigationBarColor)
                        .navigationBarDarkIcon(ContentValue.navigationBarDarkIcon)
                        .keyboardEnable(keyboardEnable)
                        .keyboardMode(keyboardMode)
                        .init();
            } else {
                ImmersionBar.with(activity)
                        .statusBarView(statusBarView)
                        .statusBarColor(ContentValue.systemStatusBarColor)
                        .statusBarDarkFont(ContentValue.statusBarDarkFont,0.2f)
                        .navigationBarColor(ContentValue.navigationBarColor)
                        .navigationBarDarkIcon(ContentValue.navigationBarDarkIcon,0.2f)
                        .keyboardEnable(keyboardEnable)
                        .keyboardMode(keyboardMode)
                        .init();
            }
        }
    }

    public static void setStatusBar(Fragment fragment,
                                    View statusBarView,boolean keyboardEnable,
                                    int keyboardMode) {
        // Mirrors the Activity overload for a fragment; a fragment with no activity, such as one
        // not yet attached, is skipped.
        if(fragment == null || fragment.getActivity() == null) return;
        if(statusBarView == null) {
            if(ImmersionBar.isSupportStatusBarDarkFont()) {
                ImmersionBar.with(fragment)
                        .statusBarColor(ContentValue.systemStatusBarColor)
                        .statusBarDarkFont(ContentValue.statusBarDarkFont)
                        .navigationBarColor(ContentValue.navigationBarColor)
                        .navigationBarDarkIcon(ContentValue.navigationBarDarkIcon)
                        .keyboardEnable(keyboardEnable)
                        .keyboardMode(keyboardMode)
                        .init();
            } else {
                ImmersionBar.with(fragment)
                        .statusBarColor(ContentValue.systemStatusBarColor)
                        .statusBarDarkFont(ContentValue.statusBarDarkFont,0.2f)
                        .navigationBarColor(ContentValue.navigationBarColor)
                        .navigationBarDarkIcon(ContentValue.navigationBarDarkIcon,0.2f)
                        .keyboardEnable(keyboardEnable)
                        .keyboardMode(keyboardMode)
                        .init();
            }
        } else {
            if(ImmersionBar.isSupportStatusBarDarkFont()) {
                ImmersionBar.with(fragment)
                        .statusBarView(statusBarView)
                        .statusBarColor(ContentValue.systemStatusBarColor)
                        .statusBarDarkFont(ContentValue.statusBarDarkFont)
                        .navigationBarColor(ContentValue.navigationBarColor)
                        .navigationBarDarkIcon(ContentValue.navigationBarDarkIcon)
                        .keyboardEnable(keyboardEnable)
                        .keyboardMode(keyboardMode)
                        .init();
            } else {
                ImmersionBar.with(fragment)
                        .statusBarView(statusBarView)
                        .statusBarColor(ContentValue.systemStatusBarColor)
                        .statusBarDarkFont(ContentValue.statusBarDarkFont,0.2f)
                        .navigationBarColor(ContentValue.navigationBarColor)
                        .navigationBarDarkIcon(ContentValue.navigationBarDarkIcon,0.2f)
                        .keyboardEnable(keyboardEnable)
                        .keyboardMode(keyboardMode)
                        .init();
            }
        }
    }

    /**
     * Works through reflection on hidden framework classes: it first makes a PackageParser$Package
     * constructor accessible, then sets the current ActivityThread's mHiddenApiWarningShown field
     * to true. Each step has its own try, so a failure in the first still lets the second run, and
     * neither failure reaches the caller.
     */
    public static void disableHiddenApiWarning() {
        try {
            Class.forName("android.content.pm.PackageParser$Package")
                    .getDeclaredConstructor(String.class)
                    .setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 创建低内存占用的BitmapFactory.Options
     * @return
     */
    public static BitmapFactory.Options createBitmapOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4 and keeps no alpha: a 1000×1000
        // image takes about 2 MB instead of 4 MB.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return options;
    }

    /**
     * 检查RecyclerView是否拉到了最后，来判断是否显示加载更多
     * @param recyclerView
     * @param lastItemCount  隐藏的Item个数
     * @param isLoadMore     是否有更多item需要加载
     * @param callback
     */
    public static void checkLoadMore(RecyclerView recyclerView, int lastItemCount,
                                     boolean isLoadMore, Callback callback) {
        // Needs an adapter and a GridLayoutManager, as the cast demands. Example: 20 items,
        // lastItemCount 2 and last visible position 18 give 18 ≤ 18, so the callback runs when
        // isLoadMore is true; at position 17 nothing happens. Positions are 0-based, so
        // lastItemCount 1 fires only once the final item is visible.
        int totalItemCount = recyclerView.getAdapter().getItemCount();
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        if ((totalItemCount - lastItemCount) <= lastVisibleItemPosition) { //已拉到最后面
            //有更多需要加载则执行回调
            if(isLoadMore) {
                callback.call();
            }
        }
    }

    /**
     * 检查列表是否拉到了最后，来判断是否显示加载更多
     * @param tipItemCount
     * @param firstVisibleItem
     * @param visibleItemCount
     * @param totalItemCount
     * @param isLoadMore  是否有更多item需要加载
     * @param callback
     */
    public static void checkLoadMore(int tipItemCount, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount, boolean isLoadMore, Callback callback) {
        // Uses scroll-listener counts. With first 10, visible 8, total 20 and tipItemCount 2, 18 ≥
        // 18 runs the callback when isLoadMore is true; tipItemCount 0 waits until the last item
        // is on screen.
        if (firstVisibleItem + visibleItemCount >= totalItemCount - tipItemCount) {
            //有更多需要加载则执行回调
            if(isLoadMore) {
                callback.call();
            }
        }
    }

    /**
     * 打开微信
     * @param activity
     */
    public static void openWeChat(Activity activity) {
        // Starts a fixed launcher component of another app by explicit ComponentName with
        // NEW_TASK. If that activity does not exist, the ActivityNotFoundException becomes a toast
        // instead of a crash.
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    public static void dialPhone(Activity activity, String phoneNum) {
        // With CALL_PHONE granted, opens the dialer with phoneNum filled in. Otherwise it requests
        // the permission with the callphone_tip rationale and returns, so dialing has to be
        // started again once the grant reaches the activity's permission result. phoneNum is
        // parsed as a whole URI, so it needs its scheme, such as tel:.
        if(EasyPermissions.hasPermissions(activity, Manifest.permission.CALL_PHONE)) {
            Uri uri = Uri.parse(phoneNum);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(uri);
            activity.startActivity(intent);
        } else {
            EasyPermissions.requestPermissions(activity,
                    activity.getString(R.string.callphone_tip),
                    PermissionUtil.REQUEST_CODE_MAIN,
                    Manifest.permission.CALL_PHONE);
        }
    }

    /**
     * 复制到剪切板
     * @param text
     */
    public static void copyToClipboard(CharSequence text) {
        // The clip has no label, and the text replaces whatever was on the primary clip.
        ClipboardManager cm = MApplication.getInstance().getClipboardManager();
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * 获取应用市场的包名
     * @return
     */
    public static String getMarketPackage() {
        // Matches the lower-cased Build.BRAND against a fixed table of app-store package names,
        // and the first match wins. Every entry is a prefix test except the last, which needs the
        // exact brand. No match returns "", which rateApp treats as empty.
        String packageName = "";
        String brand = Build.BRAND.toLowerCase();
        if (brand.startsWith("mi")) {
            packageName = "com.xiaomi.market";
        }else if (brand.startsWith("meizu")) {
            packageName = "com.meizu.mstore";
        }else if (brand.startsWith("oppo")) {
            packageName = "com.oppo.market";
        }else if (brand.startsWith("vivo")) {
            packageName = "com.bbk.appstore";
        }else if (brand.startsWith("huawei")) {
            packageName = "com.huawei.appmarket";
        }else if (brand.startsWith("htc")) {
            packageName = "com.htcmarket";
        }else if (brand.startsWith("zte")) {
            packageName = "zte.com.market";
        }else if (brand.startsWith("coolpad")) {
            packageName = "com.yulong.android.coolmart";
        }else if (brand.startsWith("lenovo")) {
            packageName = "com.lenovo.leos,appstore";
        }else if (brand.startsWith("samsung")) {
            packageName = "com.sec.android.app.samsungapps";
        }else if (brand.equals("le")) {//乐视
            packageName = "com.letv.tvos.appstore";
        }
        return packageName;
    }

    /**
     * 应用市场评分
     * @param activity
     */
    public static void rateApp(Activity activity) {
        String marketPkg = UiHelper.getMarketPackage();
        if(CommonUtils.isNotEmpty(marketPkg)) {
            // Three attempts in order: the details page limited to the brand's store package, then
            // the same uri for any handler with NEW_TASK, then an alert with the to_score_tip
            // text. Without a known store it starts at the second attempt.
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
                intent.setPackage(marketPkg);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    showAlertDialog(activity, activity.getResources().getString(R.string.to_score_tip));
                }
            }
        } else {
            try {
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                showAlertDialog(activity, activity.getResources().getString(R.string.to_score_tip));
            }
        }
    }

    /**
     * 图片预览
     * @param imgList 多图，需要左右左滑
     * @param url    单图预览
     * @param context
     */
    public static void openImagePreview(ArrayList<String> imgList, String url, Context context) {
        Intent intent = new Intent();
        // imgList wins when both are given; with neither a list nor a non-empty url the activity
        // starts with no extra. No NEW_TASK flag is added, so context should be an Activity.
        if(imgList != null) {
            intent.putStringArrayListExtra("imageList", imgList);
        } else if(!TextUtils.isEmpty(url)){
            intent.putExtra("path", url);
        }
        intent.setClass(context, PreviewImgActivity.class);
        context.startActivity(intent);
    }

    /**
     * 根据图片大小，重新设置ImageView的宽高
     * @param context
     * @param width   图片长度
     * @param height  图片高度
     * @param view
     */
    public static void setImageSize(Context context,int width, int height, ImageView view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The sizes come from calculateImageSize in pixels; the view must already have layout
        // params.
        int[] imageSize = calculateImageSize(context, width, height);
        layoutParams.width = imageSize[0];
        layoutParams.height = imageSize[1];
        view.setLayoutParams(layoutParams);
    }

    /**
     * 计算图片宽高值
     * @param width
     * @param height
     * @return
     */
    private static int[] calculateImageSize(Context context, int width, int height) {
        // Fits the image's aspect ratio into 180dp along its longer side, with a floor of 80dp
        // width for tall images and 50dp height for wide ones; square images get 180dp on both
        // sides. The division is in float, so a zero width with a positive height gives an
        // infinite ratio and a width of 0, which the floor raises to 80dp, instead of an
        // exception.
        int minWidth = DensityUtils.dp2px(context, 80.0f);
        int minHeight = DensityUtils.dp2px(context, 50.0f);

        int imgWidth ;
        int imgHeight ;
        float imgRatio;
        if (width < height) { //长图
            imgHeight = DensityUtils.dp2px(context, 180.0f);
            // Example, if dp2px doubles its input: a 100×400 image gives height 360 px, ratio 4
            // and width 90 px, raised to the 160 px floor; a 300×400 image gives width 270 px.
            imgRatio = height * 1.0f / width;
            imgWidth = Math.round((imgHeight / imgRatio));
            if(imgWidth < minWidth) {
                imgWidth = minWidth;
            }
        } else if(width == height) { //正方形
            imgWidth = DensityUtils.dp2px(context,180.0f);
            imgHeight = DensityUtils.dp2px(context, 180.0f);
        } else { //长宽
            imgWidth =DensityUtils.dp2px(context, 180.0f);
            // Example, if dp2px doubles its input: an 800×200 image gives width 360 px, ratio 4
            // and height 90 px, which is below the 100 px floor, so 100 px.
            imgRatio = width * 1.0f / height;
            imgHeight = Math.round(imgWidth / imgRatio);
            if(imgHeight < minHeight) {
                imgHeight = minHeight;
            }
        }
        return new int[]{imgWidth, imgHeight};
    }

    /**
     * 获取Bitmap
     * @param res
     * @param resId
     * @return
     */
    public static Bitmap decodeRawBitmap(Resources res, int resId) {
        // The same options as createBitmapOptions, built here inline. A resource that cannot be
        // decoded gives null, and the raw stream is closed after decoding.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = res.openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * 根据标题数组来动态创建TabLayout
     * @param context
     * @param titles
     */
    public static void setupTabIndicator(final Context context, final String[] titles,
                                         final ViewPager viewPager, MagicIndicator indicator,
                                         boolean isAdjust, final int bgColor) {
        // Builds one ClipPagerTitleView per title and no underline indicator, as getIndicator
        // returns null. Tapping a title selects its page, and ViewPagerHelper.bind keeps the
        // indicator in step with swipes. bgColor is a color resource id, not a color value,
        // because it goes through getColor.
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                Resources res = context.getResources();
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(titles[index]);
                // The size passed here is dp2px(15), a pixel value, while the color variant below
                // passes 15 with COMPLEX_UNIT_DIP.
                clipPagerTitleView.setTextSize(DensityUtils.dp2px(15));
                clipPagerTitleView.setTextColor(res.getColor(R.color.text_gray));
                clipPagerTitleView.setClipColor(res.getColor(bgColor));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        // isAdjust true turns on adjust mode, which spreads the titles over the full width instead
        // of letting them scroll.
        commonNavigator.setAdjustMode(isAdjust);
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    public static void setupColorTabIndicator(final Context context, final String[] titles,
                                         final ViewPager viewPager, MagicIndicator indicator,
                                         boolean isAdjust, final int bgColor) {
        // Titles change colour between text_gray and the bgColor resource as pages change, and a
        // main_color line marks the selected title; the rest is set up as in setupTabIndicator.
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                Resources res = context.getResources();
                SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(res.getColor(R.color.text_gray));
                colorTransitionPagerTitleView.setSelectedColor(res.getColor(bgColor));
                colorTransitionPagerTitleView.setText(titles[index]);
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineWidth(DensityUtils.dp2px(43));
                indicator.setLineHeight(DensityUtils.dp2px(2));
                indicator.setColors(context.getResources().getColor(R.color.main_color));
                return indicator;
            }
        });
        commonNavigator.setAdjustMode(isAdjust);
        indicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setDividerPadding(DensityUtils.dp2px(1));
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * 修改TextView的部分内容的颜色
     * @param text
     * @param color
     * @param start
     * @param end
     * @param textView
     */
    public static void setColoredSpan(CharSequence text, int color, int start, int end, TextView textView) {
        SpannableString span = new SpannableString(text);
        // start and end index into text and must satisfy 0 ≤ start ≤ end ≤ length, or setSpan
        // throws. Example: text "Total 25" with start 6 and end 8 colours "25".
        // EXCLUSIVE_EXCLUSIVE leaves text inserted later at either edge uncoloured.
        span.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    /**
     * 跳转Activity
     * @param activity
     * @param destClazz
     */
    public static void startActivity(Activity activity, Class destClazz) {
        Intent intent = new Intent();
        // Plain explicit launch of destClazz from activity, with no extras.
        intent.setClass(activity, destClazz);
        activity.startActivity(intent);
    }

    /**
     * 跳转Activity 附带Intent
     * @param activity
     * @param destClazz
     * @param intent
     */
    public static void startActivity(Activity activity, Class destClazz, Intent intent) {
        // The caller's intent is changed in place: setClass replaces any component it already
        // named, while its extras and flags are kept.
        intent.setClass(activity, destClazz);
        activity.startActivity(intent);
    }

    /**
     * requestCode
     * @param activity
     * @param destClazz
     * @param requestCode
     */
    public static void startActivityForResult(Activity activity, Class destClazz, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, destClazz);
        // The result comes back to activity.onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Activity activity, Class destClazz, Intent intent, int requestCode) {
        // Same in-place change of the caller's intent as the startActivity overload, with the
        // result returned under requestCode.
        intent.setClass(activity, destClazz);
        activity.startActivityForResult(intent, requestCode);
    }

    @ColorInt
    public static int getColorCompat(Context context, @ColorRes int resId) {
        // API 23 and later use the two-argument getColor with no theme; older versions use the
        // one-argument form. For a plain colour resource both return the same ARGB int.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return context.getResources().getColor(resId, null);

        return context.getResources().getColor(resId);
    }

    /**
     * 批量为ImageView设置染色颜色
     * @param color
     * @param imageViews
     */
    public static void setImageTint(String color, ImageView ... imageViews) {
        for(ImageView view : imageViews) {
            // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a colour name and
            // throws IllegalArgumentException for anything else. It is parsed again for every
            // view, and a bad string fails at the first one.
            view.setColorFilter(Color.parseColor(color));
        }
    }

    public static void setTextColorFromHex(String color, TextView ... textViews) {
        for(TextView view : textViews) {
            // Same parsing rule as setImageTint, applied to the text colour of each view.
            view.setTextColor(Color.parseColor(color));
        }
    }


    /**
     * Asks for both storage permissions through RxPermissions, with one callback for the pair.
     * permission.granted means both are granted, and that is when logging is initialised.
     * permission.shouldShowRequestPermissionRationale means denied with rationale, and the pair is
     * requested again, once for each refusal. Any other result is a permanent denial, which the
     * system would answer at once without asking: it opens the app's system settings page instead
     * of requesting again.
     */
    @SuppressLint("CheckResult")
    public static void requestStoragePermission(final FragmentActivity activity) {
        // requestEachCombined reports one Permission for the pair. The Disposable that subscribe
        // returns is not kept, so nothing here disposes it.
        new com.tbruyelle.rxpermissions2.RxPermissions(activity)
                .requestEachCombined(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                ).subscribe(new Consumer<com.tbruyelle.rxpermissions2.Permission>() {
            @Override
            public void accept(com.tbruyelle.rxpermissions2.Permission permission) throws Exception {
                if (permission.granted) {
                    Log.d("hasMainPermission",permission.name + " is granted.");
                    MApplication.getInstance().initLogs();
                } else if (permission.shouldShowRequestPermissionRationale) { //没有权限
                    //重新请求权限
                    UiHelper.requestStoragePermission(activity);
                    Log.d("hasMainPermission",permission.name + " is denied. More info should be provided.");
                } else {
                    Log.d("hasMainPermission",permission.name + " is denied.");
                    //到设置页面设置权限
                    Intent intent = new Intent();
                    // A package: uri for this app's own package opens its details page in the
                    // system settings, where storage can be granted by hand.
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    activity.startActivity(intent);
                }
            }
        });
    }

    public void installApk(String filePath, Context context) {
        // Returns silently when filePath does not exist. FileUtils.getUriForPath supplies the uri,
        // and on API 24 and later the read-grant flag lets the installer open it. NEW_TASK lets a
        // non-Activity context start the installer.
        File appfile = new File(filePath);
        if (!appfile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = FileUtils.getUriForPath(context, appfile.toString());
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        context.startActivity(intent);
    }

    /**
     * 同步Cookies
     * @param url
     */
    public static void syncCookies(String url){
        // Handles only urls starting with http, which includes https. Writes the cookie string
        // that saveCookies stored under "cookies" back into the active web kernel, scoped to the
        // host of url.
        if(TextUtils.isEmpty(url) || !url.startsWith("http")) return;
        Context context = MApplication.getInstance();
        String cookies = CommonUtils.getStringOrDefault("cookies","");
        if(!TextUtils.isEmpty(cookies)) {
            // Each ';' piece is split at its first '=' and rebuilt unchanged, so "a=1; b=2" sets
            // "a=1" and " b=2" with its leading space kept, and "t=x=y" keeps key t with value
            // x=y.
            String[] cookieArr = cookies.split(";");
            for (String cookie : cookieArr) {
                int index = cookie.indexOf("=");
                String key = cookie.substring(0, index);
                String result = key + "=" + cookie.substring(index + 1);
                // webKernel 1 selects the platform WebView CookieManager; any other value uses the
                // matching classes of the alternative kernel's SDK. Both paths set the cookie for
                // getHost(url), then flush on API 21 and later, or sync through CookieSyncManager
                // before that.
                if(ContentValue.webKernel == 1) { //系统WebView
                    // createInstance runs before getInstance each time, since the older sync path
                    // needs the manager set up first.
                    CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
                    CookieManager instance = CookieManager.getInstance();
                    instance.setAcceptCookie(true);
                    instance.setCookie(getHost(url), result);
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        instance.flush();
                    } else {
                        cookieSyncManager.sync();
                    }
                } else { //TBS
                    com.tencent.smtt.sdk.CookieSyncManager cookieSyncManager =
                            com.tencent.smtt.sdk.CookieSyncManager.createInstance(context);
                    com.tencent.smtt.sdk.CookieManager instance = com.tencent.smtt.sdk.CookieManager.getInstance();
                    instance.setAcceptCookie(true);
                    instance.setCookie(getHost(url), result);
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        instance.flush();
                    } else {
                        cookieSyncManager.sync();
                    }
                }
            }
        }
    }

    /**
     * 保存Cookies
     */
    public static void saveCookies() {
        // Reads the cookie string the current kernel holds for the host of ContentValue.hostUrl
        // and stores it under "cookies" for syncCookies. An empty or missing result stores
        // nothing, so any string saved earlier stays as it was.
        Context context = MApplication.getInstance();
        if(ContentValue.webKernel == 1) { //系统WebView
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
            CookieManager instance = CookieManager.getInstance();
            String cookies = instance.getCookie(getHost(ContentValue.hostUrl));
            if(!TextUtils.isEmpty(cookies)) {
                CommonUtils.putString("cookies", cookies);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    instance.flush();
                } else {
                    cookieSyncManager.sync();
                }
            }
        } else { //TBS
            com.tencent.smtt.sdk.CookieSyncManager cookieSyncManager =
                    com.tencent.smtt.sdk.CookieSyncManager.createInstance(context);
            com.tencent.smtt.sdk.CookieManager instance =
                    com.tencent.smtt.sdk.CookieManager.getInstance();
            String cookies = instance.getCookie(getHost(ContentValue.hostUrl));
            if(!TextUtils.isEmpty(cookies)) {
                CommonUtils.putString("cookies", cookies);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    instance.flush();
                } else {
                    cookieSyncManager.sync();
                }
            }
        }
    }

    /**
     * 获取域名
     * @param url
     * @return
     */
    public static String getHost(String url) {
        String result = url.replace("http://","").replace("https://","");
        if(result.contains("/")) {
            result = result.substring(0, result.indexOf('/'));
        }
        return result;
    }

    /**
     * 根据资源名获取id
     * @param drawableName
     * @return
     */
    public static int getDrawableIdByName(String drawableName) {
        // A null or blank name falls back to R.drawable.icon_home, and so does any name with no
        // matching field; a name that matches a field returns that field's generated id.
        if(drawableName == null || drawableName.trim().equals("")) {
            return R.drawable.icon_home;
        }
        try {
            Class<R.drawable> drawableClass = R.drawable.class;
            java.lang.reflect.Field field = drawableClass.getDeclaredField(drawableName);
            // The field is static, so getInt ignores its argument; any object would serve as the
            // receiver here.
            return field.getInt(drawableName);
        } catch (Exception e) {
            return R.drawable.icon_home;
        }
    }

    /**
     * 下载Bitmap
     * @param url
     */
    public static Bitmap downloadBitmap(String url){
        // A blocking network call, so it must run off the main thread; the long-press menu calls
        // it from its own thread. The connect timeout is 5 s and the read timeout is left at its
        // default. Any status other than 200, and any exception, returns null, and an opened
        // connection is disconnected in finally.
        HttpURLConnection httpUrlConnection = null;
        try {
            URL urls = new URL(url);
            httpUrlConnection = (HttpURLConnection) urls.openConnection();
            httpUrlConnection.setConnectTimeout(5000);
            httpUrlConnection.setRequestMethod("GET");
            if(httpUrlConnection.getResponseCode()==HttpURLConnection.HTTP_OK){
                InputStream is = httpUrlConnection.getInputStream();
                // decodeStream returns null for data that is not an image, which callers see the
                // same way as a failed download.
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }
        return null;
    }

    /**
     * 识别二维码
     * @param activity
     * @param bitmap
     * @return
     */
    public static com.google.zxing.Result decodeQRCode(Activity activity, Bitmap bitmap) {
        // Makes a new decoder for each call. The long-press menu treats a null result as no code
        // found.
        QRCodeDecoder decoder = new QRCodeDecoder(activity);
        return decoder.decode(bitmap);
    }

    /**
     * 设置横竖屏旋转方向
     * @param activity
     */
    public static void setOrientation(Activity activity) {
        // vertical_type 0 follows the sensor, 1 fixes landscape, and any other value fixes
        // portrait.
        if(ContentValue.vertical_type == 0) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if(ContentValue.vertical_type == 1) { //横屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else { //竖屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
