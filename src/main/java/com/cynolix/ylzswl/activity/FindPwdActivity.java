/*
 * Resets a password in two requests. The code link validates the phone and asks the server to send
 * an SMS code. The submit button validates the phone, the code and both new passwords before
 * posting the reset. Both requests share one ResultCallBack and are told apart by request code, 1
 * for the SMS and 2 for the reset. The phone is kept in a field so that the SMS success path can
 * check it.
 */
package com.cynolix.ylzswl.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.base.BaseActivity;
import com.cynolix.ylzswl.https.RequestParams;
import com.aldenex.frame.generalutils.JsonUtil;
import com.aldenex.frame.generalutils.ToastUtil;
import com.aldenex.frame.generalutils.timer.TimerCount;
import com.aldenex.frame.okhttp.OKHttpUtils;
import com.aldenex.frame.okhttp.ResultCallBack;

import java.io.IOException;

import okhttp3.Request;

public class FindPwdActivity extends BaseActivity implements ResultCallBack, View.OnClickListener {

    private TextView mTextViewCode;
    private EditText mEditTextPhone, mEditTextCode, mEditTextPwd, mEditTextComPwd;
    private Button btn_regist;
    /**
     * Holds the last phone value read by either request; countdown reads it after the SMS reply
     * arrives.
     */
    private String phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwd);
        back();
        setTitle("找回密码");
    }

    @Override
    public void initView() {
        mTextViewCode = (TextView) findViewById(R.id.regist_cm_code);
        mEditTextPhone = (EditText) findViewById(R.id.et_regist_phone);
        mEditTextCode = (EditText) findViewById(R.id.et_input_code);
        mEditTextPwd = (EditText) findViewById(R.id.et_input_pwd);
        mEditTextComPwd = (EditText) findViewById(R.id.et_register_com_pwd);
        btn_regist = (Button) findViewById(R.id.btn_regist);

        mTextViewCode.setOnClickListener(this);
        btn_regist.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.regist_cm_code:
                getCodePost();
                break;
            case R.id.btn_regist:
                registPost();
                break;
        }
    }
    private void getCodePost() {
        phone = mEditTextPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, "请输入您的手机号");
            return;
        }
        // Only the length is checked, so any 11 characters pass.
        if (phone.length() != 11) {
            ToastUtil.showToast(this, "请输入正确的手机号码");
            return;
        }
        // Request code 1 routes the reply to the SMS branch of onSuccess.
        OKHttpUtils.postAsync(this, "https://app.service.example/app/user/sms.htm", new RequestParams(this).getCodeParams(phone), this, true, 1);
    }
    private void registPost() {
        phone = mEditTextPhone.getText().toString().trim();
        String code = mEditTextCode.getText().toString().trim();
        String pwd = mEditTextPwd.getText().toString().trim();
        String comPwd = mEditTextComPwd.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, "请输入您的手机号");
            return;
        }
        if (phone.length() != 11) {
            ToastUtil.showToast(this, "请输入有效的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(this, "请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showToast(this, "请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(comPwd)) {
            ToastUtil.showToast(this, "请重复输入新密码");
            return;
        }
        // Both passwords are compared after trimming, so leading or trailing spaces never cause a
        // mismatch and are not sent.
        if (!pwd.equals(comPwd)) {
            ToastUtil.showToast(this, "两次输入密码不一样");
            return;
        }
        // Request code 2 routes the reply to the reset branch; the params are built from the
        // phone, the new password and the code.
        OKHttpUtils.postAsync(this, "https://app.service.example/app/user/reset/pwd.htm", new RequestParams(this).getForgetPswParams(phone, pwd, code), this, true, 2);


    }

    @Override
    public void onSuccess(String result, int requestCode) {
        String status = JsonUtil.getString(result, "status", "");
        switch (requestCode) {
            case 1:
                if ("1".equals(status)) {
                    countdown();
                } else {
                    ToastUtil.showToast(this, JsonUtil.getString(result, "msg", ""));
                }
                break;
            // The msg is shown in both outcomes; on success it appears just as the activity
            // closes.
            case 2:
                if ("1".equals(status)) {
                    finish();
                }
                ToastUtil.showToast(this, JsonUtil.getString(result, "msg", ""));
                break;
        }
    }

    private void countdown() {
        // The offsets come from the phone field's current size and differ by 10 pixels
        // horizontally; with CycleInterpolator(2) over 300 ms the field swings back and forth
        // twice, a shake.
        TranslateAnimation animation = new TranslateAnimation(mEditTextPhone.getWidth(), mEditTextPhone.getWidth() + 10, mEditTextPhone.getHeight(), mEditTextPhone.getHeight());
        // getCodePost refuses an empty phone before sending, but registPost overwrites phone
        // before its own checks, so it can be empty here if a submit ran while the SMS request was
        // pending.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, "空了");
            animation.setInterpolator(new CycleInterpolator(2));
            animation.setDuration(300);
            animation.start();
            mEditTextPhone.setAnimation(animation);
        } else {
            // 60000 ms in total with 1000 ms ticks gives a 60-second countdown shown on the code
            // link.
            TimerCount t = new TimerCount(60000L, 1000L, mTextViewCode);
            t.start();
        }
    }

    @Override
    public void onFailure(Request request, IOException e, int requestCode) {

    }
}
