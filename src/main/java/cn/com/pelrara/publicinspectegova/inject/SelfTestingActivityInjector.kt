/*
 * Declares a hook for injecting dependencies into a SelfTestingActivity.
 */
package cn.com.pelrara.publicinspectegova.inject

import cn.com.pelrara.publicinspectegova.mvp.ui.activity.SelfTestingActivity

interface SelfTestingActivityInjector {
    fun inject(activity: SelfTestingActivity)
}
