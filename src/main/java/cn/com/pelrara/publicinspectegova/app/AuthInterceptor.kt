/*
 * Global HTTP hook for the network stack: both callbacks hand back the request or response they
 * receive, so nothing is added or rewritten.
 */
package cn.com.pelrara.publicinspectegova.app

import android.content.Context
import com.jess.arms.http.GlobalHttpHandler
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 全局的网络请求处理: 请求与响应原样通过
 */
class AuthInterceptor(private val context: Context) : GlobalHttpHandler {

    override fun onHttpRequestBefore(chain: Interceptor.Chain, request: Request): Request {
        return request
    }

    override fun onHttpResultResponse(httpResult: String?, chain: Interceptor.Chain, response: Response): Response {
        return response
    }
}
