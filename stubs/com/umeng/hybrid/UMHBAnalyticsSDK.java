/*
 * Plain stand-in for Umeng's hybrid analytics bridge (a service not rebuilt): the page's
 * umanalytics: calls are taken and dropped.
 */
package com.umeng.hybrid;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

public final class UMHBAnalyticsSDK {
    private static final UMHBAnalyticsSDK INSTANCE = new UMHBAnalyticsSDK();

    public static UMHBAnalyticsSDK getInstance(Context context) {
        return INSTANCE;
    }

    public void execute(String url, WebView webView) {
    }
}
