/*
 * Stand-in for the Tencent X5 web kernel (com.tencent.tbs, not served): hands on to android.webkit.
 */
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();
}
