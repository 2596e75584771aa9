package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.app.Activity
import android.hardware.Camera
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CustomCameraActivityTest {

    private fun settle() {
        for (i in 0 until 10) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    private fun view(activity: CustomCameraActivity, name: String) = ReflectionHelpers.getField<View>(activity, name)

    @Test
    fun twoPhotosTakenInOneVisitAreWrittenAndHandedBack() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val activity = Robolectric.buildActivity(CustomCameraActivity::class.java).setup().get()
        val holder = shadowOf(view(activity, "surfaceView") as SurfaceView).fakeSurfaceHolder
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        settle()
        view(activity, "btnTakePhoto").performClick()
        settle()
        assertEquals(View.VISIBLE, view(activity, "llytViewPhoto").visibility)
        view(activity, "btnGoOn").performClick()
        settle()
        Thread.sleep(1000) // photo names carry the second
        view(activity, "btnTakePhoto").performClick()
        settle()
        view(activity, "btnSave").performClick()
        settle()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val photos = shadowOf(activity).resultIntent.getStringArrayListExtra("photos")!!
        assertEquals(2, photos.size)
        assertTrue(photos.all { File(it).exists() })
    }
}
