/*
 * Sizes an image view so its height follows its measured width at a fixed h:w ratio read from the
 * h and w layout attributes, falling back to normal ImageView measuring when the width or either
 * ratio value is not positive.
 */
package com.aldenex.frame.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.aldenex.frame.R;

@SuppressLint("NewApi")
public class CustomSelfProportionImageView extends ImageView {

    /**
     * Replaced in the constructor by the w attribute, or 1 when the attribute is absent.
     */
    private int w = 2;


    private int h = 1;

    public CustomSelfProportionImageView(Context context,
                                   AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomSelfProportionImageView);
        h = ta.getInt(R.styleable.CustomSelfProportionImageView_h, 1);
        w = ta.getInt(R.styleable.CustomSelfProportionImageView_w, 1);

        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width > 0 && w > 0 && h > 0) {
            // Height is width*h/w in integer arithmetic, so 600 wide with w=2, h=1 gives 300.
            setMeasuredDimension(width, width * h / w);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
