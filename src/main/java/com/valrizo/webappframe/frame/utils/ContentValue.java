/*
 * Process-wide mutable settings held in static fields that any code may read or reassign. Storage
 * paths are built once, at class initialisation, from the external storage root. Code that reads a
 * setting before the plugin config is applied sees the defaults below. nomediaFile is computed
 * from CACHE at initialisation, so assigning a new CACHE later leaves nomediaFile pointing at the
 * old folder.
 */
package com.valrizo.webappframe.frame.utils;

import android.os.Environment;

import com.valrizo.webappframe.R;
import com.valrizo.webappframe.frame.model.BottomTab;
import com.valrizo.webappframe.frame.model.DrawerMenu;

import java.util.ArrayList;
import java.util.List;

/*-------------------------------
ContentValue：全局配置，默认值由 PluginConfigLoader 按 raw/plugin.json 覆盖
---------------------------------
 */
public class ContentValue {
    //本地存储目录（以 / 结尾，调用处直接拼接文件名）
    private static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WebAppFrame/";
    /**
     * AudioRecorder and CacheUtils both use this as a directory path. The trailing slash lets file
     * names be appended directly.
     */
    public static String CACHE = ROOT_PATH + "cache/";
    public static String DOWNLOAD_PATH = ROOT_PATH + "download/";
    public static String IMAGE_PATH = ROOT_PATH + "image/";
    public static String LOG_PATH = ROOT_PATH + "log/";
    /**
     * Fixed once from the initial CACHE value; see the overview.
     */
    public static String nomediaFile = CACHE + ".nomedia";

    //首页地址
    public static String hostUrl = "https://www.example.com/";
    //网页内核 1.系统WebView 2.X5
    public static int webKernel = 1;
    //UserAgent：追加优先，否则整体替换，均为空则不改
    public static String appendUA = "";
    /**
     * A non-empty appendUA takes precedence over this.
     */
    public static String replaceUA = "";
    //有效期 yyyy-MM-dd，null 表示不限
    public static String expireDate = null;

    //启动页图片、时长（秒）；广告页开关、时长（秒）
    public static int splashImgId = R.drawable.splash;
    /**
     * Splash duration in seconds; the default is 3.
     */
    public static int splashTime = 3;
    public static boolean showAdvPage = false;
    public static int advTime = 3;
    //引导页图片、开关、版本号
    public static List<String> guidePageUrl = new ArrayList<>();
    public static boolean showGuidePage = false;
    public static int guidePageVersion = 0;

    //屏幕方向 0.随传感器 1.横屏 其他.竖屏
    public static int vertical_type = 2;
    //全屏、允许系统截屏、保持屏幕常亮
    public static boolean fullScreen = false;
    public static boolean enableSysScreenshot = true;
    public static boolean enableScreenOnLight = false;

    //系统状态栏、导航栏
    public static String systemStatusBarColor = "#2196F3";
    public static boolean statusBarDarkFont = false;
    public static String navigationBarColor = "#000000";
    public static boolean navigationBarDarkIcon = false;

    //顶部标题栏
    public static boolean showTopBar = true;
    public static boolean showWebTitle = true;
    public static String appNameTitle = "";
    public static String topBarColor = "#2196F3";
    public static String topBarIconFontColor = "#FFFFFF";
    public static boolean showTopBack = true;
    public static boolean showTopSweep = false;
    public static boolean showTopHome = true;
    public static boolean showTopShare = false;
    public static boolean showTopRefresh = true;
    //按钮动作 1.返回或退出 2.首页 3.分享 4.扫一扫 5.返回 6.前进 7.刷新 8.清理缓存 9.退出
    public static int topLeftClick = 1;
    /**
     * Defaults with the action codes above: the second left button scans (4); the right buttons go
     * home (2), share (3) and refresh (7).
     */
    public static int topLeftClick2 = 4;
    public static int topRightClick = 2;
    public static int topRightClick2 = 3;
    public static int topRightClick3 = 7;

    //底部导航
    public static boolean showBottomTabBar = true;
    public static int tabShowType = 1;
    /**
     * The 0 here matches the empty tabs list below.
     */
    public static int tabNum = 0;
    /**
     * Index into tabs, where 0 is the first entry.
     */
    public static int mainTabPosition = 0;
    /**
     * Empty until the loaded config adds BottomTab entries.
     */
    public static List<BottomTab> tabs = new ArrayList<>();
    public static String bottomLineColor = "#E5E5E5";
    public static String bottomBarTabColor = "#FFFFFF";
    public static String bottomBarTabIconFontColor = "#999999";
    /**
     * Colours are stored as "#RRGGBB" strings.
     */
    public static String bottomBarTabIconFontSelectColor = "#2196F3";

    //底部工具栏
    public static boolean showBottomToolBar = false;
    public static boolean showBottomToolGoBack = true;
    public static boolean showBottomToolForward = true;
    public static boolean showBottomToolFresh = true;
    public static boolean showBottomToolClean = true;
    public static boolean showBottomToolHome = true;
    public static String bottomToolLineColor = "#E5E5E5";
    public static String bottomToolBarColor = "#FFFFFF";
    public static String bottomToolBarIconColor = "#666666";
    /**
     * Default tool actions in button order are back 5, forward 6, refresh 7, clear cache 8 and
     * home 2, matching the GoBack to Home show flags above.
     */
    public static int bottomTool1Click = 5;
    public static int bottomTool2Click = 6;
    public static int bottomTool3Click = 7;
    public static int bottomTool4Click = 8;
    public static int bottomTool5Click = 2;

    //侧边栏：头部类型 1.背景图片(headBackground 为图片地址) 其他.背景颜色
    public static boolean hasDrawer = false;
    public static boolean showDrawerHeadImg = true;
    /**
     * With the default type 1 and an empty headBackground, no header image address is set.
     */
    public static int headImgType = 1;
    public static String headBackground = "";
    public static String headFontColor = "#FFFFFF";
    public static String sideMenuBackgroundColor = "#FFFFFF";
    public static String sideMenuIconColor = "#666666";
    public static String sideMenuFontColor = "#333333";
    public static boolean showDrawerShare = true;
    public static boolean showDrawerRefresh = true;
    public static boolean showDrawerClean = true;
    public static boolean showDrawerSweep = true;
    public static boolean showDrawerExit = true;
    /**
     * DrawerMenu entries, each with its own menuShowType. Empty by default.
     */
    public static List<DrawerMenu> customMenuList = new ArrayList<>();

    //网页：下拉刷新、加载动画(样式 1-10)、定位、退出确认、分享方式 1.系统分享 其他.友盟分享面板
    public static boolean enablePullRefresh = true;
    public static boolean showAnim = false;
    /**
     * Valid styles are 1 to 10, and the value only matters when showAnim is true.
     */
    public static int animStyle = 1;
    public static boolean enableLocate = true;
    public static boolean backExitDialogTip = true;
    /**
     * 1 selects the system share sheet; any other value selects the share panel.
     */
    public static int wxShareType = 1;

    //网页长按：对话框、截图(范围 0.可见区域 其他.整页)、截图后操作及各菜单项
    public static boolean enableWebPageLongClickDialog = true;
    public static boolean enableWebScreenshot = true;
    /**
     * The default 0 selects the visible area.
     */
    public static int screenShotType = 0;
    public static int afterScreenshot = 1;
    public static boolean enableLongClickCopyText = true;
    public static boolean enableLongClickCopyLink = true;
    public static boolean enableShareWebLink = true;
    public static boolean enableSaveImg = true;
    public static boolean enableCopyImgLink = true;
    public static boolean enableShareWebImg = true;
    public static boolean enableIdentifyQRCode = true;
    public static boolean enableOpenLinkQRCode = true;
}
