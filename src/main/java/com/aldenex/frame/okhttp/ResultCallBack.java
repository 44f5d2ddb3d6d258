/*
 * Receives request outcomes, each tagged with the caller-supplied what code.
 */
package com.aldenex.frame.okhttp;

import java.io.IOException;

import okhttp3.Request;

public interface ResultCallBack{
    void onSuccess(String response,int what);
    void onFailure(Request request, IOException e,int what);
}
