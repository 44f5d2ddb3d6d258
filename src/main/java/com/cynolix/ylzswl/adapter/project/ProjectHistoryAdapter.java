/*
 * Lists search history entries, showing each SearchHistoryBean's content text; no child click
 * targets are registered, so taps rely on the base adapter's item click listener.
 */
package com.cynolix.ylzswl.adapter.project;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.bean.project.SearchHistoryBean;

public class ProjectHistoryAdapter extends BaseQuickAdapter<SearchHistoryBean,BaseViewHolder> {


    public ProjectHistoryAdapter() {
        super(R.layout.item_project_history);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchHistoryBean item) {
        holder.setText(R.id.tv_name,item.getContent());
    }
}
