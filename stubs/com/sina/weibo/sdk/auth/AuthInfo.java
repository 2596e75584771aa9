/*
 * Plain stand-in for the Weibo SDK (com.sina.weibo.sdk, a sign-in service not rebuilt).
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    /**
     * All arguments are dropped here; the Weibo SDK keeps them for sign-in.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
