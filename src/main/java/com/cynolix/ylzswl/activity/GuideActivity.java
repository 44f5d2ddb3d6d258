/*
 * Shows a three-page introduction. Each page is a LeadingFragment for one drawable, placed in a
 * ViewPager with a spring indicator. onCreate must find the views before it builds the pager, and
 * each page selection asks that page's fragment to refresh with its index.
 */
package com.cynolix.ylzswl.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.adapter.FragmentAdapter;
import com.cynolix.ylzswl.base.BaseActivity;
import com.cynolix.ylzswl.base.BaseFragment;
import com.cynolix.ylzswl.fragment.LeadingFragment;
import com.aldenex.frame.leading.ScrollerViewPager;
import com.aldenex.frame.leading.SpringIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    private static int BAIDU_READ_PHONE_STATE = 100;
    private ScrollerViewPager viewPager;
    private SpringIndicator spIndicator;

    private List<BaseFragment> fragmentList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // initView is called here directly so that viewPager and spIndicator exist before
        // initSvPager uses them.
        initView();
        initSvPager();
    }

    @Override
    public void initView() {
        viewPager = (ScrollerViewPager) findViewById(R.id.view_pager);
        spIndicator = (SpringIndicator) findViewById(R.id.sp_indicator);
    }

    private void initSvPager() {
        // Titles are matched to fragments by index, three of each.
        String[] titles = {"1", "2", "3"};
        // fragmentList must be filled before the adapter receives it.
        initFragmentList();
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), this, titles, fragmentList));
        viewPager.fixScrollSpeed();
        // The page listener below is set on the indicator after it has been bound to the pager.
        spIndicator.setViewPager(viewPager);
        spIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The selected index maps straight into fragmentList; for example, selecting the
                // second page refreshes the fragment built from guide_3.
                fragmentList.get(i).onFragmentRefresh(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initFragmentList() {
        // The order of this array is the page order.
        int[] resIds = {R.drawable.guide_2,R.drawable.guide_3,R.drawable.guide_4};
        for (int resId : resIds) {
            LeadingFragment leadingFragment = LeadingFragment.newInstance(resId);
            fragmentList.add(leadingFragment);
        }
    }
}
