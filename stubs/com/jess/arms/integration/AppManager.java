/*
 * Stand-in for MVPArms (me.jessyan:arms, not served): the stack of live activities, kept by the
 * framework's activity lifecycle.
 */
package com.jess.arms.integration;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AppManager {
    private final Application mApplication;
    private final List<Activity> mActivityList = new LinkedList<>();
    private Activity mCurrentActivity;
    private HandleListener mHandleListener;

    public AppManager(Application application) {
        mApplication = application;
    }

    public void setHandleListener(HandleListener handleListener) {
        mHandleListener = handleListener;
    }

    public synchronized void addActivity(Activity activity) {
        if (!mActivityList.contains(activity)) {
            mActivityList.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        mActivityList.remove(activity);
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public synchronized List<Activity> getActivityList() {
        return mActivityList;
    }

    public synchronized boolean activityClassIsLive(Class<?> activityClass) {
        for (Activity activity : mActivityList) {
            if (activity.getClass().equals(activityClass)) {
                return true;
            }
        }
        return false;
    }

    public void startActivity(Class<?> activityClass) {
        Intent intent = new Intent(mApplication, activityClass);
        if (mCurrentActivity != null) {
            mCurrentActivity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mApplication.startActivity(intent);
        }
    }

    /** Finishes every live activity and ends the process' work. */
    public synchronized void appExit() {
        // This stub only finishes the activities and empties the list. MVPArms' appExit also kills
        // the app's process.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            activity.finish();
        }
        mActivityList.clear();
    }

    public interface HandleListener {
        void handleMessage(AppManager appManager, Message message);
    }
}
