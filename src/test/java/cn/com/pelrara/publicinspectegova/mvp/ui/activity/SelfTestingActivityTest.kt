package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.os.Looper
import android.view.View
import cn.com.pelrara.publicinspect.lib.check.Check
import cn.com.pelrara.publicinspectegova.CityServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SelfTestingActivityTest {

    @Test
    fun listsEveryChecksRowsAndReportsTheMissingCityServer() {
        CityServerRule.start()
        val screen = Robolectric.buildActivity(SelfTestingActivity::class.java).setup().get()
        assertNotNull(screen.mPresenter)
        for (i in 0 until 50) {
            if (screen.pbarChecking.visibility == View.GONE) break
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        val rows = screen.list_test_result.adapter
        assertEquals(3, rows.count)
        @Suppress("UNCHECKED_CAST")
        val row = { i: Int -> rows.getItem(i) as HashMap<String, String> }
        assertEquals("网络状况", row(0)[Check.targetKey])
        assertEquals(Check.okValue, row(1)["服务器连接"])
        assertEquals("地址错误", row(2)["服务器连接"])
        assertEquals(Check.errorValue, row(2)[Check.statusKey])
    }
}
