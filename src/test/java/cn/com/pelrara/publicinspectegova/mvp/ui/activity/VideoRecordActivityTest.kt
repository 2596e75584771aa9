package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoRecordActivityTest {

    @Test
    fun theCountdownStartsAtThePagesMaximumAndBackLeavesWithoutAClip() {
        val activity = Robolectric.buildActivity(VideoRecordActivity::class.java, Intent().putExtra("videoMaxDuration", 60)).setup().get()
        assertEquals("01:00", activity.videoTimer.text.toString())
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
