/*
 * Sets up start-up for the app: outside the LeakCanary analyzer process, it plants a debug Timber
 * tree, stores a disabled RefWatcher in the app component's extras and registers a message
 * listener. GlobalConfiguration adds this class, and its fragment callbacks later read that stored
 * watcher.
 */
package cn.com.pelrara.publicinspectegova.app

import android.app.Application
import android.content.Context
import android.os.Message

import com.jess.arms.base.delegate.AppLifecycles
import com.jess.arms.integration.AppManager
import com.jess.arms.utils.ArmsUtils

import com.squareup.leakcanary.LeakCanary
import com.squareup.leakcanary.RefWatcher
import timber.log.Timber

/**
 * 应用生命周期回调
 */
class AppLifecycle : AppLifecycles {

    override fun attachBaseContext(base: Context) {
    }
    override fun onTerminate(application: Application) {

    }

    override fun onCreate(application: Application) {
        if (LeakCanary.isInAnalyzerProcess(application)) {
            // 在独立于您的应用的进程中初始化了 leakcanary LeakAnalyzerService
            // 在这个过程中你不应该初始化您的应用
            return
        }
        Timber.plant(Timber.DebugTree())
        val extras = ArmsUtils.obtainAppComponentFromContext(application).extras()
        // 存入已禁用的 RefWatcher, 不做内存泄漏检测
        extras.put(RefWatcher::class.java.name, RefWatcher.DISABLED)
        ArmsUtils.obtainAppComponentFromContext(application).appManager()
            .setHandleListener(MessageHandler)

    }

    /**
     * 处理框架分发的 [Message], 目前没有需要处理的消息类型
     */
    private object MessageHandler : AppManager.HandleListener{
        override fun handleMessage(source: AppManager?, msg: Message) {
            // The when has no branches, so every message the app manager hands over is ignored
            // whatever its what value.
            when(msg.what){
            }
        }
    }

}
