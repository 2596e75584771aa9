/*
 * Runs for every activity. Each start re-applies a colour theme chosen from the cached city. Then,
 * while the intent lacks the 'isInitToolbar' flag, it wires up the views with ids toolbar,
 * toolbar_title and toolbar_back according to boolean intent extras. The flag is set before the
 * first setup and cleared on destroy, and the other callbacks only log.
 */
package cn.com.pelrara.publicinspectegova.app

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView

import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspect.lib.util.PreferenceHelper
import cn.com.pelrara.publicinspect.lib.util.ThemeManager
import cn.com.pelrara.publicinspectegova.R
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.SplashActivity

import com.bilibili.magicasakura.utils.ThemeUtils
import com.jess.arms.utils.ArmsUtils
import timber.log.Timber

class ToolbarLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        Timber.i("$activity - onActivityCreated")
    }

    override fun onActivityStarted(activity: Activity) {
        applyCityThemeForActivity(activity)

        Timber.i(activity.toString() + " - onActivityStarted")
        // The flag is written before any view is touched, so later starts of the same activity
        // skip this whole block.
        if (!activity.intent.getBooleanExtra("isInitToolbar", false)) {
            activity.intent.putExtra("isInitToolbar", true)

            if (activity.findViewById<View>(R.id.toolbar) != null) {
                // 'isShowToolbar' and 'isShowBack' default to true. With isShowToolbar=false, the
                // toolbar is hidden and never becomes the action bar, but the title and back
                // button below are still set up.
                if (!activity.intent.getBooleanExtra("isShowToolbar", true)) {
                    activity.findViewById<View>(R.id.toolbar).visibility = View.GONE
                } else if (activity is AppCompatActivity) {
                    activity.setSupportActionBar(activity.findViewById<Toolbar>(R.id.toolbar))
                    // The action bar title is hidden because the activity title goes into the
                    // separate toolbar_title view.
                    activity.supportActionBar!!.setDisplayShowTitleEnabled(false)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.setActionBar(activity.findViewById<android.widget.Toolbar>(R.id.toolbar))
                    activity.actionBar!!.setDisplayShowTitleEnabled(false)
                }
            }

            if (activity.findViewById<View>(R.id.toolbar_title) != null) {
                activity.findViewById<TextView>(R.id.toolbar_title)
                        .setText(activity.title)
            }

            if (activity.findViewById<View>(R.id.toolbar_back) != null) {
                if (!activity.intent.getBooleanExtra("isShowBack", true)) {
                    activity.findViewById<View>(R.id.toolbar_back).visibility = View.GONE
                } else {

                    activity.findViewById<View>(R.id.toolbar_back)
                            .setOnClickListener(ToolbarBackClickListener(activity))
                }
            }
        }
    }

    /**
     * 为每个Activity应用主题
     * 目前判断逻辑是：
     * 先判断有没有缓存城市数据，有的话就按这个数据来赋值主题颜色。
     * 要是没有的话，就先按照默认主题来。
     */
    private fun applyCityThemeForActivity(activity: Activity) {
        // The splash screen and non-AppCompat activities keep their own theme.
        if (activity is AppCompatActivity && activity !is SplashActivity) {
            val gson = ArmsUtils.obtainAppComponentFromContext(activity).gson()
            // Parses the city saved as JSON under 'CURRENT_CITY_BEAN'; a null result or a bean
            // with an empty name falls through to the blue default.
            val bean = gson.fromJson(
                PreferenceHelper.getString(activity, "CURRENT_CITY_BEAN", ""),
                CityBean::class.java
            )
            // Example: a non-empty name with code 316 gives orange; code 316 with an empty name
            // gives blue, as does any code other than 210, 316 or 3007.
            if (bean != null && !bean.cityName.isNullOrEmpty() && bean.cityCode == 210) {
                applyCityColorToActivity(ThemeManager.getBrownThemeId(), activity)
            } else if ((bean != null) && !(bean.cityName.isNullOrEmpty()) && bean.cityCode == 316) {
                applyCityColorToActivity(ThemeManager.getOrangeThemeId(), activity)
            } else if ((bean != null) && !(bean.cityName.isNullOrEmpty()) && bean.cityCode == 3007) {
                applyCityColorToActivity(ThemeManager.getDarkBlueThemeId(), activity)
            } else {
                applyCityColorToActivity(ThemeManager.getBlueThemeId(), activity)
            }
        }
    }

    /**
     * 应用主题颜色到对应Activity
     */
    private fun applyCityColorToActivity(colorIndex: Int, activity: Activity) {
        ThemeManager.setTheme(activity, colorIndex)
        // refreshUI recolours the activity's views and calls the callback's refreshGlobal for
        // window-level colours.
        ThemeUtils.refreshUI(activity, ThemeColorCallback(colorIndex))
    }

    override fun onActivityResumed(activity: Activity) {
        Timber.i(activity.toString() + " - onActivityResumed")
    }

    override fun onActivityPaused(activity: Activity) {
        Timber.i(activity.toString() + " - onActivityPaused")
    }

    override fun onActivityStopped(activity: Activity) {
        Timber.i(activity.toString() + " - onActivityStopped")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        Timber.i(activity.toString() + " - onActivitySaveInstanceState")
    }

    override fun onActivityDestroyed(activity: Activity) {
        Timber.i(activity.toString() + " - onActivityDestroyed")
        // Clearing the flag lets toolbar setup run again if a new instance is started with this
        // same intent object.
        activity.intent.removeExtra("isInitToolbar")
    }

    internal class ToolbarBackClickListener(private val activity: Activity) : View.OnClickListener {

        override fun onClick(v: View) {
            activity.onBackPressed()
        }
    }

    class ThemeColorCallback(private val colorIndex: Int) : ThemeUtils.ExtraRefreshable {

        override fun refreshGlobal(activity: Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The recents entry takes the theme's colorPrimary with no label or icon override.
                activity.setTaskDescription(
                    ActivityManager.TaskDescription(
                        null, null,
                        ThemeUtils.getThemeAttrColor(activity, android.R.attr.colorPrimary)
                    )
                )
                val window = activity.window
                window.statusBarColor = ThemeUtils.getColorById(
                    activity,
                    activity.resources.getIdentifier(
                        "app_color_" + ThemeManager.getThemeName(colorIndex),
                        "color",
                        activity.packageName
                    )
                )
            }
        }

        override fun refreshSpecificView(view: View) {

        }
    }

}
