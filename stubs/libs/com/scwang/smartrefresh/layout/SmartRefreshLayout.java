// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): wraps its first XML child;
// dragging down at the top past a threshold calls onRefresh, dragging up at the bottom calls onLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;
    private View mContent;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mNoMoreData;
    private int mState = IDLE;
    private final int mTouchSlop;
    private final float mTrigger;
    private float mDownY;
    private boolean mDragging;
    private boolean mDragDown;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = 60 * context.getResources().getDisplayMetrics().density;
        mHeader = new ClassicsHeader(context);
        addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(1);
        if (mContent != null) {
            mContent.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        mFooter = new ClassicsFooter(getContext());
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public SmartRefreshLayout setRefreshHeader(ClassicsHeader header) {
        removeView(mHeader);
        mHeader = header;
        addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(ClassicsFooter footer) {
        removeView(mFooter);
        mFooter = footer;
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout finishRefresh() {
        if (mState == REFRESHING) {
            mState = IDLE;
        }
        mNoMoreData = false;
        mHeader.setVisibility(GONE);
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        if (mState == LOADING) {
            mState = IDLE;
        }
        mFooter.setVisibility(GONE);
        return this;
    }

    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        mNoMoreData = true;
        return this;
    }

    private boolean canPull(float dy) {
        if (mState != IDLE || mContent == null) {
            return false;
        }
        if (dy > 0) {
            return mEnableRefresh && mRefreshListener != null && !mContent.canScrollVertically(-1);
        }
        // Loading more starts only on a drag past the threshold at the bottom; SmartRefreshLayout
        // by default also loads more on its own when the content scrolls to its end.
        return mEnableLoadMore && mLoadMoreListener != null && !mContent.canScrollVertically(1);
    }

    private void startDrag(float dy) {
        mDragging = Math.abs(dy) > mTouchSlop && canPull(dy);
        mDragDown = dy > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            startDrag(ev.getY() - mDownY);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDrag(dy);
                }
                // The content does not follow the finger and only the text line appears, whereas
                // SmartRefreshLayout moves the content and header with the drag.
                if (mDragging && mDragDown) {
                    mHeader.setText(dy >= mTrigger ? "释放立即刷新" : "下拉可以刷新");
                    mHeader.setVisibility(VISIBLE);
                } else if (mDragging) {
                    mFooter.setText(mNoMoreData ? "没有更多数据了" : -dy >= mTrigger ? "释放立即加载" : "上拉加载更多");
                    mFooter.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = mDragging && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (mDragDown ? dy : -dy) >= mTrigger;
                mDragging = false;
                if (release && mDragDown) {
                    mState = REFRESHING;
                    mHeader.setText("正在刷新...");
                    mRefreshListener.onRefresh(this);
                } else if (release && !mNoMoreData) {
                    mState = LOADING;
                    mFooter.setText("正在加载...");
                    mLoadMoreListener.onLoadMore(this);
                } else if (mState == IDLE) {
                    mHeader.setVisibility(GONE);
                    mFooter.setVisibility(GONE);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
