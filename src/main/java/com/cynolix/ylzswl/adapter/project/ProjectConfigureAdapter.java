/*
 * Shows project items with the same numbered row layout as the project list, but with the info
 * label always hidden. Delete taps still go to the base adapter's child click callback, and the
 * info label's click is still registered even though it is never shown.
 */
package com.cynolix.ylzswl.adapter.project;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.bean.project.ProjectItemBean;

public class ProjectConfigureAdapter extends BaseQuickAdapter<ProjectItemBean, BaseViewHolder> {


    public ProjectConfigureAdapter() {
        super(R.layout.item_project);
    }

    @Override
    protected void convert(BaseViewHolder holder, ProjectItemBean item) {
        holder.setText(R.id.tv_name,(holder.getAdapterPosition()+1)+"."+item.getItemName());
        holder.setVisible(R.id.tv_info,false);
        holder.addOnClickListener(R.id.iv_delete).addOnClickListener(R.id.tv_info);
    }
}
