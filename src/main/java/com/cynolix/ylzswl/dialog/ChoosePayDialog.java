/*
 * Shows a payment-choice layout with cancel, ok and a choose row, and sends all three clicks
 * through BaseDialog to the constructor's listener, which must tell them apart by view id. The
 * layout is inflated in onCreate, so the views exist only after the dialog is first shown.
 */
package com.cynolix.ylzswl.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynolix.ylzswl.R;

public class ChoosePayDialog extends BaseDialog {
    public ChoosePayDialog(Context context) {
        super(context);

    }

    public ChoosePayDialog(Context context, int theme,
                           LeaveMyDialogListener listener) {
        super(context, theme, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_pay);

        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        TextView tv_ok = (TextView) findViewById(R.id.tv_ok);
        RelativeLayout rl_choose = (RelativeLayout) findViewById(R.id.rl_choose);

        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        rl_choose.setOnClickListener(this);

    }

}
