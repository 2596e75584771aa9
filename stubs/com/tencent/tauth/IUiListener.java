/*
 * Plain stand-in for the QQ open SDK (com.tencent.tauth, a sign-in service not rebuilt).
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
