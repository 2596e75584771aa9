/*
 * Fills the framework's global builder with a base URL, named alternate hosts for switching URLs
 * at runtime, an auth interceptor, an error handler and small Gson, OkHttp and RxCache
 * configurators. It also supplies the activity, app and fragment lifecycle callbacks, and the
 * fragment watcher relies on the RefWatcher that AppLifecycle stores in the shared extras.
 */
package cn.com.pelrara.publicinspectegova.app

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import cn.com.pelrara.publicinspectegova.mvp.model.api.AppConfig

import com.google.gson.GsonBuilder
import com.jess.arms.base.delegate.AppLifecycles
import com.jess.arms.di.module.AppModule
import com.jess.arms.di.module.ClientModule
import com.jess.arms.di.module.GlobalConfigModule
import com.jess.arms.integration.ConfigModule
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.http.RequestInterceptor

import com.squareup.leakcanary.RefWatcher
import io.rx_cache2.internal.RxCache
import me.jessyan.progressmanager.ProgressManager

import java.util.concurrent.TimeUnit

import me.jessyan.retrofiturlmanager.RetrofitUrlManager

import okhttp3.Cache
import okhttp3.OkHttpClient

import retrofit2.Retrofit

/**
 * 全局配置: 动态域名、网络请求参数以及各类生命周期回调
 */
class GlobalConfiguration : ConfigModule {

    /**
     * 配置动态域名以及全局的网络请求参数
     */
    override fun applyOptions(context: Context, builder: GlobalConfigModule.Builder) {
        RetrofitUrlManager.getInstance().startAdvancedModel(AppConfig.baseUrl)//开启动态url模式
        // "pelrara" and the base URL below point to the same host, so requests tagged with this
        // domain keep the default address.
        RetrofitUrlManager.getInstance().putDomain("pelrara", AppConfig.baseUrl)
        // Each putDomain registers a name that a request can carry to have its host swapped at
        // runtime; 'zy' routes to the fallback address.
        RetrofitUrlManager.getInstance().putDomain("zy", AppConfig.fallbackUrl)
        // When the library's server value is set, 'wxServer' and 'weibo' both resolve to that same
        // host; only when it is null does each use its own fixed address.
        RetrofitUrlManager.getInstance().putDomain("wxServer", cn.com.pelrara.publicinspect.lib.config.AppConfig.server ?: "https://api.weixin.qq.com")
        RetrofitUrlManager.getInstance().putDomain("weibo", cn.com.pelrara.publicinspect.lib.config.AppConfig.server ?: "https://api.weibo.com")
        // Turns off the framework's own HTTP request and response logging.
        builder.printHttpLogLevel(RequestInterceptor.Level.NONE)
        builder.baseurl(AppConfig.baseUrl)
                .globalHttpHandler(AuthInterceptor(context))
                .responseErrorListener(ResponseErrorHandler())
                .gsonConfiguration(GsonConfigurator)
                .retrofitConfiguration(RetrofitConfigurator)
                .okhttpConfiguration(OkHttpConfigurator(context))
                .rxCacheConfiguration(RxCacheConfigurator)
    }

    /**
     * 这里可以给 [OkHttpClient] 添加一些自定义配置
     */
    private class OkHttpConfigurator(private val appContext: Context) : ClientModule.OkhttpConfiguration {
        override fun configOkhttp(context: Context, builder: OkHttpClient.Builder) {
            //超时时间
            builder.writeTimeout(30L, TimeUnit.SECONDS)//设置写的超时时间
            builder.connectTimeout(30L, TimeUnit.SECONDS)//设置连接超时时间
            // The cache lives in the constructor's context's cache directory, not the parameter's,
            // and is capped at 20 * 1024 * 1024 = 20,971,520 bytes.
            builder.cache(Cache(appContext.cacheDir, (20 * 1024 * 1024).toLong()))//设置缓存
            builder.readTimeout(30L, TimeUnit.SECONDS)//设置读取超时时间
            // Hooks the builder so upload and download progress can be observed through
            // ProgressManager.
            ProgressManager.getInstance().with(builder)
            RetrofitUrlManager.getInstance().with(builder)//尽量要在最后初始化
        }
    }

    /**
     * 这里可以给 [Retrofit.Builder] 添加一些自定义配置
     */
    private object RetrofitConfigurator : ClientModule.RetrofitConfiguration {
        override fun configRetrofit(context: Context, builder: Retrofit.Builder) {}
    }

    /**
     * 这里可以给 [Gson] 添加一些自定义配置
     */
    private object GsonConfigurator : AppModule.GsonConfiguration {

        override fun configGson(context: Context, gsonBuilder: GsonBuilder) {
            // serializeNulls writes null fields as JSON null instead of omitting them;
            // enableComplexMapKeySerialization writes maps with object keys as arrays of key/value
            // pairs instead of using each key's toString.
            gsonBuilder.serializeNulls().enableComplexMapKeySerialization()
        }
    }

    /**
     * 这里可以给 [RxCache] 添加一些自定义配置
     */
    private object RxCacheConfigurator : ClientModule.RxCacheConfiguration {
        override fun configRxCache(context: Context, config: RxCache.Builder): RxCache? {
            return applyCacheConfig(context, config)
        }

        private fun applyCacheConfig(context: Context, config: RxCache.Builder): RxCache? {
            // When the loader for a cached entry fails or is unavailable, expired data is returned
            // instead of an error.
            config.useExpiredDataIfLoaderNotAvailable(true)
            // Returning null leaves building the RxCache to the framework, so the only change made
            // here is the flag set on this builder.
            return null
        }
    }

    /**
     * 添加自定义 [Application.ActivityLifecycleCallbacks]
     */
    override fun injectActivityLifecycle(context: Context, lifecycles: MutableList<Application.ActivityLifecycleCallbacks>) {

        // Registered for every activity, so each one gets the theme and toolbar handling.
        lifecycles.add(ToolbarLifecycleCallbacks())

    }

    /**
     * 添加自定义的应用生命周期回调
     */
    override fun injectAppLifecycle(context: Context, lifecycles: MutableList<AppLifecycles>) {
        lifecycles.add(AppLifecycle())
    }

    /**
     * 添加自定义 [FragmentManager.FragmentLifecycleCallbacks]
     */
    override fun injectFragmentLifecycle(context: Context, lifecycles: MutableList<FragmentManager.FragmentLifecycleCallbacks>) {
        lifecycles.add(FragmentLeakWatcher())
    }

    class FragmentLeakWatcher : FragmentManager.FragmentLifecycleCallbacks() {

        override fun onFragmentCreated(fm: FragmentManager?, f: Fragment?, savedInstanceState: Bundle?) {
            // Every fragment created under this callback is kept across configuration changes
            // instead of being rebuilt with its activity.
            f!!.retainInstance = true
        }

        override fun onFragmentDestroyed(fm: FragmentManager?, f: Fragment?) {
            // Reads the watcher stored by AppLifecycle.onCreate; if there is no such entry, the
            // cast to RefWatcher fails. With the disabled watcher in place, watch detects nothing.
            val refWatcher = ArmsUtils.obtainAppComponentFromContext(f!!.activity as Context).extras()
                    .get(RefWatcher::class.java.name) as RefWatcher
            refWatcher.watch(f)
        }
    }
}
