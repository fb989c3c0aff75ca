/*
 * Serves as the base for the app's activities: overriding setContentView(int) makes every setup
 * step run once the layout is inflated. That override binds ButterKnife views, records screen
 * metrics and looks up an optional top bar and bottom tab bar by fixed IDs. It styles those views
 * from ContentValue settings, routes their clicks to this class and sets window flags, then calls
 * initStatusBar, initData and initEvents in that order. onClick maps each view ID to an empty hook
 * that subclasses override. The lifecycle methods report to MobclickAgent, keep the static resumed
 * flag and, when eventBusEnabled is set, register and unregister with EventBus.
 */
package com.valrizo.webappframe.ui.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrizo.webappframe.R;
import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.frame.utils.FileUtils;
import com.valrizo.webappframe.frame.utils.UiHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implementing both listener interfaces lets every bar view share this one click handler and lets
 * EasyPermissions report results back to the activity.
 */
public abstract class BaseActivity extends FragmentActivity
        implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Static, so one flag serves every subclass: onResume sets it and onPause clears it. When one
     * activity opens another, the old one pauses before the new one resumes, so the flag ends up
     * true.
     */
    public static boolean resumed = false;//标识，应用程序是否处于前台
    /**
     * Static and read in both onStart and onStop, so it must keep the same value across that pair
     * for each register to get its matching unregister.
     */
    public static boolean eventBusEnabled = false;
    /**
     * Null until setContentView runs; after that it is just this activity.
     */
    protected Activity activity;
    protected Resources resources;
    /**
     * Scale from dp to pixels, for example 48dp at density 3.0 gives 144px.
     */
    public float density;//像素密度，densityDpi为特指dpi
    /**
     * Width and height are in pixels, read once in setContentView and never refreshed, so they
     * reflect the orientation at that moment.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Each bar view below stays null when the inflated layout lacks its ID, which is why
     * setContentView checks before using them.
     */
    protected LinearLayout topBar;
    protected LinearLayout bottomBar;
    protected ImageView topLeftIcon;
    protected ImageView topLeftIcon2;
    protected ImageView drawerIcon;
    protected ImageView topRightIcon;
    protected ImageView topRightIcon2;
    protected ImageView topRightIcon3;
    protected RelativeLayout topLeftLayout;
    protected RelativeLayout topLeftLayout2;
    protected RelativeLayout drawerLayout;
    protected RelativeLayout topRightLayout;
    protected RelativeLayout topRightLayout2;
    protected RelativeLayout topRightLayout3;

    /**
     * The five bottom tab containers; onClick maps their IDs to bottomTabClick through
     * bottomTabClick5.
     */
    protected LinearLayout bottomTab1;
    protected LinearLayout bottomTab2;
    protected LinearLayout bottomTab3;
    protected LinearLayout bottomTab4;
    protected LinearLayout bottomTab5;

    protected ImageView bottomTabIcon1;
    protected ImageView bottomTabIcon2;
    protected ImageView bottomTabIcon3;
    protected ImageView bottomTabIcon4;
    protected ImageView bottomTabIcon5;

    protected TextView titleView;
    protected TextView bottomTabText1;
    protected TextView bottomTabText2;
    protected TextView bottomTabText3;
    protected TextView bottomTabText4;
    protected TextView bottomTabText5;

    /**
     * Passed to UiHelper.setStatusBar by initStatusBar, and null if the layout has no
     * statusBarView.
     */
    protected View statusBarView;
    public int hostValue;

    /**
     * Only the layout-ID overload is overridden, so a subclass that sets its content with a View
     * gets none of this setup, and initData and initEvents are never called.
     */
    @Override
    public void setContentView(int layoutResID) {
        // The layout must be inflated first, because every lookup and bind below searches the view
        // tree it creates.
        super.setContentView(layoutResID);
        activity = this;
        resources = getResources();

        // Runs after inflation so that the subclass's annotated fields resolve against the new
        // views.
        ButterKnife.bind(activity);//view注册
        DisplayMetrics displayMetrics = new DisplayMetrics();//屏幕显示大小信息类
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        density = displayMetrics.density;
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // findViewById returns null for any ID the layout does not contain, so a layout may
        // include any subset of these bar views.
        topBar = activity.findViewById(R.id.main_top);
        topLeftIcon = activity.findViewById(R.id.iv_top_left);
        topLeftIcon2 = activity.findViewById(R.id.iv_top_left2);
        drawerIcon = activity.findViewById(R.id.iv_side_drawer);
        topLeftLayout = activity.findViewById(R.id.rl_top_left);
        topLeftLayout2 = activity.findViewById(R.id.rl_top_left2);
        drawerLayout = activity.findViewById(R.id.rl_side_drawer);
        titleView = activity.findViewById(R.id.tv_top_title);
        topRightIcon = activity.findViewById(R.id.iv_top_right);
        topRightLayout = activity.findViewById(R.id.rl_top_right);
        statusBarView = activity.findViewById(R.id.statusBarView);
        topRightLayout2 = activity.findViewById(R.id.rl_top_right2);
        topRightIcon2 = activity.findViewById(R.id.iv_top_right2);
        topRightLayout3 = activity.findViewById(R.id.rl_top_right3);
        topRightIcon3 = activity.findViewById(R.id.iv_top_right3);

        bottomBar = activity.findViewById(R.id.main_bottom);
        bottomTab1 = activity.findViewById(R.id.ll_bottom_tab1);
        bottomTab2 = activity.findViewById(R.id.ll_bottom_tab2);
        bottomTab3 = activity.findViewById(R.id.ll_bottom_tab3);
        bottomTab4 = activity.findViewById(R.id.ll_bottom_tab4);
        bottomTab5 = activity.findViewById(R.id.ll_bottom_tab5);
        bottomTabIcon1 = activity.findViewById(R.id.iv_bottom_tab1);
        bottomTabIcon2 = activity.findViewById(R.id.iv_bottom_tab2);
        bottomTabIcon3 = activity.findViewById(R.id.iv_bottom_tab3);
        bottomTabIcon4 = activity.findViewById(R.id.iv_bottom_tab4);
        bottomTabIcon5 = activity.findViewById(R.id.iv_bottom_tab5);
        bottomTabText1 = activity.findViewById(R.id.tv_bottom_tab1);
        bottomTabText2 = activity.findViewById(R.id.tv_bottom_tab2);
        bottomTabText3 = activity.findViewById(R.id.tv_bottom_tab3);
        bottomTabText4 = activity.findViewById(R.id.tv_bottom_tab4);
        bottomTabText5 = activity.findViewById(R.id.tv_bottom_tab5);

        // FLAG_SECURE blocks screenshots and screen recording and blanks the window in the
        // recent-apps screen.
        if (!ContentValue.enableSysScreenshot) {//是否禁止用户截屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        if (drawerLayout != null) {//侧边栏
            if (ContentValue.hasDrawer) {
                drawerLayout.setVisibility(View.VISIBLE);
                drawerLayout.setOnClickListener(this);
                if (drawerIcon != null) {
                    UiHelper.setImageTint(ContentValue.topBarIconFontColor, drawerIcon);
                }
            } else {
                drawerLayout.setVisibility(View.GONE);
            }
        }

        if (titleView != null) {
            // A single line with an end ellipsis keeps a long page title from wrapping the top
            // bar.
            if (ContentValue.showWebTitle) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setEllipsize(TextUtils.TruncateAt.END);//末尾显示省略...
                titleView.setSingleLine(true);
                UiHelper.setTextColorFromHex(ContentValue.topBarIconFontColor, titleView);
            } else {
                // INVISIBLE rather than GONE keeps the title's layout space, so the views around
                // it keep their place.
                titleView.setVisibility(View.INVISIBLE);
            }
        }

        // Each top button is made clickable only when its container exists; its icon is tinted
        // only when that view exists too.
        if (topLeftLayout != null) {
            topLeftLayout.setOnClickListener(this);
            if (topLeftIcon != null) {
                UiHelper.setImageTint(ContentValue.topBarIconFontColor, topLeftIcon);
            }
        }

        if (topLeftLayout2 != null) {
            topLeftLayout2.setOnClickListener(this);
            if (topLeftIcon2 != null) {
                UiHelper.setImageTint(ContentValue.topBarIconFontColor, topLeftIcon2);
            }
        }

        if (topRightLayout != null) {
            topRightLayout.setOnClickListener(this);
            if (topRightIcon != null) {
                UiHelper.setImageTint(ContentValue.topBarIconFontColor, topRightIcon);
            }
        }

        if (topRightLayout2 != null) {
            topRightLayout2.setOnClickListener(this);
            if (topRightIcon2 != null) {
                UiHelper.setImageTint(ContentValue.topBarIconFontColor, topRightIcon2);
            }
        }

        if (topRightLayout3 != null) {
            topRightLayout3.setOnClickListener(this);
            if (topRightIcon3 != null) {
                UiHelper.setImageTint(ContentValue.topBarIconFontColor, topRightIcon3);
            }
        }

        // Only the tab container is checked for null here; its text and icon views are passed to
        // UiHelper just as they were found.
        if (bottomTab1 != null) {
            bottomTab1.setOnClickListener(this);
            UiHelper.setTextColorFromHex(ContentValue.bottomBarTabIconFontColor, bottomTabText1);
            UiHelper.setImageTint(ContentValue.bottomBarTabIconFontColor, bottomTabIcon1);
        }

        if (bottomTab2 != null) {
            bottomTab2.setOnClickListener(this);
            UiHelper.setTextColorFromHex(ContentValue.bottomBarTabIconFontColor, bottomTabText2);
            UiHelper.setImageTint(ContentValue.bottomBarTabIconFontColor, bottomTabIcon2);
        }

        if (bottomTab3 != null) {
            bottomTab3.setOnClickListener(this);
            UiHelper.setTextColorFromHex(ContentValue.bottomBarTabIconFontColor, bottomTabText3);
            UiHelper.setImageTint(ContentValue.bottomBarTabIconFontColor, bottomTabIcon3);
        }

        if (bottomTab4 != null) {
            bottomTab4.setOnClickListener(this);
            UiHelper.setTextColorFromHex(ContentValue.bottomBarTabIconFontColor, bottomTabText4);
            UiHelper.setImageTint(ContentValue.bottomBarTabIconFontColor, bottomTabIcon4);
        }

        if (bottomTab5 != null) {
            bottomTab5.setOnClickListener(this);
            UiHelper.setTextColorFromHex(ContentValue.bottomBarTabIconFontColor, bottomTabText5);
            UiHelper.setImageTint(ContentValue.bottomBarTabIconFontColor, bottomTabIcon5);
        }

        // UiHelper.setOrientation runs on every setContentView, so each activity applies the
        // orientation setting itself.
        UiHelper.setOrientation(this);
        if (ContentValue.enableScreenOnLight) {//保持灯亮
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            // Clearing the flag when the setting is off keeps the window matching the current
            // value rather than any earlier one.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // By this point every field above has been assigned, so these overridable steps can use
        // the bars, metrics and resources.
        initStatusBar();
        initData();
        initEvents();
    }

    protected void initStatusBar() {
        // Subclasses may override this to style the status bar differently; the default passes
        // statusBarView and SOFT_INPUT_ADJUST_RESIZE.
        UiHelper.setStatusBar(activity, statusBarView, true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Called from setContentView after the status bar has been set up.
     */
    protected abstract void initData();

    /**
     * Called last in setContentView, after initData, so listeners can rely on data that is already
     * loaded.
     */
    protected abstract void initEvents();


    /*----------------如果是其他应用程序或文件分享过来的--------------*/

    protected void handleShareIntent() {//关键字"android.intent.action.SEND"
        // Handles only a single shared item (ACTION_SEND with a non-null MIME type), whose content
        // Uri is read from EXTRA_STREAM; any other action is ignored.
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {//单文件
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);//分享类文件的Uri数据
            FileUtils.getPathFromUri(this, uri);
        }
    }

    /*----------------判断程序是否在前台运行--------------*/

    public boolean isAppInForeground() {//程序在前台返回true，否则返回false
        // Scans the running processes for one named exactly like the package and marked
        // IMPORTANCE_FOREGROUND, so a process whose name has a ':' suffix never matches.
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();
        // The system can return null instead of an empty list, and that case counts as not in the
        // foreground.
        if (runningAppProcessInfos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfos) {
            if (runningAppProcessInfo.processName.equals(packageName)
                    && runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clicks on any ID not listed here are ignored, as the switch has no default case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bottom_tab1:
                bottomTabClick();
                break;
            case R.id.ll_bottom_tab2:
                bottomTabClick2();
                break;
            case R.id.ll_bottom_tab3:
                bottomTabClick3();
                break;
            case R.id.ll_bottom_tab4:
                bottomTabClick4();
                break;
            case R.id.ll_bottom_tab5:
                bottomTabClick5();
                break;
            case R.id.rl_side_drawer:
                onDrawerClick();
                break;
            case R.id.rl_top_left:
                leftClick();
                break;
            case R.id.rl_top_left2:
                leftClick2();
                break;
            case R.id.rl_top_right:
                rightClick();
                break;
            case R.id.rl_top_right2:
                rightClick2();
                break;
            case R.id.rl_top_right3:
                rightClick3();
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Without this forwarding, EasyPermissions would never call onPermissionsGranted or
        // onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //动态权限授权结果捕捉
        //一定要加这一句，这个库的所有回调的入口都是这里
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //EasyPermissions权限回调，默认不处理
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * Empty by default; subclasses that request permissions override both callbacks.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * MobclickAgent.onResume and onPause are called as a pair so that the session time for each
     * activity can be measured.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //统计时长
        MobclickAgent.onResume(this);
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        //统计时长
        MobclickAgent.onPause(this);
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * Empty click hooks called from onClick, each tied to one bar view ID; subclasses override
     * only the ones their layout uses.
     */
    public void onDrawerClick() {
    }

    public void bottomTabClick() {
    }

    public void bottomTabClick2() {
    }

    public void bottomTabClick3() {
    }

    public void bottomTabClick4() {
    }

    public void bottomTabClick5() {
    }

    public void leftClick() {
    }

    public void leftClick2() {
    }

    public void rightClick() {
    }

    public void rightClick2() {
    }

    public void rightClick3() {
    }


    @Override
    public void onStart() {
        super.onStart();
        if (eventBusEnabled) {//使用了eventBus，true，则表示订阅
            EventBus.getDefault().register(this);//eventbus订阅
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (eventBusEnabled) {
            EventBus.getDefault().unregister(this);
        }
    }
}
