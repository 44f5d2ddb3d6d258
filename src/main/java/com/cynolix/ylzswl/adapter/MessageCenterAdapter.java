/*
 * Shows each message category with its title and icon, plus its latest message's content, date and
 * an unread tip.
 */
package com.cynolix.ylzswl.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.bean.MessageCenterBean;
import com.aldenex.frame.generalutils.DateUtil;

import java.util.List;

public class MessageCenterAdapter extends BaseQuickAdapter<MessageCenterBean, BaseViewHolder> {

    public MessageCenterAdapter(@Nullable List<MessageCenterBean> data) {
        super(R.layout.item_message_center, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageCenterBean item) {
        helper.setText(R.id.tv_title, item.title);
        helper.setImageResource(R.id.iv_icon, item.resIcon);
        // With no message there is placeholder text and today's date, and the tip stays hidden.
        if (item.message == null) {
            helper.setText(R.id.tv_content, "暂无")
                    .setText(R.id.tv_time, DateUtil.getCurrentTime("yyyy-MM-dd"));
            helper.setVisible(R.id.iv_tip, false);
        } else {
            helper.setText(R.id.tv_content, item.message.noticeContent)
                    .setText(R.id.tv_time, DateUtil.formatSource2Target(item.message.createTime, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd"));
            // The tip shows while noticeStatus is 0.
            helper.setVisible(R.id.iv_tip, item.message.noticeStatus == 0 ? true : false);
        }
    }
}
