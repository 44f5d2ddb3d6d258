// Stand-in for OkGo 2.x (com.lzy.okgo.callback.StringCallback): receives the body text on the main thread.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {
    public abstract void onSuccess(String s, Call call, Response response);
}
