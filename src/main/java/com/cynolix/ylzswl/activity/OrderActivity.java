/*
 * Shows orders in five tabs, each an OrderItemFragment built with its tab index, 0 to 4, and the
 * hospital id from the intent's "id" extra. A SlidingTabLayout pairs those fragments with titles
 * from the order_list_text string array on a ViewPager. Tapping the search row opens
 * OrderSearchActivity with the same id. A response passed to onSuccess shows or hides the badge on
 * the currently selected tab according to its tabRead value.
 */
package com.cynolix.ylzswl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.base.BaseActivity;
import com.cynolix.ylzswl.base.BaseEvent;
import com.cynolix.ylzswl.fragment.OrderItemFragment;
import com.aldenex.frame.generalutils.GeneralUtil;
import com.aldenex.frame.generalutils.JsonUtil;
import com.aldenex.frame.generalutils.ToastUtil;
import com.aldenex.frame.okhttp.ResultCallBack;
import com.aldenex.frame.util.DensityUtil;

import de.greenrobot.event.Subscribe;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

/**
 * Business: 订单
 */

public class OrderActivity extends BaseActivity implements ResultCallBack {


    @BindView(R.id.cvp_viewpager)
    ViewPager cvp_viewpager;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    @BindView(R.id.tab_layout)
    SlidingTabLayout tab_layout;
    private String hospitalId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        back();
        // The title comes from the intent's "TITLE" extra rather than from a fixed string.
        setTitle(getIntent().getStringExtra("TITLE"));
    }

    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;

    @Override
    public void initView() {
        // initView uses the @BindView fields, so the binding class must fill them before this
        // runs.
        hospitalId = getIntent().getStringExtra("id");
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, OrderSearchActivity.class).putExtra("id", hospitalId));
            }
        });
        // List order is tab order: the fragment at position i receives index i.
        fragmentList.add(OrderItemFragment.newInstance(0, hospitalId));
        fragmentList.add(OrderItemFragment.newInstance(1, hospitalId));
        fragmentList.add(OrderItemFragment.newInstance(2, hospitalId));
        fragmentList.add(OrderItemFragment.newInstance(3, hospitalId));
        fragmentList.add(OrderItemFragment.newInstance(4, hospitalId));
        tab_layout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // tabType keeps the last selected position and starts at 1 until a tab is
                // selected.
                tabType = position;
            }
            @Override
            public void onTabReselect(int position) {
            }
        });
        String[] listStr = getResources().getStringArray(R.array.order_list_text);
        // Splits the screen width evenly between the titles using integer division, for example
        // 360 dp over 5 titles gives 72 dp each. The array must not be empty, or the division
        // throws.
        tab_layout.setTabWidth(DensityUtil.getWidthInDp(mContext) / listStr.length);
        // Titles are matched to fragmentList by position.
        tab_layout.setViewPager(cvp_viewpager, listStr, this, fragmentList);
    }
    private int tabType = 1;

    @Override
    public void onSuccess(String result, int requestId) {
        try {
            int status = JsonUtil.getInt(result, "status", 0);
            if (status == 1) {
                String data = JsonUtil.getString(result, "data", "");
                // tabRead sits inside the data object. A value of "0" shows a badge with count 0
                // on the current tab. Any other value, including a missing one that defaults to an
                // empty string, hides the badge.
                String tabRead = JsonUtil.getString(data, "tabRead", "");
                if ("0".equals(tabRead)) {
                    tab_layout.showMsg(tab_layout.getCurrentTab(), 0);
                } else {
                    //影藏消息
                    tab_layout.hideMsg(tab_layout.getCurrentTab());
                }
            } else {
                // Any status other than 1 shows the server's msg instead.
                String msg = JsonUtil.getString(result, "msg", "");
                ToastUtil.showToast(mContext, msg);
            }
        } catch (Exception e) {
            GeneralUtil.tryShow(mContext, e);
        }
    }

    @Override
    public void onFailure(Request request, IOException e, int requestId) {

    }

    /**
     * 刷新
     *
     * @param event
     */
    @Override
    @Subscribe
    public void onEventMainThread(BaseEvent event) {
        // Delegates to BaseActivity's handler; @Subscribe lets EventBus deliver a BaseEvent here
        // on the main thread.
        super.onEventMainThread(event);
    }
}
