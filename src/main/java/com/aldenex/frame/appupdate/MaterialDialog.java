/*
 * Wraps an AlertDialog so that button clicks reach the caller's View.OnClickListener instead of
 * the builder's click handler. The setters fill the builder and remember the listeners. show()
 * then builds the dialog and attaches those listeners to the real buttons, so every setter must
 * run before show(). Closing the dialog is left to the listener, which calls dismiss().
 */
package com.aldenex.frame.appupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * 提示框：消息 + 确定/取消按钮，按钮点击后是否关闭由监听自己决定
 */
public class MaterialDialog {

    private final AlertDialog.Builder mBuilder;
    private AlertDialog mDialog;
    private View.OnClickListener mPositiveListener;
    private View.OnClickListener mNegativeListener;

    public MaterialDialog(Context context) {
        mBuilder = new AlertDialog.Builder(context);
    }

    public MaterialDialog setMessage(String message) {
        mBuilder.setMessage(message);
        return this;
    }

    public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        // A null listener still makes the builder create the button; the caller's listener is
        // attached later in show().
        mBuilder.setPositiveButton(text, null);
        mPositiveListener = listener;
        return this;
    }

    public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        mBuilder.setNegativeButton(text, null);
        mNegativeListener = listener;
        return this;
    }

    public void show() {
        // Buttons exist only once the dialog has been created, so getButton has to come after
        // show().
        mDialog = mBuilder.show();
        // 替换默认的“点击即关闭”行为
        mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(mPositiveListener);
        mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(mNegativeListener);
    }

    public void dismiss() {
        // Lets dismiss() be called before show() without a NullPointerException.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
