/*
 * Declares a hook for injecting dependencies into a CustomCameraActivity.
 */
package cn.com.pelrara.publicinspectegova.inject

import cn.com.pelrara.publicinspectegova.mvp.ui.activity.CustomCameraActivity

interface CustomCameraActivityInjector {
    fun inject(activity: CustomCameraActivity)
}
