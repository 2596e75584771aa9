/*
 * Static debug-log entry point that forwards messages to Timber.
 */
package cn.com.pelrara.publicinspect.lib.util

import timber.log.Timber

/**
 * 调试日志
 */
object LogUtil {
    @JvmStatic
    fun d(message: String) {
        Timber.d(message)
    }
}
