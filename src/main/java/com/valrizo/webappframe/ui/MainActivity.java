/*
 * Hosts the app's main screen: up to five web page tabs, a title bar, a bottom tab bar, a bottom
 * tool strip, a side drawer and a floating function button. Tabs are switched by hiding every
 * fragment already created and then adding or showing the chosen one, so each tab keeps its page
 * while hidden. The drawer, the tool strip and the title-bar buttons pass a click code plus the
 * current tab's fragment to MainUiManager, which does the actual work. Activity results, key
 * presses, network changes, message events and recorded-audio results go to the fragment picked by
 * currentTab. tabTitles caches a title per tab index, so switching tabs can restore the title that
 * tab last saved.
 */
package com.valrizo.webappframe.ui;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valrizo.webappframe.MApplication;
import com.valrizo.webappframe.R;
import com.valrizo.webappframe.frame.model.AudioInfo;
import com.valrizo.webappframe.frame.model.BottomTab;
import com.valrizo.webappframe.frame.model.MsgEvent;
import com.valrizo.webappframe.frame.receiver.NetEvent;
import com.valrizo.webappframe.frame.ui.button.DragFloatActionButton;
import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.frame.utils.UiHelper;
import com.valrizo.webappframe.ui.base.BaseActivity;
import com.valrizo.webappframe.ui.controller.MainUiManager;
import com.valrizo.webappframe.ui.fragment.WebPageFragment;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * APP主页
 */
public class MainActivity extends BaseActivity {
    /**工具栏*/
    private MainUiManager barController;

    /**
     * Holds the top tab area, handed to setupTopBar in initData together with the top layouts
     * inherited from the base class.
     */
    @BindView(R.id.ll_tab_top_container)
    LinearLayout ll_tab_top_container;
    @BindView(R.id.bottom_line)
    View bottom_line;
    /**
     * The separator line and container of the bottom tool strip, both passed to setupBottomToolBar
     * with the five tool icons.
     */
    @BindView(R.id.bottomToolLine)
    View bottomToolLine;
    @BindView(R.id.bottom_tool)
    LinearLayout bottom_tool;
    /**
     * The draggable floating button; setupFloatButton styles it, and a click opens the function
     * panel through onClick.
     */
    @BindView(R.id.btn_function)
    DragFloatActionButton btn_function;

    //抽屉视图
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    /**
     * The drawer header, app icon and app name views, passed to setupDrawer with the menu rows so
     * MainUiManager can fill them from configuration.
     */
    @BindView(R.id.rl_drawer_head)
    RelativeLayout rl_drawer_head;
    @BindView(R.id.iv_drawer_img)
    ImageView iv_drawer_img;
    @BindView(R.id.iv_appIcon)
    ImageView iv_appIcon;
    @BindView(R.id.tv_appName)
    TextView tv_appName;
    @BindView(R.id.ll_customMenuContainer)
    LinearLayout ll_customMenuContainer;
    @BindView(R.id.ll_customMenu)
    LinearLayout ll_customMenu;
    @BindView(R.id.ll_drawer_menu)
    LinearLayout ll_drawer_menu;
    /**
     * Each ll_drawer_* row gets this activity as its click listener in initEvents; its icon and
     * text views are styled by setupDrawer.
     */
    @BindView(R.id.ll_drawer_share)
    LinearLayout ll_drawer_share;
    @BindView(R.id.iv_drawer_share)
    ImageView iv_drawer_share;
    @BindView(R.id.tv_drawer_share)
    TextView tv_drawer_share;
    @BindView(R.id.ll_drawer_refresh)
    LinearLayout ll_drawer_refresh;
    @BindView(R.id.iv_drawer_refresh)
    ImageView iv_drawer_refresh;
    @BindView(R.id.tv_drawer_refresh)
    TextView tv_drawer_refresh;
    @BindView(R.id.ll_drawer_clean)
    LinearLayout ll_drawer_clean;
    @BindView(R.id.iv_drawer_clean)
    ImageView iv_drawer_clean;
    @BindView(R.id.tv_drawer_clean)
    TextView tv_drawer_clean;
    @BindView(R.id.ll_drawer_sweep)
    LinearLayout ll_drawer_sweep;
    @BindView(R.id.iv_drawer_sweep)
    ImageView iv_drawer_sweep;
    @BindView(R.id.tv_drawer_sweep)
    TextView tv_drawer_sweep;
    @BindView(R.id.ll_drawer_exit)
    LinearLayout ll_drawer_exit;
    @BindView(R.id.iv_drawer_exit)
    ImageView iv_drawer_exit;
    @BindView(R.id.tv_drawer_exit)
    TextView tv_drawer_exit;
    /**
     * The drawer panel itself; every drawer action in onClick closes the drawer by passing this
     * view to closeDrawer.
     */
    @BindView(R.id.rl_drawer_container)
    RelativeLayout rl_drawer_container;

    /**
     * The five tool icons map in order to bottomTool1Click through bottomTool5Click in onClick.
     */
    @BindView(R.id.ll_bottom_tool)
    LinearLayout ll_bottom_tool;
    @BindView(R.id.iv_tool_goBack)
    ImageView iv_tool_goBack;
    @BindView(R.id.iv_tool_goForward)
    ImageView iv_tool_goForward;
    @BindView(R.id.iv_tool_refresh)
    ImageView iv_tool_refresh;
    @BindView(R.id.iv_tool_clean)
    ImageView iv_tool_clean;
    @BindView(R.id.iv_tool_home)
    ImageView iv_tool_home;
    /**
     * Passed to setupBottomTabBar along with the five inherited tab cells, icons and texts.
     */
    @BindView(R.id.ll_bottom_container)
    LinearLayout ll_bottom_container;

    //fragment navigation
    private WebPageFragment tabFragment0;
    /**
     * One fragment per tab index 0 to 4. Each stays null until showTab first opens that index, and
     * it is then reused for the rest of the activity's life.
     */
    private WebPageFragment tabFragment1;
    private WebPageFragment tabFragment2;
    private WebPageFragment tabFragment3;
    private WebPageFragment tabFragment4;
    /**
     * Index of the visible tab, which picks the fragment in every dispatch method. It is 0 until
     * showTab runs. The if/else dispatchers send any value other than 0 to 3 to tabFragment4,
     * while netState ignores values outside 0 to 4.
     */
    private int currentTab;

    //Tab标题Map
    private Map<Integer,String> tabTitles = new HashMap<>();

    //---------------------------------------
    // 【引用】Override methods
    //---------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag already holds while the base class creates the
        // activity; the @Subscribe handlers below need EventBus events to reach this activity.
        eventBusEnabled = true;
        // The WebView setup runs only on API 21 and above, and before the layout and fragments
        // exist, because enableSlowWholeDocumentDraw has to be called before any platform WebView
        // is created.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // A webKernel of 1 configures the platform android.webkit.WebView. Any other value
            // configures the other WebView class instead.
            if(ContentValue.webKernel == 1) {
                android.webkit.WebView.enableSlowWholeDocumentDraw();
            }else{
                com.tencent.smtt.sdk.WebView.enablePlatformNotifications();
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs after the layout is set, because the request may show permission UI over this
        // activity.
        this.requestStoragePermissions();
    }

    /**
     * EasyPermissions.hasPermissions is true only when both read and write storage are granted. If
     * either is missing, UiHelper asks for them and logging is not started here. Logs start right
     * away only when both are already granted.
     */
    private void requestStoragePermissions() {
        boolean permission =  EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        if(!permission){
            UiHelper.requestStoragePermission(this);
        }else{
            MApplication.getInstance().initLogs();
        }
    }

    /**
     * Setup order matters. The title comes first, then showTab creates the first fragment before
     * barController exists, since showTab does not touch it. Then barController is built, and
     * every later step passes it the bound or inherited views.
     */
    @Override
    protected void initData() {
        //设置标题
        if(!TextUtils.isEmpty(ContentValue.appNameTitle)){
            // A non-empty appNameTitle fixes the title for all tabs. When it is empty, showTab
            // restores a per-tab title from tabTitles instead.
            titleView.setText(ContentValue.appNameTitle);
        }
        //初始化Tab页
        this.showTab(ContentValue.mainTabPosition);
        //实例化工具栏
        barController = MainUiManager.newInstance(MainActivity.this);
        //设置有效期
        barController.checkAppTime();
        //初始化第三方登录和分享平台列表
        barController.initShareListener();
        // 初始化系统标题栏
        barController.initSystemStatusBar(statusBarView);
        //工具栏初始化
        barController.setupTopBar(ll_tab_top_container,topLeftLayout,topLeftLayout2,topRightLayout,topRightLayout2,topRightLayout3);
        //设置标签图片和文字
        barController.setupBottomTabBar(bottom_line,bottomBar,ll_bottom_container,bottomTab1,bottomTab2,bottomTab3,bottomTab4,bottomTab5,
                bottomTabIcon1,bottomTabIcon2,bottomTabIcon3,bottomTabIcon4,bottomTabIcon5,
                bottomTabText1,bottomTabText2,bottomTabText3,bottomTabText4,bottomTabText5);
        // 设置底部工具栏
        barController.setupBottomToolBar(bottom_tool,bottomToolLine,ll_bottom_tool,iv_tool_goBack,iv_tool_goForward,iv_tool_refresh,iv_tool_clean,iv_tool_home);
        // 设置工具栏图标
        barController.setToolbarIcon(topLeftIcon, ContentValue.topLeftClick);
        // Each title-bar icon is paired with the same click code that leftClick, leftClick2 and
        // the rightClick methods later pass to onClickEvent, so the icon shown matches the action
        // run.
        barController.setToolbarIcon(topLeftIcon2, ContentValue.topLeftClick2);
        barController.setToolbarIcon(topRightIcon, ContentValue.topRightClick);
        barController.setToolbarIcon(topRightIcon2, ContentValue.topRightClick2);
        barController.setToolbarIcon(topRightIcon3, ContentValue.topRightClick3);

        //抽屉初始化
        barController.setupDrawer(drawerLayout,rl_drawer_container,rl_drawer_head,iv_drawer_img,iv_appIcon,tv_appName,
                ll_drawer_menu,ll_customMenu,ll_customMenuContainer,
                iv_drawer_share,iv_drawer_refresh,iv_drawer_clean,iv_drawer_sweep,iv_drawer_exit,
                tv_drawer_share,tv_drawer_refresh,tv_drawer_clean,tv_drawer_sweep,tv_drawer_exit);
        //工具按钮初始化
        barController.setupFloatButton(btn_function);
    }

    /**
     * Sends every drawer row, tool icon and the floating button to this activity's onClick, where
     * the view id picks the action.
     */
    @Override
    protected void initEvents() {
        //抽屉菜单点击
        ll_drawer_share.setOnClickListener(this);
        ll_drawer_refresh.setOnClickListener(this);
        ll_drawer_clean.setOnClickListener(this);
        ll_drawer_sweep.setOnClickListener(this);
        ll_drawer_exit.setOnClickListener(this);

        // 底部工具栏
        iv_tool_goBack.setOnClickListener(this);
        iv_tool_goForward.setOnClickListener(this);
        iv_tool_refresh.setOnClickListener(this);
        iv_tool_clean.setOnClickListener(this);
        iv_tool_home.setOnClickListener(this);

        // 功能按钮点击监听
        btn_function.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own click first. Ids not listed in this switch do nothing
        // here.
        super.onClick(view);
        switch (view.getId()){
            case R.id.btn_function:
                barController.showFunctionPanel();
                break;

            //点击[分享]
            case R.id.ll_drawer_share:
                // Every drawer action closes the drawer after it runs, so the drawer never stays
                // open over the result.
                barController.shareCurrentPage(getCurrentFragment());
                drawerLayout.closeDrawer(rl_drawer_container);
                break;

            //点击[刷新]
            case R.id.ll_drawer_refresh:
                // The drawer refresh row reuses bottomTool3Click, the same code as
                // iv_tool_refresh, so both go through the same branch of onClickEvent.
                barController.onClickEvent(getCurrentFragment(), ContentValue.bottomTool3Click);
                drawerLayout.closeDrawer(rl_drawer_container);
                break;

            //点击[清除缓存]
            case R.id.ll_drawer_clean:
                barController.confirmClearCache();
                drawerLayout.closeDrawer(rl_drawer_container);
                break;

            //[扫一下]
            case R.id.ll_drawer_sweep:
                barController.openScanner();
                drawerLayout.closeDrawer(rl_drawer_container);
                break;

            //点击[退出APP]
            case R.id.ll_drawer_exit:
                barController.confirmExit();
                drawerLayout.closeDrawer(rl_drawer_container);
                break;

            //工具栏
            case R.id.iv_tool_goBack:
                // The tool icons leave the drawer as it is and only forward their code with the
                // current fragment, which is null if that tab was never created.
                barController.onClickEvent(getCurrentFragment(), ContentValue.bottomTool1Click);
                break;
            case R.id.iv_tool_goForward:
                barController.onClickEvent(getCurrentFragment(), ContentValue.bottomTool2Click);
                break;
            case R.id.iv_tool_refresh:
                barController.onClickEvent(getCurrentFragment(), ContentValue.bottomTool3Click);
                break;
            case R.id.iv_tool_clean:
                barController.onClickEvent(getCurrentFragment(), ContentValue.bottomTool4Click);
                break;
            case R.id.iv_tool_home:
                barController.onClickEvent(getCurrentFragment(), ContentValue.bottomTool5Click);
                break;
        }
    }


    //---------------------------------------
    // 【核心】FragmentNavigation decoration
    //---------------------------------------
    /**
     *  显示指定的标签页
     */
    private void showTab(int position){
        // currentTab is updated first, so restoreTabTitle and every later dispatch already point
        // at the new tab.
        currentTab = position;
        //如果没有APP名标题，显示当前标签项的标题
        if(TextUtils.isEmpty(ContentValue.appNameTitle)){
            // Shows the title this tab last saved with saveTabTitle. If none was saved, the title
            // view keeps its current text.
            restoreTabTitle();
        }

        // A single transaction hides every existing fragment and then adds or shows the target, so
        // after the commit only the target is visible.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragments(transaction);

        //设置图标和字体颜色
        updateBottomTabColors(position);

        // Picks the tab's configuration. For example, if ContentValue.tabs holds 2 entries,
        // showTab(1) uses tabs.get(1), while showTab(3) falls back to a fresh BottomTab whose url
        // is ContentValue.hostUrl.
        BottomTab tab;
        List<BottomTab> tabs = ContentValue.tabs;
        if(position < tabs.size()){
            //如果有标签页配置数据
            tab = tabs.get(position);
        }else{
            //加载标签页默认数据
            tab = new BottomTab();
            tab.url = ContentValue.hostUrl;
        }
        // Positions 0 to 4 each have a fragment field. Any other position matches no case, so the
        // transaction only hides the existing fragments.
        switch (position){
            case 0:
                if (tabFragment0 == null) {
                    // The url is read only when the fragment is first created. Later visits show
                    // the existing fragment with its current page, so a changed tab.url has no
                    // effect on a tab already built.
                    tabFragment0 = WebPageFragment.newInstance(tab.url);
                    transaction.add(R.id.fl_content, tabFragment0);
                } else {
                    transaction.show(tabFragment0);
                }
                break;
            case 1:
                if (tabFragment1 == null) {
                    tabFragment1 = WebPageFragment.newInstance(tab.url);
                    transaction.add(R.id.fl_content, tabFragment1);
                } else {
                    transaction.show(tabFragment1);
                }
                break;
            case 2:
                if (tabFragment2 == null) {
                    tabFragment2 = WebPageFragment.newInstance(tab.url);
                    transaction.add(R.id.fl_content, tabFragment2);
                } else {
                    transaction.show(tabFragment2);
                }
                break;
            case 3:
                if (tabFragment3 == null) {
                    tabFragment3 = WebPageFragment.newInstance(tab.url);
                    transaction.add(R.id.fl_content, tabFragment3);
                } else {
                    transaction.show(tabFragment3);
                }
                break;
            case 4:
                if (tabFragment4 == null) {
                    tabFragment4 = WebPageFragment.newInstance(tab.url);
                    transaction.add(R.id.fl_content, tabFragment4);
                } else {
                    transaction.show(tabFragment4);
                }
                break;
        }
        // commitAllowingStateLoss lets a switch started by an event still commit after the state
        // was saved. If the activity is then restored, that switch may be lost.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Fragments still null were never added to the container, so they are skipped and only built
     * tabs are hidden.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (tabFragment0 != null) {
            transaction.hide(tabFragment0);
        }
        if (tabFragment1 != null) {
            transaction.hide(tabFragment1);
        }
        if (tabFragment2 != null) {
            transaction.hide(tabFragment2);
        }
        if (tabFragment3 != null) {
            transaction.hide(tabFragment3);
        }
        if (tabFragment4 != null) {
            transaction.hide(tabFragment4);
        }
    }

    // 切换底部标签导航图标
    private void updateBottomTabColors( int tabPosition) {
        // The selected tab's icon and text get bottomBarTabIconFontSelectColor, and the other four
        // get bottomBarTabIconFontColor. For example, showTab(2) highlights bottomTabIcon3 and
        // bottomTabText3. Positions outside 0 to 4 leave the colors unchanged.
        switch (tabPosition){
            case 0:
                UiHelper.setImageTint(ContentValue.bottomBarTabIconFontSelectColor, bottomTabIcon1);
                UiHelper.setImageTint(ContentValue.bottomBarTabIconFontColor, bottomTabIcon2);
                UiHelper.setImageTint(ContentValue.bottomBarTabIconFontColor, bottomTabIcon3);
                UiHelper.setImageTint(ContentValue.bottomBarTabIconFontColor, bottomTabIcon4);
                UiHelper.setImageTint(ContentValue.bottomBarTabIconFontColor, bottomTabIcon5);

                UiHelper.setTextColorFromHex(ContentValue.bottomBarTabIconFontSelectColor, bottomTabText1);
                UiHelper.setTextColorFromHex(ContentValue.bottomBarTabIconFontColor, bottomTabText2);
                UiHelper.setTextColorFromHex(ContentValue.bottomBarTabIconFontColor, bottomTabText3);
                UiHelper.setTextColorFromHex(ContentValue.bottomBarTabIconFontColor, bottomTabText4);
                UiHelper.setTextColorFromHex(ContentValue.bottomBarTabIconFontColor, bottomTabText5);
                break;
            case 1:
                UiHelper.setImageTint(ContentValue.bottomBarTabIconFontColor, bottomTabIcon1);
                UiHelper.setImageTint(ContentValue.bottomBarTabIconFontSelectColor, bottomTabIcon2);
                UiHelper.setImageTint(ContentValue.bottomBarTabIconFontColor, bottomTabIcon3);
                UiHelper.setImageTint(ContentValue.bottomBarTabIconFontColor, bottomTabIcon4);
                UiHelper.setImageTint(ContentValue.bottomBarTabIconFontColor, bottomTabIcon5);

                UiHelper.setTextColorFromHex(ContentValue.bottomBarTabIconFontColor, bottomTabText1);
                UiHelper.setTextColorFromHex(ContentValue.bottomBarTabIconFontSelectColor, bottomTabText2);
                UiHelper.setTextColorFromHex(ContentValue.bottomBarTabIconFontColor, bottomTabText3);
                UiHelper.setTextColorFromHex(ContentValue.bottomBarTabIconFontColor, bottomTabText4);
                UiHelper.setTextColorFromHex(ContentValue.bottomBarTabIconFontColor, bottomTabText5);
                break;
            case 2:
                UiHelper.setImageTint(ContentValue.bottomBarTabIconFontColor, bottomTabIcon1);
                UiHelper.setImageTint(ContentValue.bottomBarTabIconFontColor, bottomTabIcon2);
                UiHelper.setImageTint(ContentValue.bottomBarTabIconFontSelectColor, bottomTabIcon3);
                UiHelper.setImageTint(ContentValue.bottomBarTabIconFontColor, bottomTabIcon4);
                UiHelper.setImageTint(ContentValue.bottomBarTabIconFontColor, bottomTabIcon5);

                UiHelper.setTextColorFromHex(ContentValue.bottomBarTabIconFontColor, bottomTabText1);
                UiHelper.setTextColorFromHex(ContentValue.bottomBarTabIconFontColor, bottomTabText2);
                UiHelper.setTextColorFromHex(ContentValue.bottomBarTabIconFontSelectColor, bottomTabText3);
                UiHelper.setTextColorFromHex(ContentValue.bottomBarTabIconFontColor, bottomTabText4);
                UiHelper.setTextColorFromHex(ContentValue.bottomBarTabIconFontColor, bottomTabText5);
                break;
            case 3:
                UiHelper.setImageTint(ContentValue.bottomBarTabIconFontColor, bottomTabIcon1);
                UiHelper.setImageTint(ContentValue.bottomBarTabIconFontColor, bottomTabIcon2);
                UiHelper.setImageTint(ContentValue.bottomBarTabIconFontColor, bottomTabIcon3);
                UiHelper.setImageTint(ContentValue.bottomBarTabIconFontSelectColor, bottomTabIcon4);
                UiHelper.setImageTint(ContentValue.bottomBarTabIconFontColor, bottomTabIcon5);

                UiHelper.setTextColorFromHex(ContentValue.bottomBarTabIconFontColor, bottomTabText1);
                UiHelper.setTextColorFromHex(ContentValue.bottomBarTabIconFontColor, bottomTabText2);
                UiHelper.setTextColorFromHex(ContentValue.bottomBarTabIconFontColor, bottomTabText3);
                UiHelper.setTextColorFromHex(ContentValue.bottomBarTabIconFontSelectColor, bottomTabText4);
                UiHelper.setTextColorFromHex(ContentValue.bottomBarTabIconFontColor, bottomTabText5);
                break;
            case 4:
                UiHelper.setImageTint(ContentValue.bottomBarTabIconFontColor, bottomTabIcon1);
                UiHelper.setImageTint(ContentValue.bottomBarTabIconFontColor, bottomTabIcon2);
                UiHelper.setImageTint(ContentValue.bottomBarTabIconFontColor, bottomTabIcon3);
                UiHelper.setImageTint(ContentValue.bottomBarTabIconFontColor, bottomTabIcon4);
                UiHelper.setImageTint(ContentValue.bottomBarTabIconFontSelectColor, bottomTabIcon5);

                UiHelper.setTextColorFromHex(ContentValue.bottomBarTabIconFontColor, bottomTabText1);
                UiHelper.setTextColorFromHex(ContentValue.bottomBarTabIconFontColor, bottomTabText2);
                UiHelper.setTextColorFromHex(ContentValue.bottomBarTabIconFontColor, bottomTabText3);
                UiHelper.setTextColorFromHex(ContentValue.bottomBarTabIconFontColor, bottomTabText4);
                UiHelper.setTextColorFromHex(ContentValue.bottomBarTabIconFontSelectColor, bottomTabText5);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // After the base teardown, the share library's UMShareAPI instance for this activity is
        // released.
        super.onDestroy();
        //释放第三方登录对象
        UMShareAPI.get(activity).release();
    }

    /**
     * barController gets every result first, for the share and login callbacks. The same result is
     * then passed to the visible tab's fragment, and any currentTab outside 0 to 3 routes to
     * tabFragment4.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //分享回调
        barController.handleActivityResult(requestCode, resultCode, data);

        if(currentTab == 0){
            tabFragment0.onActivityResult(requestCode,resultCode,data);
        }else if(currentTab == 1){
            tabFragment1.onActivityResult(requestCode,resultCode,data);
        }else if(currentTab == 2){
            tabFragment2.onActivityResult(requestCode,resultCode,data);
        }else if(currentTab == 3){
            tabFragment3.onActivityResult(requestCode,resultCode,data);
        }else{
            tabFragment4.onActivityResult(requestCode,resultCode,data);
        }
    }


    /**
     * Every key press goes to the visible fragment's handleKeyEvent, and super.onKeyDown is never
     * called here. Whether the key counts as consumed, including Back, depends entirely on what
     * the fragment returns.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(currentTab == 0){
            return tabFragment0.handleKeyEvent(keyCode,event);
        }else if(currentTab == 1){
            return tabFragment1.handleKeyEvent(keyCode,event);
        }else if(currentTab == 2){
            return tabFragment2.handleKeyEvent(keyCode,event);
        }else if(currentTab == 3){
            return tabFragment3.handleKeyEvent(keyCode,event);
        }else {
            return tabFragment4.handleKeyEvent(keyCode,event);
        }
    }

    /**
     * Triggered from the base class's title bar and opens the side drawer through barController.
     */
    @Override
    public void onDrawerClick() {
        //打开侧滑
        barController.openDrawer();
    }

    //重写基础标题栏几个点击事件，也可以通过barController.onClickEvent()处理
    @Override
    public void rightClick() {
        // The right and left title-bar callbacks pass the same click codes that initData used for
        // their icons, together with the current fragment.
        barController.onClickEvent(getCurrentFragment(), ContentValue.topRightClick);
    }

    @Override
    public void rightClick2() {
        barController.onClickEvent(getCurrentFragment(), ContentValue.topRightClick2);
    }

    @Override
    public void rightClick3() {
        barController.onClickEvent(getCurrentFragment(), ContentValue.topRightClick3);
    }

    @Override
    public void leftClick() {
        barController.onClickEvent(getCurrentFragment(), ContentValue.topLeftClick);
    }

    @Override
    public void leftClick2() {
        barController.onClickEvent(getCurrentFragment(), ContentValue.topLeftClick2);
    }

    //标签页点击事件
    @Override
    public void bottomTabClick() {
        // The five bottom tab callbacks map in order to tab indices 0 through 4.
        this.showTab(0);
    }
    @Override
    public void bottomTabClick2() {
        this.showTab(1);
    }
    @Override
    public void bottomTabClick3() {
        this.showTab(2);
    }
    @Override
    public void bottomTabClick4() {
        this.showTab(3);
    }
    @Override
    public void bottomTabClick5() {
        this.showTab(4);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // An open share panel is closed on every configuration change, such as rotation.
        super.onConfigurationChanged(newConfig);
        //横竖屏切换监听时，关闭分享面板
        barController.closeShareBoard();
    }

    //---------------------------------------
    // 【功能】Other methods
    //---------------------------------------

    /**
     * 缓存当前标签页标题
     */
    public void saveTabTitle(String title) {
        // Saves the title under the current index. A later call for the same tab overwrites it,
        // and restoreTabTitle reads it back when that tab is shown again.
        this.tabTitles.put(this.currentTab,title);
    }

    /**
     * 还原当前标签页标题
     */
    public void restoreTabTitle(){
        // An absent or empty entry leaves the title view untouched, so the last title shown stays
        // in place.
        String title = tabTitles.get(this.currentTab);
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
            titleView.setSelected(true);
        }
    }

    /**
     * 获取当前WebPageFragment
     */
    public WebPageFragment getCurrentFragment(){
        // Returns null when the current tab's fragment has not been created, and callers pass that
        // value straight to barController.
        if(this.currentTab == 0){
            return tabFragment0;
        }else if(this.currentTab == 1){
            return tabFragment1;
        }else if(this.currentTab == 2){
            return tabFragment2;
        }else if(this.currentTab == 3){
            return tabFragment3;
        }else{
            return tabFragment4;
        }
    }

    /**
     * 刷新所有Fragment Web数据
     */
    public void refreshAllFragments(){
        // Only fragments already created are refreshed; tabs never opened stay unbuilt.
        if (tabFragment0!= null) {
            tabFragment0.refreshPage();
        }
        if (tabFragment1!= null) {
            tabFragment1.refreshPage();
        }
        if (tabFragment2!= null) {
            tabFragment2.refreshPage();
        }
        if (tabFragment3!= null) {
            tabFragment3.refreshPage();
        }
        if (tabFragment4!= null) {
            tabFragment4.refreshPage();
        }
    }

    /**
     * 网络监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netState(NetEvent event) {
        // Only the visible tab's fragment gets the network event, and hidden tabs are not told. A
        // currentTab outside 0 to 4 drops the event.
        switch (this.currentTab) {
            case 0:
                tabFragment0.onNetEvent(event);
                break;
            case 1:
                tabFragment1.onNetEvent(event);
                break;
            case 2:
                tabFragment2.onNetEvent(event);
                break;
            case 3:
                tabFragment3.onNetEvent(event);
                break;
            case 4:
                tabFragment4.onNetEvent(event);
                break;
        }
    }

    /**
     * 接收消息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMsgEvent(MsgEvent event) {
        // eventType 0 jumps to the first tab through showTab(0), which also refreshes colors and
        // the title. Types 1 and 2 become action codes 0 and 1 on the current fragment, type 3
        // configures the share panel, and any other type is ignored.
        if (event.eventType == 0) {
            //接收跳转首页消息
            this.showTab(0);
        } else if (event.eventType == 1) {
            // The action code is the event type minus one: eventType 1 becomes onActionEvent(0)
            // and eventType 2 becomes onActionEvent(1).
            this.getCurrentFragment().onActionEvent(0);
        } else if(event.eventType == 2){
            this.getCurrentFragment().onActionEvent(1);
        } else if(event.eventType == 3){
            //接收分享面板设置消息
            barController.setupShareBoard(false, event);
        }
    }

    // 录音结束
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioRecordFinished(AudioInfo info) {
        // The recording result goes to whichever tab is visible when the event arrives, not
        // necessarily the tab that started the recording.
        this.getCurrentFragment().handleAudioInfo(info);
    }
}
