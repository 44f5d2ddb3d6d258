/*
 * Lets the user change the login password. The form takes the original password, a new password
 * and a confirmation, and it checks them locally before posting the original and new values to the
 * server. A server status of "1" shows a success toast and closes the screen; any other status
 * shows the server's msg text.
 */
package com.cynolix.ylzswl.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.base.BaseActivity;
import com.cynolix.ylzswl.https.RequestParams;
import com.aldenex.frame.generalutils.JsonUtil;
import com.aldenex.frame.generalutils.ToastUtil;
import com.aldenex.frame.okhttp.OKHttpUtils;
import com.aldenex.frame.okhttp.ResultCallBack;

import java.io.IOException;

import okhttp3.Request;

public class AmendLoginPwdActivity extends BaseActivity implements ResultCallBack, View.OnClickListener {
    /**
     * Field for the original password, going by the prompt post shows when it is empty.
     */
    private EditText mEditTextYPwd;
    /**
     * Field for the new password.
     */
    private EditText mEditTextXPwd;
    /**
     * Field for the repeated new password. Its value is only compared, never sent.
     */
    private EditText mEditTextComAlxPwd;
    private Button btn_al_com;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amend_loginpwd);
        back();
        setTitle("修改登录密码");
    }

    @Override
    public void initView() {
        mEditTextYPwd = (EditText) findViewById(R.id.et_input_aly_pwd);
        mEditTextXPwd = (EditText) findViewById(R.id.et_input_alx_pwd);
        mEditTextComAlxPwd = (EditText) findViewById(R.id.et_amend_com_alx_pwd);
        btn_al_com = (Button) findViewById(R.id.btn_al_com);
        btn_al_com.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_al_com:
                post();
                break;
        }
    }

    /**
     * 修改密码post请求
     */
    private void post() {
        // loginPwdX holds the original password from mEditTextYPwd, and loginPwdY the new one from
        // mEditTextXPwd. All three values are trimmed, so surrounding spaces never count toward
        // emptiness or matching.
        String loginPwdX = mEditTextYPwd.getText().toString().trim();
        String loginPwdY = mEditTextXPwd.getText().toString().trim();
        String loginPwdZ = mEditTextComAlxPwd.getText().toString().trim();

        if (TextUtils.isEmpty(loginPwdX)){
            ToastUtil.showToast(this,"请输入原密码");
            return;
        }
        if (TextUtils.isEmpty(loginPwdY)){
            ToastUtil.showToast(this,"请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(loginPwdZ)){
            ToastUtil.showToast(this,"请输入再次新密码");
            return;
        }
        // The match check runs only after all three fields are non-empty. The first failing check
        // shows its toast and stops the request.
        if (!loginPwdY.equals(loginPwdZ)){
            ToastUtil.showToast(this,"两次密码输入不一致");
            return;
        }
        // Sends the original and new passwords under request code 1, passing a string resource id
        // for the request's hint text.
        OKHttpUtils.postAsync(this, "https://mobile.backend.example/app/user/update/pwd.htm",
                new RequestParams(this).getUpdatePwdParams(loginPwdX,loginPwdY),
                this, R.string.hint_text_set_data, 1);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Status is compared as the string "1", so a missing status falls back to "" and is
        // treated as failure.
        String status = JsonUtil.getString(result, "status", "");
        if ("1".equals(status)) {
            ToastUtil.showToast(this,"您的密码修改成功，请牢记新密码！");
            finish();
        }else{
            ToastUtil.showToast(this, JsonUtil.getString(result, "msg", ""));
        }
    }

    @Override
    public void onFailure(Request request, IOException e, int requestCode) {

    }
}
