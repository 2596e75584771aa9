/*
 * Plain stand-in for the Weibo SDK (com.sina.weibo.sdk, a sign-in service not rebuilt): authorizing
 * hands over to the Weibo app (without it, it fails), whose answer, the token under "access_token"
 * and "uid", comes back through authorizeCallBack.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    private static final int REQUEST_AUTHORIZE = 32973;
    private final Activity mActivity;
    private WbAuthListener mListener;

    public SsoHandler(Activity activity) {
        mActivity = activity;
    }

    public void authorize(WbAuthListener listener) {
        mListener = listener;
        Intent weibo = mActivity.getPackageManager().getLaunchIntentForPackage("com.sina.weibo");
        // Fails without the Weibo app; the Weibo SDK's authorize falls back to a web sign-in page.
        if (weibo == null) {
            listener.onFailure(new WbConnectErrorMessage());
            return;
        }
        mActivity.startActivityForResult(weibo, REQUEST_AUTHORIZE);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_AUTHORIZE || mListener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            mListener.cancel();
        } else if (data != null && data.hasExtra("access_token")) {
            mListener.onSuccess(new Oauth2AccessToken(data.getStringExtra("access_token"), data.getStringExtra("uid")));
        } else {
            mListener.onFailure(new WbConnectErrorMessage());
        }
    }
}
