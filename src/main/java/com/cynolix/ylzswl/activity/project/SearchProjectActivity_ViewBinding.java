/*
 * Connects the SearchProjectActivity layout to five activity fields: the search box, the search
 * button, the submit text, the list and the refresh layout. The constructors look each view up and
 * cast it to its type, failing at once if one is missing. unbind() sets all five fields back to
 * null, and it can run only once.
 */
package com.cynolix.ylzswl.activity.project;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynolix.ylzswl.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.aldenex.frame.views.ClearEditText;

public class SearchProjectActivity_ViewBinding implements Unbinder {
  private SearchProjectActivity target;

  @UiThread
  public SearchProjectActivity_ViewBinding(SearchProjectActivity target) {
    // The decor view is the lookup root here, so setContentView has to come before this binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchProjectActivity_ViewBinding(SearchProjectActivity target, View source) {
    this.target = target;

    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", ClearEditText.class);
    target.mIbSearch = Utils.findRequiredViewAsType(source, R.id.ib_search, "field 'mIbSearch'", ImageButton.class);
    target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchProjectActivity target = this.target;
    // Calling unbind again throws, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated call stops at the check and never gets to the field
    // resets.
    this.target = null;

    target.mEtSearch = null;
    target.mIbSearch = null;
    target.mTvSubmit = null;
    target.mRv = null;
    target.mRefresh = null;
  }
}
