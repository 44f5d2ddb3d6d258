/*
 * Shows a single-action confirmation layout with a message from the constructor, where only the
 * confirm view reaches the caller's listener and the cancel view is hidden. The message is applied
 * in onCreate, when the dialog is first shown.
 */
package com.cynolix.ylzswl.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cynolix.ylzswl.R;

public class UpDataVersionDialog extends BaseDialog {
    private Button bt_ok;
    private Button bt_qx;
    private String text;

    public UpDataVersionDialog(Context context) {
        super(context);

        this.context = context;
    }

    public UpDataVersionDialog(Context context, String text, int theme,
                               LeaveMyDialogListener listener) {
        super(context, theme, listener);
        this.context = context;
        this.listener = listener;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        TextView tv_dailog_text = (TextView) findViewById(R.id.tv_dailog_text);
        tv_dailog_text.setText(text);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

        // Cancel is hidden, and the click handler set from BaseDialog is replaced on the next
        // lines by one that only dismisses, so if the view were made visible its clicks would
        // still never reach the caller's listener.
        tv_cancel.setVisibility(View.GONE);
        tv_cancel.setOnClickListener(this);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpDataVersionDialog.this.dismiss();
            }
        });

    }


}
