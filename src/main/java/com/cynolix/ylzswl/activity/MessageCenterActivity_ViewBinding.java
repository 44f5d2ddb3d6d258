/*
 * Connects MessageCenterActivity to its layout by finding the rv RecyclerView and the refresh
 * SmartRefreshLayout and storing them in mRv and mRefresh. unbind nulls both fields and can run
 * only once per binding.
 */
package com.cynolix.ylzswl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynolix.ylzswl.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MessageCenterActivity_ViewBinding implements Unbinder {
  private MessageCenterActivity target;

  @UiThread
  public MessageCenterActivity_ViewBinding(MessageCenterActivity target) {
    // Searches from the window's decor view, so the activity must already have set a content view
    // that contains the rv and refresh ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageCenterActivity_ViewBinding(MessageCenterActivity target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageCenterActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw rather than silently run
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mRefresh = null;
  }
}
