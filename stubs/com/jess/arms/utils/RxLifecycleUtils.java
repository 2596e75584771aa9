/*
 * Stand-in for MVPArms (me.jessyan:arms, not served): binds a stream to the lifecycle of the screen
 * that is the presenter's view (RxLifecycle, served, does the work).
 */
package com.jess.arms.utils;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.mvp.IView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

public final class RxLifecycleUtils {
    private RxLifecycleUtils() {
    }

    public static <T> LifecycleTransformer<T> bindToLifecycle(IView view) {
        // Unlike MVPArms, this stub rejects fragment views and accepts only activities.
        if (!(view instanceof BaseActivity)) {
            throw new IllegalArgumentException("view isn't a BaseActivity");
        }
        return RxLifecycleAndroid.bindActivity(((BaseActivity<?>) view).provideLifecycleSubject());
    }
}
