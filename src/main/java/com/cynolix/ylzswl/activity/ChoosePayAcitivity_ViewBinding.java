/*
 * Binds the activity's list, back row and title views from a root view and wires a debounced
 * back-row click to onViewClicked. unbind reverses each assignment and removes the click listener.
 * Any later setOnClickListener call on the same view replaces the listener set here.
 */
package com.cynolix.ylzswl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynolix.ylzswl.R;

public class ChoosePayAcitivity_ViewBinding implements Unbinder {
  private ChoosePayAcitivity target;

  private View llBackView;

  @UiThread
  public ChoosePayAcitivity_ViewBinding(ChoosePayAcitivity target) {
    // Uses the window's decor view as the root, so the content view must already be set for the
    // required lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoosePayAcitivity_ViewBinding(final ChoosePayAcitivity target, View source) {
    this.target = target;

    View view;
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onViewClicked'");
    target.mLlBack = Utils.castView(view, R.id.ll_back, "field 'mLlBack'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoosePayAcitivity target = this.target;
    // target is cleared before the fields, so a second unbind call throws here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mLlBack = null;
    target.mTvTitle = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
