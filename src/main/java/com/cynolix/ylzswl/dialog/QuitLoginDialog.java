/*
 * Shows a logout confirmation layout with a message and ok and cancel buttons, both forwarded
 * through BaseDialog to the listener passed to the constructor. The message is stored at
 * construction and written to its view in onCreate on first show; the one-argument constructor
 * leaves it null, so the TextView then shows nothing.
 */
package com.cynolix.ylzswl.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.cynolix.ylzswl.R;

public class QuitLoginDialog extends BaseDialog {
    private Button bt_ok;
    private Button bt_qx;
    private String text;

    public QuitLoginDialog(Context context) {
        super(context);

        this.context = context;
    }

    public QuitLoginDialog(Context context, String text, int theme,
                           LeaveMyDialogListener listener) {
        super(context, theme, listener);
        this.context = context;
        this.listener = listener;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quit_login);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText(text);
        bt_ok = (Button) findViewById(R.id.bt_quit_ok);
        bt_qx = (Button) findViewById(R.id.bt_quit_qx);
        bt_ok.setOnClickListener(this);
        bt_qx.setOnClickListener(this);
    }


}
