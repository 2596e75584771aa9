/*
 * Declares a hook for injecting dependencies into a VideoRecordActivity.
 */
package cn.com.pelrara.publicinspectegova.inject

import cn.com.pelrara.publicinspectegova.mvp.ui.activity.VideoRecordActivity

interface VideoRecordActivityInjector {
    fun inject(activity: VideoRecordActivity)
}
