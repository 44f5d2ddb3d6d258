/*
 * Shows a row of date strings in which the one at index selectPosition is highlighted with a
 * visible line, the accent colour and 20sp text. The rest are plain 16sp text in date_color.
 */
package com.cynolix.ylzswl.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cynolix.ylzswl.R;

import java.util.List;

public class DateAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public DateAdapter( @Nullable List<String> data) {
        super(R.layout.item_date, data);
    }

    /**
     * Starts at 0, so the first date is highlighted. Callers change this value and must refresh
     * the adapter for the new highlight to appear.
     */
    public int selectPosition = 0;


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_date, item);
        TextView textView = helper.getView(R.id.tv_date);
        // Both branches set visibility, colour and size, so a recycled row never keeps the
        // previous row's look.
        if(selectPosition  == helper.getAdapterPosition()){
            helper.setVisible(R.id.line,true);
            textView.setTextColor(ContextCompat.getColor(mContext,R.color.colorAccent));
            textView.setTextSize(20F);
        }else {
            helper.setVisible(R.id.line,false);
            textView.setTextColor(ContextCompat.getColor(mContext,R.color.date_color));
            textView.setTextSize(16F);
        }
    }
}
