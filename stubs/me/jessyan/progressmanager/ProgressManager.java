/*
 * Stand-in for ProgressManager (me.jessyan:progressmanager, not served): the app only hands it the
 * HTTP client builder and registers no progress listener, so there is nothing to wrap.
 */
package me.jessyan.progressmanager;

import okhttp3.OkHttpClient;

public final class ProgressManager {
    private static final ProgressManager INSTANCE = new ProgressManager();

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder;
    }
}
