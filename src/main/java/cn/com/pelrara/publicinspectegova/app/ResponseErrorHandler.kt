/*
 * Logs each error routed here by the Rx error handler as a Timber warning; nothing is shown to the
 * user.
 */
package cn.com.pelrara.publicinspectegova.app

import android.content.Context
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener
import timber.log.Timber

/**
 * 统一处理 Rx 中未被捕获的错误
 */
class ResponseErrorHandler : ResponseErrorListener {
    override fun handleResponseError(context: Context, t: Throwable) {
        Timber.w(t, "Error")
    }
}
