/*
 * Lists the notices of one type, chosen by the "flag" extra, page by page with pull-to-refresh and
 * load-more, and marks a notice read when it is tapped. Requests use action 1 for a page of the
 * list and action 2 for marking a notice read, and onSuccess branches on that code. pageIndex and
 * totalPage are shared by refresh, load-more and response handling: a response while pageIndex is
 * 1 replaces the list, and later pages append to it. selectPosition records the tapped row so the
 * read response knows which item to update.
 */
package com.cynolix.ylzswl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.adapter.MessageAdapter;
import com.cynolix.ylzswl.base.BaseActivity;
import com.cynolix.ylzswl.bean.MessageBean;
import com.cynolix.ylzswl.https.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.aldenex.frame.generalutils.GeneralUtil;
import com.aldenex.frame.generalutils.JsonUtil;
import com.aldenex.frame.generalutils.ToastUtil;
import com.aldenex.frame.okhttp.OKHttpUtils;
import com.aldenex.frame.okhttp.ResultCallBack;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

public class MessageActivity extends BaseActivity implements ResultCallBack, OnRefreshListener, OnLoadMoreListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messgae);
        back();
        // The title comes from the caller's "title" extra.
        setTitle(getIntent().getStringExtra("title"));
    }

    /**
     * pageIndex is 1-based; totalPage starts at 1 and is replaced by the server's "pages" value
     * after each list response.
     */
    private int pageIndex = 1, totalPage = 1;

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    private MessageAdapter mAdapter;
    /**
     * Written on each tap and read when the action 2 response arrives, so a second tap before that
     * response changes which row gets updated.
     */
    private int selectPosition = 0;
    //0 系统消息 1预约通知 3优惠劵 4账户公告
    private int noticeType;
    @Override
    public void initView() {
        // Defaults to type 0 when no "flag" extra is present.
        noticeType = getIntent().getIntExtra("flag", 0);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MessageAdapter();
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectPosition = position;
                MessageBean messageBean = mAdapter.getData().get(position);
                // Only unread items, noticeStatus 0, trigger the read request; the local status
                // becomes 1 in onSuccess.
                if (messageBean.noticeStatus == 0){
                    noticeReadPost(messageBean.noticeId);
                }
                // Only appointment notices, type 1, open order details, passing the notice's
                // orderId.
                if (noticeType==1){
                    Intent intent = new Intent(mContext,OrderDetailsAvtivity.class);
                    intent.putExtra("orderId",messageBean.orderId);
                    startActivity(intent);
                }
            }
        });
        mRefresh.setRefreshHeader(new ClassicsHeader(mContext));
        mRefresh.setRefreshFooter(new ClassicsFooter(mContext));
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
        // The first page is requested once the views are bound, passing true; later reloads pass
        // false.
        post(true);
    }

    /**
     * False until the first onResume, so that first call does not repeat the load from initView;
     * every later resume, such as returning from order details, reloads page 1.
     */
    private boolean isResume;

    @Override
    protected void onResume() {
        super.onResume();
        if (isResume){
            pageIndex = 1;
            // Resetting to page 1 makes the response replace the list rather than append.
            post(false);
        }else{
            isResume = true;
        }
    }

    private void post(boolean isLoading) {
        OKHttpUtils.postAsync(mContext, "https://app.logistics.example/app/v3/notice/getNoticeListByType",
                new RequestParams(mContext).getMessageListParams(noticeType, pageIndex), this, isLoading, 1);
    }
    private void noticeReadPost(String noticeId){
        OKHttpUtils.postAsync(mContext, "https://app.logistics.example/app/v3/notice/readNotice",
                new RequestParams(mContext).getMessageUpdataParams(noticeId,false), this, false, 2);
    }
    @Override
    public void onSuccess(String result, int action) {
        try {
            int code = JsonUtil.getInt(result, "code", 0);
            String data = JsonUtil.getString(result, "data", "");
            if (code == 200) {
                if (action == 1) {
                    // Falls back to 1 page when "pages" is missing, which stops further load-more.
                    totalPage = JsonUtil.getInt(data, "pages", 1);
                    List<MessageBean> json = JSON.parseArray(JsonUtil.getString(data, "records", ""), MessageBean.class);
                    // A null parse result leaves the current list unchanged.
                    if (json != null) {
                        if (pageIndex == 1) {
                            mAdapter.setNewData(json);
                        } else {
                            mAdapter.addData(json);
                        }
                    }
                }
                // Checked separately from action 1; the tapped row is marked read and redrawn
                // without reloading the list.
                if (action==2){
                    MessageBean messageBean = mAdapter.getData().get(selectPosition);
                    messageBean.noticeStatus = 1;
                    mAdapter.notifyItemChanged(selectPosition);
                }
            } else {
                String msg = JsonUtil.getString(result, "msg", "");
                ToastUtil.showToast(this, msg);
            }
        } catch (Exception e) {
            // Parsing or indexing errors are handed to tryShow, and the refresh indicators below
            // are still stopped.
            GeneralUtil.tryShow(this, e);
        }
        // Both indicators are stopped after every response of either action, since it is not
        // tracked which one is active.
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
    }

    @Override
    public void onFailure(Request request, IOException e, int action) {
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageIndex = 1;
        post(false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Example: with totalPage 3 and pageIndex 3 the footer shows no more data; with pageIndex
        // 2 it becomes 3 and page 3 is requested.
        if (pageIndex >= totalPage){
            refreshLayout.finishLoadMoreWithNoMoreData();
        }else{
            pageIndex++;
            post(false);
        }
    }
}
