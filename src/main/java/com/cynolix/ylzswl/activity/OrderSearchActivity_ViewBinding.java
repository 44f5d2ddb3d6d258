/*
 * Connects the four views that OrderSearchActivity declares to its fields and clears them again.
 * The one-argument constructor uses the window's decor view as the root to search.
 * findRequiredViewAsType fails when an id is not found or the view has another type. unbind nulls
 * the target first, so a second call throws instead of running twice.
 */
package com.cynolix.ylzswl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynolix.ylzswl.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.aldenex.frame.views.ClearEditText;

public class OrderSearchActivity_ViewBinding implements Unbinder {
  private OrderSearchActivity target;

  @UiThread
  public OrderSearchActivity_ViewBinding(OrderSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderSearchActivity_ViewBinding(OrderSearchActivity target, View source) {
    this.target = target;

    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", ClearEditText.class);
    target.mIbSearch = Utils.findRequiredViewAsType(source, R.id.ib_search, "field 'mIbSearch'", ImageButton.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderSearchActivity target = this.target;
    // Clearing target before the fields makes a repeated unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mIbSearch = null;
    target.mRv = null;
    target.mRefresh = null;
  }
}
