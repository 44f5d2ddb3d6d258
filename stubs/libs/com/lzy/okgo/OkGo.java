// Stand-in for OkGo 2.x (com.lzy.okgo.OkGo): a shared OkHttp client, built on first use, and the post entry point.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    private static OkHttpClient client;

    public static void init(Application app) {
        client = null;
    }

    public static OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
