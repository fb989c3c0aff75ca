/*
 * Reads the bundled JSON file R.raw.plugin and copies its settings into static fields of
 * ContentValue, which the rest of the app reads as shared configuration. The one static method
 * joins the resource's lines into a single string, parses it into one JSONObject, then walks the
 * top-level sections in a fixed order: pull refresh, splash and layout values, top bar, side
 * drawer, system navigation bar, screenshots, long-press menu, guide pages, bottom tabs and bottom
 * tool bar. A setting is written only when its key is present and non-empty, so any field the file
 * leaves out keeps the value it had before. Flags become true only for the string "1", and list
 * settings are appended to rather than replaced. Any exception is caught and printed, so fields
 * written before the failure stay changed and every later one stays as it was.
 */
package com.valrizo.webappframe.frame.utils;

import android.content.res.Resources;
import android.text.TextUtils;

import com.valrizo.webappframe.MApplication;
import com.valrizo.webappframe.R;
import com.valrizo.webappframe.frame.model.BottomTab;
import com.valrizo.webappframe.frame.model.DrawerMenu;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state of its own; every result lands in ContentValue, so callers read those static
 * fields after loadPluginConfig returns.
 */
public class PluginConfigLoader {
    /**
     * Returns nothing and lets no exception escape, so success or failure shows only in which
     * ContentValue fields changed. Calling it a second time writes the same scalar values again
     * but appends the menu, guide-page and tab entries a second time.
     */
    public static void loadPluginConfig() {
        try {
            StringBuilder jsonStr = new StringBuilder();

            // Resources come from the application instance, so the application object must already
            // exist when this runs.
            Resources resources = MApplication.getInstance().getResources();
            // If the raw resource can't be opened, openRawResource throws
            // Resources.NotFoundException, which the catch at the end absorbs before any field is
            // written.
            InputStream is = resources.openRawResource(R.raw.plugin);

            // No charset is given, so the platform default is used, which on Android is UTF-8;
            // non-ASCII titles or names in the file must be saved in that encoding.
            InputStreamReader isr = new InputStreamReader(is);

            BufferedReader reader = new BufferedReader(isr);

            String line;

            // readLine drops the line terminators, so lines are joined with nothing between them.
            // JSON can't hold a raw line break inside a string value, so the joined text parses to
            // the same document as the file.
            while ((line = reader.readLine()) != null) {
                jsonStr.append(line);
            }
            // Closing the BufferedReader also closes the reader and stream it wraps. The two
            // closes after it act on objects that are already closed, which has no further effect
            // under the Closeable contract.
            reader.close();
            isr.close();
            is.close();

            String content = jsonStr.toString();
            // Malformed JSON throws JSONException here, before any assignment, so a broken file
            // leaves all of ContentValue exactly as it was.
            JSONObject jsonObject = new JSONObject(content);
            //下拉刷新控制
            String xlRefresh = jsonObject.optString("xl_refresh");
            // Same rule for every flag in this method: a missing or empty key leaves the field
            // unchanged, "1" sets true and any other text sets false. For example "0" or "2" gives
            // false, while "" changes nothing.
            if (!TextUtils.isEmpty(xlRefresh)) {
                ContentValue.enablePullRefresh = xlRefresh.equals("1");
            }

            //启动页显示时长
            String appAdvTime = jsonObject.optString("app_adv_time");
            if (!TextUtils.isEmpty(appAdvTime)) {
                // parseInt accepts only a plain decimal integer: "3" and "03" both give 3, but
                // "3.5" or " 3" throws NumberFormatException, which ends the load here and skips
                // every setting below.
                ContentValue.splashTime = Integer.parseInt(appAdvTime);
            }

            String vertical_type = jsonObject.optString("vertical_type");
            if (!TextUtils.isEmpty(vertical_type)) {
                // Stored as parsed with no range check; the code that reads vertical_type decides
                // what each number means.
                ContentValue.vertical_type = Integer.parseInt(vertical_type);
            }

            //顶部状态栏
            JSONObject tbStatus = jsonObject.optJSONObject("ys_title");
            // optJSONObject gives null when the key is missing or its value isn't an object, so a
            // section written as a string or an array is skipped as if it were absent.
            if (tbStatus != null) {
                // Top-bar visibility and full-screen mode sit one level deeper, in ys_title_status
                // inside ys_title.
                JSONObject statusObject = tbStatus.optJSONObject("ys_title_status");
                if (statusObject != null) {
                    String ysTitleStatus = statusObject.optString("ys_title_status_ystitle");
                    if (!TextUtils.isEmpty(ysTitleStatus)) {
                        ContentValue.showTopBar = ysTitleStatus.equals("1");
                    }

                    String ysFullscreen = statusObject.optString("ys_fullscreen");
                    if (!TextUtils.isEmpty(ysFullscreen)) {
                        // Full-screen and top-bar visibility are stored as separate flags, and
                        // this method doesn't reconcile a file that turns both on.
                        ContentValue.fullScreen = ysFullscreen.equals("1");
                    }
                }

                //标题
                JSONObject ysTitlePreview = tbStatus.optJSONObject("ys_title_preview");
                if (ysTitlePreview != null) {
                    String ysTitlePreviewFont = ysTitlePreview.optString("ys_title_preview_font");
                    if (!TextUtils.isEmpty(ysTitlePreviewFont)) {
                        // The title text is copied exactly as given; an empty value keeps the
                        // earlier title instead of blanking it.
                        ContentValue.appNameTitle = ysTitlePreviewFont;
                    }
                    //1.显示网页标题
                    String ysTitlePreviewStatus = ysTitlePreview.optString("ys_title_preview_status");
                    if (!TextUtils.isEmpty(ysTitlePreviewStatus)) {
                        // Stored apart from appNameTitle, so one file can set both a fixed title
                        // text and this web-title flag.
                        ContentValue.showWebTitle = ysTitlePreviewStatus.equals("1");
                    }
                }

                //左侧按钮
                JSONObject titleLeftBtnObject = tbStatus.optJSONObject("ys_title_leftbtn");
                if (titleLeftBtnObject != null) {
                    //1.显示返回
                    String ysTitleLeftBtnReturn = titleLeftBtnObject.optString("ys_title_leftbtn_return");
                    if (!TextUtils.isEmpty(ysTitleLeftBtnReturn)) {
                        // The two left-button flags are independent, so the back and scan buttons
                        // can both be on.
                        ContentValue.showTopBack = ysTitleLeftBtnReturn.equals("1");
                    }
                    //1.显示扫一扫
                    String ysTitleLeftBtnScan = titleLeftBtnObject.optString("ys_title_leftbtn_scan");
                    if (!TextUtils.isEmpty(ysTitleLeftBtnScan)) {
                        ContentValue.showTopSweep = ysTitleLeftBtnScan.equals("1");
                    }
                }

                //右侧按钮
                JSONObject titleRightBtnObject = tbStatus.optJSONObject("ys_title_rightbtn");
                if (titleRightBtnObject != null) {
                    //1.显示首页
                    String ysTitleRightBtnHomepage = titleRightBtnObject.optString("ys_title_rightbtn_homepage");
                    if (!TextUtils.isEmpty(ysTitleRightBtnHomepage)) {
                        // The three right-button flags are likewise independent; each key is
                        // checked on its own, and a missing key leaves only that button's setting
                        // unchanged.
                        ContentValue.showTopHome = ysTitleRightBtnHomepage.equals("1");
                    }
                    //1.显示分享
                    String ysTitleRightBtnShare = titleRightBtnObject.optString("ys_title_rightbtn_share");
                    if (!TextUtils.isEmpty(ysTitleRightBtnShare)) {
                        ContentValue.showTopShare = ysTitleRightBtnShare.equals("1");
                    }
                    //1.显示刷新
                    String ysTitleRightBtnRefresh = titleRightBtnObject.optString("ys_title_rightbtn_refresh");
                    if (!TextUtils.isEmpty(ysTitleRightBtnRefresh)) {
                        ContentValue.showTopRefresh = ysTitleRightBtnRefresh.equals("1");
                    }
                }
                //背景色
                String ysTitleStatusBackgroundColor = tbStatus.optString("ys_title_status_backgroundcolor");
                if (!TextUtils.isEmpty(ysTitleStatusBackgroundColor)) {
                    // Colour values in this method are stored as raw strings with no format check
                    // here, so a malformed colour only surfaces where the string is later used.
                    ContentValue.systemStatusBarColor = ysTitleStatusBackgroundColor;
                }
                //字体颜色
                String ysTitleStatusFontcolor = tbStatus.optString("ys_title_status_fontcolor");
                if (!TextUtils.isEmpty(ysTitleStatusFontcolor)) {
                    // Unlike the colour keys around it, this font-colour key is read as a flag:
                    // "1" turns the dark status-bar font on and any other non-empty text turns it
                    // off.
                    ContentValue.statusBarDarkFont = ysTitleStatusFontcolor.equals("1");
                }

                //标题背景色
                String ysTitleTitleBackgroundcolor = tbStatus.optString("ys_title_title_backgroundcolor");
                if (!TextUtils.isEmpty(ysTitleTitleBackgroundcolor)) {
                    ContentValue.topBarColor = ysTitleTitleBackgroundcolor;
                }
                //图标字体颜色
                String ysTitleTitleFontcolor = tbStatus.optString("ys_title_title_fontcolor");
                if (!TextUtils.isEmpty(ysTitleTitleFontcolor)) {
                    // Kept as a colour string, unlike the status-bar font key above, which is
                    // reduced to a boolean.
                    ContentValue.topBarIconFontColor = ysTitleTitleFontcolor;
                }
            }
            //侧边栏配置
            JSONObject ch_sidebar = jsonObject.optJSONObject("ch_sidebar");
            if (ch_sidebar != null) {
                String ch_sidebar_status = ch_sidebar.optString("ch_sidebar_status");
                if (!TextUtils.isEmpty(ch_sidebar_status)) {
                    // Turns the drawer on or off as a whole; the head, menu and system-item
                    // settings below are still read and stored when this is "0".
                    ContentValue.hasDrawer = ch_sidebar_status.equals("1");
                }
                JSONObject ch_sidebar_head = ch_sidebar.optJSONObject("ch_sidebar_head");
                if (ch_sidebar_head != null) {
                    String ch_sidebar_head_see = ch_sidebar_head.optString("ch_sidebar_head_see");
                    if (!TextUtils.isEmpty(ch_sidebar_head_see)) {
                        // Controls only the head image; the head's font colour, background type
                        // and image address below are stored whatever this flag says.
                        ContentValue.showDrawerHeadImg = ch_sidebar_head_see.equals("1");
                    }
                    //背景字体颜色
                    String ch_sidebar_head_fontcolor = ch_sidebar_head.optString("ch_sidebar_head_fontcolor");
                    if (!TextUtils.isEmpty(ch_sidebar_head_fontcolor)) {
                        ContentValue.headFontColor = ch_sidebar_head_fontcolor;
                    }
                    String ch_sidebar_head_backgroundcss = ch_sidebar_head.optString("ch_sidebar_head_backgroundcss");
                    if (!TextUtils.isEmpty(ch_sidebar_head_backgroundcss)) {
                        // headImgType is parsed as an integer even though its key names a
                        // background style, so any non-numeric value here throws and ends the
                        // load.
                        ContentValue.headImgType = Integer.parseInt(ch_sidebar_head_backgroundcss);
                    }
                    //背景图片url
                    String ch_sidebar_head_backgroundimg = ch_sidebar_head.optString("ch_sidebar_head_backgroundimg");
                    if (!TextUtils.isEmpty(ch_sidebar_head_backgroundimg)) {
                        // The image address is kept as text; nothing in this method loads it or
                        // checks it.
                        ContentValue.headBackground = ch_sidebar_head_backgroundimg;
                    }

                }

                //侧边栏菜单
                JSONObject ch_sidebar_menu = ch_sidebar.optJSONObject("ch_sidebar_menu");
                if (ch_sidebar_menu != null) {
                    //背景色
                    String ch_sidebar_menu_backgroundcolor = ch_sidebar_menu.optString("ch_sidebar_menu_backgroundcolor");
                    if (!TextUtils.isEmpty(ch_sidebar_menu_backgroundcolor)) {
                        // The drawer menu's background, icon and font colours are three separate
                        // strings; a missing key leaves only that one colour unchanged.
                        ContentValue.sideMenuBackgroundColor = ch_sidebar_menu_backgroundcolor;
                    }

                    //菜单图标颜色
                    String ch_sidebar_menu_iconcolor = ch_sidebar_menu.optString("ch_sidebar_menu_iconcolor");
                    if (!TextUtils.isEmpty(ch_sidebar_menu_iconcolor)) {
                        ContentValue.sideMenuIconColor = ch_sidebar_menu_iconcolor;
                    }

                    //菜单图标字体颜色
                    String ch_sidebar_menu_fontcolor = ch_sidebar_menu.optString("ch_sidebar_menu_fontcolor");
                    if (!TextUtils.isEmpty(ch_sidebar_menu_fontcolor)) {
                        ContentValue.sideMenuFontColor = ch_sidebar_menu_fontcolor;
                    }

                    // optJSONArray gives null when the key is missing or isn't an array, and then
                    // no custom menu entries are added.
                    JSONArray menuCustomObject = ch_sidebar_menu.optJSONArray("ch_sidebar_menu_custom");
                    if (menuCustomObject != null) {
                        int menuCustomObjectLength = menuCustomObject.length();
                        for (int i = 0; i < menuCustomObjectLength; i++) {
                            // Array elements that aren't objects give null here and are skipped,
                            // and the loop goes on to the next index.
                            JSONObject drawerCustomItemObject = menuCustomObject.optJSONObject(i);
                            if (drawerCustomItemObject != null) {
                                String iconUrl = drawerCustomItemObject.optString("ch_sidebar_menu_custom_icon");
                                String menuName = drawerCustomItemObject.optString("ch_sidebar_menu_custom_title");
                                String menuUrl = drawerCustomItemObject.optString("ch_sidebar_menu_custom_action");
                                String showTarget = drawerCustomItemObject.optString("ch_sidebar_menu_custom_target");

                                // A fresh list for each element holds at most one menu item, so
                                // valid elements end up in ContentValue.customMenuList one by one,
                                // in array order.
                                List<DrawerMenu> menuList = new ArrayList<>();
                                // All four fields must be non-empty. An element with no icon, for
                                // example, is dropped silently while the elements after it are
                                // still read.
                                if (!TextUtils.isEmpty(iconUrl)
                                        && !TextUtils.isEmpty(menuName)
                                        && !TextUtils.isEmpty(menuUrl)
                                        && !TextUtils.isEmpty(showTarget)) {
                                    DrawerMenu drawerMenu = new DrawerMenu();
                                    drawerMenu.iconUrl = iconUrl;
                                    drawerMenu.menuTitle = menuName;
                                    drawerMenu.menuUrl = menuUrl;
                                    // A non-numeric target throws here after earlier elements have
                                    // already been appended, leaving a partial custom menu and no
                                    // settings from later sections.
                                    drawerMenu.menuShowType = Integer.parseInt(showTarget);
                                    menuList.add(drawerMenu);
                                }
                                if (menuList.size() > 0) {
                                    // Appends to the shared list instead of replacing it, so any
                                    // entries already there stay ahead of these.
                                    ContentValue.customMenuList.addAll(menuList);
                                }
                            }
                        }
                    }

                    JSONObject ch_sidebar_menu_system = ch_sidebar_menu.optJSONObject("ch_sidebar_menu_system");
                    // The five system drawer items below are separate flags; each one is written
                    // only when its own key has a value.
                    if (ch_sidebar_menu_system != null) {
                        //1.显示系统侧边分享
                        String system_menu_share = ch_sidebar_menu_system.optString("ch_sidebar_menu_system");
                        if (!TextUtils.isEmpty(system_menu_share)) {
                            ContentValue.showDrawerShare = system_menu_share.equals("1");
                        }
                        //1.显示系统侧边刷新
                        String system_menu_refresh = ch_sidebar_menu_system.optString("ch_sidebar_menu_system_refresh");
                        if (!TextUtils.isEmpty(system_menu_refresh)) {
                            ContentValue.showDrawerRefresh = system_menu_refresh.equals("1");
                        }
                        //1.显示系统侧边清理缓存
                        String system_menu_cache = ch_sidebar_menu_system.optString("ch_sidebar_menu_system_clearcache");
                        if (!TextUtils.isEmpty(system_menu_cache)) {
                            ContentValue.showDrawerClean = system_menu_cache.equals("1");
                        }
                        //1.显示系统侧边扫一扫
                        String system_menu_scane = ch_sidebar_menu_system.optString("ch_sidebar_menu_system_scan");
                        if (!TextUtils.isEmpty(system_menu_scane)) {
                            ContentValue.showDrawerSweep = system_menu_scane.equals("1");
                        }
                        //1.显示系统侧边退出应用
                        String drawerExit = ch_sidebar_menu_system.optString("ch_sidebar_menu_system_return");
                        if (!TextUtils.isEmpty(drawerExit)) {
                            // The exit item follows the same "1" rule as the other system items;
                            // any other non-empty value hides it.
                            ContentValue.showDrawerExit = drawerExit.equals("1");
                        }
                    }
                }
            }
            //系统导航栏
            JSONObject xt_avigation = jsonObject.optJSONObject("xt_avigation");
            // Only the Android sub-object of this section is read; any other keys in xt_avigation
            // are ignored.
            if (xt_avigation != null) {
                JSONObject xt_avigation_android = xt_avigation.optJSONObject("xt_avigation_android");
                if (xt_avigation_android != null) {
                    //背景色
                    String xt_avigation_android_backgroundcolor = xt_avigation_android.optString("xt_avigation_android_backgroundcolor");
                    if (!TextUtils.isEmpty(xt_avigation_android_backgroundcolor)) {
                        ContentValue.navigationBarColor = xt_avigation_android_backgroundcolor;
                    }
                    //图标颜色
                    String xt_avigation_android_iconcolor = xt_avigation_android.optString("xt_avigation_android_iconcolor");
                    if (!TextUtils.isEmpty(xt_avigation_android_iconcolor)) {
                        // Read as a flag, not a colour: "1" asks for dark navigation-bar icons and
                        // any other non-empty value clears that request.
                        ContentValue.navigationBarDarkIcon = xt_avigation_android_iconcolor.equals("1");
                    }
                }
            }
            //系统截屏
            JSONObject app_screenshots = jsonObject.optJSONObject("app_screenshots");
            if (app_screenshots != null) {
                String app_screenshots_android = app_screenshots.optString("app_screenshots_android");
                if (!TextUtils.isEmpty(app_screenshots_android)) {
                    // Only the Android key is read; "1" allows system screenshots, and any other
                    // non-empty value turns them off.
                    ContentValue.enableSysScreenshot = app_screenshots_android.equals("1");
                }
            }

            //网页虚拟截图
            JSONObject long_press = jsonObject.optJSONObject("long_press");
            if (long_press != null) {
                // The long_press object being present is enough to switch the long-press dialog
                // on, even when every key inside is empty. This method never switches it off.
                ContentValue.enableWebPageLongClickDialog = true;
                String appHtmlPressStatus = long_press.optString("app_screenshots_html_press_status");
                if (!TextUtils.isEmpty(appHtmlPressStatus)) {
                    // Whether the page-screenshot option is offered is a separate flag from the
                    // dialog switch above.
                    ContentValue.enableWebScreenshot = appHtmlPressStatus.equals("1");
                }
                //截屏范围
                String appHtmlPressRange = long_press.optString("app_screenshots_html_press_range");
                if (!TextUtils.isEmpty(appHtmlPressRange)) {
                    // Range and after-screenshot action are integer codes stored without range
                    // checks; the code that reads screenShotType and afterScreenshot gives them
                    // meaning.
                    ContentValue.screenShotType = Integer.parseInt(appHtmlPressRange);
                }
                //截屏后操作
                String pressAfter = long_press.optString("app_screenshots_html_press_after");
                if (!TextUtils.isEmpty(pressAfter)) {
                    ContentValue.afterScreenshot = Integer.parseInt(pressAfter);
                }
                //是否显示长按1.显示 2.不显示 复制文字
                String appHtmlPressCopyfont = long_press.optString("app_screenshots_html_press_copyfont");
                if (!TextUtils.isEmpty(appHtmlPressCopyfont)) {
                    // The comments give 1 for show and 2 for hide, and the check matches: "2",
                    // like any non-"1" value, gives false.
                    ContentValue.enableLongClickCopyText = appHtmlPressCopyfont.equals("1");
                }
                //是否显示长按1.显示 2.不显示 复制链接
                String appHtmlPressFopyurl = long_press.optString("app_screenshots_html_press_fopyurl");
                if (!TextUtils.isEmpty(appHtmlPressFopyurl)) {
                    ContentValue.enableLongClickCopyLink = appHtmlPressFopyurl.equals("1");
                }
                //是否显示长按1.显示 2.不显示 分享链接
                String appHtmlPressShareurl = long_press.optString("app_screenshots_html_press_shareurl");
                if (!TextUtils.isEmpty(appHtmlPressShareurl)) {
                    ContentValue.enableShareWebLink = appHtmlPressShareurl.equals("1");
                }
                //是否显示长按1.显示 2.不显示 保存相册
                String appHtmlPressAlbum = long_press.optString("app_screenshots_html_press_album");
                if (!TextUtils.isEmpty(appHtmlPressAlbum)) {
                    // Each long-press menu item has its own key, so the items can be turned on or
                    // off in any combination.
                    ContentValue.enableSaveImg = appHtmlPressAlbum.equals("1");
                }
                //是否显示长按1.显示 2.不显示 复制图片链接
                String appHtmlPressCopyimg = long_press.optString("app_screenshots_html_press_copyimg");
                if (!TextUtils.isEmpty(appHtmlPressCopyimg)) {
                    ContentValue.enableCopyImgLink = appHtmlPressCopyimg.equals("1");
                }
                //是否显示长按1.显示 2.不显示 分享图片
                String appHtmlPressShareimg = long_press.optString("app_screenshots_html_press_shareimg");
                if (!TextUtils.isEmpty(appHtmlPressShareimg)) {
                    ContentValue.enableShareWebImg = appHtmlPressShareimg.equals("1");
                }
                //是否显示长按1.显示 2.不显示 识别二维码
                String appHtmlPressScan = long_press.optString("app_screenshots_html_press_scan");
                if (!TextUtils.isEmpty(appHtmlPressScan)) {
                    ContentValue.enableIdentifyQRCode = appHtmlPressScan.equals("1");
                }
                //是否显示长按1.显示 2.不显示 二维码网页
                String appHtmlPressScantohtml = long_press.optString("app_screenshots_html_press_scantohtml");
                if (!TextUtils.isEmpty(appHtmlPressScantohtml)) {
                    // The QR items are two separate flags: recognising a code and opening the page
                    // it links to are switched on or off apart.
                    ContentValue.enableOpenLinkQRCode = appHtmlPressScantohtml.equals("1");
                }
            }
            //启动页配置
            JSONObject bootPage = jsonObject.optJSONObject("boot_page");
            if (bootPage != null) {
                JSONArray bootPageImg = bootPage.optJSONArray("boot_page_img");
                // A missing boot_page_img leaves the guide-page settings untouched, though
                // boot_page_version below is still read.
                if (bootPageImg != null) {
                    int bootPageImgLength = bootPageImg.length();
                    List<String> bootPageImgUrl = new ArrayList<>();
                    for (int i = 0; i < bootPageImgLength; i++) {
                        // Empty entries are dropped, so ["a.png", "", "b.png"] yields two URLs,
                        // kept in their array order.
                        String url = bootPageImg.optString(i);
                        if (!TextUtils.isEmpty(url)) {
                            bootPageImgUrl.add(url);
                        }
                    }
                    if (bootPageImgUrl.size() > 0) {
                        // Guide pages turn on only when at least one URL survives; an empty or
                        // all-blank array leaves showGuidePage as it was, and nothing in this
                        // method sets it to false.
                        ContentValue.showGuidePage = true;
                        ContentValue.guidePageUrl.addAll(bootPageImgUrl);
                    }
                }
                String boot_page_version = bootPage.optString("boot_page_version");
                if (!TextUtils.isEmpty(boot_page_version)) {
                    // The guide-page version is parsed as an integer, so a value such as "1.2"
                    // throws and ends the load before the bottom-navigation section.
                    ContentValue.guidePageVersion = Integer.parseInt(boot_page_version);
                }
            }
            //底部导航
            JSONObject dd_navigation = jsonObject.optJSONObject("dd_navigation");
            if (dd_navigation != null) {
                String dd_navigation_status = dd_navigation.optString("dd_navigation_status");
                if (!TextUtils.isEmpty(dd_navigation_status)) {
                    // Turns the bottom tab bar on or off; the colour and button entries below are
                    // still read either way.
                    ContentValue.showBottomTabBar = dd_navigation_status.equals("1");
                }
                //按钮显示方式
                String dd_navigation_btn_display = dd_navigation.optString("dd_navigation_btn_display");
                if (!TextUtils.isEmpty(dd_navigation_btn_display)) {
                    // Stored as an integer code with no range check; its meaning belongs to the
                    // code that reads tabShowType.
                    ContentValue.tabShowType = Integer.parseInt(dd_navigation_btn_display);
                }
                //导航条颜色
                JSONObject dd_navigation_color = dd_navigation.optJSONObject("dd_navigation_color");
                if (dd_navigation_color != null) {
                    String topLine = dd_navigation_color.optString("dd_navigation_color_topline");
                    if (!TextUtils.isEmpty(topLine)) {
                        ContentValue.bottomLineColor = topLine;
                    }
                    String backgroundColor = dd_navigation_color.optString("dd_navigation_color_backgroundcolor");
                    if (!TextUtils.isEmpty(backgroundColor)) {
                        // The tab bar's top line, background, font and selected-button colours are
                        // four separate strings, each written only when its key has a value.
                        ContentValue.bottomBarTabColor = backgroundColor;
                    }
                    String fontColor = dd_navigation_color.optString("dd_navigation_color_fontcolor");
                    if (!TextUtils.isEmpty(fontColor)) {
                        ContentValue.bottomBarTabIconFontColor = fontColor;
                    }
                    String ddNavigationColorBtncolor = dd_navigation_color.optString("dd_navigation_color_btncolor");
                    if (!TextUtils.isEmpty(ddNavigationColorBtncolor)) {
                        // This key sets the colour for the selected tab, while the font-colour key
                        // above sets the colour for tabs that aren't selected.
                        ContentValue.bottomBarTabIconFontSelectColor = ddNavigationColorBtncolor;
                    }
                }

                //显示按钮
                JSONArray dd_navigation_btn = dd_navigation.optJSONArray("dd_navigation_btn");
                if (dd_navigation_btn != null) {
                    // Tabs are gathered in this local list and copied to ContentValue only after
                    // the loop, so if a status value throws partway through, none of this
                    // section's tabs reach ContentValue.tabs.
                    List<BottomTab> bottomList = new ArrayList<>();
                    int ddNavigationBtnLength = dd_navigation_btn.length();
                    for (int i = 0; i < ddNavigationBtnLength; i++) {
                        // Elements that aren't objects are skipped and don't take a tab position.
                        JSONObject ddNavigationBtnObject = dd_navigation_btn.optJSONObject(i);
                        if (ddNavigationBtnObject != null) {
                            String ddNavigationBtnObjectName = ddNavigationBtnObject.optString("dd_navigation_btn_name");
                            String ddNavigationBtnObjectUrl = ddNavigationBtnObject.optString("dd_navigation_btn_url");
                            String ddNavigationBtnObjectImg = ddNavigationBtnObject.optString("dd_navigation_btn_img");
                            String ddNavigationBtnObjectStatus = ddNavigationBtnObject.optString("dd_navigation_btn_status");
                            // An entry is kept if any one of its four fields is non-empty. For
                            // example {"dd_navigation_btn_name":"Home"} becomes a tab with an
                            // empty url and img and status 0, while {} is skipped.
                            if (!TextUtils.isEmpty(ddNavigationBtnObjectName)
                                    || !TextUtils.isEmpty(ddNavigationBtnObjectUrl)
                                    || !TextUtils.isEmpty(ddNavigationBtnObjectImg)
                                    || !TextUtils.isEmpty(ddNavigationBtnObjectStatus)) {

                                // An empty or missing status counts as 0, an ordinary tab. Any
                                // other non-number throws here and ends the whole load in the
                                // catch below, so every later entry and every section after the
                                // bottom navigation keeps its earlier value.
                                int btnObjectStatus = 0;
                                if (!TextUtils.isEmpty(ddNavigationBtnObjectStatus)) {
                                    btnObjectStatus = Integer.parseInt(ddNavigationBtnObjectStatus);
                                }
                                // status 1 marks the main tab
                                if (btnObjectStatus == 1) {
                                    // The position among the kept tabs, so skipped entries don't
                                    // count. If several entries have status 1, the last one wins.
                                    ContentValue.mainTabPosition = bottomList.size();
                                }
                                // Strings are copied as given, so a kept entry that lacks a name,
                                // url or img keeps an empty string for it.
                                BottomTab bottomTab = new BottomTab();
                                bottomTab.name = ddNavigationBtnObjectName;
                                bottomTab.url = ddNavigationBtnObjectUrl;
                                bottomTab.img = ddNavigationBtnObjectImg;
                                bottomTab.status = btnObjectStatus;
                                bottomList.add(bottomTab);
                            }
                        }
                    }
                    // If nothing was kept, tabs and tabNum stay as they were, even though the
                    // array was present.
                    if (bottomList.size() > 0) {
                        ContentValue.tabs.addAll(bottomList);
                        // tabNum is the number of tabs kept in this pass; for example three kept
                        // entries out of five give 3, and mainTabPosition indexes into these same
                        // kept tabs.
                        ContentValue.tabNum = bottomList.size();
                    }
                }
            }
            //底部工具栏
            JSONObject db_tool = jsonObject.optJSONObject("db_tool");
            if (db_tool != null) {
                String db_tool_status = db_tool.optString("db_tool_status");
                if (!TextUtils.isEmpty(db_tool_status)) {
                    // Turns the bottom tool bar on or off; its button and colour settings below
                    // are read either way.
                    ContentValue.showBottomToolBar = db_tool_status.equals("1");
                }
                //显示按钮
                JSONObject dbToolBtn = db_tool.optJSONObject("db_tool_btn");
                if (dbToolBtn != null) {
                    //1.显示后退
                    String db_tool_btn_retreat = dbToolBtn.optString("db_tool_btn_retreat");
                    if (!TextUtils.isEmpty(db_tool_btn_retreat)) {
                        // Each tool-bar button has its own key; a missing key leaves only that
                        // button's setting unchanged.
                        ContentValue.showBottomToolGoBack = db_tool_btn_retreat.equals("1");
                    }
                    //1.显示前进
                    String db_tool_btn_forward = dbToolBtn.optString("db_tool_btn_forward");
                    if (!TextUtils.isEmpty(db_tool_btn_forward)) {
                        ContentValue.showBottomToolForward = db_tool_btn_forward.equals("1");
                    }
                    //1.显示刷新
                    String db_tool_btn_refresh = dbToolBtn.optString("db_tool_btn_refresh");
                    if (!TextUtils.isEmpty(db_tool_btn_refresh)) {
                        ContentValue.showBottomToolFresh = db_tool_btn_refresh.equals("1");
                    }
                    //1.显示清理缓存
                    String db_tool_btn_clearcache = dbToolBtn.optString("db_tool_btn_clearcache");
                    if (!TextUtils.isEmpty(db_tool_btn_clearcache)) {
                        ContentValue.showBottomToolClean = db_tool_btn_clearcache.equals("1");
                    }
                    //1.显示首页
                    String db_tool_btn_index = dbToolBtn.optString("db_tool_btn_index");
                    if (!TextUtils.isEmpty(db_tool_btn_index)) {
                        // The home button is the last of the five button flags and follows the
                        // same "1" rule.
                        ContentValue.showBottomToolHome = db_tool_btn_index.equals("1");
                    }
                }
                JSONObject toolColor = db_tool.optJSONObject("db_tool_color");
                // A missing db_tool_color object leaves all three tool-bar colours as they were.
                if (toolColor != null) {
                    //顶部线颜色
                    String db_tool_color_topline = toolColor.optString("db_tool_color_topline");
                    if (!TextUtils.isEmpty(db_tool_color_topline)) {
                        ContentValue.bottomToolLineColor = db_tool_color_topline;
                    }
                    //底部栏颜色
                    String db_tool_color_backgroundcolor = toolColor.optString("db_tool_color_backgroundcolor");
                    if (!TextUtils.isEmpty(db_tool_color_backgroundcolor)) {
                        // The bar background colour is stored as given, like the other tool-bar
                        // colours.
                        ContentValue.bottomToolBarColor = db_tool_color_backgroundcolor;
                    }
                    //按钮图标颜色
                    String db_tool_color_iconcolor = toolColor.optString("db_tool_color_iconcolor");
                    if (!TextUtils.isEmpty(db_tool_color_iconcolor)) {
                        // The last setting in the file; it is reached only if no earlier parse
                        // failed.
                        ContentValue.bottomToolBarIconColor = db_tool_color_iconcolor;
                    }
                }
            }
        } catch (Exception e) {
            // printStackTrace only writes to standard error, and callers get no signal, so the
            // only way to learn whether a setting took effect is to read the matching ContentValue
            // field.
            e.printStackTrace();
        }
    }
}
