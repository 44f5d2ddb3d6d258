/*
 * Shows a message and a QR code image generated from the ewm string. A close icon routes through
 * BaseDialog's listener, and a separate row calls an optional onXxskListener set through
 * setListener. The QR bitmap is built in onCreate, so setting that listener at any time before the
 * row is tapped is enough.
 */
package com.cynolix.ylzswl.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.utils.EncodingHandler;

public class ErWeiMaDialog extends BaseDialog {
    private String text;
    private String ewm;

    private onXxskListener onlistener;


    public ErWeiMaDialog(Context context) {
        super(context);

        this.context = context;
    }

    public ErWeiMaDialog(Context context, String text,String ewm, int theme,
                         LeaveMyDialogListener listener) {
        super(context, theme, listener);
        this.context = context;
        this.listener = listener;
        this.text = text;
        this.ewm = ewm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_erweima);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        ImageView iv_ewm = (ImageView) findViewById(R.id.iv_ewm);
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        LinearLayout ll_xxsk = (LinearLayout) findViewById(R.id.ll_xxsk);

        ll_xxsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onlistener!=null){
                    onlistener.onListener();
                }
            }
        });
        iv_close.setOnClickListener(this);
        // If QR encoding throws WriterException, the stack trace is printed and the image view is
        // left without a bitmap, while the message text below is still set.
        try {
            Bitmap qrCodeBitmap = EncodingHandler.createQRCode(ewm, 500);
            iv_ewm.setImageBitmap(qrCodeBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        tv_content.setText(text);
    }

    //申明监听事件
    public interface onXxskListener{
        void onListener();
    }


    /**
     * This listener is separate from the constructor's LeaveMyDialogListener, which only receives
     * the close icon's clicks.
     */
    public void setListener(onXxskListener onlistener){
        this.onlistener = onlistener;
    }
}
