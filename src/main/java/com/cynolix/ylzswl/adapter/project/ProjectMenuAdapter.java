/*
 * Lists chosen project items with their name and their price shown to two decimals after a
 * currency sign. Taps on each row's delete icon are reported through the base adapter's child
 * click callback.
 */
package com.cynolix.ylzswl.adapter.project;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.bean.project.ProjectItemBean;

public class ProjectMenuAdapter extends BaseQuickAdapter<ProjectItemBean, BaseViewHolder> {


    public ProjectMenuAdapter() {
        super(R.layout.item_project_menu);
    }

    @Override
    protected void convert(BaseViewHolder holder, ProjectItemBean item) {
        // Double.valueOf requires a numeric price string; e.g. "8" shows as "￥8.00".
        holder.setText(R.id.tv_name, item.getItemName()).setText(R.id.tv_price, String.format("\uffe5%.2f", Double.valueOf(item.getItemPrice())));
        holder.addOnClickListener(R.id.iv_delete);
    }
}
