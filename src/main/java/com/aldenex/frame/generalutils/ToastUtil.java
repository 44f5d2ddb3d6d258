/*
 * Shows short toasts through one static Toast, created once from the application context. Later
 * calls only change its text and show it again.
 */
package com.aldenex.frame.generalutils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 短提示，复用同一个Toast，连续提示时只替换文字而不排队
 */
public class ToastUtil {

    /**
     * Built from the application context, so the static field holds no Activity.
     */
    private static Toast toast;

    public static void showToast(Context context, String msg) {
        // A null context or a null or empty message shows nothing.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        // An unknown resId makes getString throw Resources.NotFoundException.
        showToast(context, context.getResources().getString(resId));
    }
}
