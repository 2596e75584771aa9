/*
 * Stand-in for the Tencent X5 web kernel (com.tencent.tbs, not served): a host component that is
 * not rebuilt; the X5 WebView stand-in hands on to android.webkit, so there is no kernel to load.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public final class QbSdk {
    private QbSdk() {
    }

    public interface PreInitCallback {
    }

    /**
     * Does nothing and never calls back; QbSdk reports the kernel load through this callback.
     */
    public static void initX5Environment(Context context, PreInitCallback callback) {
    }
}
