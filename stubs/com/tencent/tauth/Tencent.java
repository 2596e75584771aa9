/*
 * Plain stand-in for the QQ open SDK (com.tencent.tauth, a sign-in service not rebuilt): logging
 * in hands over to the QQ app (without it, it fails), whose answer, the session's JSON under
 * "response", comes back through onActivityResultData; the session set is kept in memory.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

public class Tencent {
    private static final int REQUEST_LOGIN = 3001;
    private String openId;
    private String accessToken;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(data.getStringExtra("response")));
        } catch (Exception e) {
            listener.onError(new UiError(-2, "QQ登录失败", String.valueOf(e)));
        }
        return true;
    }

    /**
     * Always false here, as loadSession always gives null and initSessionCache and logout do
     * nothing; the QQ SDK keeps the session it stored and checks it here.
     */
    public boolean checkSessionValid(String appId) {
        return false;
    }

    public JSONObject loadSession(String appId) {
        return null;
    }

    public void initSessionCache(JSONObject session) {
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Intent qq = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
        if (qq == null) {
            listener.onError(new UiError(-1, "QQ不可用", "QQ不可用"));
            return -1;
        }
        activity.startActivityForResult(qq.putExtra("scope", scope), REQUEST_LOGIN);
        return 0;
    }

    public void logout(Context context) {
    }

    public QQToken getQQToken() {
        return new QQToken();
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * expiresIn is dropped, so isSessionValid in this stub never expires.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }
}
