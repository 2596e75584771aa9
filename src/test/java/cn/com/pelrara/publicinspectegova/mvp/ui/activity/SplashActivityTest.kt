package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.os.Looper
import android.view.View
import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspect.lib.config.AppConfig
import cn.com.pelrara.publicinspect.lib.util.PreferenceHelper
import cn.com.pelrara.publicinspectegova.CityServerRule
import cn.com.pelrara.publicinspectegova.R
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun firstStartShowsFourGuidePagesAndTheLastOnesButtonMarksTheAppEntered() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(4, splash.viewPager.adapter!!.count)
        assertEquals(4, splash.in_ll.childCount)
        splash.viewPager.currentItem = 3
        splash.btnNext.performClick()
        assertFalse(PreferenceHelper.getBoolean(app, "IS_FIRST_ENTER_APP", true))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun savedCityIsMergedWithTheServersInfoAndEntered() {
        CityServerRule.start()
        PreferenceHelper.putString(app, "CURRENT_CITY_BEAN", Gson().toJson(CityBean(cityName = "开封", cityCode = 210)))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.welcome).visibility)
        // the splash delay runs on the app's timer thread; the answer comes back on the main looper
        val saved = { Gson().fromJson(PreferenceHelper.getString(app, "CURRENT_CITY_BEAN", ""), CityBean::class.java) }
        for (i in 0 until 40) {
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (saved().enterTimes == 1) break
        }
        val city = saved()
        assertEquals(1, city.enterTimes)
        assertEquals(AppConfig.server + "PublicV14", city.serverUrl)
        assertEquals(5, city.fileVersion)
        assertEquals(210, AppConfig.cityCode)
        assertEquals("开封", PreferenceHelper.getString(app, "CITY_NAME", ""))
    }
}
