/*
 * Binds the RecyclerView rv and the Button my_com_updata into RequisitionActivity's fields when
 * constructed. On unbind it nulls both, so the activity stops holding those views.
 */
package com.cynolix.ylzswl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynolix.ylzswl.R;

public class RequisitionActivity_ViewBinding implements Unbinder {
  private RequisitionActivity target;

  @UiThread
  public RequisitionActivity_ViewBinding(RequisitionActivity target) {
    // The search root is the window's decor view, so the layout must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RequisitionActivity_ViewBinding(RequisitionActivity target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing or the view has another type; the quoted field
    // name appears in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.my_com_updata = Utils.findRequiredViewAsType(source, R.id.my_com_updata, "field 'my_com_updata'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RequisitionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call throw instead of running
    // twice.
    this.target = null;

    target.recyclerView = null;
    target.my_com_updata = null;
  }
}
