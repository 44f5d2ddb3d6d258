/*
 * List adapter that shows each ChooseBean as a row with its item name, its category after a label
 * and its price after a yuan sign. Rows reuse convertView and look up their text views through
 * ViewHolder.get.
 */
package com.cynolix.ylzswl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.bean.ChooseBean;
import com.cynolix.ylzswl.utils.ViewHolder;

import java.util.List;

public class ChooseAdapter extends BaseAdapter {

    private Context context;
    private List<ChooseBean> list;

    /**
     * The list is kept by reference, so changes to it show up after notifyDataSetChanged. A null
     * list makes getCount throw.
     */
    public ChooseAdapter(Context context,List<ChooseBean> list){
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ChooseBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent; only new rows are inflated, and recycled ones are
            // refilled.
            convertView = View.inflate(context, R.layout.item_choose, null);
        }
        TextView name= (TextView) ViewHolder.get(convertView, R.id.tv_name);
        TextView fl= (TextView) ViewHolder.get(convertView, R.id.tv_fl);
        TextView money= (TextView) ViewHolder.get(convertView, R.id.tv_money);
        name.setText(list.get(position).itemName);
       fl.setText("所属分类："+list.get(position).typeName);
        // The price is joined as stored, so 12.5 shows as "¥ 12.5".
        money.setText("¥ "+list.get(position).itemPrice);
        return convertView;
    }
}
