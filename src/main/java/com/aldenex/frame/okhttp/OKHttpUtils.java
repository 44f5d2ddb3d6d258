/*
 * Wraps one shared OkHttp client so Android screens can send form POSTs and multipart file uploads
 * asynchronously and get the outcome on the main thread through ResultCallBack. Each public entry
 * point first checks connectivity, then builds a Request from a string map, optionally shows a
 * loading dialog or swaps a loading view and a content view, and enqueues the call. OkHttp's
 * background callbacks read the body, reduce the HTTP status to 200 or 500, and hand off to
 * helpers that post to a main-looper Handler. Those helpers toast on errors, treat a body whose
 * parsed ErrMsg carries an err object as a failure, and otherwise call onSuccess with the raw body
 * string.
 */
package com.aldenex.frame.okhttp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.aldenex.frame.R;
import com.aldenex.frame.generalutils.LogUtils;
import com.aldenex.frame.generalutils.NetWorkUtil;
import com.aldenex.frame.generalutils.ToastUtil;
import com.aldenex.frame.views.CustomProgressDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Holds one OkHttp client and one main-thread Handler shared by the request methods; the public
 * methods are static and reach them through getInstance().
 */
public class OKHttpUtils {
    /**
     * Created lazily by getInstance(); each request entry point routes through it, so all form
     * requests share the client's cookie store and timeouts.
     */
    private static OKHttpUtils instance;
    private OkHttpClient httpClient;
    private Handler handler;
    private static Dialog dialog;
    /**
     * Log tag for the status line printed after each response and for the file names logged while
     * building uploads.
     */
    private final String TAG="tag";
    // 超时时间单位为毫秒
    public static final long DEFAULT_MILLISECONDS = 100000;
    /**
     * With these values a request may wait up to 100 s to connect but gives up after 15 s without
     * reading or writing data; the upload path in deliveryResults builds its own client instead.
     */
    public static final long DEFAULT_READ_TIMEOUT_MILLISECONDS = 15000;
    public static final long DEFAULT_WRITE_TIMEOUT_MILLISECONDS = 15000;

    /**
     * Private so that only getInstance() creates the object; it builds the shared client once and
     * captures the main-thread Handler.
     */
    private OKHttpUtils() {
        OkHttpClient.Builder ok = new OkHttpClient.Builder();
        // Cookies live only in memory for the life of this instance. They are keyed by host, so
        // they are replayed to every path on that host.
        ok.cookieJar(new CookieJar() {
            //这里可以做cookie传递，保存等操作
            private final Map<String,List<Cookie>> cookieStore=new ConcurrentHashMap<>();
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                // A response's cookies replace any list stored earlier for the same host; they are
                // not merged.
                cookieStore.put(url.host(),cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies=cookieStore.get(url.host());
                // Never returns null; a host with nothing stored gets an empty list.
                return cookies != null ? cookies : new ArrayList<Cookie>();
            }
        });
        // 连接超时
        ok.connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
        // 读取超时
        ok.readTimeout(DEFAULT_READ_TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS);
        // 写超时
        ok.writeTimeout(DEFAULT_WRITE_TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS);
        // Every call made through httpClient shares this cookie jar and these timeouts.
        httpClient = ok.build();
        // The send*CallBack helpers post through this Handler so that callback code and View
        // changes run on the UI thread, not on OkHttp's worker threads.
        handler = new Handler(Looper.getMainLooper());//获取主线程的handler
    }

    /**
     * Double-checked lazy creation: the unlocked check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from building two
     * clients.
     */
    public static OKHttpUtils getInstance() {
        //双重判断加锁提高效率
        if (instance == null) {
            synchronized (OKHttpUtils.class) {
                if (instance == null) {
                    instance = new OKHttpUtils();
                }
            }
        }

        return instance;
    }

    /**
     * Exposes the shared client so callers can issue their own calls with the same cookies and
     * timeouts.
     */
    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Returns true when NetWorkUtil reports a connection. Otherwise it toasts the connectivity
     * message, reports failure with what code -2 and a null request and exception when a callback
     * is given, and returns false so the caller stops before building a request or dialog.
     */
    private static boolean isNetWorkConnected(Context context,ResultCallBack callBack){
        if(NetWorkUtil.isNetWorkConnected(context)){
            return true;
        }
        ToastUtil.showToast(context, R.string.toast_network_connection_tips);
        if(callBack != null){
            callBack.onFailure(null,null,-2);
        }
        return false;
    }
    /**
     * @param context      上下文
     * @param url          地址
     * @param paramsMap    参数
     * @param resultCallBack 回调
     * @param loadingView   要隐藏的界面
     * @param contentView   显示的界面
     * @param type          是否显示加载界面
     */
    public static void postAsync(Context context, String url, Map<String, String> paramsMap, ResultCallBack resultCallBack, View loadingView, View contentView, boolean type) {
        // When offline the loading view is shown and the content view hidden, so the screen ends
        // in the same state as after a network failure.
        if(!isNetWorkConnected(context,resultCallBack)){
            if(loadingView != null && contentView != null) {
                loadingView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
            }
            return;
        }
        getInstance()._postAsync(context, url, paramsMap, resultCallBack, loadingView, contentView, type);
    }

    /**
     *  完善参数方法的异步请求
     *
     * @param context
     * @param url
     * @param paramsMap
     * @param resultCallBack
     * @param type
     * @param loadingType
     */
    public static void postAsync(Context context, String url, Map<String, String> paramsMap, ResultCallBack resultCallBack, boolean type, int loadingType) {
        // The connectivity check runs before getDialog is evaluated, so no dialog is built or
        // shown when offline. type decides whether the dialog is shown; loadingType becomes the
        // what code passed back to the callback.
        if(!isNetWorkConnected(context,resultCallBack)){
            return;
        }
        getInstance()._postAsync(context, url, paramsMap, resultCallBack, getDialog(context, type),loadingType,1);
    }

    /**
     *  完善参数方法的异步请求
     *
     * @param context
     * @param url
     * @param paramsMap
     * @param resultCallBack
     * @param type
     * @param loadingType
     */
    public static void postAsync(Context context, String url, Map<String, String> paramsMap, ResultCallBack resultCallBack, int type, int loadingType) {
        // Here type is a string resource id, resolved to the dialog message, and the progress
        // dialog is always shown; it stays up until the response or failure dismisses it.
        if(!isNetWorkConnected(context,resultCallBack)){
            return;
        }
        getInstance()._postAsync(context, url, paramsMap, resultCallBack, getDialog(context, true ,context.getResources().getString(type)),loadingType, 1);
    }

    /**
     * Same flow as the dialog overloads but with no dialog at all; loadingType is echoed back as
     * the what code.
     */
    public static void postAsyncNoDialog(Context context, String url, Map<String, String> paramsMap, ResultCallBack resultCallBack, int loadingType) {
        if(!isNetWorkConnected(context,resultCallBack)){
            return;
        }
        getInstance()._postAsyncNoDialog(context, url, paramsMap, resultCallBack,loadingType,1);
    }

    /**
     * Passes a null dialog, so the dismiss checks in deliveryResult are skipped; only the what
     * code is chosen by the caller.
     */
    public static void postAsync(Context context, String url, Map<String, String> paramsMap, ResultCallBack resultCallBack, int loadingType) {
        if(!isNetWorkConnected(context,resultCallBack)){
            return;
        }
        getInstance()._postAsync(context, url, paramsMap, resultCallBack, null,loadingType,1);
    }
    /**
     * 异步方式提交表单
     *
     * @param context
     * @param url
     * @param paramsMap
     * @param resultCallBack
     */
    public static void postAsync(Context context, String url, Map<String, String> paramsMap, ResultCallBack resultCallBack) {
        // No dialog, and what code 1 on both success and failure.
        if(!isNetWorkConnected(context,resultCallBack)){
            return;
        }
        getInstance()._postAsync(context, url, paramsMap, resultCallBack, null,1,1);
    }

    /**
     * 上传文件
     *
     * @param context
     * @param url            地址
     * @param paramsMap      参数
     * @param resultCallBack 回调
     * @param filemap        以文件形式上传
     * @param filekeyName    文件key
     */
    public static void postUploadFileAsync(Context context, String url, Map<String, String> paramsMap, ResultCallBack resultCallBack,
                                           Map<String, File> filemap, String filekeyName,boolean type, int loadingType) {
        // Builds a multipart request in which each file is sent under filekeyName and the strings
        // in paramsMap follow as plain form fields; type controls whether the loading dialog is
        // shown.
        if(!isNetWorkConnected(context,resultCallBack)){
            return;
        }
        getInstance()._postAsync(context, url, paramsMap, resultCallBack, filemap, filekeyName, getDialog(context, type),loadingType);
    }

    /**
     * 异步方式提交表单
     *
     * @param context
     * @param url
     * @param paramsMap
     * @param resultCallBack
     */
    private void _postAsync(Context context, String url, Map<String, String> paramsMap, ResultCallBack resultCallBack, Dialog loadingDialog,int loadingType,int resultType) {
        // A null request means building the form or parsing the URL threw; the callback then gets
        // what code -2, without the request or exception.
        Request request = getPostRequest(url, map2Params(paramsMap));
        if (request == null) {
            ToastUtil.showToast(context,R.string.toast_network_abnormal_loading_failure);
            resultCallBack.onFailure(null,null,-2);
            return;
        }
        deliveryResult(context, request, resultCallBack, loadingDialog,loadingType,resultType);
    }

    /**
     * 没有加载框的异步方式提交表单
     *
     * @param context
     * @param url
     * @param paramsMap
     * @param resultCallBack
     */
    private void _postAsyncNoDialog(Context context, String url, Map<String, String> paramsMap, ResultCallBack resultCallBack, int loadingType,int resultType) {
        // Same as the dialog variant except that delivery skips dialog handling.
        Request request = getPostRequest(url, map2Params(paramsMap));
        if (request == null) {
            ToastUtil.showToast(context,R.string.toast_network_abnormal_loading_failure);
            resultCallBack.onFailure(null,null,-2);
            return;
        }
        deliveryResultNoDialog(context, request, resultCallBack,loadingType,resultType);
    }
    /**
     * 异步方式提交表单
     *
     * @param context
     * @param url
     * @param paramsMap
     * @param resultCallBack
     * @param type
     */
    private void _postAsync(Context context, String url, Map<String, String> paramsMap, ResultCallBack resultCallBack, View loadingView, View contentView, boolean type) {
        // On a build failure the views are switched to the loading state before the callback,
        // matching what sendFailureCallBack does for a network error.
        Request request = getPostRequest(url, map2Params(paramsMap));
        if (request == null) {
            ToastUtil.showToast(context,R.string.toast_network_abnormal_loading_failure);
            if(loadingView != null && contentView != null) {
                loadingView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
            }
            resultCallBack.onFailure(null,null,-2);
            return;
        }
        // what is fixed at 1 here; type only controls whether the loading view is shown before the
        // call is sent.
        deliveryResult(context, request, resultCallBack, loadingView, contentView,1,type);
    }

    /**
     * 异步方式上传文件
     *
     * @param context
     * @param url
     * @param paramsMap
     * @param resultCallBack
     * @param fileMap
     * @param fileKey
     * @param loadingDialog
     */
    private void _postAsync(Context context, String url, Map<String, String> paramsMap, final ResultCallBack resultCallBack, Map<String,
            File> fileMap, String fileKey, Dialog loadingDialog,int loadingType) {
        Request request;
        // map2Params turns the string map into Param fields that are appended after the file
        // parts.
        request = buildMultipartFormRequests(url, fileMap, fileKey, map2Params(paramsMap));
        deliveryResults(context, request, resultCallBack, loadingDialog, loadingType, 1);
    }

    /**
     * 分发请求结果 完成后关闭加载框 上传文件使用
     *
     * @param context
     * @param request
     * @param resultCallBack
     */

    private void deliveryResults(final Context context, final Request request, final ResultCallBack resultCallBack, final Dialog loadingDialog, final int what, final int resultType) {
        // Uploads use a fresh client with connect and read timeouts of 500000 seconds rather than
        // the shared one, so they do not use the shared cookie jar or its 15 s read limit.
        OkHttpClient okHttpClient=new OkHttpClient.Builder().
                connectTimeout(500000L, TimeUnit.SECONDS).
                readTimeout(500000L,TimeUnit.SECONDS).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // The dialog is dismissed before dispatch so it closes on failure as well as on
                // success.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // resultType 2 routes to the Credit helpers; any other value uses the general
                // ones, which perform the same steps for this flow.
                if (resultType == 2) {
                    sendCreditFailureCallBack(context, request, e, resultCallBack, what);
                } else {
                    sendFailureCallBack(context, request, e, resultCallBack, what);
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // string() reads the whole body into memory and closes it; doing it here on the
                // worker thread means the main thread only receives the finished string.
                final String result = response.body().string();
                // Any non-2xx status collapses to 500. For example an HTTP 404 becomes 500, and
                // the success helper then toasts and calls onFailure instead of onSuccess.
                int statu = response.isSuccessful()?200:500;
                LogUtils.i(TAG, call.request().url() + " " + statu);
                if (resultType == 2) {
                    sendCreditSuccessCallBack(context, result, resultCallBack, what,statu);
                } else {
                    // The argument order is loadingType, then status; the helper calls them
                    // flaging and status.
                    sendSuccessCallBack(context, result, resultCallBack, what,statu);
                }
            }
        });
    }


    /**
     * 分发请求结果 有加载界面
     *
     * @param context
     * @param request
     * @param resultCallBack
     */
    private void deliveryResult(final Context context, Request request, final ResultCallBack resultCallBack, View loadingView, View contentView, int what,boolean type) {
        // The loading view is shown and the content hidden only when type is true and both views
        // exist; the result helpers later switch them regardless of type.
        if(loadingView != null && contentView != null && type) {
            loadingView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                // This helper posts onFailure with null request and exception and what code -2,
                // and leaves the loading view visible.
                sendFailureCallBack(context, request, e, resultCallBack,loadingView,contentView);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                int statu = response.isSuccessful()?200:500;
                LogUtils.i(TAG, call.request().url() + " " + statu);
                // The what code delivered on this path is always 1.
                sendSuccessCallBack(context, result, resultCallBack,loadingView,contentView,statu);
            }
        });
    }

    /**
     * 分发请求结果 完成后关闭加载框
     *
     * @param context
     * @param request
     * @param resultCallBack
     */
    private void deliveryResult(final Context context, Request request, final ResultCallBack resultCallBack, final Dialog loadingDialog,int what,int resultType) {
        // Uses the shared client, so the in-memory cookies and the 100 s and 15 s timeouts apply.
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                // Dismissal happens inside the OkHttp callback, before the result is posted to the
                // main thread.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if(resultType == 2){
                    sendCreditFailureCallBack(context,request,e,resultCallBack,what);
                }else {
                    sendFailureCallBack(context, request, e, resultCallBack,what);
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                final String result = response.body().string();
                int statu = response.isSuccessful()?200:500;
                LogUtils.i(TAG, call.request().url() + " " + statu);
                // loadingType travels as what; for resultType 2 the Credit helpers are used.
                if(resultType == 2){
                    sendCreditSuccessCallBack(context,result,resultCallBack,what,statu);
                }else {
                    sendSuccessCallBack(context, result, resultCallBack,what,statu);
                }
            }
        });
    }

    /**
     * 分发请求结果
     *
     * @param context
     * @param request
     * @param resultCallBack
     */
    private void deliveryResultNoDialog(final Context context, Request request, final ResultCallBack resultCallBack, int what,int resultType) {
        // No dialog or views are touched; only the dispatch by resultType remains.
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                if(resultType == 2){
                    sendCreditFailureCallBack(context,request,e,resultCallBack,what);
                }else {
                    sendFailureCallBack(context, request, e, resultCallBack,what);
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                int statu = response.isSuccessful()?200:500;
                LogUtils.i(TAG, call.request().url() + " " + statu);
                if(resultType == 2){
                    sendCreditSuccessCallBack(context,result,resultCallBack,what,statu);
                }else {
                    sendSuccessCallBack(context, result, resultCallBack,what,statu);
                }
            }
        });
    }

    /**
     * 成功后的回调
     *
     * @param context
     * @param result
     * @param resultCallBack
     */
    private void sendSuccessCallBack(final Context context, final String result, final ResultCallBack resultCallBack, final View loadingView, final View contentView, final int status) {
        // Runs on the main thread. Views are switched first, so the content shows even when the
        // checks below then fail; a non-200 status, then an err object in the body, each end with
        // onFailure(null, null, 1), and only a body that passes both reaches onSuccess with what
        // code 1.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (resultCallBack != null) {
                    if(loadingView != null && contentView != null){
                        loadingView.setVisibility(View.GONE);
                        contentView.setVisibility(View.VISIBLE);
                    }
                    if(status != 200){
                        ToastUtil.showToast(context,context.getResources().getString(R.string.toast_network_abnormal_loading_failure));
                        resultCallBack.onFailure(null,null,1);
                        return;
                    }
                    ErrMsg errMsg;
                    // Parsing errors are swallowed: a body that is not JSON, or not shaped like
                    // ErrMsg, leaves errMsg null and counts as success.
                    try {
                        errMsg = JSON.parseObject(result, ErrMsg.class);
                    } catch (Exception e) {
                        errMsg = null;
                    }
                    // A parsed err object is treated as an error even under HTTP 2xx; its message
                    // is toasted only when non-empty, and the callback gets failure either way.
                    if (errMsg != null && errMsg.getErr() != null) {
                        if (!TextUtils.isEmpty(errMsg.getErr().getErrMessage())) {
                            ToastUtil.showToast(context, errMsg.getErr().getErrMessage());
                        }
                        resultCallBack.onFailure(null,null,1);
                        return;
                    }
                    resultCallBack.onSuccess(result,1);
                }
            }
        });
    }

    /**
     * Same checks as the View variant, but flaging is passed through as the what code on every
     * outcome, so the caller's loadingType comes back with each result.
     */
    private void sendSuccessCallBack(final Context context, final String result, final ResultCallBack resultCallBack, final int flaging,final int status) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (resultCallBack != null) {
                    if(status != 200){
                        ToastUtil.showToast(context,context.getResources().getString(R.string.toast_network_abnormal_loading_failure));
                        resultCallBack.onFailure(null,null,flaging);
                        return;
                    }
                    ErrMsg errMsg;
                    try {
                        errMsg = JSON.parseObject(result, ErrMsg.class);
                    } catch (Exception e) {
                        errMsg = null;
                    }
                    if (errMsg != null && errMsg.getErr() != null) {
                        if (!TextUtils.isEmpty(errMsg.getErr().getErrMessage())) {
                            ToastUtil.showToast(context, errMsg.getErr().getErrMessage());
                        }
                        resultCallBack.onFailure(null,null,flaging);
                        return;
                    }
                    resultCallBack.onSuccess(result,flaging);
                }
            }
        });
    }

    /**
     * 失败后的回调
     *
     * @param context
     * @param request
     * @param e
     * @param resultCallBack
     */
    private void sendFailureCallBack(final Context context, final Request request, final IOException e, final ResultCallBack resultCallBack,final View loadingView,final View contentView) {
        // Posts to the main thread, sets the views back to the loading state, toasts the network
        // failure message, then reports -2 without the Request or IOException.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (resultCallBack != null) {
                    if(loadingView != null && contentView != null) {
                        loadingView.setVisibility(View.VISIBLE);
                        contentView.setVisibility(View.GONE);
                    }
                    ToastUtil.showToast(context,R.string.toast_network_abnormal_loading_failure);
                    resultCallBack.onFailure(null,null,-2);
                }
            }
        });
    }

    /**
     * 失败后的回调
     *
     * @param context
     * @param request
     * @param e
     * @param resultCallBack
     */
    private void sendFailureCallBack(final Context context, final Request request, final IOException e, final ResultCallBack resultCallBack,final int flaging) {
        // Unlike the View variant, this passes the original Request and the IOException to
        // onFailure along with flaging, so callers can inspect the cause.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (resultCallBack != null) {
                    ToastUtil.showToast(context,R.string.toast_network_abnormal_loading_failure);
                    resultCallBack.onFailure(request, e,flaging);
                }
            }
        });
    }

    /**
     * resultType 为 2 时成功后的回调
     *
     * @param context
     * @param result
     * @param resultCallBack
     */
    private void sendCreditSuccessCallBack(final Context context, final String result, final ResultCallBack resultCallBack, final int flaging,final int status) {
        // Performs the same checks in the same order as the flaging sendSuccessCallBack: non-200
        // status, then err object, then success.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (resultCallBack != null) {
                    if(status != 200){
                        ToastUtil.showToast(context,context.getResources().getString(R.string.toast_network_abnormal_loading_failure));
                        resultCallBack.onFailure(null,null,flaging);
                        return;
                    }
                    ErrMsg errMsg;
                    try {
                        errMsg = JSON.parseObject(result, ErrMsg.class);
                    } catch (Exception e) {
                        errMsg = null;
                    }
                    if (errMsg != null && errMsg.getErr() != null) {
                        if (!TextUtils.isEmpty(errMsg.getErr().getErrMessage())) {
                            ToastUtil.showToast(context, errMsg.getErr().getErrMessage());
                        }
                        resultCallBack.onFailure(null,null,flaging);
                        return;
                    }
                    resultCallBack.onSuccess(result,flaging);
                }
            }
        });
    }

    /**
     * resultType 为 2 时失败后的回调
     *
     * @param context
     * @param request
     * @param e
     * @param resultCallBack
     */
    private void sendCreditFailureCallBack(final Context context, final Request request, final IOException e, final ResultCallBack resultCallBack,final int flaging) {
        // Same steps as the flaging sendFailureCallBack: toast, then onFailure with the Request,
        // the IOException and flaging.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (resultCallBack != null) {
                    ToastUtil.showToast(context,R.string.toast_network_abnormal_loading_failure);
                    resultCallBack.onFailure(request, e,flaging);
                }
            }
        });
    }


    /**
     * 上传文件
     *
     * @param url
     * @param filemap
     * @param filekeyName
     * @param params
     * @return
     */
    private Request buildMultipartFormRequests(String url, Map<String, File> filemap, String filekeyName, Param[] params) {
        // Returns null when filemap is null; a null params array is replaced by an empty one so
        // the field loop below needs no check.
        Request request = null;
        params = validateParam(params);
        if (filemap == null)
            return null;
        MultipartBody.Builder builder = new MultipartBody.Builder().
                setType(MultipartBody.FORM);
        //遍历filemap添加文件
        for (Map.Entry<String, File> file : filemap.entrySet()) {
            Log.i(TAG, "fileKey = " + file.getKey());
            Log.i(TAG, "fileName = " + file.getValue().getName());
            // Each file goes under the same form name filekeyName, with File.getName() as its
            // filename; the map keys are only logged. For example, entries a to x.jpg and b to
            // y.jpg produce two parts both named filekeyName, with filenames x.jpg and y.jpg.
            builder.addFormDataPart(filekeyName, file.getValue().getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file.getValue()));
        }
        // String fields are appended after all files, in array order.
        for (Param param : params) {
            builder.addFormDataPart(param.key, param.value);
        }

        MultipartBody multipartBody = builder.build();
        request = new Request.Builder().url(url).post(multipartBody).build();
        return request;
    }

    /**
     * A plain key and value pair that carries one form field; both fields stay null when the
     * no-argument constructor is used.
     */
    public static class Param {
        public Param() {
        }

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }

        String key;
        String value;
    }


    /**
     * Builds a url-encoded form POST. Any exception while building, such as one from a URL OkHttp
     * cannot parse, is caught and turned into a null return, which each caller treats as a failure
     * with what code -2.
     */
    private Request getPostRequest(String url, Param[] params) {
        Request request = null;
        try {
            // A null array is treated as an empty form, producing a POST with an empty body.
            if (params == null)
                params = new Param[0];
            FormBody.Builder builder = new FormBody.Builder();
            for (Param param : params) {
                // Fields are added in array order; map2Params reads from a Map, so it yields no
                // duplicate keys.
                builder.add(param.key, param.value);
            }
            FormBody formBody = builder.build();
            request = new Request.Builder().url(url).post(formBody).build();
        } catch (Exception e) {
            request = null;
        }
        return request;
    }

    /**
     * 验证参数
     *
     * @param params
     * @return
     */
    private Param[] validateParam(Param[] params) {
        // Turns null into an empty array so callers can iterate without a null check.
        if (params == null)
            return new Param[0];
        else
            return params;
    }


    /**
     * Copies the map's entries into a Param array sized exactly to the map, in the map's iteration
     * order; a null map yields an empty array. For example, a map of two entries fills params[0]
     * and params[1], leaving i at 2.
     */
    private Param[] map2Params(Map<String, String> paramsMap) {
        if (paramsMap == null)
            return new Param[0];
        int size = paramsMap.size();
        Param[] params = new Param[size];
        int i = 0;
        for (Map.Entry<String, String> mapParam : paramsMap.entrySet()) {
            params[i] = new Param(mapParam.getKey(), mapParam.getValue());
            i++;
        }
        return params;
    }

    /**
     * Builds a new progress dialog on every call. The dialog is shown only when type is true.
     */
    public static Dialog getDialog(Context context, boolean type, String message) {
        // Uses CustomProgressDialog with a caller-supplied message; the caller gets the dialog
        // back even when it is not shown, and the delivery code dismisses it only if it is
        // showing.
        CustomProgressDialog customProgressDialog= CustomProgressDialog.createDialog(context);
        customProgressDialog.setMessage(message);
        if (type) {
            customProgressDialog.show();
        }
        return customProgressDialog;
    }

    /**
     * Builds a plain Dialog with the request-loading layout. Cancelable is false, so the default
     * back-key cancel is off and the key listener set next is what dismisses it on back.
     */
    public static Dialog getDialog(Context context, boolean type) {
        Dialog dialog = new Dialog(context, R.style.RequestLoadingDialogStyle);
        dialog.setContentView(R.layout.request_loding_dialog_view);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new OnDismissKeyListener(dialog));
        if (type && !dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Dismisses the dialog it was built with on a back-key press, using its own stored reference
     * rather than the DialogInterface argument.
     */
    private static class OnDismissKeyListener implements DialogInterface.OnKeyListener {

        private Dialog dialog;

        public OnDismissKeyListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN is handled, so one back press dismisses once rather than on both
            // down and up.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (this.dialog != null && this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
            }
            // Returning false marks the key event as not consumed.
            return false;
        }

    }
}
