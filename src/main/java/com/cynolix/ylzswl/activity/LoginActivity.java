/*
 * Checks the phone number and password typed on the login screen and posts them asynchronously to
 * the login endpoint. On a success status it copies the returned user profile into shared
 * preferences, sets the login flag and opens the main screen. The activity is its own click
 * listener and HTTP callback: the login button calls loginPost, and its response arrives in
 * onSuccess. After login the stored user id is bound as the JPush alias, and a separate flag
 * records that binding. Two Back presses within two seconds end the process.
 */
package com.cynolix.ylzswl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.cynolix.ylzswl.MainActivity;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.base.BaseActivity;
import com.cynolix.ylzswl.https.RequestParams;
import com.cynolix.ylzswl.info.ManageLoginInfo;
import com.aldenex.frame.generalutils.JsonUtil;
import com.aldenex.frame.generalutils.SharedPreferencesUtil;
import com.aldenex.frame.generalutils.ToastUtil;
import com.aldenex.frame.okhttp.OKHttpUtils;
import com.aldenex.frame.okhttp.ResultCallBack;

import java.io.IOException;
import java.util.Set;

import okhttp3.Request;

/**
 * 用户登录
 */
public class LoginActivity extends BaseActivity implements ResultCallBack, View.OnClickListener {

    private EditText mEditTextPhone, mEditTextPwd;

    /**
     * Trimmed values from the latest login attempt, written at the start of loginPost.
     */
    private String phone, pwd;

    private TextView btn_login,tv_login_dg_pwd;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("用户登录");
        hideBack();
    }

    @Override
    public void initView() {
        mEditTextPhone = ((EditText) findViewById(R.id.et_login_phone));
        mEditTextPwd = ((EditText) findViewById(R.id.et_login_pwd));
        btn_login = findViewById(R.id.btn_login);
        tv_login_dg_pwd = findViewById(R.id.tv_login_dg_pwd);
        // Both views share onClick below, which tells them apart by view id.
        btn_login.setOnClickListener(this);
        tv_login_dg_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //登录
            case R.id.btn_login:
                // loginPost can return early without sending anything, so this log line does not
                // mean a request went out.
                loginPost();
                Log.i("tag", "登录");
                break;
            //忘记密码
            case R.id.tv_login_dg_pwd:
                Intent findPwdActivity = new Intent(LoginActivity.this, FindPwdActivity.class);
                startActivity(findPwdActivity);
                break;
            default:
                break;
        }
    }

    /**
     * 登录
     */
    public void loginPost() {

        // Both inputs are trimmed first, so a field holding only spaces counts as empty.
        phone = mEditTextPhone.getText().toString().trim();
        pwd = mEditTextPwd.getText().toString().trim();
        if (TextUtils.isEmpty(phone)){
            ToastUtil.showToast(this,"请输入手机号码");
            return;
        }
        // Only the length is checked, after trimming: a 10-character entry such as "1380013800" is
        // rejected, while any 11 characters, digits or not, pass.
        if (phone.length()!=11){
            ToastUtil.showToast(this,"手机号格式不正确");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showToast(this, "请输入密码");
            return;
        }

        // The trailing 1 is the action code handed back to onSuccess and onFailure; this screen
        // sends only one request type, so onSuccess never checks it.
        OKHttpUtils.postAsync(this, "https://app.logistics.example/app/user/login/v2.htm",
                new RequestParams(this).getLoginParams(phone, pwd), this, R.string.hint_text_login_loading_data, 1);

    }

    @Override
    public void onSuccess(String result, int action) {
        Log.i("loginTAG", "response = " + result);
        // The status is compared as a string; a missing status defaults to "" and takes the error
        // branch, which shows the server's msg.
        String status = JsonUtil.getString(result, "status", "");
        if ("1".equals(status)) {
            String data = JsonUtil.getString(result, "data", "");
            // The nested logistic object's fields and serviceTel are copied into preferences under
            // fixed keys before the login flag is set.
            ManageLoginInfo loginInfo = JSON.parseObject(data, ManageLoginInfo.class);
            SharedPreferencesUtil.putString(this, "user_id", loginInfo.logistic.logisticId);
            SharedPreferencesUtil.putString(this, "user_name", loginInfo.logistic.logisticRealname);
            SharedPreferencesUtil.putString(this, "user_sex", loginInfo.logistic.logisticSex);
            SharedPreferencesUtil.putString(this, "cm_phone", loginInfo.logistic.logisticTel);
            SharedPreferencesUtil.putString(this, "user_birthday", loginInfo.logistic.logisticBirthday);
            SharedPreferencesUtil.putString(this, "user_serviceTel", loginInfo.serviceTel);
            //判断是否登录成功
            SharedPreferencesUtil.putBoolean(this, "is_login", true);
            /**
             * 极光推送在用户登录成功时需要绑定用户ID
             */
            //获取到当前物流师id，然后设置给极光
            String uid = SharedPreferencesUtil.getString(this, "user_id");
            //设置极光
            JPushInterface.setAlias(getApplicationContext(), uid, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    // is_Alias is set whenever this callback runs, whatever result code i carries.
                    Log.e("lzxxxxxxxxxxxxxxxxx", "gotResult: "+i+s+set );
                    //登录及极光推送都成功
                    SharedPreferencesUtil.putBoolean(LoginActivity.this, "is_Alias", true);
                }
            });

            // The toast and navigation happen at once and do not wait for the alias callback.
            ToastUtil.showToast(this, "登录成功");
            Intent home = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(home);
            // Finishing takes the login screen off the back stack, so Back from the main screen
            // does not return here.
            this.finish();
        } else {
            String msg = JsonUtil.getString(result, "msg", "");
            ToastUtil.showToast(this, msg);
        }
    }

    /**
     * A network failure leaves the screen unchanged and shows no message.
     */
    @Override
    public void onFailure(Request request, IOException e, int action) {
    }

    /**
     * Time of the last Back press that showed the exit hint; starting at 0 makes the first press
     * always show the hint.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at 10000 ms shows the hint and stores 10000; a press at 11500
            // differs by 1500, not over 2000, so the app exits; one at 12500 differs by 2500 and
            // shows the hint again.
            if (System.currentTimeMillis() - firstTime > 2000) {// 如果两次按键时间间隔大于2秒，则不退出
                Toast.makeText(LoginActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();// 更新firstTime
                return true;
            } else {// 两次按键小于2秒时，退出应用
                finish();

                // After finish, System.exit ends the whole process, not just this activity.
                System.exit(0);
                return true;
            }
        }
        // Other keys fall through to the default handling, as do Back events that are not
        // ACTION_DOWN.
        return super.onKeyDown(keyCode, event);
    }
}
