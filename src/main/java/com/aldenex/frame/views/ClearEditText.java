/*
 * An EditText that shows a clear icon in its right compound-drawable slot only while focused and
 * non-empty, and empties the text when a touch ends over that icon. Focus changes and text changes
 * both go through updateClearIcon, which rewrites only the right slot and keeps the other three
 * drawables as they are.
 */
package com.aldenex.frame.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：获得焦点且有内容时在右侧显示清除图标，点击图标清空内容
 */
public class ClearEditText extends EditText {

    /**
     * Kept here even while hidden, because the right slot itself is set to null whenever the icon
     * should not show.
     */
    private Drawable mClearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A right drawable given in XML becomes the icon; only when none is set is the platform
        // clear icon used.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // Square at 1.2 times the text size, so 40 px text gives a 48 px icon. Bounds must be set
        // because setCompoundDrawables does not size drawables itself.
        int size = (int) (getTextSize() * 1.2f);
        mClearDrawable.setBounds(0, 0, size, size);
        // Applies the starting state, so a new unfocused field hides the icon even when XML
        // supplied one.
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (mClearDrawable == null) {
            // 父类构造过程中回调时尚未初始化
            return;
        }
        boolean visible = isFocused() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Slots 0, 1 and 3 are passed back unchanged, so left, top and bottom drawables survive
        // every update.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A hit is an ACTION_UP, while the icon is showing, whose x lies between the start of the
        // right drawable area and the right padding edge; the vertical position is not checked.
        // The event is consumed, so super never sees that touch.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()
                && event.getX() <= getWidth() - getPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
