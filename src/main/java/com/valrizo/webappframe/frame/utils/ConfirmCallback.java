/*
 * Single-method callback that receives the AlertDialog as its only argument.
 */
package com.valrizo.webappframe.frame.utils;

import android.app.AlertDialog;

/**
 * 确认对话框回调
 */
public interface ConfirmCallback {
    void onConfirm(AlertDialog dialog);
}
