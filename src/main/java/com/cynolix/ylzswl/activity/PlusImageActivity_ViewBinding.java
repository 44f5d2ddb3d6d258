/*
 * Connects the PhotoView and root layout of PlusImageActivity to its fields and routes clicks on
 * the back layout to onViewClicked. The one-argument constructor searches the window's decor view.
 * unbind clears the fields and removes the click listener, and a second call throws.
 */
package com.cynolix.ylzswl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynolix.ylzswl.R;

import uk.co.senab.photoview.PhotoView;

public class PlusImageActivity_ViewBinding implements Unbinder {
  private PlusImageActivity target;

  /**
   * Kept so that unbind can remove the click listener it installed.
   */
  private View llBackView;

  @UiThread
  public PlusImageActivity_ViewBinding(PlusImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlusImageActivity_ViewBinding(final PlusImageActivity target, View source) {
    this.target = target;

    View view;
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", PhotoView.class);
    target.mActivityImage = Utils.findRequiredViewAsType(source, R.id.activity_image, "field 'mActivityImage'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    llBackView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession, so a
    // double tap finishes the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlusImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPic = null;
    target.mActivityImage = null;

    // Removing the listener drops its reference to target, which it captured when it was created.
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
