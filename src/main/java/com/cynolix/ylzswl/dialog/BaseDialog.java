/*
 * Base for the app's simple dialogs: subclasses register this class as the click handler of their
 * views, and each click is passed unchanged to the LeaveMyDialogListener given at construction,
 * which tells the buttons apart by their view.
 */
package com.cynolix.ylzswl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class BaseDialog extends Dialog implements View.OnClickListener {
    public Context context;
    public LeaveMyDialogListener listener;///声明一个点击事件的接口

    public BaseDialog(Context context) {
        super(context);  ///带一个上下文的参
        this.context = context;
    }

    public BaseDialog(Context context, int theme, LeaveMyDialogListener listener) {
        super(context, theme);  ///带三个参
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);     ///返回键不可取消
        setCanceledOnTouchOutside(true);  ///点击外部可取消
    }

    @Override
    public void onClick(View v) {
        // The one-argument constructor leaves listener null, so a dialog built that way needs its
        // public listener field assigned before any of its views is clicked.
        listener.onClick(v);  ///在这个类里面实现的一个点击事件

    }

    public interface LeaveMyDialogListener {
        void onClick(View view);  ///自定义个接口，用于点击事件
    }
}
