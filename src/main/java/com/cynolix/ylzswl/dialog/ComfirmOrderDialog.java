/*
 * Shows an order-confirmation layout with a message, an edit field and two buttons, and forwards
 * both button clicks through BaseDialog's shared listener. The message string is kept from the
 * constructor and is written into the view only in onCreate, which runs when the dialog is first
 * shown.
 */
package com.cynolix.ylzswl.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cynolix.ylzswl.R;

public class ComfirmOrderDialog extends BaseDialog {
    private Button bt_ok;
    private Button bt_qx;
    private EditText ed_bz;
    private String text;

    public ComfirmOrderDialog(Context context) {
        super(context);

        this.context = context;
    }

    public ComfirmOrderDialog(Context context, String text, int theme,
                              LeaveMyDialogListener listener) {
        super(context, theme, listener);
        this.context = context;
        this.listener = listener;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comfirm_order);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        // With the one-argument constructor text stays null, which the TextView shows as an empty
        // string.
        tv_content.setText(text);
        bt_ok = (Button) findViewById(R.id.bt_quit_ok);
        bt_qx = (Button) findViewById(R.id.bt_quit_qx);
        ed_bz = (EditText) findViewById(R.id.ed_bz);
        bt_ok.setOnClickListener(this);
        bt_qx.setOnClickListener(this);
    }


}
