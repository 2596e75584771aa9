/*
 * Stand-in for MVPArms (me.jessyan:arms, not served): the utilities the app calls.
 */
package com.jess.arms.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;

import com.jess.arms.base.App;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;

public final class ArmsUtils {
    private static AppManager sAppManager;

    private ArmsUtils() {
    }

    public static AppComponent obtainAppComponentFromContext(Context context) {
        AppComponent component = ((App) context.getApplicationContext()).getAppComponent();
        sAppManager = component.appManager();
        return component;
    }

    public static void configRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
    }

    /** Shows the message in a Snackbar on the screen in front, from any thread. */
    public static void snackbarText(final String message) {
        // This stub drops the message unless obtainAppComponentFromContext ran earlier, because
        // only that call sets sAppManager. MVPArms reaches its AppManager without needing that
        // call first.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Activity activity = sAppManager == null ? null : sAppManager.getCurrentActivity();
                if (activity != null) {
                    Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Finishes every activity of the app. */
    public static void exitApp() {
        if (sAppManager != null) {
            sAppManager.appExit();
        }
    }
}
