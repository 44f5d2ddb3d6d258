/*
 * Entry for a sectioned list: the header constructor makes a title row from its text, and the
 * other constructor wraps one OrderListBean as a content row. hospitalId and position are extra
 * public fields left for callers to set.
 */
package com.cynolix.ylzswl.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 标题bean类
 */
public class HomeSectionBean extends SectionEntity<OrderListBean> {
    //自己的属性
    public String hospitalId;
    public int position;

    public HomeSectionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public HomeSectionBean(OrderListBean order) {
        super(order);
    }
}
