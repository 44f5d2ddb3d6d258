/*
 * ViewPager whose touch handling turns an IllegalArgumentException into a plain not-handled
 * result.
 */
package com.cynolix.ylzswl.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 承载可缩放图片的 ViewPager：吞掉多指缩放时 ViewPager 抛出的 pointerIndex 越界异常
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // false means the pager does not intercept, so the child keeps the gesture; this event
            // is not retried.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // false reports the event unhandled, so the pager does not consume the current
            // gesture.
            return false;
        }
    }
}
