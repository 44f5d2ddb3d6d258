/*
 * Shows a centered dialog that the user cannot cancel, whose text holds one clickable,
 * accent-colored span, and passes the three user actions to an optional
 * OnAgreementDialogClickListener. The constructor builds the whole view at once, so the listener
 * is attached afterwards through setListener, which returns the dialog for chaining. Both buttons
 * dismiss first and then notify the listener, while a click on the span notifies without
 * dismissing.
 */
package com.cynolix.ylzswl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cynolix.ylzswl.R;

/**
 * 弹窗提示信息
 */
public class AgreementDialog extends Dialog {
    private Context context;
    private OnAgreementDialogClickListener listener;

    public AgreementDialog(Context context) {
        super(context, R.style.widget_dialog_style);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null, true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        // Turning off both outside-touch and back-key cancellation means the dialog closes only
        // through its two buttons or through code that calls dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(view);
        Button btnOk = (Button) this.findViewById(R.id.dialog_agreement_btn_ok);
        Button btnCancel = (Button) this.findViewById(R.id.dialog_agreement_btn_cancel);
        TextView tvContent = (TextView) this.findViewById(R.id.dialog_agreement_tv_content);
        setAgreement(tvContent);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss runs before the callback, so a listener that opens another screen or
                // dialog runs after this one has been told to close.
                AgreementDialog.this.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgreementDialog.this.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * The span runs from the first 《 to the first 》 inclusive, hence the +1 on the end index; in
     * the text "read 《X》 now" the indexes 5 and 8 give a span over "《X》".
     */
    private void setAgreement(TextView tvContent) {
        SpannableStringBuilder style = new SpannableStringBuilder();
        String string = context.getString(R.string.dialog_agreement_content);
        style.append(context.getString(R.string.dialog_agreement_content));
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAgreeClick();
                }
            }
        }, string.indexOf("《"), string.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(style);
        style.setSpan(new ForegroundColorSpan(context.getColor(R.color.colorAccent)), string.indexOf("《"), string.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan react to taps; without it the span
        // would still be drawn, but tapping it would not reach onAgreeClick.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(style);
    }

    public interface OnAgreementDialogClickListener {
        void onConfirm();

        void onAgreeClick();

        void onCancel();
    }

    public AgreementDialog setListener(OnAgreementDialogClickListener listener) {
        this.listener = listener;
        return this;
    }
}
