/*
 * Shows the full details of one test item. initView sends a single request, with id 1, for the
 * item id passed under ID. onSuccess parses the reply into mProjectItem, and setData writes its
 * fields into the bound text views. Nothing is filled in until a reply with code 200 arrives.
 */
package com.cynolix.ylzswl.activity.project;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.base.BaseActivity;
import com.cynolix.ylzswl.bean.project.ProjectItemBean;
import com.cynolix.ylzswl.https.RequestParams;
import com.aldenex.frame.generalutils.JsonUtil;
import com.aldenex.frame.generalutils.ToastUtil;
import com.aldenex.frame.okhttp.OKHttpUtils;
import com.aldenex.frame.okhttp.ResultCallBack;

import java.io.IOException;

import okhttp3.Request;

/**
 * Function:项目详情
 */

public class ProjectDetailActivity extends BaseActivity implements ResultCallBack{

    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_category)
    TextView mTvCategoty;
    @BindView(R.id.tv_jcnr)
    TextView mTvJcnr;
    @BindView(R.id.tv_bbyq)
    TextView mTvBbyq;
    @BindView(R.id.tv_lcyy)
    TextView mTvLcyy;
    @BindView(R.id.tv_bgsj)
    TextView mTvBgsh;
    @BindView(R.id.tv_bgjg)
    TextView mTvBgjg;
    @BindView(R.id.tv_jcff)
    TextView mTvJcff;
    @BindView(R.id.tv_tcyh)
    TextView mTvTcyh;

    /**
     * Set only by a successful detail reply. setData reads it, so setData must not run before that
     * reply.
     */
    private ProjectItemBean mProjectItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail);
        setTitle("项目详情");
        back();
    }

    @Override
    public void initView() {
        // ID is put by the item list screen; if the extra is missing, getStringExtra returns null
        // and that null is sent as the id.
        getProjectDetail(getIntent().getStringExtra("ID"));
    }

    private void getProjectDetail(String itemId) {
        OKHttpUtils.postAsync(this, "https://app.medlab.example/app/v3/testItem/getTestItemDetail",
                new RequestParams(this).getProjectDetail(itemId), this,
                true, 1);
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        // A non-200 reply shows the server message and leaves the fields empty.
        if (JsonUtil.getInt(response, "code", 0) == 200) {
            String data = JsonUtil.getString(response, "data", "");
            if (requestCode==1){
                mProjectItem = JSON.parseObject(data,ProjectItemBean.class);
                if (mProjectItem!=null){
                    setData();
                }
            }
        } else {
            ToastUtil.showToast(this, JsonUtil.getString(response, "msg", ""));
        }
    }

    private void setData() {
        mTvName.setText(mProjectItem.getItemName());
        // The category name comes from the item's nested test type object.
        mTvCategoty.setText("所属分类："+mProjectItem.getTestType().getTypeName());
        mTvJcnr.setText(mProjectItem.getItemDescribe());
        mTvBbyq.setText(mProjectItem.getSampleRequire());
        mTvLcyy.setText(mProjectItem.getRealMean());
        mTvBgsh.setText(mProjectItem.getReportTime());
        mTvBgjg.setText(mProjectItem.getItemPrice()+"元");
        mTvJcff.setText(mProjectItem.getCheckWay());
        // A discount price of 0 shows the placeholder text 暂无 instead of an amount.
        if (mProjectItem.getDiscountPrice()==0){
            mTvTcyh.setText("暂无");
        }else {
            mTvTcyh.setText(mProjectItem.getDiscountPrice()+"元");
        }
    }

    /**
     * Failed requests are ignored, and the fields stay blank.
     */
    @Override
    public void onFailure(Request request, IOException e, int requestCode) {

    }

}
