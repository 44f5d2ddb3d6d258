/*
 * Base for pages. It stores the activity as mContext, keeps it on EventBus between onCreate and
 * onDestroy, and binds views and calls initView whenever a layout id is set. It also offers
 * helpers that drive ll_back, tv_title and iv_right in the shared title bar.
 */
package com.cynolix.ylzswl.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cynolix.ylzswl.R;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 所有页面的基类：绑定控件、注册 EventBus、驱动标题栏（include_title_bar）。
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * The activity itself, so subclasses and anonymous listeners have a Context without writing an
     * outer-class this.
     */
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The empty onEventMainThread below gives every subclass at least one subscriber method
        // for this registration to find.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // ButterKnife binding and initView run right after the layout is set, so bound fields are
        // ready inside initView. Only this int overload does this; the View-based setContentView
        // overloads are not overridden.
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        initView();
    }

    public abstract void initView();

    /**
     * 标题栏返回键关闭页面
     */
    public void back() {
        // The default back action just closes the page; setBack can install a different one.
        setBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setBack(View.OnClickListener listener) {
        // The title-bar helpers need ll_back, tv_title and iv_right in the current layout; a
        // missing id makes findViewById return null and the call throw.
        findViewById(R.id.ll_back).setOnClickListener(listener);
    }

    public void hideBack() {
        findViewById(R.id.ll_back).setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    public void setRightImage(@DrawableRes int resId, View.OnClickListener listener) {
        ImageView ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRight.setImageResource(resId);
        ivRight.setOnClickListener(listener);
        // The right icon becomes visible only through this call; otherwise it keeps whatever
        // visibility the layout gives it.
        ivRight.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(BaseEvent event) {
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
