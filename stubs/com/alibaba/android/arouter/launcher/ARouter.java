/*
 * Stand-in for ARouter (com.alibaba:arouter-api): its route discovery needs build-time generated
 * tables. This one reads the @Route path of each activity in the app's manifest when init() runs,
 * and opens the activity registered for a path with the postcard's extras.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.lang.reflect.Field;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public final class ARouter {
    private static final ARouter INSTANCE = new ARouter();
    private final Map<String, Class<?>> mRoutes = new HashMap<>();
    private Application mApplication;

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public static void init(Application application) {
        INSTANCE.mApplication = application;
        INSTANCE.mRoutes.clear();
        try {
            ActivityInfo[] activities = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities) {
                try {
                    Route route = Class.forName(info.name).getAnnotation(Route.class);
                    if (route != null) {
                        INSTANCE.mRoutes.put(route.path(), Class.forName(info.name));
                    }
                } catch (ClassNotFoundException e) {
                    Timber.w("ARouter: %s isn't in this build", info.name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fills the activity's @Autowired fields from its intent's extras of those names. */
    public void inject(Object target) {
        // A target that is not an Activity throws here; ARouter also injects fragments.
        Bundle extras = ((Activity) target).getIntent().getExtras();
        if (extras == null) return;
        for (Field field : target.getClass().getDeclaredFields()) {
            Autowired autowired = field.getAnnotation(Autowired.class);
            if (autowired == null) continue;
            String name = autowired.name().isEmpty() ? field.getName() : autowired.name();
            if (!extras.containsKey(name)) continue;
            try {
                field.setAccessible(true);
                field.set(target, extras.get(name));
            } catch (IllegalAccessException e) {
                Timber.w(e, "can't fill %s", name);
            }
        }
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /**
     * The group is ignored in this stub; ARouter looks routes up by it.
     */
    public Postcard build(String path, String group) {
        return new Postcard(path);
    }

    public final class Postcard {
        private final String mPath;
        private final Bundle mExtras = new Bundle();

        Postcard(String path) {
            mPath = path;
        }

        public Postcard withBoolean(String key, boolean value) {
            mExtras.putBoolean(key, value);
            return this;
        }

        public Postcard withString(String key, String value) {
            mExtras.putString(key, value);
            return this;
        }

        public Object navigation() {
            return navigation(null);
        }

        /** Starts the route's activity; an unknown path is logged and opens nothing, as ARouter does. */
        public Object navigation(Context context) {
            Class<?> target = mRoutes.get(mPath);
            if (target == null) {
                Timber.w("ARouter: no route for %s", mPath);
                return null;
            }
            Context from = context != null ? context : mApplication;
            Intent intent = new Intent(from, target).putExtras(mExtras);
            if (!(from instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            from.startActivity(intent);
            // Always null in this stub; ARouter returns the fragment or provider a route names.
            return null;
        }
    }
}
