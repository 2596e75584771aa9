/*
 * Declares a hook for injecting dependencies into a FileMusicPickerActivity.
 */
package cn.com.pelrara.publicinspectegova.inject

import cn.com.pelrara.publicinspectegova.mvp.ui.activity.FileMusicPickerActivity

interface FileMusicPickerActivityInjector {
    fun inject(activity: FileMusicPickerActivity)
}
