/*
 * Lists selectable project items with name, price, hot badge, chosen state and collected state.
 * The chosen icon depends on whether the item is in choseList, which the owner supplies through
 * setChoseList, and taps on the chose icon and the collect button go to the base adapter's child
 * click callback.
 */
package com.cynolix.ylzswl.adapter.project;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.bean.project.ProjectItemBean;

import java.util.List;

public class ProjectChildAdapter extends BaseQuickAdapter<ProjectItemBean, BaseViewHolder> {

    /**
     * Must be set before any row binds, because convert calls contains on it directly; membership
     * uses ProjectItemBean.equals.
     */
    private List<ProjectItemBean> choseList;

    public ProjectChildAdapter() {
        super(R.layout.item_project_child);
    }

    public void setChoseList(List<ProjectItemBean> choseList) {
        this.choseList = choseList;
        // Full refresh so every row redraws its chosen icon against the new list.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, ProjectItemBean item) {
        holder.setText(R.id.tv_name, item.getItemName())
                .setText(R.id.tv_price, String.format("\uffe5%.2f", Double.valueOf(item.getItemPrice())));
        holder.setVisible(R.id.iv_hot, item.getHotSort() != 0);

        if (choseList.contains(item)) {
            holder.setImageResource(R.id.iv_chose, R.mipmap.choice02);
        } else {
            holder.setImageResource(R.id.iv_chose, R.mipmap.choice01);
        }

        // Only 0 shows the not-collected icon; any other value shows the collected icon.
        if (item.getIsCollect() == 0) {
            holder.setImageResource(R.id.ib_collect, R.mipmap.collection01);
        } else {
            holder.setImageResource(R.id.ib_collect, R.mipmap.collection);
        }

        holder.addOnClickListener(R.id.iv_chose).addOnClickListener(R.id.ib_collect);
    }
}
