/*
 * Stand-in for MVPArms (me.jessyan:arms, not served): runs the app's GlobalHttpHandler around each
 * request and logs requests and responses at the configured level through Timber.
 */
package com.jess.arms.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;

public class RequestInterceptor implements Interceptor {
    public enum Level {
        NONE, REQUEST, RESPONSE, ALL
    }

    private final GlobalHttpHandler mHandler;
    private final Level mLevel;

    public RequestInterceptor(GlobalHttpHandler handler, Level level) {
        mHandler = handler;
        mLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (mHandler != null) {
            request = mHandler.onHttpRequestBefore(chain, request);
        }
        if (mLevel == Level.REQUEST || mLevel == Level.ALL) {
            Timber.d("Request: %s %s", request.method(), request.url());
        }
        Response response = chain.proceed(request);
        if (mLevel == Level.RESPONSE || mLevel == Level.ALL) {
            Timber.d("Response: %d %s", response.code(), response.request().url());
        }
        if (mHandler != null) {
            String body = response.body() != null ? response.peekBody(1024 * 1024).string() : null;
            response = mHandler.onHttpResultResponse(body, chain, response);
        }
        return response;
    }
}
