/*
 * Finds every view OrderDetailsAvtivity needs in its layout and assigns each to the matching
 * field; unbind sets all of them back to null. Each lookup names its field in the error raised
 * when the id is missing or the view has a different type, so a layout lacking one of these ids
 * fails at binding time rather than later. unbind clears target before the fields, so it works
 * once per binding and a second call throws.
 */
package com.cynolix.ylzswl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.views.RoundImageView;

public class OrderDetailsAvtivity_ViewBinding implements Unbinder {
  private OrderDetailsAvtivity target;

  @UiThread
  public OrderDetailsAvtivity_ViewBinding(OrderDetailsAvtivity target) {
    // Searches from the window's decor view, so the activity's content view must already contain
    // every id below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailsAvtivity_ViewBinding(OrderDetailsAvtivity target, View source) {
    this.target = target;

    // ll_jcxm and rl_price are bound as layouts rather than text views, so they can be changed as
    // whole sections.
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.tv_jc_item = Utils.findRequiredViewAsType(source, R.id.tv_jc_item, "field 'tv_jc_item'", TextView.class);
    target.ll_jcxm = Utils.findRequiredViewAsType(source, R.id.ll_jcxm, "field 'll_jcxm'", LinearLayout.class);
    target.rl_price = Utils.findRequiredViewAsType(source, R.id.rl_price, "field 'rl_price'", RelativeLayout.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    // The tv_hz_ id group binds text views, including mTvHzTips and tv_hz_old_bloodnum. Their
    // field names differ from the tvHz pattern, but their ids share the prefix. tv_hz_age and
    // tv_hz_sex further down belong to the same id group.
    target.tvHzName = Utils.findRequiredViewAsType(source, R.id.tv_hz_name, "field 'tvHzName'", TextView.class);
    target.tvHzBednum = Utils.findRequiredViewAsType(source, R.id.tv_hz_bednum, "field 'tvHzBednum'", TextView.class);
    target.tvHzPhone = Utils.findRequiredViewAsType(source, R.id.tv_hz_phone, "field 'tvHzPhone'", TextView.class);
    target.tvHzBloodnum = Utils.findRequiredViewAsType(source, R.id.tv_hz_bloodnum, "field 'tvHzBloodnum'", TextView.class);
    target.tvHzTime = Utils.findRequiredViewAsType(source, R.id.tv_hz_time, "field 'tvHzTime'", TextView.class);
    target.mTvHzTips = Utils.findRequiredViewAsType(source, R.id.tv_hz_tips, "field 'mTvHzTips'", TextView.class);
    target.tv_hz_old_bloodnum = Utils.findRequiredViewAsType(source, R.id.tv_hz_old_bloodnum, "field 'tv_hz_old_bloodnum'", TextView.class);
    // iv_ys_img is typed as RoundImageView, so the layout must declare that class or a subclass
    // for this id; a plain ImageView there fails the type check.
    target.iv_ys_img = Utils.findRequiredViewAsType(source, R.id.iv_ys_img, "field 'iv_ys_img'", RoundImageView.class);
    target.tvYsXinxi = Utils.findRequiredViewAsType(source, R.id.tv_ys_xinxi, "field 'tvYsXinxi'", TextView.class);
    target.tvYsHos = Utils.findRequiredViewAsType(source, R.id.tv_ys_hos, "field 'tvYsHos'", TextView.class);
    // The logistic and sale groups are all TextViews, so replacing any of them in the layout with
    // a view that is not a TextView breaks binding.
    target.tvLogisticXinxi = Utils.findRequiredViewAsType(source, R.id.tv_logistic_xinxi, "field 'tvLogisticXinxi'", TextView.class);
    target.tvLogisticBeizhu = Utils.findRequiredViewAsType(source, R.id.tv_logistic_beizhu, "field 'tvLogisticBeizhu'", TextView.class);
    target.tvLogisticTime = Utils.findRequiredViewAsType(source, R.id.tv_logistic_time, "field 'tvLogisticTime'", TextView.class);
    target.tvSaleName = Utils.findRequiredViewAsType(source, R.id.tv_sale_name, "field 'tvSaleName'", TextView.class);
    target.tvSalePhone = Utils.findRequiredViewAsType(source, R.id.tv_sale_phone, "field 'tvSalePhone'", TextView.class);
    target.tvSaleNum = Utils.findRequiredViewAsType(source, R.id.tv_sale_num, "field 'tvSaleNum'", TextView.class);
    target.tvSaleTpye = Utils.findRequiredViewAsType(source, R.id.tv_sale_tpye, "field 'tvSaleTpye'", TextView.class);
    target.tvSaleRe = Utils.findRequiredViewAsType(source, R.id.tv_sale_re, "field 'tvSaleRe'", TextView.class);
    target.tvSaleTime = Utils.findRequiredViewAsType(source, R.id.tv_sale_time, "field 'tvSaleTime'", TextView.class);
    target.tv_sq_imgs = Utils.findRequiredViewAsType(source, R.id.tv_sq_imgs, "field 'tv_sq_imgs'", TextView.class);
    // hsv_img is bound as a HorizontalScrollView and ll_add_ims as a LinearLayout. Changing either
    // one's class in the layout to an unrelated type makes this lookup throw.
    target.hsv_img = Utils.findRequiredViewAsType(source, R.id.hsv_img, "field 'hsv_img'", HorizontalScrollView.class);
    target.ll_add_ims = Utils.findRequiredViewAsType(source, R.id.ll_add_ims, "field 'll_add_ims'", LinearLayout.class);
    target.tv_btn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'tv_btn'", TextView.class);
    target.tv_kf = Utils.findRequiredViewAsType(source, R.id.tv_kf, "field 'tv_kf'", TextView.class);
    // The four call icons are checked only as ImageView, so any ImageView subclass in the layout
    // still passes.
    target.iv_call = Utils.findRequiredViewAsType(source, R.id.iv_call, "field 'iv_call'", ImageView.class);
    target.iv_patphone = Utils.findRequiredViewAsType(source, R.id.iv_patphone, "field 'iv_patphone'", ImageView.class);
    target.iv_salephone = Utils.findRequiredViewAsType(source, R.id.iv_salephone, "field 'iv_salephone'", ImageView.class);
    target.iv_ys_call = Utils.findRequiredViewAsType(source, R.id.iv_ys_call, "field 'iv_ys_call'", ImageView.class);
    target.tv_hz_age = Utils.findRequiredViewAsType(source, R.id.tv_hz_age, "field 'tv_hz_age'", TextView.class);
    target.tv_hz_sex = Utils.findRequiredViewAsType(source, R.id.tv_hz_sex, "field 'tv_hz_sex'", TextView.class);
    target.tv_sbm = Utils.findRequiredViewAsType(source, R.id.tv_sbm, "field 'tv_sbm'", TextView.class);
    // ll_xzz is a LinearLayout bound next to the four tv_xzz_ text views that follow.
    target.ll_xzz = Utils.findRequiredViewAsType(source, R.id.ll_xzz, "field 'll_xzz'", LinearLayout.class);
    target.tv_xzz_name = Utils.findRequiredViewAsType(source, R.id.tv_xzz_name, "field 'tv_xzz_name'", TextView.class);
    target.tv_xzz_manager = Utils.findRequiredViewAsType(source, R.id.tv_xzz_manager, "field 'tv_xzz_manager'", TextView.class);
    target.tv_xzz_tag = Utils.findRequiredViewAsType(source, R.id.tv_xzz_tag, "field 'tv_xzz_tag'", TextView.class);
    target.tv_xzz_type = Utils.findRequiredViewAsType(source, R.id.tv_xzz_type, "field 'tv_xzz_type'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailsAvtivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The order here matches the binding order but has no effect. What matters is that every bound
    // field is nulled, so a field added above also needs a line here.
    target.tv_state = null;
    target.tv_jc_item = null;
    target.ll_jcxm = null;
    target.rl_price = null;
    target.tv_price = null;
    target.tvHzName = null;
    target.tvHzBednum = null;
    target.tvHzPhone = null;
    target.tvHzBloodnum = null;
    target.tvHzTime = null;
    target.mTvHzTips = null;
    target.tv_hz_old_bloodnum = null;
    target.iv_ys_img = null;
    target.tvYsXinxi = null;
    target.tvYsHos = null;
    target.tvLogisticXinxi = null;
    target.tvLogisticBeizhu = null;
    target.tvLogisticTime = null;
    target.tvSaleName = null;
    target.tvSalePhone = null;
    target.tvSaleNum = null;
    target.tvSaleTpye = null;
    target.tvSaleRe = null;
    target.tvSaleTime = null;
    target.tv_sq_imgs = null;
    target.hsv_img = null;
    target.ll_add_ims = null;
    target.tv_btn = null;
    target.tv_kf = null;
    target.iv_call = null;
    target.iv_patphone = null;
    target.iv_salephone = null;
    target.iv_ys_call = null;
    target.tv_hz_age = null;
    target.tv_hz_sex = null;
    target.tv_sbm = null;
    target.ll_xzz = null;
    target.tv_xzz_name = null;
    target.tv_xzz_manager = null;
    target.tv_xzz_tag = null;
    target.tv_xzz_type = null;
  }
}
