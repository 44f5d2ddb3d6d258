/*
 * Skeleton for fragments: subclasses supply a layout id and an initView(View) hook, and the base
 * inflates the layout, passes the root to initView and returns it. It also keeps the fragment on
 * EventBus from onCreate to onDestroy.
 */
package com.cynolix.ylzswl.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Fragment 基类：mContext 为宿主 Activity，onCreateView 中加载布局并调用 initView。
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set on attach and never cleared, so it stays non-null through onDestroy.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription spans onCreate to onDestroy, not the view's lifetime, so events can
        // still arrive between onDestroyView and onDestroy, when the view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        initView(rootView);
        return rootView;
    }

    public abstract int getLayoutResId();

    public abstract void initView(View rootView);

    /**
     * 页面被选中时回调
     */
    public void onFragmentRefresh(int position) {
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(BaseEvent event) {
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
