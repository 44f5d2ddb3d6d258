/*
 * Shows a fixed three-row menu of notice categories, each row with the latest notice of its type,
 * and opens MessageActivity filtered to the tapped category. Rows are built from the
 * message_list_text string array paired with icons. The server's list of latest notices is placed
 * onto rows by noticeType in setData. Action 1 fetches that list; action 2, sent from the title
 * bar's right image, posts a readNotice request and, if it succeeds, fetches the list again. The
 * list also reloads on pull-to-refresh and on every resume after the first.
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
import com.cynolix.ylzswl.adapter.MessageCenterAdapter;
import com.cynolix.ylzswl.base.BaseActivity;
import com.cynolix.ylzswl.bean.MessageBean;
import com.cynolix.ylzswl.bean.MessageCenterBean;
import com.cynolix.ylzswl.https.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.aldenex.frame.generalutils.GeneralUtil;
import com.aldenex.frame.generalutils.JsonUtil;
import com.aldenex.frame.generalutils.ToastUtil;
import com.aldenex.frame.okhttp.OKHttpUtils;
import com.aldenex.frame.okhttp.ResultCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 消息中心
 */
public class MessageCenterActivity extends BaseActivity implements ResultCallBack, OnRefreshListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        setTitle("消息中心");
        back();
        // Tapping the right title-bar image sends the readNotice request with an empty id and the
        // flag set to true.
        setRightImage(R.mipmap.eliminate, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noticeReadPost();
            }
        });
    }

    /**
     * Icons by row; initView indexes this array with each position of message_list_text, so that
     * array must not have more than three entries.
     */
    private final int[] res = {
            R.mipmap.news_ico01,
            R.mipmap.news_ico02,
            R.mipmap.news_ico03};
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    private MessageCenterAdapter mAdapter;

    @Override
    public void initView() {
        List<MessageCenterBean> data = new ArrayList<>();
        String[] message_list_text = getResources().getStringArray(R.array.message_list_text);
        for (int i = 0; i < message_list_text.length; i++) {
            data.add(new MessageCenterBean(res[i], message_list_text[i]));
        }
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MessageCenterAdapter(data);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, MessageActivity.class);
                MessageCenterBean itme = mAdapter.getItem(position);
                intent.putExtra("title", itme.title);
                // Row to notice type: row 0 gives 3, row 1 gives 1, row 2 gives 4, the reverse of
                // the mapping in setData; any other row would send 0.
                int flag = 0;
                switch (position) {
                    case 0:
                        flag = 3;
                        break;
                    case 1:
                        flag = 1;
                        break;
                    case 2:
                        flag = 4;
                        break;
                }
                intent.putExtra("flag", flag);
                startActivity(intent);
            }
        });
        mRefresh.setRefreshHeader(new ClassicsHeader(mContext));
        // Load-more is off because the screen shows one fixed list with no pages.
        mRefresh.setEnableLoadMore(false);
        mRefresh.setOnRefreshListener(this);
        post(true);
    }

    /**
     * Skips the first onResume, which directly follows the load in initView; later resumes refetch
     * so read changes made in MessageActivity show up here.
     */
    private boolean isResume;

    @Override
    protected void onResume() {
        super.onResume();
        if (isResume) {
            post(false);
        } else {
            isResume = true;
        }
    }

    public void post(boolean isLoading) {
        OKHttpUtils.postAsync(mContext, "https://app.logistics.example/app/v3/notice/getFirstNoticeList",
                new RequestParams(mContext).getMessageHomeParams(), this, isLoading, 1);
    }

    private void noticeReadPost() {
        OKHttpUtils.postAsync(mContext, "https://app.logistics.example/app/v3/notice/readNotice",
                new RequestParams(mContext).getMessageUpdataParams("", true), this, true, 2);
    }

    @Override
    public void onSuccess(String result, int action) {
        try {
            int code = JsonUtil.getInt(result, "code", 0);
            String data = JsonUtil.getString(result, "data", "");
            if (code == 200) {
                if (action == 1) {
                    // Unlike the paged list in MessageActivity, data here is the array of notices
                    // itself, not an object with records.
                    List<MessageBean> beans = JSON.parseArray(data, MessageBean.class);
                    setData(beans);
                }
                if (action == 2) {
                    // After a successful read request the list is fetched again so the rows show
                    // the new state.
                    post(false);
                }
            } else {
                String msg = JsonUtil.getString(result, "msg", "");
                ToastUtil.showToast(mContext, msg);
            }
        } catch (Exception e) {
            GeneralUtil.tryShow(mContext, e);
        }
        // Only finishRefresh is needed since load-more is disabled.
        mRefresh.finishRefresh();
    }

    private void setData(List<MessageBean> messageBeans) {
        for (MessageBean itme : messageBeans) {
            // Each notice fills the row for its type, for example a type 3 notice goes to row 0;
            // type 0 and any type not listed are ignored.
            switch (itme.noticeType) {
                //0 系统消息
                case 0:
                    break;
                //1预约通知
                case 1:
                    // The fixed indexes assume the three rows built in initView; a later notice of
                    // the same type overwrites an earlier one.
                    mAdapter.getData().get(1).message = itme;
                    break;
                //3优惠卷通知
                case 3:
                    mAdapter.getData().get(0).message = itme;
                    break;
                //4账户公告
                case 4:
                    mAdapter.getData().get(2).message = itme;
                    break;
            }
        }
        // One redraw after all notices are placed.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Request request, IOException e, int action) {
        mRefresh.finishRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        post(false);
    }
}
