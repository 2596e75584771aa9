/*
 * Reacts to package-added and package-replaced broadcasts by launching a fixed activity of any
 * package listed in launcherActivities. The package name is the intent data's scheme-specific
 * part, so "package:a.b" gives "a.b".
 */
package cn.com.pelrara.publicinspectegova.app.receiver

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent

/**
 *
 * 接收其他APP安装事件, 并在安装指定APP后打开它.
 *
 */
class OtherAppInstalledReceiver: BroadcastReceiver(){
    companion object{
        private const val TAG = "OtherAppInstalledReceiver"
        /**
         * Maps a package name to the fully qualified activity to start. Packages not listed here
         * are ignored.
         */
        private val launcherActivities: Map<String,String> = mapOf(
                "com.xiaoi.gy.robot.mobile.plugin.android" to "com.xiaoi.gy.robot.mobile.plugin.android.section.chatting.view.ChattingActivity"
        )

    }
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action //获取动作
       var packageName = intent.data!!.schemeSpecificPart //获取app 的 包名
        if((action.equals("android.intent.action.PACKAGE_ADDED") || action.equals("android.intent.action.PACKAGE_REPLACED")) && launcherActivities.keys.contains(packageName)){
            var start = Intent(Intent.ACTION_MAIN,null)
            start.addCategory(Intent.CATEGORY_LAUNCHER)
            var cn = ComponentName(packageName, launcherActivities[packageName]!!)
            start.component = cn
            // NEW_TASK is set because the start comes from a receiver's context, not from an
            // activity.
            start.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(start)
        }
    }
}
