/*
 * Presents ProjectInfoBean entries either as editable or read-only text rows or as images in a
 * grid backed by ImagePickAdapter, and rebuilds the entries from the views on request. The
 * constructor copies the beans, and onCreate builds the grid before filling the rows so that image
 * values have a list to land in. getData then reads the text rows back first and the images after
 * them, and the index tag on each row's EditText links it to its source bean.
 */
package com.cynolix.ylzswl.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.adapter.ImagePickAdapter;
import com.cynolix.ylzswl.bean.project.ProjectInfoBean;

import java.util.ArrayList;
import java.util.List;

public class DialogInfo extends BaseDialog {
    /**
     * maxSize is both the image limit handed to the adapter and the grid's column count, so a full
     * set of four images fills one row.
     */
    public int maxSize = 4;
    public ArrayList<String> mImgList;
    public ImagePickAdapter imagePickAdapter;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private LinearLayout mLlContent;
    private RecyclerView mRv;
    private boolean isEdit;
    private TextView mTvTitle;
    private ArrayList<ProjectInfoBean> mProjectItemList = new ArrayList<>();

    public DialogInfo(Context context) {
        super(context);
        this.context = context;
    }

    public DialogInfo(Context context, List<ProjectInfoBean> infoBeans, boolean isEdit, int theme,
                      LeaveMyDialogListener listener) {
        super(context, theme, listener);
        this.context = context;
        this.listener = listener;
        this.isEdit = isEdit;
        mProjectItemList.clear();
        mProjectItemList.addAll(infoBeans);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_info);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mLlContent = (LinearLayout) findViewById(R.id.ll_content);
        mRv = (RecyclerView) findViewById(R.id.rv);
        // initRv must run before initContent, because initContent adds image values to mImgList,
        // which initRv creates and hands to the adapter.
        initRv();
        initContent();
        mTvConfirm.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    private void initRv() {
        mImgList = new ArrayList<String>();
        imagePickAdapter = new ImagePickAdapter(context, mImgList, maxSize, isEdit);
        mRv.setLayoutManager(new GridLayoutManager(context, maxSize));
        mRv.setHasFixedSize(true);
        mRv.setAdapter(imagePickAdapter);
    }

    private void initContent() {
        for (int index = 0; index < mProjectItemList.size(); index++) {
            // valueType 2 是图片，其余为文字输入
            if (mProjectItemList.get(index).getValueType() != 2) {
                addInfo(index, mProjectItemList.get(index));
            } else {
                mImgList.add(mProjectItemList.get(index).getValue());
            }
        }

        if (mImgList.size() > 0) {
            imagePickAdapter.notifyDataSetChanged();
        }
    }

    private void addInfo(int index, ProjectInfoBean bean) {
        LinearLayout llInfo = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_info, null);
        TextView tvTitle = (TextView) llInfo.findViewById(R.id.tv_title);
        EditText etContent = (EditText) llInfo.findViewById(R.id.et_content);
        tvTitle.setText(bean.getIndexName());
        etContent.setText(bean.getValue());
        etContent.setEnabled(isEdit);
        // The tag is the bean's position in mProjectItemList, not the row's position; with beans
        // of value types 1, 2 and 1, the two rows are tagged 0 and 2.
        etContent.setTag(index);
        mLlContent.addView(llInfo);
    }

    public ArrayList<ProjectInfoBean> getData() {
        ArrayList<ProjectInfoBean> list = new ArrayList<>();

        if (mLlContent.getChildCount() > 0) {
            for (int index = 0; index < mLlContent.getChildCount(); index++) {
                EditText etContent = (EditText) mLlContent.getChildAt(index).findViewById(R.id.et_content);
                int itemIndex = (int) etContent.getTag();
                // Each text row comes back as type 1 with its current EditText text, keeping the
                // original id and name looked up through the tag; the row tagged 2 yields the
                // third bean's id and name.
                list.add(new ProjectInfoBean(mProjectItemList.get(itemIndex).getTestItemIndexId(), mProjectItemList.get(itemIndex).getIndexName(), etContent.getText().toString(), 1));
            }
        }

        // Images are appended after all text rows and carry only their url and type 2, so input
        // ordered as types 2 then 1 comes back as 1 then 2.
        for (String url : mImgList) {
            list.add(new ProjectInfoBean(url, 2));
        }

        return list;
    }
}
