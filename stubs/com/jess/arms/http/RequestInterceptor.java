/*
 * Stand-in for MVPArms (me.jessyan:arms, not served): runs the app's GlobalHttpHandler around each
 * request (the app logs no HTTP traffic: its level is NONE).
 */
package com.jess.arms.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {
    public enum Level {
        NONE
    }

    private final GlobalHttpHandler mHandler;

    public RequestInterceptor(GlobalHttpHandler handler) {
        mHandler = handler;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (mHandler != null) {
            request = mHandler.onHttpRequestBefore(chain, request);
        }
        Response response = chain.proceed(request);
        if (mHandler != null) {
            String body = response.body() != null ? response.peekBody(1024 * 1024).string() : null;
            response = mHandler.onHttpResultResponse(body, chain, response);
        }
        return response;
    }
}
