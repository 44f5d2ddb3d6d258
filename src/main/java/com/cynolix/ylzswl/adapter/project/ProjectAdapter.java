/*
 * Lists chosen project items numbered from 1 in item_project, showing the info label only for
 * items whose getNeedSupplement() is 1. Taps on the delete icon and the info label are reported
 * through the base adapter's child click callback.
 */
package com.cynolix.ylzswl.adapter.project;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.bean.project.ProjectItemBean;

public class ProjectAdapter extends BaseQuickAdapter<ProjectItemBean,BaseViewHolder> {


    public ProjectAdapter() {
        super(R.layout.item_project);
    }

    @Override
    protected void convert(BaseViewHolder holder, ProjectItemBean item) {
        // Example: the row at adapter position 0 named "A" shows "1.A".
        holder.setText(R.id.tv_name,(holder.getAdapterPosition()+1)+"."+item.getItemName());
        holder.setVisible(R.id.tv_info,item.getNeedSupplement()==1);
        holder.addOnClickListener(R.id.iv_delete).addOnClickListener(R.id.tv_info);
    }
}
