/*
 * Stand-in for the Tencent X5 web kernel (com.tencent.tbs, not served): hands on to android.webkit.
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
