/*
 * Shows a delete-confirmation layout with a title, a message and ok and cancel buttons, and both
 * button clicks reach the caller's listener through BaseDialog. The title and message are stored
 * at construction and copied into their views in onCreate, when the dialog is first shown.
 */
package com.cynolix.ylzswl.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.cynolix.ylzswl.R;

public class DeleteDialog extends BaseDialog {
    private Button bt_ok;
    private Button bt_qx;
    private String text;
    private String title;

    public DeleteDialog(Context context) {
        super(context);

        this.context = context;
    }

    public DeleteDialog(Context context, String title, String text, int theme,
                        LeaveMyDialogListener listener) {
        super(context, theme, listener);
        this.context = context;
        this.listener = listener;
        this.text = text;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        // With the one-argument constructor both text and title stay null, and the TextViews then
        // show empty strings.
        tv_content.setText(text);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        bt_qx = (Button) findViewById(R.id.bt_qx);
        bt_ok.setOnClickListener(this);
        bt_qx.setOnClickListener(this);
    }


}
