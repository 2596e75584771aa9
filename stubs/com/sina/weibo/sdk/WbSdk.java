/*
 * Plain stand-in for the Weibo SDK (com.sina.weibo.sdk, a sign-in service not rebuilt).
 */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public final class WbSdk {
    /**
     * Keeps nothing here; the Weibo SDK registers the app from authInfo.
     */
    public static void install(Context context, AuthInfo authInfo) {
    }
}
