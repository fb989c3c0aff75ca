/*
 * Shows a caller-supplied view in a transparent PopupWindow that neither takes focus nor accepts
 * touches, so input keeps going to the window underneath. show and hide can each be called
 * repeatedly; a popup already in the requested state is left alone.
 */
package com.valrizo.webappframe.frame.ui.audio;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 录音动画浮窗（内容为 layout_record_anim，由调用方更新其中的时间和音量图标）
 */
public class RecordPopup {
    private final Activity activity;
    private final PopupWindow popupWindow;

    public RecordPopup(Activity activity, View contentView) {
        this.activity = activity;
        // The last argument false makes the popup non-focusable, so it does not take key or input
        // focus from the activity.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchable(false);
    }

    public void show(View anchor, int gravity, int x, int y) {
        // The popup is not shown over a finishing activity, whose window token may already be
        // invalid. A second show while visible is skipped.
        if (!activity.isFinishing() && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchor, gravity, x, y);
        }
    }

    public void hide() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
