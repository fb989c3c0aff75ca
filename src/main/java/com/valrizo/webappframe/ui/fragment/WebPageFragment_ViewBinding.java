/*
 * Connects WebPageFragment's five view fields to views found by id under a given root view, and
 * clears them again on unbind. The constructor looks up each view with its required type; unbind
 * can be called once only.
 */
package com.valrizo.webappframe.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrizo.webappframe.R;
import com.valrizo.webappframe.frame.ui.web.WebProgress;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WebPageFragment_ViewBinding implements Unbinder {
  private WebPageFragment target;

  @UiThread
  public WebPageFragment_ViewBinding(WebPageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // field name is used in that error message.
    target.pb_progress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pb_progress'", WebProgress.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'fl_container'", FrameLayout.class);
    target.ll_netError = Utils.findRequiredViewAsType(source, R.id.ll_netError, "field 'll_netError'", LinearLayout.class);
    target.iv_anim = Utils.findRequiredViewAsType(source, R.id.iv_anim, "field 'iv_anim'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebPageFragment target = this.target;
    // Because target is set to null on the first unbind, a second call throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pb_progress = null;
    target.smartRefreshLayout = null;
    target.fl_container = null;
    target.ll_netError = null;
    target.iv_anim = null;
  }
}
