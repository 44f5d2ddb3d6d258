/*
 * Splash screen that waits one second and then routes the user. If the saved version name differs
 * from the current one, as on first launch or after an update, it opens GuideActivity. Otherwise
 * it opens MainActivity when "is_login" is true and LoginActivity when it is not. It then saves
 * the current version name and finishes.
 */
package com.cynolix.ylzswl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cynolix.ylzswl.MainActivity;
import com.cynolix.ylzswl.dialog.AgreementDialog;
import com.aldenex.frame.generalutils.ApkUtil;
import com.aldenex.frame.generalutils.GeneralUtil;
import com.aldenex.frame.generalutils.SharedPreferencesUtil;

/**
 * 闪屏界面Activity
 */
public class SplashActivity extends Activity {

    private AgreementDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window attributes are set before the delayed routing starts.
        GeneralUtil.getWindowAttrribute(SplashActivity.this);
        // 延迟1秒后跳转
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed runnable does no routing itself; it sends message 0, which
                // handleMessage turns into the navigation call.
                mHandler.sendEmptyMessage(0);
            }
        }, 1000);
    }

    /**
     * A Handler built with no arguments uses the looper of the thread that creates it, here the
     * main thread, so navigation runs on the UI thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                toWelcomOrMainActivity();
            }
        }
    };

    private void toWelcomOrMainActivity() {
        String version_name = ApkUtil.getVersionName(SplashActivity.this);
        String currentVersion = SharedPreferencesUtil.getString(
               SplashActivity.this, "Launche_splash_flag");
        boolean needWelcom = true;
        // With no saved value, needWelcom stays true and the guide opens. With "1.0" saved and
        // "1.1" installed, the names differ and the guide opens as well.
        if (currentVersion != null) {
            needWelcom = !SharedPreferencesUtil.getString(SplashActivity.this,
                    "Launche_splash_flag").equals(version_name);
        }
        if (needWelcom) {
            // 首次进入或版本更新后进入
            Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
            startActivity(intent);
        } else {
            if (SharedPreferencesUtil.getBoolean(SplashActivity.this, "is_login", false)) {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
            }else{
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        }
        // 记录当前版本号
        SharedPreferencesUtil.putString(SplashActivity.this, "Launche_splash_flag",
                version_name);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing pending callbacks and messages stops the routing from running after the screen
        // is destroyed, e.g. when the user leaves within the first second.
        mHandler.removeCallbacksAndMessages(null);
    }
}
