/*
 * Lists orders in rows that show the creation month, day and weekday, the patient, hospital and
 * doctor, the creation time, a status label and an unread-logistics marker.
 */
package com.cynolix.ylzswl.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.bean.OrderListBean;
import com.aldenex.frame.generalutils.DateUtil;
import com.aldenex.frame.generalutils.GeneralUtil;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderListBean, BaseViewHolder> {

    /**
     * Uses item_order and starts with no data; rows are supplied later through the base adapter.
     */
    public OrderAdapter() {
        super(R.layout.item_order);
    }

    /**
     * A custom layout must contain every view id that convert sets.
     */
    public OrderAdapter(int layoutResId, @Nullable List<OrderListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListBean item) {
        // createDay gets a 日 suffix, so 5 shows as "5日". Month and weekday go through GeneralUtil
        // helpers, and createTime is formatted as HH:mm:ss.
        helper.setText(R.id.tv_order_month, GeneralUtil.getHanZi2(item.createMonth))
                .setText(R.id.tv_order_day, item.createDay + "日")
                .setText(R.id.tv_order_xq, GeneralUtil.changeWeekToCN(item.createWeek))
                .setText(R.id.tv_order_hzname, item.patientName)
                .setText(R.id.tv_order_adess, item.hospitalName)
                .setText(R.id.tv_order_ysname,  "医生:" +item.doctorRealname)
                .setText(R.id.tv_order_data,  "时间:" +DateUtil.starmpToData(item.createTime,"HH:mm:ss"));
        TextView textView = helper.getView(R.id.tv_order_status);
        // Codes 0 to 8 each set a label, and code 6 chooses between two labels by whether
        // unscrambleStatus is 0. Codes outside 0 to 8 set no text.
        if (item.orderStatus == 0) {
            textView.setText("待接单");
        } else if (item.orderStatus == 1) {
            textView.setText("已接单");
        } else if (item.orderStatus == 2) {
            textView.setText("待付款");
        } else if (item.orderStatus == 3) {
            textView.setText("已付款");
        } else if (item.orderStatus == 4) {
            textView.setText("已送样");
        } else if (item.orderStatus == 5) {
            textView.setText("检测中");
        } else if (item.orderStatus == 6) {
            if (item.unscrambleStatus == 0) {
                textView.setText("已完成");
            } else {
                textView.setText("已解读");
            }
        } else if (item.orderStatus == 7) {
            textView.setText("已退款");
        } else if (item.orderStatus == 8) {
            textView.setText("已取消");
        }

        // The marker is visible only when logisticRead is 0.
        helper.setVisible(R.id.tv_item_ismsg, item.logisticRead == 0 ? true :false);

    }
}
