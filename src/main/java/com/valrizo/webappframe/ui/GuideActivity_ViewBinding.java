/*
 * Fills GuideActivity's ViewPager, MagicIndicator and start-button fields with views found by id,
 * and sets them back to null on unbind. The one-argument constructor searches the activity
 * window's decor view. Each lookup fails at bind time if its view is absent or has another type.
 */
package com.valrizo.webappframe.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrizo.webappframe.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class GuideActivity_ViewBinding implements Unbinder {
    private GuideActivity target;

    @UiThread
    public GuideActivity_ViewBinding(GuideActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GuideActivity_ViewBinding(GuideActivity target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
        // The quoted field name appears in the error if the view is missing or is not a TextView.
        target.tv_startAILife = Utils.findRequiredViewAsType(source, R.id.tv_startAILife, "field 'tv_startAILife'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideActivity target = this.target;
        // unbind clears target on its first call, so calling it again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.indicator = null;
        target.tv_startAILife = null;
    }
}
