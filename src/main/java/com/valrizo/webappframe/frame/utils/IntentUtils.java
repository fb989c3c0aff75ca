/*
 * Builds and starts system intents to copy text to the clipboard, open a URI, share text or an
 * image through a chooser, and launch other installed apps by deep link. openThirdPartyApp is the
 * chained path: it matches the URL against known scheme fragments, asks isAppInstalled whether the
 * mapped package exists, then either opens the URL through startViewIntent or shows a toast
 * through UiHelper. The clipboard helper uses the MApplication singleton; the others use the
 * Context or Activity passed in.
 */
package com.valrizo.webappframe.frame.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.valrizo.webappframe.MApplication;
import com.valrizo.webappframe.R;

import java.io.File;

public class IntentUtils {

    /**
     * Null or empty text is ignored, leaving any existing clip in place. On newer platforms the
     * text goes into a plain-text ClipData whose label is the text itself.
     */
    public static void copyToClipboard(String text) {
        if (!TextUtils.isEmpty(text)) {
            // 得到剪贴板管理器
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) MApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
            } else {
                ClipboardManager clipboard = (ClipboardManager) MApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(text, text);
                clipboard.setPrimaryClip(clip);
            }
        }
    }

    /**
     * Null or empty input does nothing. The intent carries no new-task flag, so the context should
     * be one that can start activities directly, such as an Activity. A URI that no app handles
     * lets ActivityNotFoundException propagate, unlike startViewIntent, which catches it.
     */
    public static void openUri(Context context, String uri) {
        if (!TextUtils.isEmpty(uri)) {
            Uri url = Uri.parse(uri);
            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            context.startActivity(intent);
        }
    }

    /**
     * Always goes through a chooser; the same action_share string serves as subject and chooser
     * title.
     */
    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.action_share));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.action_share)));
    }

    /**
     * Shares the specified text and image.
     *
     * @param title     The title of the selection dialog.
     * @param subject   The subject.
     * @param text      The text to share or <code>null</code>.
     * @param imagePath The path to an image file or <code>null</code>; attached only if it is an existing file.
     */
    public static void shareWithImage(Context context, String title, String subject, String text, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (TextUtils.isEmpty(imagePath)) {
            intent.setType("text/plain");
        } else {
            File imageFile = new File(imagePath);
            if (imageFile.exists() && imageFile.isFile()) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(context, imageFile));
                // Grants the app picked in the chooser temporary read access to the attached URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Presence is decided by whether getPackageInfo throws NameNotFoundException; the GET_GIDS
     * flag only shapes the returned info, which is discarded. A null context or empty name returns
     * false without a lookup.
     */
    public static boolean isAppInstalled(Context context, String pkname) {
        if (context == null || TextUtils.isEmpty(pkname)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkname, PackageManager.GET_GIDS);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Matches by substring, not prefix, so a fragment anywhere in the URL selects a package. This
     * first check sits outside the else-if chain below, so a later match overwrites its choice. A
     * URL matching no fragment leaves the package name empty and nothing happens; a matched app
     * that is not installed gets a toast naming it instead of a launch attempt.
     */
    public static void openThirdPartyApp(Activity activity, String schemeUrl) {
        String pkname = "";
        String appname = "";
        if (schemeUrl.contains("alipay://") || schemeUrl.contains("alipays://")) {
            pkname = "com.eg.android.AlipayGphone";
            appname = "支付宝";

        }

        // Only the first matching fragment in this chain counts, so where one fragment contains
        // another, as in the three on one condition, the shorter one already matches the longer
        // ones.
        if (schemeUrl.contains("dingtalk://")) {
            pkname = "com.alibaba.android.rimet";
            appname = "钉钉";
        } else if (schemeUrl.contains("weixin://")) {
            pkname = "com.tencent.mm";
            appname = "微信";
        } else if (schemeUrl.contains("openapp.jdmobile://")) {
            pkname = "com.jingdong.app.mall";
            appname = "京东";
        } else if (schemeUrl.contains("mqq://")) {
            pkname = "com.tencent.mobileqq";
            appname = "QQ";
        } else if (schemeUrl.contains("taobao://")) {
            pkname = "com.taobao.taobao";
            appname = "淘宝";
        } else if (schemeUrl.contains("tmall://")) {
            pkname = "com.tmall.wireless";
            appname = "天猫";
        } else if (schemeUrl.contains("snssdk141")) {
            pkname = "com.ss.android.article.news";
            appname = "今日头条";
        } else if (schemeUrl.contains("snssdk1128")) {
            pkname = "com.ss.android.ugc.aweme";
            appname = "抖音";
        } else if (schemeUrl.contains("androidamap")) {
            pkname = "com.autonavi.minimap";
            appname = "高德地图";
        } else if (schemeUrl.contains("baidumap") || schemeUrl.contains("bdmap")) {
            pkname = "com.baidu.BaiduMap";
            appname = "百度地图";
        } else if (schemeUrl.contains("sinaweibo")) {
            pkname = "com.sina.weibo";
            appname = "新浪微博";
        } else if (schemeUrl.contains("TencentWeibo")) {
            pkname = "com.tencent.WBlog";
            appname = "腾讯微博";
        } else if (schemeUrl.contains("youku")) {
            pkname = "com.youku.phone";
            appname = "优酷";
        } else if (schemeUrl.contains("ppstream") || schemeUrl.contains("qiyi://")) {
            pkname = "com.qiyi.video";
            appname = "爱奇艺";
        } else if (schemeUrl.contains("tenvideo") || schemeUrl.contains("tenvideo2") || schemeUrl.contains("tenvideo3")) {
            pkname = "com.tencent.qqlive";
            appname = "腾讯视频";
        } else if (schemeUrl.contains("imeituan")) {
            pkname = "com.sankuai.meituan";
            appname = "美团";
        } else if (schemeUrl.contains("zhihu")) {
            pkname = "com.zhihu.android";
            appname = "知乎";
        } else if (schemeUrl.contains("kwai://")) {
            pkname = "com.smile.gifmaker";
            appname = "快手";
        } else if (schemeUrl.contains("snssdk1112")) {
            pkname = "com.ss.android.ugc.live";
            appname = "火山小视频";
        } else if (schemeUrl.contains("weishiiosscheme")) {
            pkname = "com.tencent.weishi";
            appname = "微视";
        }
        if (!TextUtils.isEmpty(pkname)) {
            if (isAppInstalled(activity, pkname)) {
                startViewIntent(activity, schemeUrl);
            } else {
                UiHelper.showToast("未检测到安装" + appname);
            }
        }
    }

    /**
     * Opens the URL with ACTION_VIEW in a new task; a failure such as no app handling the scheme
     * is printed instead of thrown.
     */
    private static void startViewIntent(Context context, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
