/*
 * Builds a loading dialog in code: a vertical, centered panel with a spinner and an optional
 * message line, on a rounded, translucent black background. Instances come only from createDialog.
 * setMessage returns the dialog, so calls can be chained before show.
 */
package com.aldenex.frame.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldenex.frame.R;

/**
 * 带文字的加载框。OKHttpUtils在OkHttp线程里调用isShowing()/dismiss()，
 * Dialog.dismiss()在非主线程时会转到主线程执行，因此这里不重写dismiss/onStop
 */
public class CustomProgressDialog extends Dialog {

    private final TextView mMessage;

    private CustomProgressDialog(Context context) {
        super(context, R.style.RequestLoadingDialogStyle);
        // Sizes are written in dp and scaled by density; at density 2.0 the padding is 40 px and
        // the corner radius 16 px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // The alpha byte 0xCC makes the black about 80 percent opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);
        layout.addView(new ProgressBar(context));
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.WHITE);
        // Half the panel padding separates the text from the spinner above it.
        mMessage.setPadding(0, padding / 2, 0, 0);
        // Starts hidden, so a dialog without text shows only the spinner.
        mMessage.setVisibility(View.GONE);
        layout.addView(mMessage);
        setContentView(layout);
        // Touches outside do not close it; cancel by the back key stays at the Dialog default.
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.CENTER);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    public CustomProgressDialog setMessage(String message) {
        mMessage.setText(message);
        // Null or empty text hides the line again, so one dialog can switch between showing and
        // not showing a message.
        mMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }
}
