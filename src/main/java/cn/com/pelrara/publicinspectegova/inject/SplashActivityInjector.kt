/*
 * Declares a hook for injecting dependencies into a SplashActivity.
 */
package cn.com.pelrara.publicinspectegova.inject

import cn.com.pelrara.publicinspectegova.mvp.ui.activity.SplashActivity

interface SplashActivityInjector {
    fun inject(activity: SplashActivity)
}
