/*
 * Dialog with a text field and two buttons that hands the user's input to a registered onListener.
 * onCreate inflates dialog_xxsk and wires both buttons. Each click reads the listener field when
 * it happens, so the listener can be set before or after the dialog is shown. Neither click
 * handler dismisses the dialog, so closing it is left to the listener.
 */
package com.cynolix.ylzswl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cynolix.ylzswl.R;

public class XxskDialog extends Dialog {
    private final Context context;
    private TextView mEt_message;
    private TextView mTv_cancel;
    private TextView mTv_ok;

    public XxskDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public XxskDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected XxskDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xxsk);
        mEt_message = (TextView) findViewById(R.id.et_message);
        mTv_cancel = (TextView) findViewById(R.id.tv_cancel);
        mTv_ok = (TextView) findViewById(R.id.tv_ok);
        // OK passes the trimmed text, so input made only of spaces reaches ok as an empty string;
        // with no listener set, the click does nothing.
        mTv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    String string = mEt_message.getText().toString().trim();
                    if (TextUtils.isEmpty(string)) {
                        listener.ok("");
                    } else {
                        listener.ok(string);
                    }
                }
            }
        });
        mTv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
    }

    private onListener listener;

    public interface onListener {
        public void ok(String name);

        public void cancel();
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and passing null makes
     * both buttons do nothing.
     */
    public void onOklistener(onListener listener) {
        this.listener = listener;
    }
}
