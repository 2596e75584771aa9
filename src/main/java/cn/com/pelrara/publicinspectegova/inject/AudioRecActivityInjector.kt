/*
 * Declares a hook for injecting dependencies into an AudioRecActivity.
 */
package cn.com.pelrara.publicinspectegova.inject

import cn.com.pelrara.publicinspectegova.mvp.ui.activity.AudioRecActivity

interface AudioRecActivityInjector {
    fun inject(activity: AudioRecActivity)
}
