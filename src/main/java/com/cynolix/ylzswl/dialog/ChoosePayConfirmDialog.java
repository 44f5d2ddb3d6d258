/*
 * Shows a payment confirmation layout whose cancel and ok views both pass through BaseDialog's
 * click forwarding, so the caller's listener must tell them apart by view id. The layout is loaded
 * in onCreate, so these views exist only once the dialog is first shown.
 */
package com.cynolix.ylzswl.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.cynolix.ylzswl.R;

public class ChoosePayConfirmDialog extends BaseDialog {
    public ChoosePayConfirmDialog(Context context) {
        super(context);
    }

    public ChoosePayConfirmDialog(Context context, int theme,
                                  LeaveMyDialogListener listener) {
        super(context, theme, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_pay_confirm);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }


}
