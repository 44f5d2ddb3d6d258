/*
 * List adapter that shows the name of each lab entry in a row with a single text view. Its count,
 * item and id lookups return 0 or null for a null list. Each new row stores its TextView in a
 * ViewHolder tag, so recycled rows skip findViewById.
 */
package com.cynolix.ylzswl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.bean.ChooseLabListBean;

import java.util.List;

public class ChoosePayAdapter extends BaseAdapter{
    private final Context context;
    private final List<ChooseLabListBean.DataBean.LabListBean> list;

    public ChoosePayAdapter(Context context, List<ChooseLabListBean.DataBean.LabListBean> list) {
        this.list = list;
        this.context = context;
    }

    public int getCount() {
        // A null list yields zero rows, so getView is never asked to read it.
        return (list == null) ? 0 : list.size();
    }

    public Object getItem(int position) {
        return (list == null) ? null : list.get(position);
    }

    public long getItemId(int position) {
        return (list == null) ? 0 : position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_choose_pay, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            // The tag is what lets the else branch below recover the holder from a recycled view.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions come from getCount, so they stay within the list's size.
        holder.name.setText(list.get(position).getName());
        return convertView;
    }

    static class ViewHolder {
        private TextView name;
    }
}
