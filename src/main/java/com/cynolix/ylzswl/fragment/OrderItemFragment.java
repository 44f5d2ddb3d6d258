/*
 * Shows one tab of a paged order list for a single hospital and pulls to refresh or loads more on
 * demand. newInstance puts the tab type and hospital id into arguments, and onCreate reads them
 * back before the first request. Refresh and load-more both change the shared pageIndex and call
 * post, and onSuccess either replaces or appends rows depending on that page. Failures step the
 * page back so a retry asks for the same page again.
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
import com.cynolix.ylzswl.activity.OrderDetailsAvtivity;
import com.cynolix.ylzswl.adapter.OrderAdapter;
import com.cynolix.ylzswl.base.BaseFragment;
import com.cynolix.ylzswl.bean.OrderListBean;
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

public class OrderItemFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, ResultCallBack {

  /**
   * The tab type is sent to the server as a string to pick which orders this tab lists.
   */
  private int tabType;
  private SmartRefreshLayout mRefresh;
  private RecyclerView mRv;
  private OrderAdapter mAdapter;
  /**
   * pageIndex is 1-based and is the page of the request in flight; totalPage comes from the last
   * successful reply.
   */
  private int pageIndex = 1;
  private int totalPage = 1;
  /**
   * Starts false so the first onResume skips a reload, because initView has already fetched page
   * 1.
   */
  private boolean isResume;
  public String hospitalId = "";


  /**
   * The fragment needs this factory, since onCreate reads both values from its arguments.
   */
  public static OrderItemFragment newInstance(int type, String hospitalId) {
    OrderItemFragment fragment = new OrderItemFragment();
    Bundle args = new Bundle();
    args.putInt("Fragment_flg", type);
    args.putString("id", hospitalId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    tabType = getArguments().getInt("Fragment_flg");
    hospitalId = getArguments().getString("id");

  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_item_order;
  }

  @Override
  public void initView(View view) {
    mRefresh = (SmartRefreshLayout) view.findViewById(R.id.refresh);
    mRv = (RecyclerView) view.findViewById(R.id.rv);
    mRv.setLayoutManager(new LinearLayoutManager(mContext));
    mAdapter = new OrderAdapter();
    mRv.setAdapter(mAdapter);
    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(mContext, OrderDetailsAvtivity.class);
        intent.putExtra("orderId", mAdapter.getItem(position).orderId);
        startActivity(intent);
      }
    });

    mRefresh.setRefreshHeader(new ClassicsHeader(mContext));
    mRefresh.setRefreshFooter(new ClassicsFooter(mContext));
    mRefresh.setOnRefreshListener(this);
    mRefresh.setOnLoadMoreListener(this);

    // Only the first load passes true for show; refresh, load-more and resume reloads pass false.
    post(true);
  }

  /**
   * 请求当前页的订单列表
   */
  public void post(boolean show) {
    // Request code 1 is fixed because this fragment sends only this one request.
    OKHttpUtils.postAsync(mContext, "https://api.example/app/v3/courier/getHospitalOrderList",
      new RequestParams(mContext)
        .getOrderListParams(tabType + "", hospitalId, pageIndex, ""), this, show
      , 1);
  }

  @Override
  public void onResume() {
    super.onResume();
    // On later resumes the list restarts at page 1, so changes made in the details screen show up.
    if (isResume) {
      pageIndex = 1;
      post(false);
    } else {
      isResume = true;
    }
  }

  @Override
  public void onSuccess(String result, int requestCode) {
    try {
      int code = JsonUtil.getInt(result, "code", 0);
      String data = JsonUtil.getString(result, "data", "");
      if (code == 200) {
        // A missing pages value defaults to 1, which makes the next load-more report no more data.
        totalPage = JsonUtil.getInt(data, "pages", 1);
        List<OrderListBean> beanList = JSON.parseArray(JsonUtil.getString(data, "records", ""), OrderListBean.class);
        if (beanList != null) {
          // Page 1 replaces the rows, as after a refresh or resume; higher pages are appended. A
          // null list leaves the rows unchanged.
          if (pageIndex == 1) {
            mAdapter.setNewData(beanList);
          } else {
            mAdapter.addData(beanList);
          }
        }
      } else {
        String msg = JsonUtil.getString(result, "msg", "");
        ToastUtil.showToast(mContext, msg);
        // Rolls back the page that load-more advanced, so a retry asks for it again.
        if (pageIndex > 1) {
          pageIndex--;
        }
      }
    } catch (Exception e) {
      GeneralUtil.tryShow(mContext, e);
    }
    // Both indicators are stopped because the reply does not say whether refresh or load-more
    // started the request.
    mRefresh.finishRefresh();
    mRefresh.finishLoadMore();
  }

  @Override
  public void onFailure(Request request, IOException e, int requestCode) {
    // Example: on page 2, load-more moves to 3; if that request fails, the page goes back to 2 and
    // the next load-more asks for 3 again.
    if (pageIndex > 1) {
      pageIndex--;
    }
    mRefresh.finishRefresh();
    mRefresh.finishLoadMore();
  }

  @Override
  public void onRefresh(@NonNull RefreshLayout refreshlayout) {
    pageIndex = 1;
    post(false);
  }

  @Override
  public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
    // Example with totalPage 3: load-more moves from 1 to 2 and from 2 to 3, then at 3 the footer
    // shows no more data and no request is sent.
    if (pageIndex >= totalPage) {
      refreshlayout.finishLoadMoreWithNoMoreData();
    } else {
      pageIndex++;
      post(false);
    }
  }
}
