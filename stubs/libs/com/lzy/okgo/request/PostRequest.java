// Stand-in for OkGo 2.x (com.lzy.okgo.request.PostRequest): a form POST, or multipart/form-data when
// isMultipart(true) or a File param is given; sent through OkHttp, the answer delivered on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PostRequest {

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();
    private boolean isMultipart;
    private Object tag;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return this;
    }

    public PostRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostRequest params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public PostRequest params(String key, File file) {
        files.put(key, file);
        return this;
    }

    private RequestBody body() {
        if (!isMultipart && files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            multipart.addFormDataPart(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            String type = URLConnection.guessContentTypeFromName(e.getValue().getName());
            multipart.addFormDataPart(e.getKey(), e.getValue().getName(),
                    RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), e.getValue()));
        }
        return multipart.build();
    }

    /** 404 与 5xx 按失败处理（不回调 onSuccess），网络错误同样 */
    public void execute(final StringCallback callback) {
        Request request = new Request.Builder().url(url).post(body()).tag(tag).build();
        final Handler main = new Handler(Looper.getMainLooper());
        OkGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            // Network failures end here without any callback, and 404 or 5xx responses below are
            // only closed, so a failed request gives the caller no signal at all; OkGo 2.x instead
            // reports both cases through its callbacks' onError.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                if (response.code() == 404 || response.code() >= 500) {
                    response.close();
                    return;
                }
                final String s = response.body().string();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(s, call, response);
                    }
                });
            }
        });
    }
}
