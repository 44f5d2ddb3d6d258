/*
 * A ViewPager whose internal Scroller can be replaced through reflection with one that always
 * scrolls for 800 ms with a quintic ease-out. fixScrollSpeed has to be called explicitly; until
 * then the standard ViewPager scroller is used.
 */
package com.aldenex.frame.leading;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 可固定翻页动画时长的ViewPager
 */
public class ScrollerViewPager extends ViewPager {

    /**
     * Duration of every page scroll, in milliseconds.
     */
    private static final int DURATION = 800;

    public ScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 用固定时长的Scroller替换ViewPager自带的Scroller，使翻页平缓 */
    public void fixScrollSpeed() {
        try {
            // If the private field cannot be found or set, the exception is printed and the
            // default scroller stays in place.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new FixedSpeedScroller(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class FixedSpeedScroller extends Scroller {

        FixedSpeedScroller(Context context) {
            super(context, new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    t -= 1.0f;
                    // (t-1)^5 + 1 maps 0 to 0 and 1 to 1; at t = 0.5 it is already 0.96875, so
                    // movement is fast at first and slow at the end.
                    return t * t * t * t * t + 1.0f;
                }
            });
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration that ViewPager requests is ignored, so every page change takes
            // DURATION.
            super.startScroll(startX, startY, dx, dy, DURATION);
        }
    }
}
