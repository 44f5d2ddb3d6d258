/*
 * Grid adapter for picked picture paths plus a trailing "add picture" cell. Pictures load through
 * Glide and have two buttons. The zoom button opens PlusImageActivity, and the delete button
 * removes the path from the shared list and redraws. Cell size comes from setWidth, which must run
 * before the grid is drawn.
 */
package com.cynolix.ylzswl.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.activity.PlusImageActivity;

import java.util.ArrayList;

public class FeedBackPicAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> mList;
    private int mWidth;
    private LayoutInflater inflater;

    public FeedBackPicAdapter(Context context  , ArrayList<String> list) {
        this.mContext = context;
        this.mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // one extra slot for the "add picture" item
        int count = 1;
        if (mList != null){
            count += mList.size();
        }

        // Four or more pictures drop the add cell. For example, 3 pictures give 4 cells (3 plus
        // add), 4 pictures give 4 cells, and 5 give 5.
        if (count > 4){
            return mList.size();
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, and convertView is not reused.
        View itemView = inflater.inflate(R.layout.item_feedback_pic, parent, false);
        ImageView ivPic = itemView.findViewById(R.id.iv_pic);
        ViewGroup.LayoutParams lp = ivPic.getLayoutParams();
        // The cell is square, with a side set by setWidth; before that call mWidth is 0.
        lp.width = mWidth;
        lp.height = mWidth;
        ivPic.setLayoutParams(lp);

        ImageView ivDel = itemView.findViewById(R.id.iv_del);
        ImageView ivFd = itemView.findViewById(R.id.iv_fd);
        // Any position past the last path is the add cell, which shows a placeholder and hides the
        // delete and zoom buttons.
        if (position < mList.size()){
            String route = mList.get(position);
            Glide.with(mContext).load(route).into(ivPic);
        }else{
            ivPic.setImageResource(R.mipmap.icon_jdbg_pic);
            ivDel.setVisibility(View.GONE);
            ivFd.setVisibility(View.GONE);
        }

        ivFd.setOnClickListener(new View.OnClickListener() {
            private Intent mIntent;

            @Override
            public void onClick(View v) {
                mIntent = new Intent(mContext, PlusImageActivity.class);
                // Passes the tapped path to the viewer under the "uri" key.
                mIntent.putExtra("uri", mList.get(position));
                mContext.startActivity(mIntent);
            }
        });

        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by value, so with duplicate paths the first equal entry is removed,
                // which is not necessarily the one at this position.
                mList.remove(mList.get(position));
                notifyDataSetChanged();
            }
        });
        return itemView;
    }

    public void setWidth(int width) {
        mWidth = width;
    }
}
