/*
 * Feeds a ViewPager from a fixed list of BaseFragment pages, with the tab title for each page
 * taken from an array at the same index.
 */
package com.cynolix.ylzswl.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cynolix.ylzswl.base.BaseFragment;

import java.util.List;

/**
 * Fragment 页面适配器，页标题取自 titles。
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private List<BaseFragment> fragments;

    /**
     * titles is read at the same positions as fragments, so it needs an entry for every page or
     * getPageTitle throws an index error. Both collections are stored as passed, not copied.
     */
    public FragmentAdapter(FragmentManager fm, Context context, String[] titles, List<BaseFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Page count comes from the fragment list alone.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
