/*
 * Dialog built from dialog_check_up whose cancel and ok buttons pass clicks to an optional
 * CancelOrOk listener.
 */
package com.cynolix.ylzswl.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.cynolix.ylzswl.R;

/**
 * 发现新版本提示。两个按钮只回调监听，是否关闭由调用方决定。
 */
public class CheckUpDialog extends Dialog {

    /**
     * May be set or replaced at any time, even after show; clicks made before it is set do
     * nothing.
     */
    private CancelOrOk listener;

    public CheckUpDialog(Context context) {
        super(context, R.style.widget_dialog_style);
        setContentView(R.layout.dialog_check_up);
        findViewById(R.id.dialog_check_up_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
        findViewById(R.id.dialog_check_up_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.ok();
                }
            }
        });
    }

    public void setListener(CancelOrOk listener) {
        this.listener = listener;
    }

    /**
     * Neither callback dismisses the dialog, so an implementation calls dismiss itself when
     * needed.
     */
    public interface CancelOrOk {
        void cancel();

        void ok();
    }
}
