/*
 * Stand-in for MagicaSakura's ThemeUtils (com.bilibili:magicasakura, not served): theme colour
 * lookups and the refresh that hands the activity and each of its views to the app's callback.
 */
package com.bilibili.magicasakura.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Resolves theme colours and, for an Activity, hands the activity and then each view of its decor
 * tree, parent before children, to the callback; nothing is retinted here.
 */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    public interface ExtraRefreshable {
        void refreshGlobal(Activity activity);

        void refreshSpecificView(View view);
    }

    public static void refreshUI(Context context, ExtraRefreshable extraRefreshable) {
        if (!(context instanceof Activity) || extraRefreshable == null) {
            return;
        }
        Activity activity = (Activity) context;
        extraRefreshable.refreshGlobal(activity);
        refreshView(activity.getWindow().getDecorView(), extraRefreshable);
    }

    private static void refreshView(View view, ExtraRefreshable extraRefreshable) {
        extraRefreshable.refreshSpecificView(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                refreshView(group.getChildAt(i), extraRefreshable);
            }
        }
    }

    public static int getThemeAttrColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
    }

    public static int getColorById(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
