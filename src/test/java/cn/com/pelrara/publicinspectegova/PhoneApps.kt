/*
 * Registers a package in Robolectric's package manager, plus a launcher resolve entry for it, so
 * launcher-intent lookups for that package find the activity "<packageName>.Main".
 */
package cn.com.pelrara.publicinspectegova

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Another app installed on the phone, which its launcher opens at "<packageName>.Main". */
fun installApp(packageName: String) {
    val packageManager = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    packageManager.installPackage(PackageInfo().apply { this.packageName = packageName })
    // The entry matches only an intent built like this one: ACTION_MAIN, the LAUNCHER category,
    // and setPackage for the same package.
    packageManager.addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { this.packageName = packageName; name = "$packageName.Main" } })
}
