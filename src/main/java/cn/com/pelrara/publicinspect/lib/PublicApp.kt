/*
 * Application base that, on startup, publishes itself through a static instance and creates and
 * registers one WeChat API object that the rest of the app reads through the companion.
 */
package cn.com.pelrara.publicinspect.lib

import android.content.Context
import cn.com.pelrara.publicinspect.lib.config.AppConfig
import com.jess.arms.base.BaseApplication
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 应用基类: 保存应用实例, 启动时创建并注册微信 API
 */
open class PublicApp : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.wxAppId, true)
        wxApi?.registerApp(AppConfig.wxAppId)
    }

    fun getContext(): Context = applicationContext

    companion object {
        /**
         * Set in onCreate; reading it before then throws.
         */
        lateinit var instance: PublicApp
        var wxApi: IWXAPI? = null
    }
}
