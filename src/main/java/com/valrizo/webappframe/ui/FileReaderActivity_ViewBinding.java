/*
 * Fills FileReaderActivity's rl_container field with the RelativeLayout found by id, and clears it
 * on unbind. The one-argument constructor looks the view up in the activity window's decor view.
 */
package com.valrizo.webappframe.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrizo.webappframe.R;

public class FileReaderActivity_ViewBinding implements Unbinder {
    private FileReaderActivity target;

    @UiThread
    public FileReaderActivity_ViewBinding(FileReaderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FileReaderActivity_ViewBinding(FileReaderActivity target, View source) {
        this.target = target;

        target.rl_container = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rl_container'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FileReaderActivity target = this.target;
        // target is cleared on the first call, so unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_container = null;
    }
}
