/*
 * Stand-in for MVPArms (me.jessyan:arms, not served): hook a ConfigModule uses to adjust Gson.
 */
package com.jess.arms.di.module;

import android.content.Context;

import com.google.gson.GsonBuilder;

public final class AppModule {
    private AppModule() {
    }

    public interface GsonConfiguration {
        void configGson(Context context, GsonBuilder builder);
    }
}
