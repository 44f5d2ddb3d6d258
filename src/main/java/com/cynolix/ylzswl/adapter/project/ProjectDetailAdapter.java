/*
 * Binds each string in the list to both the title and the description views of
 * item_project_detail, so both views always show the same text.
 */
package com.cynolix.ylzswl.adapter.project;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cynolix.ylzswl.R;

public class ProjectDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public ProjectDetailAdapter() {
        super(R.layout.item_project_detail);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_title,item)
                .setText(R.id.tv_desc,item);
    }
}
