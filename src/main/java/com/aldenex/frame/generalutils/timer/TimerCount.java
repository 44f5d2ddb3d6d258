/*
 * Countdown for a button that requests a verification code. The constructor saves the button's
 * text and disables the button. onTick shows the remaining seconds, and onFinish restores the text
 * and enables the button.
 */
package com.aldenex.frame.generalutils.timer;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码倒计时：计时期间按钮不可点并显示剩余秒数，结束后恢复原文字
 */
public class TimerCount extends CountDownTimer {

    private final TextView textView;
    /**
     * Captured once in the constructor and restored in onFinish.
     */
    private final CharSequence originalText;

    public TimerCount(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.originalText = textView.getText();
        // start()为final，创建后即开始计时，故此处先禁用
        textView.setEnabled(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds up: 59001 ms left shows 60, and 1 ms left still shows 1 instead of 0.
        textView.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setText(originalText);
        textView.setEnabled(true);
    }
}
