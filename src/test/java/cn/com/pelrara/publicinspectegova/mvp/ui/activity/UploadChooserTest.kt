/*
 * Tests the WebView page's file chooser end to end. The page script is imitated by calling the
 * JsBridge, and the chrome client's onShowFileChooser is invoked with a callback that stores the
 * delivered URIs in received. A bottom-sheet item, found by its integer tag or its text, is then
 * clicked, and the started activity is built from the recorded intent and driven through its own
 * buttons. Its result goes back to the page through receiveResult, and received and the WebView's
 * last loaded url are checked. settle advances threads and the main looper between steps.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.database.MatrixCursor
import android.hardware.Camera
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.SurfaceView
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import cn.com.pelrara.publicinspectegova.PhoneStorage
import cn.com.pelrara.publicinspectegova.tap
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import me.iwf.photopicker.PhotoPagerActivity
import me.iwf.photopicker.PhotoPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UploadChooserTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Written only by the chooser callback, which can also write null. Each test gets a fresh
     * instance, so the field starts null.
     */
    private var received: Array<Uri>? = null

    @Before
    fun setUp() {
        // The permissions are granted before each test, so the activities' permission checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun settle() {
        // Ten rounds of 50 ms real sleep plus 100 ms of looper time. Background threads and posted
        // main-thread work both get to advance.
        for (i in 0 until 10) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** The page's file input, after its script set what it accepts. */
    private fun showChooser(page: H5WebViewActivity, acceptType: String, customCamera: Boolean = false) {
        val web = page.webView.getChildAt(0) as WebView
        val bridge = shadowOf(web).getJavascriptInterface("jsInterface") as H5WebViewActivity.JsBridge
        // The bridge calls run on a separate thread that is joined, the way JavascriptInterface
        // methods are called off the main thread. Accept type and camera flag are set before the
        // chooser opens.
        Thread { bridge.acceptType(acceptType); bridge.isUseCustomCamera(customCamera) }.apply { start(); join() }
        // The callback copies the delivered array into received. The params report open mode, one
        // accept type and no capture.
        shadowOf(web).webChromeClient!!.onShowFileChooser(web, ValueCallback { received = it }, object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf(acceptType)
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent()
        })
    }

    /** The chooser's item tapped; what it started. */
    private fun choose(page: H5WebViewActivity, acceptType: String, item: Int, customCamera: Boolean = false): Intent {
        showChooser(page, acceptType, customCamera)
        // The chooser is taken as the latest dialog. The cast fails if any other dialog was shown
        // last.
        val sheet = ShadowDialog.getLatestDialog() as QMUIBottomSheet
        // Items are located by integer tag, 100 to 105 in these tests. A missing tag makes the !!
        // throw.
        find(sheet.window!!.decorView, item)!!.performClick()
        settle()
        // The chosen screen was started for a result. Its intent is returned so the test can build
        // that activity and later replay its result against the same request.
        return shadowOf(page).nextStartedActivityForResult.intent
    }

    private fun find(view: View, tag: Int): View? {
        // Depth-first search: the view itself first, then each child in order. The first match
        // wins.
        if (view.tag == tag) return view
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), tag)?.let { return it }
        return null
    }

    private fun openPage() = Robolectric.buildActivity(H5WebViewActivity::class.java,
            Intent().putExtra("url", "http://127.0.0.1:18380/PublicV14/view/mobileapp/publicinspect/index.html?cityCode=210")).setup().get().also { settle() }

    @Test
    fun twoPhotosFromTheCustomCameraReachThePage() {
        // One back-facing camera is registered so the custom camera has a device to open.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val page = openPage()
        val intent = choose(page, "image/*,video/*", 100, customCamera = true)
        val camera = Robolectric.buildActivity(CustomCameraActivity::class.java, intent).setup().get()
        val holder = shadowOf(ReflectionHelpers.getField<SurfaceView>(camera, "surfaceView")).fakeSurfaceHolder
        // The fake holder's callbacks are fired by hand to report the preview surface as created.
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        settle()
        // The sequence is take, continue, wait a real second, take again, then save. The page must
        // receive two URIs, each an existing file.
        ReflectionHelpers.getField<View>(camera, "btnTakePhoto").performClick(); settle()
        ReflectionHelpers.getField<View>(camera, "btnGoOn").performClick(); settle()
        Thread.sleep(1000)
        ReflectionHelpers.getField<View>(camera, "btnTakePhoto").performClick(); settle()
        ReflectionHelpers.getField<View>(camera, "btnSave").performClick(); settle()
        // The camera's result code and data are replayed on the page under the original request
        // intent.
        shadowOf(page).receiveResult(intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        assertEquals(2, received!!.size)
        received!!.forEach { assertEquals(true, File(it.path!!).exists()) }
    }

    @Test
    fun aRecordedMp3AndCheckedMusicFilesReachThePage() {
        val page = openPage()
        val intent = choose(page, "audio/*", 102)
        assertEquals(AudioRecActivity::class.java.name, intent.component!!.className)
        val recorder = Robolectric.buildActivity(AudioRecActivity::class.java, intent).setup().get()
        // switchBtn starts recording, and after a real second saveBtnView saves. The loop then
        // waits up to 50 settles for the recorder to finish.
        recorder.switchBtn.performClick()
        Thread.sleep(1000)
        recorder.saveBtnView.performClick()
        for (i in 0 until 50) { if (recorder.isFinishing) break; settle() }
        shadowOf(page).receiveResult(intent, shadowOf(recorder).resultCode, shadowOf(recorder).resultIntent)
        // Only the first URI is checked, and it must end in .mp3.
        assertEquals(true, received!![0].path!!.endsWith(".mp3"))

        val pick = choose(page, "audio/*", 103)
        assertEquals(FileMusicPickerActivity::class.java.name, pick.component!!.className)
        val dir = app.filesDir
        val files = listOf(File(dir, "a.mp3"), File(dir, "b.mp3")).onEach { it.writeText("x") }
        // AudioStore is registered at MediaStore.AUTHORITY, and its rows become a cursor whose
        // DATA column holds the two files' paths.
        Robolectric.setupContentProvider(AudioStore::class.java, MediaStore.AUTHORITY).rows =
                MatrixCursor(arrayOf(MediaStore.Audio.Media.DATA)).apply { files.forEach { addRow(arrayOf(it.path)) } }
        val picker = Robolectric.buildActivity(FileMusicPickerActivity::class.java, pick).setup().get()
        settle()
        // The list is laid out before its adapter builds rows. The first two rows' checkboxes are
        // clicked, then OK.
        picker.listview.layout(0, 0, 480, 800)
        for (i in 0 until 2) picker.listview.adapter.getView(i, null, picker.listview).findViewById<View>(cn.com.pelrara.publicinspectegova.R.id.checkbox).performClick()
        picker.okayButton.performClick()
        shadowOf(page).receiveResult(pick, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // The paths are compared as sets, so the order of the returned URIs does not matter.
        assertEquals(files.map { it.path }.toSet(), received!!.map { it.path }.toSet())
    }

    @Test
    fun aClipRecordedUpToThePagesMaximumReachesThePageWithItsPath() {
        // Registers the back camera and the 480p profile that the shared recording helpers need.
        VideoRecordActivityTest.camera()
        val page = openPage()
        val web = page.webView.getChildAt(0) as WebView
        // The 6 s maximum is set through the bridge before the chooser opens. The recorder's timer
        // must then start at 00:06.
        Thread { (shadowOf(web).getJavascriptInterface("jsInterface") as H5WebViewActivity.JsBridge).setVideoMaxDuration(6) }.apply { start(); join() }
        val intent = choose(page, "video/*", 104)
        assertEquals(VideoRecordActivity::class.java.name, intent.component!!.className)
        val recorder = VideoRecordActivityTest.open(intent)
        assertEquals("00:06", recorder.videoTimer.text.toString())
        val clip = VideoRecordActivityTest.record(recorder)
        // it stops by itself at the maximum and plays the clip back
        for (i in 0 until 20) { if (recorder.btnSave.visibility == View.VISIBLE) break; settle() }
        assertEquals(View.VISIBLE, recorder.videoPlayView.visibility)
        recorder.btnSave.performClick()
        shadowOf(page).receiveResult(intent, shadowOf(recorder).resultCode, shadowOf(recorder).resultIntent)
        assertEquals(clip.path, received!![0].path)
        // The page is also told through a javascript: url that calls saveVideoFilePath with the
        // quoted clip path.
        assertEquals("javascript:saveVideoFilePath(\"${clip.path}\")", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun picturesOnlyComeFromTheDevicesImagesOrItsCameraAndCancelHandsBackNothing() {
        val page = openPage()
        val pictures = listOf(File(app.filesDir, "a.jpg"), File(app.filesDir, "b.jpg")).onEach { it.writeText("x") }
        // The same provider now serves an Images DATA cursor listing the two pictures.
        Robolectric.setupContentProvider(AudioStore::class.java, MediaStore.AUTHORITY).rows =
                MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { pictures.forEach { addRow(arrayOf(it.path)) } }
        showChooser(page, "image/*")
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "从相册选取")
        val pick = shadowOf(page).nextStartedActivityForResult.intent
        // MAX_COUNT 1 limits the picker to a single picture.
        assertEquals(1, pick.getIntExtra("MAX_COUNT", 0))
        val picker = Robolectric.buildActivity(PhotoPickerActivity::class.java, pick).setup().get()
        // The click at position 1 must hand back pictures[1] alone.
        ReflectionHelpers.getField<android.widget.ListView>(picker, "list").performItemClick(null, 1, 1)
        tap(picker.window.decorView, "完成")
        shadowOf(page).receiveResult(pick, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals(listOf(pictures[1].path), received!!.map { it.path })

        PhoneStorage.keep()
        showChooser(page, "image/*")
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "调用相机")
        val shoot = shadowOf(page).nextStartedActivityForResult.intent
        // The camera choice also opens PhotoPickerActivity, which in turn starts the system's
        // image capture intent.
        val camera = Robolectric.buildActivity(PhotoPickerActivity::class.java, shoot).setup().get()
        val capture = shadowOf(camera).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // the device's camera app writes the photo where it was asked
        val photo = ReflectionHelpers.getField<File>(camera, "photo").apply { writeText("jpeg") }
        // RESULT_OK comes with an empty intent. The asserted path is the photo field's file, not
        // anything in the result data.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, Intent())
        shadowOf(page).receiveResult(shoot, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        assertEquals(listOf(photo.path), received!!.map { it.path })

        showChooser(page, "image/*")
        // received still holds the photo here. The null check passes only if cancelling calls the
        // callback with null.
        ShadowDialog.getLatestDialog().cancel()
        settle()
        assertEquals(null, received)
    }

    @Test
    fun aVideoFileIsCompressedAndReachesThePageWithItsPath() {
        val page = openPage()
        val intent = choose(page, "video/*", 105)
        // The video file item asks for content with ACTION_GET_CONTENT. The result is a file URI
        // to a small clip.
        assertEquals(Intent.ACTION_GET_CONTENT, intent.action)
        val clip = File(app.filesDir, "clip.mp4").apply { writeText("mp4") }
        shadowOf(page).receiveResult(intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(clip)))
        settle()
        val compressed = received!![0].path!!
        // What arrives is a copy inside compressResult named afterCompress_ plus the original
        // name, with the clip's content.
        assertEquals(true, compressed.endsWith("/compressResult/afterCompress_clip.mp4"))
        assertEquals("mp4", File(compressed).readText())
        assertEquals("javascript:saveVideoFilePath(\"$compressed\")", shadowOf(page.webView.getChildAt(0) as WebView).lastLoadedUrl)
    }

    @Test
    fun thePagesPicturesArePreviewedFromTheGivenOne() {
        val page = openPage()
        val bridge = shadowOf(page.webView.getChildAt(0) as WebView).getJavascriptInterface("jsInterface") as H5WebViewActivity.JsBridge
        // Index 1 of two image urls is requested. The started intent's photos list carries each
        // url with #url_ignore appended.
        bridge.openMediaPreview(1, arrayOf("http://127.0.0.1:18380/a.jpg", "http://127.0.0.1:18380/b.jpg"), arrayOf("image", "image"))
        val preview = shadowOf(page).nextStartedActivityForResult.intent
        val pager = Robolectric.buildActivity(PhotoPagerActivity::class.java, preview).setup().get()
        assertEquals(listOf("http://127.0.0.1:18380/a.jpg#url_ignore", "http://127.0.0.1:18380/b.jpg#url_ignore"), preview.getStringArrayListExtra("photos"))
        assertEquals(1, ReflectionHelpers.getField<Int>(pager, "current"))
        // Clicking the pager's image moves current from 1 to 0.
        ReflectionHelpers.getField<View>(pager, "image").performClick()
        assertEquals(0, ReflectionHelpers.getField<Int>(pager, "current"))
    }
}
