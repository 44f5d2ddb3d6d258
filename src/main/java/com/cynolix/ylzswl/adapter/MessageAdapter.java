/*
 * Binds each MessageBean to an item_message row through BaseQuickAdapter, which inflates the
 * layout and calls convert for every visible position.
 */
package com.cynolix.ylzswl.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.bean.MessageBean;
import com.aldenex.frame.generalutils.DateUtil;

/**
 * 某一类通知的列表行：内容、日期，未读（noticeStatus 为 0）时显示红点。
 */
public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public MessageAdapter() {
        super(R.layout.item_message);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        // createTime is parsed with the full timestamp pattern and shown as date only, so a value
        // shaped yyyy-MM-dd HH:mm:ss appears as yyyy-MM-dd.
        helper.setText(R.id.tv_content, item.noticeContent)
                .setText(R.id.tv_time, DateUtil.formatSource2Target(item.createTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"))
                .setVisible(R.id.iv_tip, item.noticeStatus == 0);
    }
}
