/*
 * Declares a hook for injecting dependencies into an H5WebViewActivity.
 */
package cn.com.pelrara.publicinspectegova.inject

import cn.com.pelrara.publicinspectegova.mvp.ui.activity.H5WebViewActivity

interface H5WebViewActivityInjector {
    fun inject(activity: H5WebViewActivity)
}
