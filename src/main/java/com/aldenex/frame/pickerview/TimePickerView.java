/*
 * Builds a Dialog in code and anchors it to the bottom of the screen: a bar with cancel and
 * confirm text buttons above three NumberPickers for year, month and day. Changes to year or month
 * call updateDayRange so the day wheel's maximum follows the month length; setTime and setRange
 * call it too. Confirm dismisses the dialog and, if a listener is set, passes a Date at midnight
 * built from the three wheels. The constructor ends with setTime(null), so the wheels start on
 * today.
 */
package com.aldenex.frame.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * 从屏幕底部弹出的年-月-日选择器，点“确定”回调所选日期
 */
public class TimePickerView {

    /**
     * Only one value is declared.
     */
    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Dialog mDialog;
    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;
    private OnTimeSelectListener mListener;

    public TimePickerView(Context context, Type type) {
        mDialog = new Dialog(context);
        // Window features must be requested before setContentView, which is called later.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);

        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, "取消", padding);
        TextView confirm = button(context, "确定", padding);
        bar.addView(cancel);
        // A zero-width spacer with weight 1 takes the free space and pushes confirm to the right
        // edge.
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);

        LinearLayout wheels = new LinearLayout(context);
        mYear = wheel(context, wheels);
        mMonth = wheel(context, wheels);
        mDay = wheel(context, wheels);
        // The year range stays 1900 to 2100 until setRange changes it.
        mYear.setMinValue(1900);
        mYear.setMaxValue(2100);
        mMonth.setMinValue(1);
        mMonth.setMaxValue(12);
        // The day maximum is set by updateDayRange, first through setTime at the end of the
        // constructor.
        mDay.setMinValue(1);
        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        mYear.setOnValueChangedListener(dayRange);
        mMonth.setOnValueChangedListener(dayRange);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mListener != null) {
                    Calendar calendar = Calendar.getInstance();
                    // clear() zeroes the time fields so the result is midnight in the default time
                    // zone; Calendar months start at 0, hence the -1.
                    calendar.clear();
                    calendar.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue());
                    mListener.onTimeSelect(calendar.getTime());
                }
            }
        });
        setTime(null);
    }

    private static TextView button(Context context, String text, int padding) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(0xFF1E88E5);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }

    private static NumberPicker wheel(Context context, LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        // 只允许滚动选择，不弹出键盘
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Width 0 with weight 1 makes the three wheels equal columns.
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Day 1 is set so the date is valid whatever the month. NumberPicker.setMaxValue lowers a
        // larger current value to the new maximum, so day 31 becomes 30 when a 30-day month is
        // chosen, and February in a leap year allows 29.
        calendar.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        mDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setRange(int startYear, int endYear) {
        // NumberPicker moves the current year into the new range if it falls outside it.
        mYear.setMinValue(startYear);
        mYear.setMaxValue(endYear);
        updateDayRange();
    }

    /** date为null时取当前日期 */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        mYear.setValue(calendar.get(Calendar.YEAR));
        mMonth.setValue(calendar.get(Calendar.MONTH) + 1);
        // The day range is updated before the day is set, so a day such as 31 is not cut down to
        // the previous month's maximum.
        updateDayRange();
        mDay.setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void setCyclic(boolean cyclic) {
        // Controls whether each wheel wraps from its last value to its first.
        mYear.setWrapSelectorWheel(cyclic);
        mMonth.setWrapSelectorWheel(cyclic);
        mDay.setWrapSelectorWheel(cyclic);
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        // Applies to both the back key and touches outside the dialog.
        mDialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        mDialog.show();
    }
}
