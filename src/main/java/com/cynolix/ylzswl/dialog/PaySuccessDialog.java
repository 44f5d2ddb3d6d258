/*
 * Shows a payment-result layout with a tips text taken from the constructor and a single ok view,
 * whose click goes through BaseDialog to the caller's listener. The tips text is applied in
 * onCreate, when the dialog is first shown.
 */
package com.cynolix.ylzswl.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.cynolix.ylzswl.R;

public class PaySuccessDialog extends BaseDialog {
    private String text;

    public PaySuccessDialog(Context context) {
        super(context);
    }

    public PaySuccessDialog(Context context, String text, int theme,
                            LeaveMyDialogListener listener) {
        super(context, theme, listener);
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_success);
        TextView tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);

        TextView tv_tips = (TextView) findViewById(R.id.tv_tips);
        tv_tips.setText(text);
    }
}
