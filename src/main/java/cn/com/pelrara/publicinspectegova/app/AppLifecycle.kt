package cn.com.pelrara.publicinspectegova.app

import android.app.Application
import android.content.Context
import android.os.Message

import com.jess.arms.a.a.e
import com.jess.arms.d.a_2

import com.squareup.leakcanary.LeakCanary
import com.squareup.leakcanary.RefWatcher

/**
 * 应用生命周期回调
 */
class AppLifecycle : e {

    override fun a(base: Context) {
    }
    override fun b(application: Application) {

    }

    override fun a(application: Application) {
        // The LeakCanary analyzer runs in its own process, and app setup must be skipped there.
        if (LeakCanary.isInAnalyzerProcess(application)) {
            // 在独立于您的应用的进程中初始化了 leakcanary LeakAnalyzerService
            // 在这个过程中你不应该初始化您的应用
            return
        }
        // Storing the disabled watcher here means FragmentLeakWatcher always finds a RefWatcher
        // under this key and never gets null from the cast.
        val refWatcher = a_2.a(application).i()
        // 存入已禁用的 RefWatcher, 不做内存泄漏检测
        refWatcher.a(RefWatcher::class.java.name, RefWatcher.DISABLED)
        a_2.a(application).b()
            .a(MessageHandler)

    }

    /**
     * 处理框架分发的 [Message], 目前没有需要处理的消息类型
     */
    private object MessageHandler : com.jess.arms.c.c_2.a_2{
        override fun a(source: com.jess.arms.c.c_2?, msg: Message) {
            // No message types are handled, so every message is ignored.
            when(msg.what){
            }
        }
    }

}
