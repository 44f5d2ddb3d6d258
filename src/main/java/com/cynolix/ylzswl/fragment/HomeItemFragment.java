/*
 * One home tab that fetches orders grouped by hospital for its tabType, shows them as sectioned
 * rows with pull-to-refresh, and caches the parsed list per tab for offline use. newInstance
 * stores the tab number in the arguments and onCreate reads it back. initView builds the list,
 * then either requests data or, when offline, falls back to the cache. Replies arrive in onSuccess
 * or onFailure, and both stop the refresh spinner. Reloads come from pull-to-refresh, from every
 * resume after the first and from each OrderListEvent.
 */
package com.cynolix.ylzswl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.activity.OrderActivity;
import com.cynolix.ylzswl.activity.OrderDetailsAvtivity;
import com.cynolix.ylzswl.adapter.HomeSectionAdapter;
import com.cynolix.ylzswl.base.BaseEvent;
import com.cynolix.ylzswl.base.BaseFragment;
import com.cynolix.ylzswl.bean.HomeBean;
import com.cynolix.ylzswl.bean.HomeSectionBean;
import com.cynolix.ylzswl.bean.OrderListBean;
import com.cynolix.ylzswl.event.OrderListEvent;
import com.cynolix.ylzswl.https.RequestParams;
import com.cynolix.ylzswl.utils.MyCache;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.aldenex.frame.generalutils.GeneralUtil;
import com.aldenex.frame.generalutils.JsonUtil;
import com.aldenex.frame.generalutils.NetWorkUtil;
import com.aldenex.frame.generalutils.ToastUtil;
import com.aldenex.frame.okhttp.OKHttpUtils;
import com.aldenex.frame.okhttp.ResultCallBack;

import de.greenrobot.event.Subscribe;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 首页中待抢单待完成等的子Fragment
 */
public class HomeItemFragment extends BaseFragment implements ResultCallBack, OnRefreshListener {
    private SmartRefreshLayout mRefresh;
    private RecyclerView mRv;
    /**
     * Tab number read from the arguments. It selects the request parameters and the cache key,
     * e.g. tab 2 uses "home2".
     */
    private int tabType;
    /**
     * Flat row list shared with the adapter; setList clears and refills it in place, so the
     * adapter keeps the same list reference.
     */
    private List<HomeSectionBean> mList = new ArrayList<>();
    private HomeSectionAdapter mAdapter;

    public HomeItemFragment() {

    }

    public static HomeItemFragment newInstance(int type) {
        HomeItemFragment fragment = new HomeItemFragment();
        Bundle args = new Bundle();
        args.putInt("Fragment_flg", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_item_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Instances must come from newInstance, because the arguments are read here without a
        // check.
        tabType = getArguments().getInt("Fragment_flg");
    }

    @Override
    public void initView(View rootView) {
        mRefresh = (SmartRefreshLayout) rootView.findViewById(R.id.refresh);
        mRv = (RecyclerView) rootView.findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new HomeSectionAdapter(mList);
        mRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows with no order attached are ignored; any other row opens the details screen
                // for its orderId.
                OrderListBean homeData = mAdapter.getItem(position).t;
                if (homeData != null) {
                    Intent intent = new Intent(mContext, OrderDetailsAvtivity.class);
                    intent.putExtra("orderId", homeData.orderId);
                    startActivity(intent);
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The More link passes the row's header text and hospitalId, and setList fills
                // hospitalId only on header rows.
                if (view.getId() == R.id.tv_more) {
                    Intent intent = new Intent(getActivity(), OrderActivity.class);
                    intent.putExtra("TITLE", mAdapter.getItem(position).header);
                    intent.putExtra("id", mAdapter.getItem(position).hospitalId);
                    startActivity(intent);
                }
            }
        });

        mRefresh.setRefreshHeader(new ClassicsHeader(mContext));
        mRefresh.setOnRefreshListener(this);
        mRefresh.setEnableLoadMore(false);
        // The first load uses the dialog flag. Offline, the last cached list for this tab is shown
        // if one exists, and the network tip is shown either way.
        if (NetWorkUtil.isNetWorkConnected(mContext)) {
            post(true);
        } else {
            MyCache myCache = MyCache.get(getContext());
            Object cachedHomeList = myCache.getAsObject("home" + tabType);
            if (cachedHomeList != null) {
                List<HomeBean> homeList = (List<HomeBean>) myCache.getAsObject("home" + tabType);
                setList(homeList);
                ToastUtil.showToast(getContext(), R.string.toast_network_connection_tips);
            } else {
                ToastUtil.showToast(getContext(), R.string.toast_network_connection_tips);
            }
        }
    }

    /**
     * Flattens hospitals into one header row followed by at most three order rows, and leaves out
     * hospitals whose orderList is null or empty. E.g. order counts 5, 0 and 2 give header+3,
     * nothing and header+2, seven rows in all. position keeps the hospital's index in beans, so it
     * skips numbers when hospitals are dropped.
     */
    private void setList(List<HomeBean> beans) {
        mList.clear();
        for (int i = 0; i < beans.size(); i++) {
            HomeBean homeBean = beans.get(i);
            if (homeBean.orderList != null && homeBean.orderList.size() > 0) {
                HomeSectionBean sectionBean = new HomeSectionBean(true, homeBean.hospitalName);
                sectionBean.position = i;
                sectionBean.hospitalId = homeBean.hospitalId;
                mList.add(sectionBean);
                int size = 3;
                if (homeBean.orderList.size() <= 3)
                    size = homeBean.orderList.size();
                for (int j = 0; j < size; j++) {
                    mList.add(new HomeSectionBean(homeBean.orderList.get(j)));
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sends request id 1 with tab-specific params. The flag goes to postAsync: true for the first
     * load and for events, false for pull-to-refresh and resumes.
     */
    private void post(boolean isShowDialog) {
        String url = "https://api.courier.example/app/v3/courier/getFirstOrderList";
        OKHttpUtils.postAsync(getContext(), url, new RequestParams(getContext()).getHomeParams(tabType), this, isShowDialog, 1);
    }

    /**
     * Marks that onResume has run once. The first resume follows initView, which has already
     * requested data, so only later resumes reload.
     */
    private boolean isResume;

    @Override
    public void onResume() {
        super.onResume();
        if (isResume) {
            post(false);
        } else {
            isResume = true;
        }
    }

    @Override
    public void onSuccess(String response, int id) {
        try {
            int code = JsonUtil.getInt(response, "code", 0);
            // Only code 200 counts as success. The list is cached before it is shown, so a later
            // offline start shows the latest good reply.
            if (code == 200) {
                String data = JsonUtil.getString(response, "data", "");
                List<HomeBean> homeList = JSON.parseArray(data, HomeBean.class);
                if (homeList != null) {
                    MyCache.get(getContext()).put("home" + tabType, (Serializable) homeList);
                    setList(homeList);
                }
            } else {
                String msg = JsonUtil.getString(response, "msg", "");
                ToastUtil.showToast(getActivity(), msg);
            }
        } catch (Exception e) {
            GeneralUtil.tryShow(getContext(), e);
        }
        // Reached after error codes and caught parse errors too, so the spinner stops whatever the
        // outcome.
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
    }

    @Override
    public void onFailure(Request call, IOException e, int id) {
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
    }

    @Subscribe
    @Override
    public void onEventMainThread(BaseEvent baseEvent) {
        super.onEventMainThread(baseEvent);
        if (baseEvent instanceof OrderListEvent) {
            post(true);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refresh) {
        post(false);
    }
}
