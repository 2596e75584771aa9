/*
 * Checks that the receiver the manifest declares for package installs reacts to one package only.
 * Installing any other package starts nothing, while installing
 * com.xiaoi.gy.robot.mobile.plugin.android starts its ChattingActivity.
 */
package cn.com.pelrara.publicinspectegova.app.receiver

import android.content.BroadcastReceiver
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OtherAppInstalledReceiverTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** The system's broadcast once a package is installed (only the system may send it), to the receivers the manifest declares. */
    private fun installed(packageName: String) {
        // The installed package's name travels as the intent's package: data URI, which is how one
        // install is told from another.
        val intent = Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$packageName"))
        // Each matching receiver class is built by reflection through its no-argument constructor
        // and called synchronously, so there is no looper to idle before checking.
        app.packageManager.queryBroadcastReceivers(intent, 0).forEach {
            (Class.forName(it.activityInfo.name).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, intent)
        }
    }

    @Test
    fun theInstalledPluginIsOpenedAndOtherAppsAreLeftAlone() {
        installed("com.example.other")
        assertEquals(null, shadowOf(app).nextStartedActivity)
        installed("com.xiaoi.gy.robot.mobile.plugin.android")
        assertEquals("com.xiaoi.gy.robot.mobile.plugin.android.section.chatting.view.ChattingActivity",
                shadowOf(app).nextStartedActivity.component!!.className)
    }
}
