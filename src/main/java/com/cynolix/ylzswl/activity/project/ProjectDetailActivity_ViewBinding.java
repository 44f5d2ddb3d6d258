/*
 * Connects the nine text view fields of ProjectDetailActivity to their layout views and releases
 * them again on unbind. Binding from the decor view covers the whole window. Each lookup fails if
 * its id is missing or the view is not a TextView. Field and id names differ in places: for
 * example, mTvBgsh is bound to tv_bgsj and mTvCategoty to tv_category.
 */
package com.cynolix.ylzswl.activity.project;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynolix.ylzswl.R;

public class ProjectDetailActivity_ViewBinding implements Unbinder {
  private ProjectDetailActivity target;

  @UiThread
  public ProjectDetailActivity_ViewBinding(ProjectDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectDetailActivity_ViewBinding(ProjectDetailActivity target, View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvCategoty = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mTvCategoty'", TextView.class);
    target.mTvJcnr = Utils.findRequiredViewAsType(source, R.id.tv_jcnr, "field 'mTvJcnr'", TextView.class);
    target.mTvBbyq = Utils.findRequiredViewAsType(source, R.id.tv_bbyq, "field 'mTvBbyq'", TextView.class);
    target.mTvLcyy = Utils.findRequiredViewAsType(source, R.id.tv_lcyy, "field 'mTvLcyy'", TextView.class);
    target.mTvBgsh = Utils.findRequiredViewAsType(source, R.id.tv_bgsj, "field 'mTvBgsh'", TextView.class);
    target.mTvBgjg = Utils.findRequiredViewAsType(source, R.id.tv_bgjg, "field 'mTvBgjg'", TextView.class);
    target.mTvJcff = Utils.findRequiredViewAsType(source, R.id.tv_jcff, "field 'mTvJcff'", TextView.class);
    target.mTvTcyh = Utils.findRequiredViewAsType(source, R.id.tv_tcyh, "field 'mTvTcyh'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectDetailActivity target = this.target;
    // unbind may run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field stops the activity from holding its views after unbinding.
    target.mTvName = null;
    target.mTvCategoty = null;
    target.mTvJcnr = null;
    target.mTvBbyq = null;
    target.mTvLcyy = null;
    target.mTvBgsh = null;
    target.mTvBgjg = null;
    target.mTvJcff = null;
    target.mTvTcyh = null;
  }
}
