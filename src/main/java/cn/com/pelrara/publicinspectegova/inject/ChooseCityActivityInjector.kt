/*
 * Declares a hook for injecting dependencies into a ChooseCityActivity.
 */
package cn.com.pelrara.publicinspectegova.inject

import cn.com.pelrara.publicinspectegova.mvp.ui.activity.ChooseCityActivity

interface ChooseCityActivityInjector {
    fun inject(activity: ChooseCityActivity)
}
