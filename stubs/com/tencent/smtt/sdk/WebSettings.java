/*
 * Stand-in for the Tencent X5 web kernel (com.tencent.tbs, not served): hands on to android.webkit.
 */
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
    private final android.webkit.WebSettings s;

    WebSettings(android.webkit.WebSettings settings) {
        s = settings;
    }

    public boolean getJavaScriptEnabled() { return s.getJavaScriptEnabled(); }
    public void setJavaScriptEnabled(boolean flag) { s.setJavaScriptEnabled(flag); }
    public boolean getBuiltInZoomControls() { return s.getBuiltInZoomControls(); }
    public void setBuiltInZoomControls(boolean flag) { s.setBuiltInZoomControls(flag); }
    public boolean getDisplayZoomControls() { return s.getDisplayZoomControls(); }
    public void setDisplayZoomControls(boolean flag) { s.setDisplayZoomControls(flag); }
    public boolean getJavaScriptCanOpenWindowsAutomatically() { return s.getJavaScriptCanOpenWindowsAutomatically(); }
    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) { s.setJavaScriptCanOpenWindowsAutomatically(flag); }
    public void setSupportMultipleWindows(boolean flag) { s.setSupportMultipleWindows(flag); }
    public boolean getUseWideViewPort() { return s.getUseWideViewPort(); }
    public void setUseWideViewPort(boolean flag) { s.setUseWideViewPort(flag); }
    public boolean getLoadWithOverviewMode() { return s.getLoadWithOverviewMode(); }
    public void setLoadWithOverviewMode(boolean flag) { s.setLoadWithOverviewMode(flag); }
    public boolean getDatabaseEnabled() { return s.getDatabaseEnabled(); }
    public void setDatabaseEnabled(boolean flag) { s.setDatabaseEnabled(flag); }
    public boolean getDomStorageEnabled() { return s.getDomStorageEnabled(); }
    public void setDomStorageEnabled(boolean flag) { s.setDomStorageEnabled(flag); }
    public boolean getAllowFileAccess() { return s.getAllowFileAccess(); }
    public void setAllowFileAccess(boolean flag) { s.setAllowFileAccess(flag); }
    public void setAllowFileAccessFromFileURLs(boolean flag) { s.setAllowFileAccessFromFileURLs(flag); }
    public void setAllowUniversalAccessFromFileURLs(boolean flag) { s.setAllowUniversalAccessFromFileURLs(flag); }
    public boolean getLoadsImagesAutomatically() { return s.getLoadsImagesAutomatically(); }
    public void setLoadsImagesAutomatically(boolean flag) { s.setLoadsImagesAutomatically(flag); }
    public String getDefaultTextEncodingName() { return s.getDefaultTextEncodingName(); }
    public void setDefaultTextEncodingName(String encoding) { s.setDefaultTextEncodingName(encoding); }
    public int getCacheMode() { return s.getCacheMode(); }
    public void setCacheMode(int mode) { s.setCacheMode(mode); }
    public void setGeolocationEnabled(boolean flag) { s.setGeolocationEnabled(flag); }

    /** The system web view keeps its application cache and geolocation database itself. */
    public void setAppCacheEnabled(boolean flag) { }
    /**
     * This setter and the one above ignore their path, while X5's WebSettings passes them on to
     * its web view.
     */
    public void setAppCachePath(String path) { }
    public void setGeolocationDatabasePath(String path) { }
}
