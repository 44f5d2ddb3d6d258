/*
 * Lists hospitals by name with a choice icon on each row. An isConfig of 0 shows choice02, and any
 * other value shows choice01.
 */
package com.cynolix.ylzswl.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.bean.OrderSetBean;

public class HospitalAdapter extends BaseQuickAdapter<OrderSetBean, BaseViewHolder> {

    /**
     * Starts with no data; rows are supplied later through the base adapter.
     */
    public HospitalAdapter() {
        super(R.layout.item_hospital);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderSetBean item) {
        helper.setText(R.id.tv_name, item.hospitalName);
        helper.setImageResource(R.id.iv_chose,item.isConfig == 0 ? R.mipmap.choice02 : R.mipmap.choice01);
    }
}
