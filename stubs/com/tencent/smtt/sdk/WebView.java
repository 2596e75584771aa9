/*
 * Stand-in for the Tencent X5 WebView (com.tencent.tbs, not served): hands on to android.webkit.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The X5 kernel's crash details; the system web view keeps none. */
    public static String getCrashExtraMessage(Context context) {
        return "";
    }
}
