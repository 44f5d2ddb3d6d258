/*
 * Sectioned list for the home screen. Header rows use item_home_title, alternate red and yellow
 * styling and expose a "more" button. Content rows use item_order and show an order's date,
 * patient, hospital, doctor, time, status label and unread-logistics marker. They read the order
 * from the section item's t field and bind it the same way OrderAdapter does.
 */
package com.cynolix.ylzswl.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.bean.HomeSectionBean;
import com.cynolix.ylzswl.bean.OrderListBean;
import com.aldenex.frame.generalutils.DateUtil;
import com.aldenex.frame.generalutils.GeneralUtil;

import java.util.List;

public class HomeSectionAdapter extends BaseSectionQuickAdapter<HomeSectionBean, BaseViewHolder> {

    public HomeSectionAdapter(List<HomeSectionBean> data) {
        super(R.layout.item_order, R.layout.item_home_title, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeSectionBean item) {
        OrderListBean bean = item.t;
        // Month and weekday are converted by GeneralUtil helpers, and createTime is formatted as
        // HH:mm:ss.
        helper.setText(R.id.tv_order_month, GeneralUtil.getHanZi2(bean.createMonth))
                .setText(R.id.tv_order_day, bean.createDay + "日")
                .setText(R.id.tv_order_xq, GeneralUtil.changeWeekToCN(bean.createWeek))
                .setText(R.id.tv_order_hzname, bean.patientName)
                .setText(R.id.tv_order_adess, bean.hospitalName)
                .setText(R.id.tv_order_ysname, "医生:" + bean.doctorRealname)
                .setText(R.id.tv_order_data, "时间:" + DateUtil.starmpToData(bean.createTime, "HH:mm:ss"));
        TextView textView = helper.getView(R.id.tv_order_status);
        // Status codes 0 to 8 each set a label. Code 6 picks one of two labels depending on
        // whether unscrambleStatus is 0, and any other code sets no text.
        if (bean.orderStatus == 0) {
            textView.setText("待接单");
        } else if (bean.orderStatus == 1) {
            textView.setText("已接单");
        } else if (bean.orderStatus == 2) {
            textView.setText("待付款");
        } else if (bean.orderStatus == 3) {
            textView.setText("已付款");
        } else if (bean.orderStatus == 4) {
            textView.setText("已送样");
        } else if (bean.orderStatus == 5) {
            textView.setText("检测中");
        } else if (bean.orderStatus == 6) {
            if (bean.unscrambleStatus == 0) {
                textView.setText("已完成");
            } else {
                textView.setText("已解读");
            }
        } else if (bean.orderStatus == 7) {
            textView.setText("已退款");
        } else if (bean.orderStatus == 8) {
            textView.setText("已取消");
        }
        // The marker shows only when logisticRead is 0.
        helper.setVisible(R.id.tv_item_ismsg, bean.logisticRead == 0 ? true : false);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, HomeSectionBean item) {
        // Even section positions get the red background and icon and odd ones the yellow, so
        // positions 0, 1 and 2 show red, yellow and red.
        if (item.position % 2 == 0) {
            helper.setBackgroundRes(R.id.ll_bg, R.mipmap.home_title_red);
            helper.setImageResource(R.id.iv_icon, R.mipmap.home_ico_red);
        } else {
            helper.setBackgroundRes(R.id.ll_bg, R.mipmap.home_title_yellow);
            helper.setImageResource(R.id.iv_icon, R.mipmap.home_ico_yellow);
        }
        helper.setText(R.id.tv_name, item.header);
        // Taps on tv_more reach the adapter's child-click listener.
        helper.addOnClickListener(R.id.tv_more);
    }
}
