/*
 * Covers the splash screen's start-up paths under Robolectric: the first-run guide pages and, for
 * a saved city, the update, install, open-another-app, offline and merge flows. Most tests store a
 * CityBean as JSON under CURRENT_CITY_BEAN and then build the activity. waitFor alternates real
 * sleeps with main-looper time, because the delay runs on a timer thread and answers arrive on the
 * main looper. The dialog helpers wait for a showing dialog with a given button text and tap it.
 * Outcomes are read from the next started intent, preferences, files under AppStorage's root, and
 * isFinishing.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspect.lib.config.AppConfig
import cn.com.pelrara.publicinspect.lib.util.AppStorage
import cn.com.pelrara.publicinspect.lib.util.PreferenceHelper
import cn.com.pelrara.publicinspectegova.CityServerRule
import cn.com.pelrara.publicinspectegova.PhoneStorage
import cn.com.pelrara.publicinspectegova.R
import cn.com.pelrara.publicinspectegova.installApp
import cn.com.pelrara.publicinspectegova.tap
import cn.com.pelrara.publicinspectegova.texts
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /**
     * This is a getter, so each use reads the application of the current test's environment.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun firstStartShowsFourGuidePagesAndTheLastOnesButtonMarksTheAppEntered() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Four guide pages and four indicator children in in_ll, one per page.
        assertEquals(4, splash.viewPager.adapter!!.count)
        assertEquals(4, splash.in_ll.childCount)
        // Index 3 is the last page, so btnNext acts as the final button. IS_FIRST_ENTER_APP
        // defaults to true here, so reading false proves the button wrote it.
        splash.viewPager.currentItem = 3
        splash.btnNext.performClick()
        assertFalse(PreferenceHelper.getBoolean(app, "IS_FIRST_ENTER_APP", true))
        assertTrue(splash.isFinishing)
    }

    /** Runs the splash delay (the app's timer thread) and the server's answer (the main looper) until [done]. */
    private fun waitFor(done: () -> Boolean) {
        // At most 50 rounds of 200 ms, about 10 s. It returns as soon as done() holds. On timeout
        // it returns silently and the caller's assertions report the failure.
        for (i in 0 until 50) {
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (done()) return
        }
    }

    private fun enter(city: CityBean): SplashActivity {
        // The city is stored before the activity is built, so it is in place when the splash
        // starts.
        CityServerRule.start()
        PreferenceHelper.putString(app, "CURRENT_CITY_BEAN", Gson().toJson(city))
        return Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    }

    /** The latest dialog, once shown, with its message; [tap] presses one of its buttons. */
    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Waits for the dialog with this button, then presses it; the dialog is returned. */
    private fun tapWhenShown(text: String): Dialog {
        // This is a lambda rather than a value, so each call re-reads the latest dialog. It
        // matches only a showing dialog with a text view whose text is exactly this string.
        val shown = { dialog()?.takeIf { d -> texts(d.window!!.decorView).any { it.text == text } } }
        waitFor { shown() != null }
        // The !! throws if the button never appeared within waitFor's time.
        return shown()!!.also { tap(it.window!!.decorView, text) }
    }

    /**
     * The next started intent is always consumed. It is returned only if it targets
     * H5WebViewActivity; otherwise the result is null.
     */
    private fun startedH5() = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == H5WebViewActivity::class.java.name }

    @Test
    fun aCityEnteredOftenEnoughIsOfferedItsNewApkWhichIsDownloadedUnzippedAndInstalled() {
        PhoneStorage.keep()
        // The update and install offers are tested with enterTimes = 3. The 溧阳 and merge tests
        // leave it at its default.
        val splash = enter(CityBean(cityName = "开封", cityCode = 210).apply { enterTimes = 3 })
        val update = tapWhenShown("下载")
        // The dialog's text must end with the update notes.
        assertTrue(texts(update.window!!.decorView).any { it.text.endsWith("更新内容:\n修复已知问题") })
        var install: Intent? = null
        // The install intent is polled for because it appears only after the download and unzip.
        // It must be a VIEW of an APK through the app's provider authority.
        waitFor { install = shadowOf(app).nextStartedActivity; install != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertEquals("cn.com.pelrara.publicinspectegova.provider", install!!.data!!.authority)
        // The APK lands in the city's folder under AppStorage's root, with the fixture's text as
        // content.
        val apk = File(AppStorage.getRootDir(), "kaifeng/PublicInspect.apk")
        assertEquals("APK 2.0", apk.readText())
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aForcedUpdateLeavesOnlyTheDownloadOrExit() {
        val splash = enter(CityBean(cityName = "徐州", cityCode = 316).apply { enterTimes = 3 })
        tapWhenShown("退出应用")
        assertTrue(splash.isFinishing)
        // Exiting from the forced update must not open the city page.
        assertEquals(null, startedH5())
    }

    /** A city's APK of this version, downloaded earlier to [path] under the app's folder. */
    private fun downloaded(path: String, version: String) = File(AppStorage.getRootDir(), path).apply {
        // The parent folders are created first so writeBytes has a place to write.
        parentFile.mkdirs()
        writeBytes(ByteArray(1_100_000))
        // The shadow package manager reports this version for this path, so reading the archive's
        // version yields it.
        shadowOf(app.packageManager).setPackageArchiveInfo(absolutePath, PackageInfo().apply { versionName = version })
    }

    @Test
    fun anApkAlreadyDownloadedIsOfferedForInstallOrLaterAndLaterEntersTheCity() {
        downloaded("kaifeng/PublicInspect.apk", "2.0")
        val splash = enter(CityBean(cityName = "开封", cityCode = 210).apply { enterTimes = 3 })
        tapWhenShown("下次安装")
        // Choosing later opens the city page with cityCode=210 in its url, and the splash stays
        // open.
        assertTrue(startedH5()!!.getStringExtra("url")!!.contains("index.html?cityCode=210"))
        assertFalse(splash.isFinishing)
    }

    @Test
    fun anApkDownloadedFromAPathWithBackslashesIsFound() {
        // 徐州's server names its APK as xuzhou\PublicInspect.zip
        val apk = downloaded("xuzhou/PublicInspect.apk", "3.0")
        enter(CityBean(cityName = "徐州", cityCode = 316).apply { enterTimes = 3 })
        tapWhenShown("安装")
        assertEquals("application/vnd.android.package-archive", shadowOf(app).nextStartedActivity.type)
        // The file is deleted so the 3.0 APK does not linger in storage kept for other tests.
        apk.delete()
    }

    @Test
    fun aCityWithItsOwnInstalledAppIsOfferedToOpenIt() {
        installApp("com.example.liyang")
        val splash = enter(CityBean(cityName = "溧阳", cityCode = 3007))
        tapWhenShown("确定")
        // Confirming starts com.example.liyang.Main from the installed package and finishes the
        // splash.
        assertEquals("com.example.liyang.Main", shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun anUnreachableServerStillEntersTheSavedCity() {
        // stop() runs before the city is stored. start() at the end leaves the server running for
        // later tests.
        CityServerRule.stop()
        PreferenceHelper.putString(app, "CURRENT_CITY_BEAN", Gson().toJson(CityBean(cityName = "开封", cityCode = 210,
                serverUrl = AppConfig.server + "PublicV14")))
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        var h5: Intent? = null
        waitFor { h5 = startedH5(); h5 != null }
        // With no answer, the url is built from the saved serverUrl, the mobile app page path and
        // cityCode=210.
        assertTrue(h5!!.getStringExtra("url")!!.startsWith(AppConfig.server + "PublicV14/view/mobileapp/publicinspect/index.html?cityCode=210"))
        CityServerRule.start()
    }

    @Test
    fun savedCityIsMergedWithTheServersInfoAndEntered() {
        CityServerRule.start()
        PreferenceHelper.putString(app, "CURRENT_CITY_BEAN", Gson().toJson(CityBean(cityName = "开封", cityCode = 210)))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The welcome view is visible right after setup, before the delay ends.
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.welcome).visibility)
        // the splash delay runs on the app's timer thread; the answer comes back on the main looper
        val saved = { Gson().fromJson(PreferenceHelper.getString(app, "CURRENT_CITY_BEAN", ""), CityBean::class.java) }
        // Up to 40 rounds of 200 ms, about 8 s, stopping once the saved city shows enterTimes 1.
        for (i in 0 until 40) {
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (saved().enterTimes == 1) break
        }
        val city = saved()
        assertEquals(1, city.enterTimes)
        // The saved bean had no serverUrl or fileVersion, so these values come from the merge. The
        // code also reaches AppConfig, and the name is stored under CITY_NAME.
        assertEquals(AppConfig.server + "PublicV14", city.serverUrl)
        assertEquals(5, city.fileVersion)
        assertEquals(210, AppConfig.cityCode)
        assertEquals("开封", PreferenceHelper.getString(app, "CITY_NAME", ""))
    }
}
