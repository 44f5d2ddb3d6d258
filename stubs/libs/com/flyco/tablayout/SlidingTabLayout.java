// Stand-in for FlycoTabLayout (com.flyco.tablayout.SlidingTabLayout), support-library flavour: a row of titled tabs
// bound to a ViewPager; the current tab is underlined, showMsg/hideMsg toggle a red badge.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * The library's tl_ styling attributes are not read: colours, underline height and padding are the
 * fixed values in notifyDataSetChanged. The underline jumps on page selection instead of sliding
 * with the scroll offset.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout mTabsContainer;
    private final float mDensity;
    private ViewPager mViewPager;
    private String[] mTitles;
    private OnTabSelectListener mListener;
    private float mTabWidth;
    private int mCurrentTab;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager vp) {
        mViewPager = vp;
        // Each call adds a further listener, whereas the library removes its own listener before
        // adding it, so it stays registered once.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }
        });
        notifyDataSetChanged();
    }

    /** 由 fragments 和 titles 建立 FragmentPagerAdapter 并设给 vp */
    public void setViewPager(ViewPager vp, String[] titles, FragmentActivity fa, final ArrayList<Fragment> fragments) {
        mTitles = titles;
        vp.setAdapter(new InnerPagerAdapter(fa.getSupportFragmentManager(), fragments, titles));
        setViewPager(vp);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /** 单个 tab 宽度，单位 dp */
    public void setTabWidth(float tabWidth) {
        mTabWidth = tabWidth;
        notifyDataSetChanged();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /** num 为 0 时显示小红点，否则显示数字 */
    public void showMsg(int position, int num) {
        // Counts above 99 appear in full here; the library shows "99+" for them.
        TextView msg = (TextView) ((ViewGroup) mTabsContainer.getChildAt(position)).getChildAt(2);
        msg.setText(num > 0 ? String.valueOf(num) : "");
        int size = (int) ((num > 0 ? 16 : 8) * mDensity);
        msg.setLayoutParams(new FrameLayout.LayoutParams(num > 0 ? LayoutParams.WRAP_CONTENT : size, size, Gravity.TOP | Gravity.END));
        msg.setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        ((ViewGroup) mTabsContainer.getChildAt(position)).getChildAt(2).setVisibility(GONE);
    }

    private void notifyDataSetChanged() {
        // A null adapter leaves the tabs untouched here, whereas the library's setViewPager throws
        // IllegalStateException for a null ViewPager or adapter.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        mTabsContainer.removeAllViews();
        int count = mTitles == null ? mViewPager.getAdapter().getCount() : mTitles.length;
        int pad = (int) (12 * mDensity);
        for (int i = 0; i < count; i++) {
            FrameLayout tab = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(mTitles == null ? mViewPager.getAdapter().getPageTitle(i) : mTitles[i]);
            title.setGravity(Gravity.CENTER);
            title.setPadding(mTabWidth > 0 ? 0 : pad, 0, mTabWidth > 0 ? 0 : pad, 0);
            tab.addView(title, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            View indicator = new View(getContext());
            indicator.setBackgroundColor(0xFFFF6000);
            tab.addView(indicator, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (2 * mDensity), Gravity.BOTTOM));
            TextView msg = new TextView(getContext());
            msg.setTextColor(0xFFFFFFFF);
            msg.setTextSize(10);
            msg.setGravity(Gravity.CENTER);
            GradientDrawable dot = new GradientDrawable();
            dot.setColor(0xFFFF0000);
            dot.setCornerRadius(8 * mDensity);
            msg.setBackground(dot);
            msg.setVisibility(GONE);
            tab.addView(msg, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager.getCurrentItem() != position) {
                        mViewPager.setCurrentItem(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    mTabWidth > 0 ? (int) (mTabWidth * mDensity) : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabSelection(mViewPager.getCurrentItem());
    }

    private void updateTabSelection(int position) {
        mCurrentTab = position;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) mTabsContainer.getChildAt(i);
            ((TextView) tab.getChildAt(0)).setTextColor(i == position ? 0xFFFF6000 : 0xFF666666);
            tab.getChildAt(1).setVisibility(i == position ? VISIBLE : INVISIBLE);
        }
        View current = mTabsContainer.getChildAt(position);
        if (current != null) {
            smoothScrollTo(current.getLeft() - (getWidth() - current.getWidth()) / 2, 0);
        }
    }

    private static class InnerPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> fragments;
        private final String[] titles;

        InnerPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
