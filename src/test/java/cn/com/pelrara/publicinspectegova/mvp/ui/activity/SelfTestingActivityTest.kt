/*
 * Runs the self-test the way the city page starts it, under Robolectric. The page's JavaScript
 * bridge gets its excuteSelfTest call by reflection. The activity that call started is built from
 * the recorded intent. The helper then advances the main looper until the screen's progress bar is
 * gone, and reads each adapter row as a string map.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspect.lib.check.Check
import cn.com.pelrara.publicinspect.lib.config.AppConfig
import cn.com.pelrara.publicinspectegova.CityServerRule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SelfTestingActivityTest {

    /** The city page's excuteSelfTest() opens the screen; its checks run to the end. */
    @Suppress("UNCHECKED_CAST")
    private fun selfTestFromTheCityPage(): List<HashMap<String, String>> {
        val app = RuntimeEnvironment.getApplication()
        val page = Robolectric.buildActivity(H5WebViewActivity::class.java, Intent().putExtra("url", AppConfig.server + "index.html")).setup().get()
        // The WebView is the first child of page.webView. The shadow returns the object registered
        // as jsInterface, and its method is found by name because its type is not referenced here.
        val bridge = shadowOf(page.webView.getChildAt(0) as WebView).getJavascriptInterface("jsInterface")
        bridge.javaClass.getMethod("excuteSelfTest").invoke(bridge)
        // nextStartedActivity pops the intent that the bridge call recorded, so the screen gets
        // the same extras the page passed.
        val screen = Robolectric.buildActivity(SelfTestingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // At most 50 rounds of 100 ms real sleep plus 100 ms of looper time, about 5 s. Both real
        // time and scheduled main-thread work have to pass. If the bar never hides, whatever rows
        // exist are returned and the assertions fail.
        for (i in 0 until 50) {
            if (screen.pbarChecking.visibility == View.GONE) break
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        val rows = screen.list_test_result.adapter
        // The casts are unchecked, hence the suppression. An empty adapter gives an empty list.
        return (0 until rows.count).map { rows.getItem(it) as HashMap<String, String> }
    }

    @Test
    fun listsEveryChecksRowsForAnAnsweringCityServer() {
        CityServerRule.start()
        // The city's serverUrl is set before the page opens, so the checks target PublicV14 on
        // AppConfig.server.
        AppConfig.city = CityBean(cityName = "开封", cityCode = 210, serverUrl = AppConfig.server + "PublicV14")
        val rows = selfTestFromTheCityPage()
        assertEquals(3, rows.size)
        assertEquals("网络状况", rows[0][Check.targetKey])
        assertEquals(Check.okValue, rows[1]["服务器连接"])
        assertEquals(Check.okValue, rows[2]["服务器连接"])
    }
}
