/*
 * Shows a centered warning dialog with either one button or two, built from an inflated layout on
 * a single AlertDialog that the instance reuses. The window is sized from a screen width read from
 * shared preferences and the content's measured height. Button clicks go to a
 * CustomWarningDialogInterface callback, when one is given, and then cancel the dialog.
 */
package com.aldenex.frame.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldenex.frame.R;
import com.aldenex.frame.generalutils.SharedPreferencesUtil;

public class CustomWarningDialog
  {
    private Activity activity;
    private AlertDialog alertDialog;
    private int windowWidth;

    public CustomWarningDialog(Activity activity)
    {
      this.activity = activity;
      // Returns whatever SharedPreferencesUtil holds under "windowWidth"; the dialog width in both
      // show methods is derived from it.
      windowWidth = SharedPreferencesUtil.getInt(activity, "windowWidth");
    }

    public void showDialogAndSureOrCancel(String title, int position, String sureBtn, String cancelBtn, CustomWarningDialogInterface l)
    {
      // The dialog is created once and reused, so later calls replace its content view and button
      // handlers.
      if (alertDialog == null) {
        alertDialog = new AlertDialog.Builder(activity, R.style.CustomWarningDialogStyle).create();
      }
      View view = View.inflate(activity, R.layout.customwarning_dialog_sureandcancel, null);
      
      // The dialog is shown before its window is sized and its content is set below.
      alertDialog.show();
      LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_whole_dialog);
      TextView tvTipMessage = (TextView) view.findViewById(R.id.tv_tip_message);
      TextView btnOk = (TextView) view.findViewById(R.id.btn_ok);
      TextView btnCancle = (TextView) view.findViewById(R.id.btn_cancel);
      // A null label keeps the button text from the layout.
      if(sureBtn!=null)
        btnOk.setText(sureBtn);
      if(cancelBtn!=null)
        btnCancle.setText(cancelBtn);
      tvTipMessage.setText(title);

      
      // Passing 0 for both specs measures unspecified, so the layout reports its natural size.
      ll.measure(0, 0);
      int totalHeight = ll.getMeasuredHeight();
      int messageHeigth = tvTipMessage.getMeasuredHeight();
      // Width is 77% of the stored width and height adds 2.5 message heights, e.g. 1080 wide, 200
      // total, 40 message gives 831 by 300.
      alertDialog.getWindow().setLayout(windowWidth * 77 / 100, (int)(totalHeight + messageHeigth * 2.5));
      alertDialog.getWindow().setGravity(Gravity.CENTER);
      alertDialog.setCanceledOnTouchOutside(false);
      alertDialog.setContentView(view);
      
      btnOk.setOnClickListener(new View.OnClickListener()
      {

        // The callback gets the position given to showDialogAndSureOrCancel, and the dialog is
        // cancelled even with no callback.
        public void onClick(View v)
        {
          if(l!=null)
            l.sureAndCancleAction(position);
          alertDialog.cancel();
        }
      });
      btnCancle.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          if(l!=null)
              l.cancelAction();
          alertDialog.cancel();
        }
      });
    }
    
    /**
     * Single-button variant that uses the same sizing steps but notifies only sureAction.
     */
    public void showSureDialog(String title, String btnName,final CustomWarningDialogInterface l)
    {
      if (alertDialog == null) {
        alertDialog = new AlertDialog.Builder(activity, R.style.CustomWarningDialogStyle).create();
      }
      View view = View.inflate(activity, R.layout.customwarning_dialog_sure, null);
      
      alertDialog.show();
      LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_whole_dialog);
      TextView tvTipMessage = (TextView) view.findViewById(R.id.tv_tip_message);
      TextView btnOk = (TextView) view.findViewById(R.id.btn_ok);
      if(btnName!=null)
        btnOk.setText(btnName);
      tvTipMessage.setText(title);
      
      ll.measure(0, 0);
      int totalHeight = ll.getMeasuredHeight();
      int messageHeigth = tvTipMessage.getMeasuredHeight();
      alertDialog.getWindow().setLayout(windowWidth * 77 / 100, (int)(totalHeight + messageHeigth * 2.5));
      alertDialog.getWindow().setGravity(Gravity.CENTER);
      alertDialog.setCanceledOnTouchOutside(false);
      alertDialog.setContentView(view);
      btnOk.setOnClickListener(new View.OnClickListener()
      {

        public void onClick(View v)
        {
          if(l!=null)
            l.sureAction();
          alertDialog.cancel();
        }
      });
    }
    

    /**
     * Implementers must supply all three callbacks, though each dialog calls only the ones for its
     * buttons.
     */
    public interface CustomWarningDialogInterface
    {
      public abstract void sureAndCancleAction(int position);
      
      public  void sureAction();

      public abstract void cancelAction();
    }
  }
