/*
 * Shows a paged list of orders that match a typed keyword, optionally scoped to a hospital id
 * passed in the launching intent. A search from the soft keyboard's search key or the search
 * button resets pageIndex to 1 and calls post, which sends the keyword, hospital id and page
 * number to the server. onSuccess replaces the list on page 1 and appends on later pages.
 * Scrolling to the bottom calls onLoadMore, which raises pageIndex before posting, so each failing
 * or rejected path lowers it again and the next load retries the same page; totalPage, read from
 * each response, caps how far loading goes.
 */
package com.cynolix.ylzswl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.adapter.OrderAdapter;
import com.cynolix.ylzswl.base.BaseActivity;
import com.cynolix.ylzswl.bean.OrderListBean;
import com.cynolix.ylzswl.https.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.aldenex.frame.generalutils.GeneralUtil;
import com.aldenex.frame.generalutils.JsonUtil;
import com.aldenex.frame.generalutils.ToastUtil;
import com.aldenex.frame.okhttp.OKHttpUtils;
import com.aldenex.frame.okhttp.ResultCallBack;
import com.aldenex.frame.views.ClearEditText;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

/**
 * 订单搜索结果页
 */

public class OrderSearchActivity extends BaseActivity implements ResultCallBack, OnLoadMoreListener {

    @BindView(R.id.et_search)
    ClearEditText mEtSearch;
    @BindView(R.id.ib_search)
    ImageButton mIbSearch;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;


    private OrderAdapter mAdapter;
    /**
     * Page that was last requested, starting at 1; the callbacks read it to decide between
     * replacing and appending and to undo a failed increment.
     */
    private int pageIndex = 1;
    /**
     * Page count from the server's "pages" field; starting at 1 makes a load-more before the first
     * response stop at once.
     */
    private int totalPage = 1;//默认

    /**
     * Never null after initView: a missing or empty "id" extra becomes an empty string that is
     * still sent with each search.
     */
    public String hospitalId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_order);
        back();
        setTitle("搜索结果");
    }

    @Override
    public void initView() {
        hospitalId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(hospitalId))
            hospitalId = "";

        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new OrderAdapter();
        mRv.setAdapter(mAdapter);

        //空View
        View emptyView = getLayoutInflater().inflate(R.layout.view_empty, (ViewGroup) mRv.getParent(), false);
        // The empty listener makes the empty view clickable, so taps on it do nothing.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mAdapter.setEmptyView(emptyView);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, OrderDetailsAvtivity.class);
                // The tapped row's orderId is passed to the detail screen as the "orderId" extra.
                intent.putExtra("orderId", mAdapter.getItem(position).orderId);
                startActivity(intent);
            }
        });


        //刷新框架配置
        mRefresh.setRefreshFooter(new ClassicsFooter(mContext));
        // Only the load-more footer is used, so page 1 is reloaded only by a new search.
        mRefresh.setEnableRefresh(false);//关闭下拉
        mRefresh.setOnLoadMoreListener(this);


        mIbSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back to page 1 makes onSuccess replace the list instead of appending to
                // it.
                pageIndex = 1;
                post(true);

            }
        });


        //搜索框
        mEtSearch.setHint("请输入关键字搜索订单");

        //软键盘搜索键的监听
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action is handled; returning false for other actions leaves them
                // to the default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);

                    pageIndex = 1;
                    post(true);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Runs one request for the current pageIndex. An empty keyword shows a toast, undoes the
     * increment made by onLoadMore (for example 3 becomes 2) and stops the footer so it does not
     * stay in loading. isShowDialog is handed to OKHttpUtils, and the trailing 1 is the request
     * tag that comes back as status.
     */
    public void post(boolean isShowDialog) {
        String keyWord = mEtSearch.getText().toString().trim();
        if (keyWord.isEmpty()) {
            ToastUtil.showToast(this, "请输入关键字搜索内容");
            if (pageIndex > 1) {
                pageIndex--;
            }
            mRefresh.finishLoadMore();
            return;
        }
        OKHttpUtils.postAsync(this, "https://api.example/app/v3/courier/getHospitalOrderList", new RequestParams(this).getOrderListParams("", hospitalId, pageIndex, keyWord), this, isShowDialog, 1);
    }

    /**
     * With code 200, "pages" updates totalPage and "records" is parsed into beans; on page 1 they
     * replace the list, and on page 2 or later they are appended, while a null list leaves the
     * adapter as it was. Any other code shows the server's "msg" and steps pageIndex back. Parse
     * errors go to GeneralUtil.tryShow.
     */
    @Override
    public void onSuccess(String json, int status) {
        try {
            int code = JsonUtil.getInt(json, "code", 0);
            String data = JsonUtil.getString(json, "data", "");
            if (code == 200) {

                totalPage = JsonUtil.getInt(data, "pages", 1);

                List<OrderListBean> dataBean = JSON.parseArray(JsonUtil.getString(data, "records", ""), OrderListBean.class);
                if (dataBean != null) {
                    if (pageIndex == 1) {
                        mAdapter.setNewData(dataBean);
                    } else {
                        mAdapter.addData(dataBean);
                    }
                }
            } else {
                String msg = JsonUtil.getString(json, "msg", "");
                ToastUtil.showToast(mContext, msg);
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
        } catch (Exception e) {
            GeneralUtil.tryShow(this, e);
        }
        // These calls run after every outcome, including a caught exception, so the refresh and
        // load-more indicators are always released.
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
    }

    @Override
    public void onFailure(Request request, IOException e, int status) {

        // A network failure undoes the page increment, so the next scroll asks for the same page
        // again.
        if (pageIndex > 1) {
            pageIndex--;
        }
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        // For example, with totalPage 3 and pageIndex 3 the footer shows there is no more data;
        // with pageIndex 2 it moves to 3 and posts without the progress dialog.
        if (pageIndex >= totalPage) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            pageIndex++;
            post(false);
        }
    }
}
