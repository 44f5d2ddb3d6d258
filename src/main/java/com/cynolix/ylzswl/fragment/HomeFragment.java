/*
 * Home screen with five order-list pages in a swipeable pager under a sliding tab strip, plus a
 * search bar that opens OrderSearchActivity. initView must run before anything touches tab_layout
 * or cvp_viewpager. It fills fragmentList, attaches the adapter and then binds the tabs to the
 * pager. As a ResultCallBack it reads a status/data reply and shows or hides an unread badge on
 * the tab that is currently selected.
 */
package com.cynolix.ylzswl.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.activity.OrderSearchActivity;
import com.cynolix.ylzswl.base.BaseEvent;
import com.cynolix.ylzswl.base.BaseFragment;
import com.aldenex.frame.generalutils.GeneralUtil;
import com.aldenex.frame.generalutils.JsonUtil;
import com.aldenex.frame.generalutils.ToastUtil;
import com.aldenex.frame.okhttp.ResultCallBack;

import de.greenrobot.event.Subscribe;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment implements ResultCallBack {
    private SlidingTabLayout tab_layout;
    private String[] titles;
    private ViewPager cvp_viewpager;
    private MyAdapter mAdapter;
    /**
     * Holds the page fragments themselves. The adapter returns these same instances rather than
     * building new ones, so a page keeps its fields while it is listed here.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private LinearLayout ll_search_jg;

    @Override
    public void initView(View rootView) {
        tab_layout = (SlidingTabLayout) rootView.findViewById(R.id.tab_layout);
        cvp_viewpager = (ViewPager) rootView.findViewById(R.id.cvp_viewpager);
        ll_search_jg = (LinearLayout) rootView.findViewById(R.id.ll_search);

        ll_search_jg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), OrderSearchActivity.class));
            }
        });
        initViewPager();
    }

    /**
     * Tab i gets HomeItemFragment.newInstance(i), which becomes that page's tabType for requests
     * and caching. The order_list_text array must have at least five entries, or getPageTitle
     * throws for the missing positions.
     */
    private void initViewPager() {
        fragmentList.add(HomeItemFragment.newInstance(0));
        fragmentList.add(HomeItemFragment.newInstance(1));
        fragmentList.add(HomeItemFragment.newInstance(2));
        fragmentList.add(HomeItemFragment.newInstance(3));
        fragmentList.add(HomeItemFragment.newInstance(4));

        titles = getResources().getStringArray(R.array.order_list_text);
        mAdapter = new MyAdapter(getChildFragmentManager());
        cvp_viewpager.setAdapter(mAdapter);
        // A limit of 5 is more than the four neighbours any page can have, so all five pages stay
        // created and none reload when swiped back to.
        cvp_viewpager.setOffscreenPageLimit(fragmentList.size());
        // Bound after setAdapter so the tab strip can read the page count and titles from the
        // adapter.
        tab_layout.setViewPager(cvp_viewpager);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_order;
    }

    class MyAdapter extends FragmentStatePagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Subscribe
    @Override
    public void onEventMainThread(BaseEvent baseEvent) {
        super.onEventMainThread(baseEvent);
    }

    @Override
    public void onSuccess(String response, int id) {

        try {
            int status = JsonUtil.getInt(response, "status", 0);
            if (status == 1) {
                String data = JsonUtil.getString(response, "data", "");
                String tabRead = JsonUtil.getString(data, "tabRead", "");
                if ("0".equals(tabRead)) {
                    // A tabRead of "0" shows a badge with count 0 on the current tab. Any other
                    // value, including the "" default for a missing key, hides the badge.
                    tab_layout.showMsg(tab_layout.getCurrentTab(), 0);
                } else {
                    tab_layout.hideMsg(tab_layout.getCurrentTab());
                }
            } else {
                // Any status other than 1 shows the server's msg as a toast, and parsing
                // exceptions go to GeneralUtil.tryShow.
                String msg = JsonUtil.getString(response, "msg", "");
                ToastUtil.showToast(mContext, msg);
            }
        } catch (Exception e) {
            GeneralUtil.tryShow(mContext, e);
        }
    }

    @Override
    public void onFailure(Request call, IOException e, int id) {

    }
}
