/*
 * Connects the ProjectHistoryActivity layout to the activity's fields: the back row, the search
 * box, the search text button and the list. The constructors fill the four fields from the layout,
 * and unbind() empties them again. Each lookup is required, so a missing view or one of the wrong
 * type fails right at binding time.
 */
package com.cynolix.ylzswl.activity.project;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynolix.ylzswl.R;
import com.aldenex.frame.views.ClearEditText;

public class ProjectHistoryActivity_ViewBinding implements Unbinder {
  private ProjectHistoryActivity target;

  @UiThread
  public ProjectHistoryActivity_ViewBinding(ProjectHistoryActivity target) {
    // Looks the views up under the window's decor view, so the activity's content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectHistoryActivity_ViewBinding(ProjectHistoryActivity target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'mBack'", LinearLayout.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", ClearEditText.class);
    target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectHistoryActivity target = this.target;
    // A second unbind() call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is dropped before the fields are nulled, so any later call stops at the check above.
    this.target = null;

    target.mBack = null;
    target.mEtSearch = null;
    target.mTvSearch = null;
    target.mRv = null;
  }
}
