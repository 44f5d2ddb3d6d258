/*
 * Looks up twelve views of a CreateOrderActivity by resource id and stores them in the activity's
 * fields, then clears those fields again on unbind. The one-argument constructor searches the
 * window's decor view, and the two-argument one searches any root it is given. A binding can be
 * unbound only once.
 */
package com.cynolix.ylzswl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynolix.ylzswl.R;

import org.angmarch.views.NiceSpinner;

public class CreateOrderActivity_ViewBinding implements Unbinder {
  private CreateOrderActivity target;

  @UiThread
  public CreateOrderActivity_ViewBinding(CreateOrderActivity target) {
    // Searching from the decor view reaches the whole window content, so every id placed by
    // setContentView can be found; the window must already hold its layout when this runs, or the
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateOrderActivity_ViewBinding(CreateOrderActivity target, View source) {
    this.target = target;

    // If the id is missing from source or the view is not of the given class, each lookup throws
    // an error that names the quoted field, so a layout edit that drops or retypes one of these
    // views breaks binding when the screen opens.
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtAge = Utils.findRequiredViewAsType(source, R.id.et_age, "field 'mEtAge'", EditText.class);
    target.mSSex = Utils.findRequiredViewAsType(source, R.id.s_sex_type, "field 'mSSex'", NiceSpinner.class);
    target.mEtBedCode = Utils.findRequiredViewAsType(source, R.id.et_bed_code, "field 'mEtBedCode'", EditText.class);
    target.mEtRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'mEtRemark'", EditText.class);
    target.mEtBarCode = Utils.findRequiredViewAsType(source, R.id.et_bar_code, "field 'mEtBarCode'", EditText.class);
    target.mIvBarCode = Utils.findRequiredViewAsType(source, R.id.iv_bar_code, "field 'mIvBarCode'", ImageView.class);
    target.mBtnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'mBtnAdd'", Button.class);
    target.mRvProject = Utils.findRequiredViewAsType(source, R.id.rv_project, "field 'mRvProject'", RecyclerView.class);
    target.mEtMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'mEtMoney'", EditText.class);
    target.mTvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'mTvCommit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateOrderActivity target = this.target;
    // A second unbind finds target already null and throws, so the owner must call unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding counts as spent even
    // if clearing stops partway.
    this.target = null;

    // Nulling the fields lets the views be collected once the hierarchy is gone, even if the
    // activity object itself is still referenced.
    target.mEtName = null;
    target.mEtPhone = null;
    target.mEtAge = null;
    target.mSSex = null;
    target.mEtBedCode = null;
    target.mEtRemark = null;
    target.mEtBarCode = null;
    target.mIvBarCode = null;
    target.mBtnAdd = null;
    target.mRvProject = null;
    target.mEtMoney = null;
    target.mTvCommit = null;
  }
}
