/*
 * Shows a horizontal row of tab TextViews, one per adapter page, and draws a rounded block behind
 * the current tab that stretches toward the next tab and then shrinks. setViewPager builds the
 * tabs and registers a page listener. That listener stores position and offset, recolours the tabs
 * and invalidates, and onDraw reads the same two fields to place the block. The listener also
 * forwards every callback to the delegate given to setOnPageChangeListener, which may be set
 * before or after setViewPager.
 */
package com.aldenex.frame.leading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 引导页指示器：每页一个标签（文字取自adapter.getPageTitle），
 * 底色指示块随滑动像弹簧一样先伸长再收缩；页面变化同时转发给setOnPageChangeListener设置的监听
 */
public class SpringIndicator extends LinearLayout {

    /**
     * ARGB colours: the block, unselected tab text and selected tab text.
     */
    private static final int COLOR_INDICATOR = 0xFF1E88E5;
    private static final int COLOR_NORMAL = 0xFF999999;
    private static final int COLOR_SELECTED = 0xFFFFFFFF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mDelegate;
    private int mPosition;
    private float mOffset;

    public SpringIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A ViewGroup skips onDraw by default; without this the block is never drawn.
        setWillNotDraw(false);
        mPaint.setColor(COLOR_INDICATOR);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter no tabs are built, and onDraw then finds no current child and draws
        // nothing.
        int count = adapter == null ? 0 : adapter.getCount();
        // Each tab is a 30dp square with 10dp margins on each side.
        int size = (int) (30 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            // Final copy of the index so the click listener sends each tab to its own page.
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(page);
                }
            });
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 3;
            addView(tab, lp);
        }
        // Sets the start state so the current tab is coloured before any scroll happens.
        mPosition = viewPager.getCurrentItem();
        updateTabColors();
        // addOnPageChangeListener adds a listener instead of replacing one; each call to
        // setViewPager registers another listener.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPosition = position;
                // While dragging, position is the left-hand page and positionOffset runs from 0
                // toward 1 toward the next page.
                mOffset = positionOffset;
                invalidate();
                if (mDelegate != null) {
                    mDelegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                // Offset is reset so the block rests fully on the selected tab.
                mOffset = 0;
                updateTabColors();
                invalidate();
                if (mDelegate != null) {
                    mDelegate.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mDelegate != null) {
                    mDelegate.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /** 不替换指示器自身的监听，只作为转发目标 */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegate = listener;
    }

    private void updateTabColors() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == mPosition ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index out of range, for example when there are no tabs.
        View current = getChildAt(mPosition);
        if (current == null) {
            return;
        }
        View next = getChildAt(mPosition + 1);
        float from = current.getLeft();
        // On the last page there is no next tab, so to equals from and the block stays still.
        float to = next == null ? from : next.getLeft();
        // 前半程头部先到达，后半程尾部跟上
        float head = from + (to - from) * Math.min(1f, mOffset * 2);
        // Example: from 0, to 100, offset 0.25 gives head 50 and tail 0; offset 0.5 gives head 100
        // and tail 0, the longest stretch; offset 0.75 gives head 100 and tail 50.
        float tail = from + (to - from) * Math.max(0f, mOffset * 2 - 1);
        // Half the tab height as radius makes fully rounded ends.
        float radius = current.getHeight() / 2f;
        // The right edge is head plus the current tab's width, which treats all tabs as equally
        // wide.
        mRect.set(tail, current.getTop(), head + current.getWidth(), current.getBottom());
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }
}
