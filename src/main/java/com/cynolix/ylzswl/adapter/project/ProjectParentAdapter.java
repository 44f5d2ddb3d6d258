/*
 * Lists project type names as a menu in which one row, tracked by selectPosition, is highlighted
 * with an edge marker, darker text and a white background, while every other row gets a grey
 * background. setSelectPosition moves the highlight and rebinds all rows so the previously
 * highlighted row loses it.
 */
package com.cynolix.ylzswl.adapter.project;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.bean.project.ProjectTypeBean;

public class ProjectParentAdapter extends BaseQuickAdapter<ProjectTypeBean, BaseViewHolder> {

    /**
     * Compared against each row's adapter position; starting at 0 highlights the first row before
     * any selection is made.
     */
    private int selectPosition = 0;

    public ProjectParentAdapter() {
        super(R.layout.item_project_parent);
    }

    @Override
    protected void convert(BaseViewHolder holder, ProjectTypeBean item) {
        holder.setText(R.id.tv_name, item.getTypeName());
        // Both branches set the marker, text color and background, so a recycled holder never
        // keeps the previous row's highlight.
        if (selectPosition == holder.getAdapterPosition()) {
            holder.setVisible(R.id.iv_edge, true);
            holder.setTextColor(R.id.tv_name, Color.parseColor("#222222"));
            holder.setBackgroundColor(R.id.container, Color.parseColor("#ffffff"));
        } else {
            holder.setVisible(R.id.iv_edge, false);
            holder.setTextColor(R.id.tv_name, Color.parseColor("#2a2a2a"));
            holder.setBackgroundColor(R.id.container, Color.parseColor("#e7e7e7"));
        }
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // A full refresh is needed because both the old and the new selected rows must be redrawn.
        notifyDataSetChanged();
    }
}
