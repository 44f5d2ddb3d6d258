/*
 * Abstract vertical LinearLayout that stacks a subclass-made refreshable view over a fixed-height
 * footer and implements pull-up-to-load by scrolling itself. Touches first go through
 * onInterceptTouchEvent, which takes over once the finger moves up past the touch slop while
 * isReadyForPullEnd() is true. onTouchEvent then scrolls by half the finger distance and, on
 * release, either locks into the refreshing state and calls the listener or springs back. While
 * mRefreshing is set all dragging is blocked, until onRefreshComplete() clears it and scrolls
 * back.
 */
package com.aldenex.frame.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldenex.frame.R;

/**
 * 上拉加载：内容滚到底部后继续上拉露出底部提示，松开超过提示高度即进入加载状态并回调OnRefreshListener，
 * 加载完成后调用onRefreshComplete()收起。布局中写在本控件内的子View会放进可刷新的View里
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 底部提示 */
    public static class LoadingLayout extends TextView {
        /**
         * The three labels are chosen by onTouchEvent: pull, release once past the threshold, and
         * refreshing while loading.
         */
        private CharSequence mPullLabel;
        private CharSequence mRefreshingLabel;
        private CharSequence mReleaseLabel;

        LoadingLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            // Defaults come from string resources; the setters replace them.
            mPullLabel = context.getString(R.string.pull_to_refresh_pull_label_up);
            mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
            mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);
        }

        public void setPullLabel(CharSequence label) {
            mPullLabel = label;
        }

        public void setRefreshingLabel(CharSequence label) {
            mRefreshingLabel = label;
        }

        public void setReleaseLabel(CharSequence label) {
            mReleaseLabel = label;
        }
    }

    private final T mRefreshableView;
    private final LoadingLayout mFooter;
    /**
     * 50dp; it is the footer height, the release threshold and the scroll offset held while
     * refreshing.
     */
    private final int mFooterHeight;
    /**
     * Minimum upward movement before a drag is taken over from the children.
     */
    private final int mTouchSlop;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    /**
     * Reset to the current y when a drag starts, so scroll distance is measured from that point,
     * not from ACTION_DOWN.
     */
    private float mInitialY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFooterHeight = (int) (50 * getResources().getDisplayMetrics().density);
        mRefreshableView = createRefreshableView(context, attrs);
        // super.addView bypasses the overridden addView below, which would otherwise send the view
        // into itself; index -1 appends it.
        super.addView(mRefreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 高度占满后，底部提示位于可见区域之外，上拉时通过scrollTo露出
        mFooter = new LoadingLayout(context);
        // MATCH_PARENT height on the content pushes the footer below the visible area.
        super.addView(mFooter, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mFooterHeight));
    }

    /**
     * Runs inside the constructor, so subclass fields are not yet initialised when it is called.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 可刷新的View已滚到底部 */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public LoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // Returns the single footer whatever the flags are.
        return mFooter;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        // Scrolling back to 0 hides the footer again and lets touches start new drags.
        scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            // While loading, no events are intercepted, so the children get every touch.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive mInitialY minus y means the finger moved up.
                if (mInitialY - event.getY() > mTouchSlop && isReadyForPullEnd()) {
                    mInitialY = event.getY();
                    mBeingDragged = true;
                }
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent.
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRefreshing || !mBeingDragged) {
            return false;
        }
        // Half the finger travel is used: 240 px upward scrolls by 120 px, and downward movement
        // clamps to 0.
        int distance = (int) Math.max(0, (mInitialY - event.getY()) / 2);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Scrolling is capped at twice the footer height.
                scrollTo(0, Math.min(distance, mFooterHeight * 2));
                // Example: at density 3 the footer is 150 px, so the release label appears after
                // 300 px of finger travel.
                mFooter.setText(distance >= mFooterHeight ? mFooter.mReleaseLabel : mFooter.mPullLabel);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                // Without a listener the view always springs back, even past the threshold.
                if (distance >= mFooterHeight && mOnRefreshListener != null) {
                    mRefreshing = true;
                    // Holds the footer fully visible while loading until onRefreshComplete().
                    scrollTo(0, mFooterHeight);
                    mFooter.setText(mFooter.mRefreshingLabel);
                    mOnRefreshListener.onRefresh(this);
                } else {
                    scrollTo(0, 0);
                }
                return true;
        }
        return true;
    }
}
