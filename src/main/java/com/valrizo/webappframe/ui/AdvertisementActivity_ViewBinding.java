/*
 * Fills the two ImageView fields of AdvertisementActivity with views looked up by id, and clears
 * them again on unbind. The one-argument constructor searches the activity window's decor view.
 */
package com.valrizo.webappframe.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrizo.webappframe.R;

public class AdvertisementActivity_ViewBinding implements Unbinder {
    private AdvertisementActivity target;

    @UiThread
    public AdvertisementActivity_ViewBinding(AdvertisementActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AdvertisementActivity_ViewBinding(AdvertisementActivity target, View source) {
        this.target = target;

        // Fails if the id is missing or the view is not an ImageView; the quoted field name is
        // used in that error.
        target.iv_adv = Utils.findRequiredViewAsType(source, R.id.iv_adv, "field 'iv_adv'", ImageView.class);
        target.iv_appInfo = Utils.findRequiredViewAsType(source, R.id.iv_appInfo, "field 'iv_appInfo'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdvertisementActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_adv = null;
        target.iv_appInfo = null;
    }
}
