/*
 * Sets up app-wide services when the process starts: attachBaseContext installs MultiDex, then
 * onCreate runs the parent setup, initializes ARouter, and configures crash reporting followed by
 * the X5 web engine. The crash strategy's callback adds the X5 kernel's crash message as a
 * key-value entry to each report. It also attaches a fixed UTF-8 byte payload.
 */
package cn.com.pelrara.publicinspectegova

import android.content.Context
import android.support.multidex.MultiDex
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.WebView
import java.util.LinkedHashMap

open class PublicApp : cn.com.pelrara.publicinspect.lib.PublicApp() {
    override fun onCreate() {
        super.onCreate()
        ARouter.init(this)
        initCrashAndX5()
    }
    //异常采集，并且增加自定义信息回调，以便协助定位
    private fun initCrashAndX5() {
        val strategy = CrashReport.UserStrategy(applicationContext)
        strategy.setCrashHandleCallback(object : CrashReport.CrashHandleCallback() {
            //这里使用Map作为自定义信息
            override fun onCrashHandleStart(crashType: Int, errorName: String?, errorMessage: String?, stackTrace: String?): Map<String, String> {
                val map = LinkedHashMap<String, String>()
                //附带X5内核的崩溃信息
                map.put("x5crashInfo", WebView.getCrashExtraMessage(applicationContext))

                return map
            }

            override fun onCrashHandleStart2GetExtraDatas(crashType: Int, errorName: String?, errorMessage: String?, stackTrace: String?): ByteArray? {
                try {
                    return "Extra data.".toByteArray(charset("UTF-8"))
                } catch (e: Exception) {
                    // If encoding fails, the report carries no extra byte data.
                    return null
                }

            }
        })
        // The strategy is passed in here, so its callback must be set before this call.
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", true, strategy)
        QbSdk.initX5Environment(this, null)
    }

    /**
     * 这里会在 [.onCreate] 之前被调用,可以做一些较早的初始化
     */
    override fun attachBaseContext(base: Context) {
            // Runs before the parent's attachBaseContext so secondary dex files are installed
            // before any later setup.
            MultiDex.install(base)//分包
            super.attachBaseContext(base)
    }
}
