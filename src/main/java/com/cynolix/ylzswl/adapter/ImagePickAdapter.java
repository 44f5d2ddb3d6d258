/*
 * RecyclerView adapter for a list of picture URLs. In edit mode it adds one trailing "add" cell
 * while fewer than mMaxAlbum pictures are held. getItemCount and getItemViewType decide whether
 * that cell exists and where it goes, and onCreateViewHolder inflates a separate layout for each
 * type. onBindViewHolder loads pictures with Glide, wires delete buttons that change the shared
 * list and attaches the item click listener to visible cells. The listener must be set before
 * cells are bound for their clicks to work.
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

public class ImagePickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> mStringList;
    private LayoutInflater mLayoutInflater;
    private Context context;
    private static int TYPE_ADD = 0;
    private static int TYPE_PICTURE = 1;
    /**
     * The constructor replaces this value. The add cell appears only while the list holds fewer
     * pictures than this.
     */
    private int mMaxAlbum = 4;
    private boolean isEdit;//是否通过设置隐藏删除图标
    private OnItemClickListener mOnItemClickListener;

    public ImagePickAdapter(Context context, List<String> mStringList, int mMaxAlbum, boolean isEdit) {
        this.context = context;
        this.mStringList = mStringList;
        this.isEdit = isEdit;
        this.mMaxAlbum = mMaxAlbum;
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        View view = null;
        if (holder instanceof ItemViewHolderAdd) {
            ItemViewHolderAdd holderAdd = (ItemViewHolderAdd) holder;
            // getItemCount places the add cell at index size only when size is below mMaxAlbum, so
            // this branch hides any add cell at or past the limit.
            if (position >= mMaxAlbum) {
                holderAdd.itemView.setVisibility(View.GONE);
            } else {
                holderAdd.itemView.setVisibility(View.VISIBLE);
                view = holderAdd.itemView;
            }
        } else if (holder instanceof ItemViewHolderPicture) {
            ItemViewHolderPicture holderPicture = (ItemViewHolderPicture) holder;
            String strUrl =mStringList.get(position) ;
            Glide.with(context).load(strUrl).into(holderPicture.ivPicture);
            // Outside edit mode the delete icon is hidden.
            if (isEdit ==false){
                holderPicture.ivDelete.setVisibility(View.GONE);
            }
            holderPicture.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the entry at the position captured when the cell was bound, then
                    // rebinds every cell so the positions and the add cell are worked out again.
                    mStringList.remove(position);
                    notifyDataSetChanged();
                }
            });
            view = holderPicture.itemView;
        }

        // Hidden add cells, and adapters with no listener, get no click handler.
        if (mOnItemClickListener != null && view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects any moves made since
                    // binding.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        if (isEdit) {
            // In edit mode the index equal to the list size is the add cell. With 2 pictures,
            // indices 0 and 1 are pictures and index 2 is add.
            return position == mStringList.size() ? TYPE_ADD : TYPE_PICTURE;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public int getItemCount() {
        // With mMaxAlbum 4 in edit mode, 3 pictures give 4 cells including add, and 4 pictures
        // give 4 cells with no add. Outside edit mode the count is just the list size.
        if (mStringList.size() < mMaxAlbum && isEdit) {
            return mStringList.size() + 1;
        } else {
            return mStringList.size();
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class ItemViewHolderAdd extends RecyclerView.ViewHolder {
        public ItemViewHolderAdd(View view) {
            super(view);

        }
    }

    public static class ItemViewHolderPicture extends RecyclerView.ViewHolder {
        private ImageView ivPicture;
        private ImageView ivDelete;

        public ItemViewHolderPicture(View itemView) {
            super(itemView);
            // Both views are looked up in item_image_pick_img, and onBindViewHolder uses them
            // without null checks.
            ivPicture = (ImageView) itemView.findViewById(R.id.iv_medical_record);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }
}
