/*
 * Changes the user's phone number in two requests. The code button checks the entered number and
 * asks the server for an SMS code with request id 1. The submit button sends the number and code
 * with id 2. A status of "1" for id 1 starts a 60-second countdown on the code button. For id 2 it
 * saves the number under "cm_phone", posts PhoneEvent and closes the screen. The field phone holds
 * the last number read, and that is the value saved and posted.
 */
package com.cynolix.ylzswl.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.base.BaseActivity;
import com.cynolix.ylzswl.event.PhoneEvent;
import com.cynolix.ylzswl.https.RequestParams;
import com.aldenex.frame.generalutils.GeneralUtil;
import com.aldenex.frame.generalutils.JsonUtil;
import com.aldenex.frame.generalutils.SharedPreferencesUtil;
import com.aldenex.frame.generalutils.ToastUtil;
import com.aldenex.frame.generalutils.timer.TimerCount;
import com.aldenex.frame.okhttp.OKHttpUtils;
import com.aldenex.frame.okhttp.ResultCallBack;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import okhttp3.Request;

public class UpDataPhoneActivity extends BaseActivity implements ResultCallBack, View.OnClickListener {

    private TextView mTextViewCode;
    private EditText mEditTextPhone, mEditTextCode;
    private String phone;
    /**
     * Countdown started after a code is sent; onDestroy cancels it.
     */
    private TimerCount count;
    private TextView btn_updata;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_phone);
        back();
        setTitle("修改手机号");
    }

    @Override
    public void initView() {
        mTextViewCode = (TextView) findViewById(R.id.up_cm_code);
        mEditTextPhone = (EditText) findViewById(R.id.et_up_phone);
        mEditTextCode = (EditText) findViewById(R.id.et_input_code);
        btn_updata = (TextView) findViewById(R.id.btn_updata);

        btn_updata.setOnClickListener(this);
        mTextViewCode.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.up_cm_code:
                getCodePost();
                break;
            case R.id.btn_updata:
                registPost();
                break;
            default:
                break;
        }
    }


    /**
     * 获取验证码
     */
    private void getCodePost() {
        phone = mEditTextPhone.getText().toString().trim();
        // The number is only checked to be non-empty and exactly 11 characters long after
        // trimming; its content is not checked.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, "请输入您的手机号");
            return;
        } else if (phone.length() != 11) {
            ToastUtil.showToast(this, "请输入有效的手机号");
            return;
        }
        // Id 1 tells onSuccess this is the SMS-code response.
        OKHttpUtils.postAsync(this, "https://api.example/app/user/sms.htm",
                new RequestParams(this).getCodeParams(phone), this, true, 1);

    }


    /**
     * 修改手机号
     */
    private void registPost() {
        phone = mEditTextPhone.getText().toString().trim();
        String code = mEditTextCode.getText().toString().trim();
        // The same phone checks are repeated, and the code must also be non-empty, before id 2 is
        // sent.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, "请输入您的手机号");
            return;
        } else if (phone.length() != 11) {
            ToastUtil.showToast(this, "请输入有效的手机号");
            return;
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(this, "请输入验证码");
            return;
        } else {
            OKHttpUtils.postAsync(this, "https://api.example/app/user/update/tel.htm",
                    new RequestParams(this).getUpdatePhoneParams(phone, code), this, true, 2);
        }
    }

    @Override
    public void onSuccess(String json, int id) {
        try {
            // Status is compared as the string "1", so a missing status, which defaults to "",
            // counts as failure.
            String status = JsonUtil.getString(json, "status", "");
            switch (id) {
                case 1:
                    if ("1".equals(status)) {
                        countdown();
                    } else {
                        ToastUtil.showToast(this, JsonUtil.getString(json, "msg", ""));
                    }
                    break;
                case 2:
                    if ("1".equals(status)) {
                        ToastUtil.showToast(this, JsonUtil.getString(json, "msg", ""));
                        // The saved number is the one read in the most recent getCodePost or
                        // registPost call.
                        SharedPreferencesUtil.putString(getApplicationContext(),
                                "cm_phone", phone);
                        // PhoneEvent carries the new number to any EventBus subscriber.
                        EventBus.getDefault().post(new PhoneEvent(phone));
                        finish();
                    } else {
                        ToastUtil.showToast(this, JsonUtil.getString(json, "msg", ""));
                    }
                    break;
            }
        } catch (Exception e) {
            // Parsing errors are reported through tryShow instead of crashing the screen.
            GeneralUtil.tryShow(this, e);
        }
    }

    @Override
    public void onFailure(Request request, IOException e, int id) {

    }

    private void countdown() {
        //左右晃动动画
        TranslateAnimation translateAnimation = new TranslateAnimation(mEditTextPhone.getWidth(),
                mEditTextPhone.getWidth() + 10, mEditTextPhone.getHeight(), mEditTextPhone.getHeight());

        // An empty number shows a toast and a 300 ms side-to-side translate with
        // CycleInterpolator(2) in place of the countdown.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, "空了");
            //设置晃动参数
            translateAnimation.setInterpolator(new CycleInterpolator(2));
            translateAnimation.setDuration(300);
            translateAnimation.start();
            mEditTextPhone.setAnimation(translateAnimation);
        } else {
            //新建一个count对象，传入总的时间和间隔时间
            count = new TimerCount(60 * 1000, 1000, mTextViewCode);
            count.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (count != null) {
            // Cancelling the timer stops it from updating the view after the activity is gone.
            count.cancel();
        }
    }
}
