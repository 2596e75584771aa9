/*
 * Plain stand-in for Umeng analytics (com.umeng.analytics, a service not rebuilt): records
 * nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    public enum EScenarioType {
        E_DUM_NORMAL
    }

    private MobclickAgent() {
    }

    public static void setSessionContinueMillis(long millis) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
