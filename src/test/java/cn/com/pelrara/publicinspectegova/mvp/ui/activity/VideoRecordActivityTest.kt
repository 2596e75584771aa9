/*
 * Tests the video recording screen against a simulated back camera and 480p camcorder profile. The
 * companion's helpers are shared with the upload chooser tests. open builds the activity and
 * reports its preview surface as created. record presses start, checks that the shadow
 * MediaRecorder is recording, and writes bytes at its output path so a clip exists. The tests
 * cover a clip stopped before the minimum, a back press while recording, and a clip that reaches
 * its maximum, is retaken, and then has its preview surface destroyed.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.content.Intent
import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import cn.com.pelrara.publicinspectegova.tap
import cn.com.pelrara.util.videorecoder.VideoRecorderView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamcorderProfile
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoRecordActivityTest {

    companion object {
        /** The device: a back camera recording 480p. */
        fun camera() {
            ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
            // The profile for camera 0 at 480p: 60 s, MPEG-4 with H.264 at 1,300,000 bit/s and 30
            // fps, 720×480, AAC at 96000 bit/s, 44100 Hz, one channel.
            ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(60,
                    CamcorderProfile.QUALITY_480P, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 1300000, 30,
                    720, 480, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1))
        }

        /** The screen as the page's chooser opens it, its preview surface up. */
        fun open(intent: Intent): VideoRecordActivity {
            val activity = Robolectric.buildActivity(VideoRecordActivity::class.java, intent).setup().get()
            // The recorder field is a VideoRecorderView read by reflection and cast to SurfaceView
            // for its shadow.
            val holder = shadowOf(recorder(activity) as SurfaceView).fakeSurfaceHolder
            // toList() copies the callbacks first, so a callback that changes the holder's list
            // does not disturb the loop.
            holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
            return activity
        }

        private fun recorder(activity: VideoRecordActivity) = ReflectionHelpers.getField<VideoRecorderView>(activity, "recorder")

        /** Starts recording; the device's encoder writes the clip to the recorder's output file. */
        fun record(activity: VideoRecordActivity): File {
            activity.btnStart.performClick()
            val mediaRecorder = ReflectionHelpers.getField<MediaRecorder>(recorder(activity), "mediaRecorder")
            assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(mediaRecorder).state)
            // 1000 bytes are written at the recorder's output path so the clip exists on disk. The
            // tests later expect this file deleted or delivered.
            return File(shadowOf(mediaRecorder).outputPath).apply { writeBytes(ByteArray(1000)) }
        }
    }

    @Before
    fun setUp() = camera()

    @Test
    fun aClipStoppedBeforeTheMinimumIsDiscardedAndBackWhileRecordingAsksFirst() {
        // A 60 s maximum, so a reset timer reads 01:00.
        val activity = open(Intent().putExtra("videoMaxDuration", 60))
        val clip = record(activity)
        // idle() runs only work that is already due and lets no time pass. Stopping now is
        // therefore below the 5 s minimum.
        shadowOf(Looper.getMainLooper()).idle()
        activity.btnStop.performClick()
        assertEquals("录制时间太短,至少 5 秒", ShadowToast.getTextOfLatestToast())
        // The discarded clip's whole folder is removed, not just the file.
        assertFalse(clip.parentFile!!.exists())
        assertEquals(View.VISIBLE, activity.btnStart.visibility)
        assertEquals("01:00", activity.videoTimer.text.toString())

        val second = record(activity)
        // Back while recording shows a confirm dialog instead of finishing. Confirming finishes
        // the screen and deletes the second clip.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "确定")
        assertTrue(activity.isFinishing)
        assertFalse(second.exists())
    }

    @Test
    fun aClipStoppedAtTheMaximumThenRetakenIsNotReportedAgainWhenThePreviewGoes() {
        val activity = open(Intent().putExtra("videoMaxDuration", 6))
        record(activity)
        // Up to 40 rounds of 200 ms real sleep with the looper idled, about 8 s, until the 6 s
        // maximum stops recording and btnSave shows.
        for (i in 0 until 40) {
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.btnSave.visibility == View.VISIBLE) break
        }
        // Cancel retakes, and then the preview surface is destroyed. The screen must be ready
        // again with Save hidden, meaning the stopped clip is not reported a second time.
        activity.btnCancel.performClick()
        val holder = shadowOf(recorder(activity) as SurfaceView).fakeSurfaceHolder
        holder.callbacks.toList().forEach { it.surfaceDestroyed(holder) }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.btnStart.isEnabled)
        assertEquals(View.GONE, activity.btnSave.visibility)
    }
}
