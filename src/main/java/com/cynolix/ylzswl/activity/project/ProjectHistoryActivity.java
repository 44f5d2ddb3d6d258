/*
 * Shows the user's past search keywords and starts a keyword search from either a tapped history
 * entry or typed text. On start it loads the history with request id 1 and shows it in a
 * two-column grid. Each search opens SearchProjectActivity with the keyword, plus the selection
 * list, favourites flag and group id this screen received from its caller, passed on unchanged.
 * Any ProjectEvent closes this screen.
 */
package com.cynolix.ylzswl.activity.project;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.adapter.project.ProjectHistoryAdapter;
import com.cynolix.ylzswl.base.BaseActivity;
import com.cynolix.ylzswl.base.BaseEvent;
import com.cynolix.ylzswl.bean.project.ProjectItemBean;
import com.cynolix.ylzswl.bean.project.SearchHistoryBean;
import com.cynolix.ylzswl.event.ProjectEvent;
import com.cynolix.ylzswl.https.RequestParams;
import com.aldenex.frame.generalutils.JsonUtil;
import com.aldenex.frame.generalutils.ToastUtil;
import com.aldenex.frame.okhttp.OKHttpUtils;
import com.aldenex.frame.okhttp.ResultCallBack;
import com.aldenex.frame.views.ClearEditText;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import okhttp3.Request;

/**
 * Function: 项目搜索历史
 */

public class ProjectHistoryActivity extends BaseActivity implements View.OnClickListener, ResultCallBack {
    @BindView(R.id.ll_back)
    LinearLayout mBack;
    @BindView(R.id.et_search)
    ClearEditText mEtSearch;
    @BindView(R.id.tv_search)
    TextView mTvSearch;
    @BindView(R.id.rv)
    RecyclerView mRv;

    private ProjectHistoryAdapter mAdapter;
    /**
     * Selection received from the caller under LIST. It is only forwarded to the search screen and
     * never changed here.
     */
    private List<ProjectItemBean> choseList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_history);
    }

    @Override
    public void initView() {
        choseList = (List<ProjectItemBean>) getIntent().getSerializableExtra("LIST");
        // Two history keywords per row.
        mRv.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new ProjectHistoryAdapter();
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A history entry starts a search with its stored content as the keyword.
                goSearch(mAdapter.getData().get(position).getContent());
            }
        });

        mBack.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);

        getProjectList(true);
    }

    /**
     * 获取列表
     */
    public void getProjectList(boolean showLoading) {
        // Request id 1: the history list; no paging parameters are sent.
        OKHttpUtils.postAsync(this, "https://app.medlab.example/app/v3/searchHistory/getSearchHistoryList",
                new RequestParams(this).getProjectHistory(), this, showLoading, 1);
    }


    @Override
    public void onSuccess(String response, int id) {
        // A non-200 reply shows the server message; a null parse keeps the grid as it was.
        if (JsonUtil.getInt(response, "code", 0) == 200) {
            String data = JsonUtil.getString(response, "data", "");
            //获取搜索记录
            if (id == 1) {
                List<SearchHistoryBean> list = JSON.parseArray(data, SearchHistoryBean.class);
                if (list != null) {
                    mAdapter.setNewData(list);
                }
            }
        } else {
            ToastUtil.showToast(this, JsonUtil.getString(response, "msg", ""));
        }
    }

    /**
     * Failures are ignored, and the grid stays empty or as it was.
     */
    @Override
    public void onFailure(Request request, IOException e, int id) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Empty text is rejected with a toast and no search starts. TextUtils.isEmpty treats
            // only null and zero length as empty, so a keyword made of spaces still goes through.
            case R.id.tv_search:
                String key = mEtSearch.getText().toString();
                if (TextUtils.isEmpty( key)) {
                    ToastUtil.showToast(this, "请输入搜索关键字");
                    return;
                }
                goSearch(key);
                break;
            default:
                break;
        }
    }

    private void goSearch(String key) {
        Intent intent = new Intent(this, SearchProjectActivity.class);
        intent.putExtra("KEY", key);
        intent.putExtra("LIST", (Serializable) choseList);
        // flag defaults to false and id to null when the caller did not pass them.
        intent.putExtra("flag", getIntent().getBooleanExtra("flag",false));
        intent.putExtra("id", getIntent().getStringExtra("id"));
        startActivity(intent);
    }

    //选择更新
    @Override
    public void onEventMainThread(BaseEvent event) {
        // Any ProjectEvent finishes this screen; the event's contents are not read here.
        if (event instanceof ProjectEvent) {
            finish();
        }

    }
    
}
