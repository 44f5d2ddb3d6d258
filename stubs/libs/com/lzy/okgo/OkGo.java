// Stand-in for OkGo 2.x (com.lzy.okgo.OkGo): a shared OkHttp client and the post entry point.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    private static OkHttpClient client;

    public static void init(Application app) {
        client = new OkHttpClient();
    }

    public static OkHttpClient getOkHttpClient() {
        return client;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
