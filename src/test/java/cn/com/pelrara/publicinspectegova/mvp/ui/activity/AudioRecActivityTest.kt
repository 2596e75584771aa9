/*
 * Records real audio through AudioRecActivity and MP3Recorder and checks how a recording ends.
 * recordFor opens the screen with a limit of 60, shown as 01:00, presses the switch button and
 * lets real time pass. settle then alternates looper time with real sleep until the activity
 * finishes. Saving must return RESULT_OK with a file that starts with an MPEG frame header.
 * Cancelling must return RESULT_CANCELED and delete the file. A stop right after start must still
 * report both messages.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import cn.com.pelrara.util.mp3recorder.MP3Recorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AudioRecActivityTest {

    @Before
    fun setUp() {
        // Granted before every test so the recording screens start with microphone and storage
        // access already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun recordFor(seconds: Int): AudioRecActivity {
        val activity = Robolectric.buildActivity(AudioRecActivity::class.java, Intent().putExtra("voiceMaxDuration", 60)).setup().get()
        assertEquals("01:00", activity.tvCountDown.text.toString())
        activity.switchBtn.performClick()
        // Real time is slept rather than looper time advanced, because recording runs in real
        // time; the main looper is only advanced later, in settle.
        Thread.sleep(seconds * 1000L)
        return activity
    }

    private fun settle(activity: Activity) {
        // Up to 50 rounds of 100 ms looper time plus 100 ms of sleep, about 5 s of real waiting,
        // returning as soon as the activity finishes. It does not fail on timeout; the assertions
        // that follow do.
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (activity.isFinishing) return
            Thread.sleep(100)
        }
    }

    @Test
    fun savingStopsTheEncoderAndHandsBackAnMp3() {
        val activity = recordFor(2)
        activity.saveBtnView.performClick()
        settle(activity)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The saved recording's path comes back as the data URI of the result intent.
        val mp3 = File(shadowOf(activity).resultIntent.data!!.path!!)
        val head = mp3.readBytes()
        // an MPEG audio frame starts with eleven set sync bits
        assertTrue(head.size > 1000 && head[0] == 0xFF.toByte() && head[1].toInt() and 0xE0 == 0xE0)
    }

    @Test
    fun cancelDeletesTheRecording() {
        val activity = recordFor(1)
        activity.recCancelView.performClick()
        settle(activity)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        // file is the activity's private field of that name, read by reflection.
        assertFalse(ReflectionHelpers.getField<File>(activity, "file").exists())
    }

    @Test
    fun aStopRightAfterTheStartEndsTheRecording() {
        val messages = ArrayList<Int>()
        val recorder = MP3Recorder(File(RuntimeEnvironment.getApplication().filesDir, "a.mp3").path, 16000)
        recorder.setHandler(object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) { messages.add(msg.what) }
        })
        recorder.start()
        recorder.stop()
        // Up to 30 rounds, about 3 s of real time, stopping once message 2 has been handled. The
        // handler appends on the main looper, so this loop and the handler never touch the list at
        // the same time.
        for (i in 0 until 30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (2 in messages) break
            Thread.sleep(100)
        }
        // started, then ended
        assertEquals(listOf(1, 2), messages)
    }
}
