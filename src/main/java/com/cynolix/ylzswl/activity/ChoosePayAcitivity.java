/*
 * Fetches the lab list from the server, lets the user pick one lab and returns it to the calling
 * screen. onCreate sets the title and the back action, then post() sends an async request whose
 * reply arrives in onSuccess. A successful reply refills mList and refreshes the adapter that
 * initView built, so mAdapter must exist before the reply arrives. Tapping a row returns that bean
 * under "data" with result code 111 and closes the screen.
 */
package com.cynolix.ylzswl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.adapter.ChoosePayAdapter;
import com.cynolix.ylzswl.base.BaseActivity;
import com.cynolix.ylzswl.bean.ChooseLabListBean;
import com.aldenex.frame.generalutils.JsonUtil;
import com.aldenex.frame.okhttp.OKHttpUtils;
import com.aldenex.frame.okhttp.ResultCallBack;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class ChoosePayAcitivity extends BaseActivity implements ResultCallBack {

    @BindView(R.id.rv)
    ListView mRv;

    /**
     * The adapter and the click handler both read this one list instance, so onSuccess changes its
     * contents in place instead of assigning a new list.
     */
    private List<ChooseLabListBean.DataBean.LabListBean> mList = new ArrayList<>();
    private ChoosePayAdapter mAdapter;
    @BindView(R.id.ll_back)
    LinearLayout mLlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pay);

        mTvTitle.setText("选择实验室");
        mLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        post();
    }

    @Override
    public void initView() {
        mAdapter = new ChoosePayAdapter(this, mList);
        mRv.setAdapter(mAdapter);

        mRv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position indexes mList, the same list the adapter shows. The cast only
                // succeeds if the bean type implements Serializable.
                intent.putExtra("data", (Serializable) mList.get(position));
                // The caller must check for 111 rather than RESULT_OK.
                setResult(111, intent);
                finish();
            }
        });
    }
    private void post() {
        // There are no form parameters. Flag 11 comes back to onSuccess and onFailure unchanged.
        OKHttpUtils.postAsync(this, "https://app.medlab.example/app/order/lab/list.htm", null, this, true, 11);
    }

    @Override
    public void onSuccess(String result, int flag) {
        // A missing status reads as 0, so the reply is ignored and the current list stays on
        // screen.
        int status = JsonUtil.getInt(result, "status", 0);
        if (status == 1) {
            ChooseLabListBean bean = new Gson().fromJson(result, ChooseLabListBean.class);
            mList.clear();
            mList.addAll(bean.getData().getLabList());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Request request, IOException e, int flag) {

    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
    }
}
