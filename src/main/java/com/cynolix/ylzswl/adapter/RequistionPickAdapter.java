/*
 * Shows a grid of picked image paths followed by one trailing "add" cell, capped at mMaxAlbum
 * pictures. getItemCount adds one extra slot for the add cell while fewer pictures than the cap
 * are held, and getItemViewType marks the slot whose index equals the list size as that add cell.
 * onBindViewHolder loads each path with Glide, removes a path when its delete icon is tapped, and
 * forwards taps on pictures and on the add cell to the registered OnItemClickListener. The
 * constructor keeps the caller's list reference, so removals made here change the caller's list
 * too.
 */
package com.cynolix.ylzswl.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cynolix.ylzswl.R;

import java.util.List;

public class RequistionPickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType; TYPE_ADD (0) selects the add cell layout and
     * anything else the picture layout.
     */
    private static int TYPE_PICTURE = 1;
    private static int TYPE_ADD = 0;

    /**
     * Upper limit on pictures; with 4 paths held, getItemCount returns 4 and no add cell is shown.
     */
    private int mMaxAlbum = 4;

    private List<String> mStringList;
    private Context context;


    private LayoutInflater mLayoutInflater;

    public RequistionPickAdapter(Context context, List<String> list) {
        this.context = context;
        this.mStringList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADD) {
            return new ItemViewHolderAdd(mLayoutInflater.inflate(R.layout.item_image_pick_add, parent, false));
        } else {
            return new ItemViewHolderPicture(mLayoutInflater.inflate(R.layout.item_image_pick_img, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        View view = null;
        if (holder instanceof ItemViewHolderAdd) {
            ItemViewHolderAdd itemViewHolder = (ItemViewHolderAdd) holder;
            //达到最大数量时隐藏添加按钮
            if (position >= mMaxAlbum) {
                itemViewHolder.itemView.setVisibility(View.GONE);
            } else {
                itemViewHolder.itemView.setVisibility(View.VISIBLE);
                // Only a visible add cell gets a click target; when it is hidden, view stays null
                // and no listener is attached.
                view = itemViewHolder.itemView;
            }
        } else if (holder instanceof ItemViewHolderPicture) {
            ItemViewHolderPicture itemViewHolder = (ItemViewHolderPicture) holder;
            //初始化数据
            String path = mStringList.get(position);
            //加载图片
            Glide.with(context).load(path).into(itemViewHolder.ivPicture);
            itemViewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //删除图片，position是图片所在位置
                    mStringList.remove(position);
                    notifyDataSetChanged();
                }
            });
            view = itemViewHolder.itemView;
        }

        // The listener is checked at bind time, so setOnItemClickListener must be called before
        // cells are bound, or be followed by a refresh, for taps to be forwarded.
        if (mOnItemClickListener != null && view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position at tap time rather than using the bind-time position, so
                    // it reflects any shifts made since the cell was bound.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, layoutPosition);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 2 paths, indices 0 and 1 are pictures and index 2 is the add cell.
        return position == mStringList.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public int getItemCount() {
        // Example: 3 paths give 4 items including the add cell; 4 paths give 4 items and no add
        // cell.
        return mStringList.size() < mMaxAlbum ? mStringList.size() + 1 : mStringList.size();
    }

    // 自定义一个回调接口来实现点击事件
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 显示添加view的holder
     */
    public static class ItemViewHolderAdd extends RecyclerView.ViewHolder {
        public ItemViewHolderAdd(View itemView) {
            super(itemView);
        }
    }

    /**
     * 显示图片view的holder
     */
    public static class ItemViewHolderPicture extends RecyclerView.ViewHolder {
        private ImageView ivPicture;
        private ImageView ivDelete;

        public ItemViewHolderPicture(View itemView) {
            super(itemView);
            // Both views are looked up once per holder and reused on every rebind.
            ivPicture = itemView.findViewById(R.id.iv_medical_record);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
