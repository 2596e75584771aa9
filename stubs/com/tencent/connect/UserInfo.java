/*
 * Plain stand-in for the QQ open SDK (com.tencent.tauth, a sign-in service not rebuilt).
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        // Always reports an error; the QQ SDK fetches the user's profile.
        listener.onError(new UiError(-1, "QQ不可用", "QQ不可用"));
    }
}
