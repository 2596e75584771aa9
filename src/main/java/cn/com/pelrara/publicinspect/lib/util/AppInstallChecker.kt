/*
 * Checks whether an app package is installed and launches an installed app's launcher activity.
 * isInstalled scans the full installed-package list. launchApp first confirms the package with
 * getPackageInfo, then asks for MAIN/LAUNCHER activities limited to that package and starts the
 * first one found.
 */
package cn.com.pelrara.publicinspect.lib.util

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.Intent

object AppInstallChecker {
    /**
     * 检测当前系统是否安装的特定应用，true已安装，false未安装
     */
    fun isInstalled(context: Context, packageName: String): Boolean {
        val packageManager: PackageManager = context.getPackageManager()

        // 获取已经安装的所有应用
        val installedPackages: List<PackageInfo> = packageManager.getInstalledPackages(0)

        // Matching ignores case, so "Com.Example" matches an installed "com.example"; an empty
        // list gives false.
        return installedPackages.any { t -> t.packageName.equals(packageName, true) }

    }

    fun launchApp(context: Context, packagename: String) {
        var packageinfo: PackageInfo? = null
        try {
            packageinfo = context.packageManager.getPackageInfo(packagename, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // An unknown package name is caught above and leaves packageinfo null, so the method
        // returns without launching anything.
        if (packageinfo == null) {
            return
        }

        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        val resolveIntent = Intent(Intent.ACTION_MAIN, null)
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        resolveIntent.setPackage(packageinfo.packageName)

        // 通过getPackageManager()的queryIntentActivities方法遍历
        val resolveinfoList = context.packageManager.queryIntentActivities(
            resolveIntent, 0
        )

        val resolveinfo = resolveinfoList.firstOrNull()
        // With no launcher activity nothing is started; if several resolve, only the first in the
        // returned list is used.
        if (resolveinfo != null) {
            // packagename = 参数packname
            val packageName = resolveinfo.activityInfo.packageName
            // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
            val className = resolveinfo.activityInfo.name
            // LAUNCHER Intent
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)

            // 设置ComponentName参数1:packagename参数2:MainActivity路径
            val cn = ComponentName(packageName, className)
            intent.setComponent(cn)
            // The intent is started on the given context as is, with no extra flags.
            context.startActivity(intent)
        }
    }
}
