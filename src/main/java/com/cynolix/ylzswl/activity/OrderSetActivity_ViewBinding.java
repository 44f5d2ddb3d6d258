/*
 * Connects the confirm button and the two lists of OrderSetActivity to its fields and sets them
 * back to null on unbind. The one-argument constructor searches the window's decor view. Any id
 * that is missing or has another view type makes the lookup fail. A second unbind throws because
 * target is already null.
 */
package com.cynolix.ylzswl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynolix.ylzswl.R;

public class OrderSetActivity_ViewBinding implements Unbinder {
  private OrderSetActivity target;

  @UiThread
  public OrderSetActivity_ViewBinding(OrderSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderSetActivity_ViewBinding(OrderSetActivity target, View source) {
    this.target = target;

    target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.rv_date = Utils.findRequiredViewAsType(source, R.id.rv_date, "field 'rv_date'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_confirm = null;
    target.rv = null;
    target.rv_date = null;
  }
}
