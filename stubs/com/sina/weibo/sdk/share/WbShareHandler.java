/*
 * Plain stand-in for the Weibo SDK (com.sina.weibo.sdk, a sign-in service not rebuilt).
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public WbShareHandler(Activity activity) {
    }

    /** Without the Weibo app, the message goes nowhere. */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
    }

    public boolean registerApp() {
        return true;
    }
}
