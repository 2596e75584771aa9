/*
 * Serves a web view request from the app's assets when a file exists at the URL's path, and
 * returns null otherwise so the web view loads it normally.
 */
package cn.com.pelrara.publicinspectegova.app

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import java.io.IOException

/**
 * 城市页面的资源拦截: 应用 assets 中带有同一路径的离线副本时, 由副本应答, 否则交给网络
 */
class WebResourceInterceptor {
    fun intercept(context: Context, url: String): WebResourceResponse? {
        // A URL path of /js/app.js becomes asset path js/app.js; host and query play no part.
        val path = Uri.parse(url).path?.trimStart('/') ?: return null
        return try {
            val stream = context.assets.open(path)
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url))
            WebResourceResponse(mimeType, "utf-8", stream)
        } catch (e: IOException) {
            null
        }
    }
}
