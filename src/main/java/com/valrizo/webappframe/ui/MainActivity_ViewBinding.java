/*
 * Binds the view fields of MainActivity to views found under a root view, and clears them again.
 * The constructor looks up each id and writes the result into the activity's fields. unbind() sets
 * the same fields to null and drops its reference to the activity. The calls must come in pairs:
 * one construction, then one unbind; a second unbind throws.
 */
package com.valrizo.webappframe.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrizo.webappframe.R;
import com.valrizo.webappframe.frame.ui.button.DragFloatActionButton;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value here means the bindings are already cleared.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // window; the content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup is required: if an id is missing, or its view is of another class, ButterKnife
    // throws, and the description string names the field in the message.
    target.ll_tab_top_container = Utils.findRequiredViewAsType(source, R.id.ll_tab_top_container, "field 'll_tab_top_container'", LinearLayout.class);
    target.ll_bottom_container = Utils.findRequiredViewAsType(source, R.id.ll_bottom_container, "field 'll_bottom_container'", LinearLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.rl_drawer_container = Utils.findRequiredViewAsType(source, R.id.rl_drawer_container, "field 'rl_drawer_container'", RelativeLayout.class);
    target.rl_drawer_head = Utils.findRequiredViewAsType(source, R.id.rl_drawer_head, "field 'rl_drawer_head'", RelativeLayout.class);
    target.iv_drawer_img = Utils.findRequiredViewAsType(source, R.id.iv_drawer_img, "field 'iv_drawer_img'", ImageView.class);
    target.iv_appIcon = Utils.findRequiredViewAsType(source, R.id.iv_appIcon, "field 'iv_appIcon'", ImageView.class);
    target.tv_appName = Utils.findRequiredViewAsType(source, R.id.tv_appName, "field 'tv_appName'", TextView.class);
    target.ll_drawer_menu = Utils.findRequiredViewAsType(source, R.id.ll_drawer_menu, "field 'll_drawer_menu'", LinearLayout.class);
    target.ll_customMenu = Utils.findRequiredViewAsType(source, R.id.ll_customMenu, "field 'll_customMenu'", LinearLayout.class);
    target.ll_customMenuContainer = Utils.findRequiredViewAsType(source, R.id.ll_customMenuContainer, "field 'll_customMenuContainer'", LinearLayout.class);
    target.ll_drawer_share = Utils.findRequiredViewAsType(source, R.id.ll_drawer_share, "field 'll_drawer_share'", LinearLayout.class);
    target.iv_drawer_share = Utils.findRequiredViewAsType(source, R.id.iv_drawer_share, "field 'iv_drawer_share'", ImageView.class);
    target.tv_drawer_share = Utils.findRequiredViewAsType(source, R.id.tv_drawer_share, "field 'tv_drawer_share'", TextView.class);
    target.ll_drawer_refresh = Utils.findRequiredViewAsType(source, R.id.ll_drawer_refresh, "field 'll_drawer_refresh'", LinearLayout.class);
    target.iv_drawer_refresh = Utils.findRequiredViewAsType(source, R.id.iv_drawer_refresh, "field 'iv_drawer_refresh'", ImageView.class);
    target.tv_drawer_refresh = Utils.findRequiredViewAsType(source, R.id.tv_drawer_refresh, "field 'tv_drawer_refresh'", TextView.class);
    target.ll_drawer_clean = Utils.findRequiredViewAsType(source, R.id.ll_drawer_clean, "field 'll_drawer_clean'", LinearLayout.class);
    target.iv_drawer_clean = Utils.findRequiredViewAsType(source, R.id.iv_drawer_clean, "field 'iv_drawer_clean'", ImageView.class);
    target.tv_drawer_clean = Utils.findRequiredViewAsType(source, R.id.tv_drawer_clean, "field 'tv_drawer_clean'", TextView.class);
    target.ll_drawer_sweep = Utils.findRequiredViewAsType(source, R.id.ll_drawer_sweep, "field 'll_drawer_sweep'", LinearLayout.class);
    target.iv_drawer_sweep = Utils.findRequiredViewAsType(source, R.id.iv_drawer_sweep, "field 'iv_drawer_sweep'", ImageView.class);
    target.tv_drawer_sweep = Utils.findRequiredViewAsType(source, R.id.tv_drawer_sweep, "field 'tv_drawer_sweep'", TextView.class);
    target.ll_drawer_exit = Utils.findRequiredViewAsType(source, R.id.ll_drawer_exit, "field 'll_drawer_exit'", LinearLayout.class);
    target.iv_drawer_exit = Utils.findRequiredViewAsType(source, R.id.iv_drawer_exit, "field 'iv_drawer_exit'", ImageView.class);
    target.tv_drawer_exit = Utils.findRequiredViewAsType(source, R.id.tv_drawer_exit, "field 'tv_drawer_exit'", TextView.class);
    target.bottom_tool = Utils.findRequiredViewAsType(source, R.id.bottom_tool, "field 'bottom_tool'", LinearLayout.class);
    // This one and bottom_line are fetched without a type check, so the layout may use any View
    // subclass for them.
    target.bottomToolLine = Utils.findRequiredView(source, R.id.bottomToolLine, "field 'bottomToolLine'");
    target.ll_bottom_tool = Utils.findRequiredViewAsType(source, R.id.ll_bottom_tool, "field 'll_bottom_tool'", LinearLayout.class);
    target.iv_tool_goBack = Utils.findRequiredViewAsType(source, R.id.iv_tool_goBack, "field 'iv_tool_goBack'", ImageView.class);
    target.iv_tool_goForward = Utils.findRequiredViewAsType(source, R.id.iv_tool_goForward, "field 'iv_tool_goForward'", ImageView.class);
    target.iv_tool_refresh = Utils.findRequiredViewAsType(source, R.id.iv_tool_refresh, "field 'iv_tool_refresh'", ImageView.class);
    target.iv_tool_clean = Utils.findRequiredViewAsType(source, R.id.iv_tool_clean, "field 'iv_tool_clean'", ImageView.class);
    target.iv_tool_home = Utils.findRequiredViewAsType(source, R.id.iv_tool_home, "field 'iv_tool_home'", ImageView.class);
    // The layout must declare this id as a DragFloatActionButton, or the lookup throws.
    target.btn_function = Utils.findRequiredViewAsType(source, R.id.btn_function, "field 'btn_function'", DragFloatActionButton.class);
    target.bottom_line = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottom_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local first, so the null check and the clearing below work on the
    // same reference.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the activity reference before the views, so this binding no longer keeps the activity
    // reachable.
    this.target = null;

    // Clearing every field releases the views; code that reads these fields after unbind gets
    // null.
    target.ll_tab_top_container = null;
    target.ll_bottom_container = null;
    target.drawerLayout = null;
    target.rl_drawer_container = null;
    target.rl_drawer_head = null;
    target.iv_drawer_img = null;
    target.iv_appIcon = null;
    target.tv_appName = null;
    target.ll_drawer_menu = null;
    target.ll_customMenu = null;
    target.ll_customMenuContainer = null;
    target.ll_drawer_share = null;
    target.iv_drawer_share = null;
    target.tv_drawer_share = null;
    target.ll_drawer_refresh = null;
    target.iv_drawer_refresh = null;
    target.tv_drawer_refresh = null;
    target.ll_drawer_clean = null;
    target.iv_drawer_clean = null;
    target.tv_drawer_clean = null;
    target.ll_drawer_sweep = null;
    target.iv_drawer_sweep = null;
    target.tv_drawer_sweep = null;
    target.ll_drawer_exit = null;
    target.iv_drawer_exit = null;
    target.tv_drawer_exit = null;
    target.bottom_tool = null;
    target.bottomToolLine = null;
    target.ll_bottom_tool = null;
    target.iv_tool_goBack = null;
    target.iv_tool_goForward = null;
    target.iv_tool_refresh = null;
    target.iv_tool_clean = null;
    target.iv_tool_home = null;
    target.btn_function = null;
    target.bottom_line = null;
  }
}
