/*
 * Initializes the ActiveAndroid database, the OkGo HTTP client and JPush once per process, in
 * Application.onCreate, which runs before any activity or receiver of the app is created.
 */
package com.cynolix.ylzswl;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.lzy.okgo.OkGo;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：初始化数据库缓存（Cache.getContext）、OkGo 与极光推送。
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
        OkGo.init(this);
        JPushInterface.init(this);
    }
}
