/*
 * Runs a full-screen camera screen that opens a camera session when the preview surface appears,
 * lets the user change flash, shutter sound, picture size, zoom and which camera is used, takes
 * pictures, writes each JPEG into a directory and returns the saved paths to the caller. Intent
 * extras are read in initData and set the camera facing, the capture-button mode, the target
 * directory, the processing flag and an id that is echoed back. applyState switches the UI between
 * preview, review and saving. PhotoCallback records each shot in photos and photoPaths,
 * PhotoSaveTask writes the bytes and marks the shot finished, and ActivityHandler on the main
 * thread shows the saved image or finishes with the result. Saving completes only when every entry
 * in photos is finished, and a retake removes the last path from photoPaths.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.hardware.Camera
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.OrientationEventListener
import android.view.SurfaceHolder
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView

import cn.com.pelrara.publicinspect.lib.util.AppStorage
import cn.com.pelrara.publicinspect.lib.util.FileUtils
import cn.com.pelrara.publicinspectegova.R
import cn.com.pelrara.publicinspectegova.di.component.DaggerCustomCameraComponent
import cn.com.pelrara.publicinspectegova.presenter.CustomCameraHelper
import cn.com.pelrara.publicinspectegova.mvp.contract.CustomCameraContract
import cn.com.pelrara.publicinspectegova.mvp.presenter.CustomCameraPresenter
import cn.com.pelrara.util.customcamera.CameraController
import cn.com.pelrara.util.customcamera.CameraOptions
import cn.com.pelrara.util.customcamera.CameraSession
import cn.com.pelrara.util.customcamera.CameraSettings
import cn.com.pelrara.util.customcamera.CameraUtils
import cn.com.pelrara.util.customcamera.CameraView
import cn.com.pelrara.util.customcamera.CaptureButton
import cn.com.pelrara.util.customcamera.CompletionListener
import cn.com.pelrara.util.customcamera.PhotoData
import cn.com.pelrara.util.videorecoder.CameraZoom
import cn.com.pelrara.util.videorecoder.ZoomController

import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 相机的具体操作类，可以通过Intent进行设置相机和单张和多张的操作
 */
class CustomCameraActivity : com.jess.arms.base.BaseActivity<CustomCameraPresenter>(), View.OnClickListener, CustomCameraContract.View {
    //region 字段
    private var photoDir: String? = null
    /**
     * Its width and height bound the preview size that fitSurfaceToPanel computes.
     */
    @BindView(R.id.camera_panel) internal lateinit var cameraPanel: RelativeLayout
    @BindView(R.id.camera_back) internal lateinit var cameraBack: ImageView
    @BindView(R.id.camera_btnSwitchCamera) internal lateinit var btnSwitchCamera: ImageView
    @BindView(R.id.camera_btnSetSize) internal lateinit var btnSetSize: LinearLayout
    @BindView(R.id.camera_zoomname) internal lateinit var cameraZoomName: LinearLayout
    @BindView(R.id.camera_zoomindex) internal lateinit var cameraZoomIndex: LinearLayout
    @BindView(R.id.camera_zoom) internal lateinit var cameraZoom: CameraZoom
    @BindView(R.id.camera_zoompanel) internal lateinit var cameraZoomPanel: LinearLayout
    /**
     * The holder of this view drives the camera's lifetime through SurfaceCallback. Its layout
     * params are resized so that it matches the aspect ratio of the chosen picture size.
     */
    @BindView(R.id.camera_SurfaceView) internal lateinit var surfaceView: CameraView

    /**
     * Kept so that onDestroy can unregister it from the holder before the surface goes away.
     */
    private var surfaceCallback: SurfaceCallback? = null
    /**
     * 放大、缩小等功能类
     */
    private var zoomController: ZoomController? = null
    /**
     * 底部的控制面板相关按钮开始
     */
    @BindView(R.id.camera_btnSetShutterSound) internal lateinit var btnSetSound: ImageView
    @BindView(R.id.camera_btnSetFlash) internal lateinit var btnSetFlash: ImageView
    @BindView(R.id.takephoto_numtip_layout) internal lateinit var photoNumTipLayout: View
    @BindView(R.id.picture_tip_icon) internal lateinit var photoTipIcon: ImageView
    @BindView(R.id.takephoto_num) internal lateinit var photoNumText: TextView
    @BindView(R.id.camera_llytTakePhoto) internal lateinit var llytTakePhoto: LinearLayout
    @BindView(R.id.camera_btnCancel) internal lateinit var btnCancel: ImageView
    @BindView(R.id.camera_btnTakePhoto) internal lateinit var btnTakePhoto: CaptureButton
    @BindView(R.id.camera_llytViewPhoto) internal lateinit var llytViewPhoto: View
    @BindView(R.id.camera_btnAgain) internal lateinit var btnAgain: LinearLayout
    @BindView(R.id.camera_btnGoOn) internal lateinit var btnGoOn: LinearLayout
    @BindView(R.id.camera_btnSave) internal lateinit var btnSave: LinearLayout
    @BindView(R.id.camera_ImageView) internal lateinit var imageView: ImageView
    /**
     * 专用做OrientationTracker的时候调整拍照角度
     */
    private var rotation = Integer.MAX_VALUE
    /**
     * Paths that are returned in the "photos" result extra, in capture order. A retake removes the
     * last entry, so this list can be shorter than photos.
     */
    private val photoPaths = ArrayList<String>()
    /**
     * Every shot taken in this session, including those disabled by a retake. allPhotosSaved
     * checks each entry, and the list is cleared once MSG_SAVE_DONE is handled.
     */
    private val photos = ArrayList<PhotoData>()
    /**
     * 标识当前相机状态
     */
    private var state: Int = 0
    private var saveRequested: Boolean = false
    /**
     * 正在处理图片情况下的进度对话框
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * 假如进入相机初始是前置相机则通过这里进行控制
     */
    private var backCamera = true
    /**
     * 是否处理拍照的图片
     */
    @Volatile
    private var processPicture = true
    /**
     * 方向变化监听
     */
    private var orientationTracker: OrientationTracker? = null
    /**
     * 拍照时的方向
     */
    private var pendingRotation: Int = 0
    /**
     * Created in initViews and used with !!, so captures and saves depend on initData having run
     * first.
     */
    private var handler: Handler? = null
    /**
     * 调用方传入的uniqueID, 随结果原样返回
     */
    private var uniqueId: String? = null

    /**
     * Read fresh from the CameraController singleton on every access. It can change after a camera
     * switch or become null after close, so callers copy it into a local before use.
     */
    private val cameraSession: CameraSession?
        get() = CameraController.getInstance().getCurrentSession()

    private val cameraParam: CameraOptions?
        get() {
            // Options of the current session, or null when no session is open.
            return if (cameraSession != null) cameraSession!!.options else null
        }
    //endregion

    /**
     * 创建时间戳的方法，这里只返回String
     */
    private fun createTimestamp(): String {
        // Produces a 14-digit local-time string with one-second resolution, which becomes the
        // photo file name.
        val sDateFormat = SimpleDateFormat("yyyyMMddHHmmss")
        return sDateFormat.format(Date())
    }

    /**
     * Walks photos from last to first and stops at the first entry whose task has not finished. An
     * empty list counts as all saved.
     */
    private fun allPhotosSaved(): Boolean {
        var i = photos.size
        while (--i >= 0) {
            if (!photos[i].isFinished) {
                return false
            }
        }
        return true
    }

    /**
     * Builds the Dagger component with a CustomCameraHelper bound to this activity and injects the
     * presenter.
     */
    override fun setupActivityComponent(appComponent: com.jess.arms.di.component.AppComponent) {
        DaggerCustomCameraComponent.builder().appComponent(appComponent).customCameraHelper(CustomCameraHelper(this)).build().inject(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The extra defaults to 0. Any value other than the back or front constant falls back to
        // back, so an extra of 5 opens the back camera.
        var cameraFacing: Int = intent.getIntExtra(EXTRA_CAMERA_FACING, 0)
        if (cameraFacing != Camera.CameraInfo.CAMERA_FACING_BACK && cameraFacing != Camera.CameraInfo.CAMERA_FACING_FRONT) {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK
        }
        // SurfaceCallback reads this and passes its negation to CameraController.open.
        backCamera = cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK
        //相机模式
        mCameraMode = intent.getIntExtra(EXTRA_CAMERA_MODE, DEFAULT_CAMERA_MODE)

        //相机照片存储路径
        this.photoDir = intent.getStringExtra("photoDir")
        //是否处理拍照的图片
        this.processPicture = intent.getBooleanExtra("IS_PROCESS_PIC", true)
        // uniqueId stays null when the extra is absent. finishWithResult then leaves it out of the
        // result.
        if (intent.hasExtra("uniqueID")) {
            this.uniqueId = intent.getStringExtra("uniqueID")
        }

        // The file name is built later by plain concatenation of this string and the timestamp, so
        // any directory supplied through the extra must end with a separator, as the fallback here
        // does.
        if (TextUtils.isEmpty(photoDir)) {
            this.photoDir = AppStorage.getRootDir() + File.separator + "Camera/"
        }

        // Creates the whole directory chain when it is missing, before any picture is written into
        // it.
        val photoDirFile = File(photoDir)
        if (!photoDirFile.exists()) {
            photoDirFile.mkdirs()
        }

        //初始化 屏幕尺寸 参数信息
        CameraController.ScreenSize.initScreenSize(this)
        //初始化布局
        initViews()
    }


    /**
     * Ties the camera to the surface. The camera opens when the surface is created, with
     * sessionCallback reporting the outcome, and closes when the surface is destroyed, after which
     * the view is detached from it.
     */
    private inner class SurfaceCallback : SurfaceHolder.Callback {

        override fun surfaceCreated(holder: SurfaceHolder) {
            // The session is not usable until sessionCallback.onSuccess runs, which is where zoom,
            // flash and preview size get set up.
            CameraController.getInstance().open(!backCamera, this@CustomCameraActivity.surfaceView, sessionCallback)
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            CameraController.getInstance().closeCurrent()
            releaseCamera()
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

        }

    }

    private fun initViews() {
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        surfaceCallback = SurfaceCallback()
        surfaceView.getHolder().addCallback(surfaceCallback)

        // The mode from the intent configures the button. When the button reports completion,
        // captureListener starts the capture.
        btnTakePhoto.setButtonFeatures(mCameraMode)
        btnTakePhoto.setCaptureListener(captureListener)
        //添加缩放控制组件
        zoomController = ZoomController(this, cameraZoomPanel, cameraZoomName, cameraZoomIndex, cameraZoom)
        zoomController?.showControls()
        //声音开关
        updateSoundIcon()
        btnSetSound.setOnClickListener(this)
        btnSetFlash.setOnClickListener(this)
        btnSetSize.setOnClickListener(this)
        btnSwitchCamera.setOnClickListener(this)
        btnSave.setOnClickListener(this)
        btnGoOn.setOnClickListener(this)
        btnAgain.setOnClickListener(this)
        btnCancel.setOnClickListener(this)
        photoNumTipLayout.setOnClickListener(this)
        cameraBack.setOnClickListener(this)

        // Handler() without a looper binds to the calling thread, here the main thread, so its
        // messages update views safely.
        handler = ActivityHandler(this)
        // 屏幕方向监听
        orientationTracker = OrientationTracker(this)

        // 等待布局完成, 因为需要布局的尺寸计算预览尺寸
        surfaceView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, //
                                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                updatePreviewSize()
                surfaceView.removeOnLayoutChangeListener(this)
            }
        })
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }


    override fun showMessage(message: String) {
        com.jess.arms.utils.ArmsUtils.snackbarText(message)
    }


    override fun onPause() {
        // Stops orientation updates while the screen is not visible. The !! relies on initViews
        // having run in initData.
        orientationTracker!!.disable()
        super.onPause()
    }

    override fun onResume() {
        // Resumes orientation updates. Until the first reading arrives, rotation stays at
        // Integer.MAX_VALUE.
        orientationTracker!!.enable()
        super.onResume()
    }

    override fun onDestroy() {
        // Closes every session before the callback is removed, so a later surfaceDestroyed does
        // not run the close path a second time. The preview bitmap is then recycled.
        CameraController.getInstance().closeAll()
        if (this.surfaceView != null && this.surfaceView.getHolder() != null && surfaceCallback != null) {
            this.surfaceView.getHolder().removeCallback(surfaceCallback)
            surfaceCallback = null
        }
        this.releaseCamera()
        this.clearBitmap()

        super.onDestroy()
    }

    /**
     * 根据快门声设置更新图标
     */
    private fun updateSoundIcon() {
        // The icon mirrors the setting stored in CameraSettings, which persists beyond this
        // screen.
        if (CameraSettings.isShutterSoundEnabled()) {
            btnSetSound.setImageResource(R.drawable.mobile_sound_open)
        } else {
            btnSetSound.setImageResource(R.drawable.mobile_sound_closed)
        }
    }

    /**
     * Set in initData from the intent extra before initViews passes it to the capture button.
     */
    private var mCameraMode: Int = DEFAULT_CAMERA_MODE
    /**
     * Bridges the capture button's completion event to takePictureNow.
     */
    private val captureListener = object : CompletionListener {

        override fun onComplete() {
            takePictureNow()
        }
    }


    /**
     * 相机打开结果回调
     */
    private val sessionCallback = object : CameraController.OpenCallback {
        // Binds the new camera to the view and the zoom controller, and builds zoom ticks from
        // getMaxZoom. It hides the flash button when the session has no flash modes, then resizes
        // the preview. The same callback serves both opens and reopens.
        override fun onSuccess(session: CameraSession, code: Int) {
            surfaceView.setCamera(session.camera)
            surfaceView.resetZoom()
            zoomController!!.setCamera(session.camera)

            val parameters = session.camera.getParameters()
            val isZoomSupported = parameters.isZoomSupported()
            zoomController!!.setupTicks(isZoomSupported, parameters.getMaxZoom())

            btnSetFlash.setVisibility(if (session.hasFlashModes()) View.VISIBLE else View.GONE)

            updatePreviewSize()
        }

        // Finishing without setResult gives the caller RESULT_CANCELED.
        override fun onFailure(code: Int) {
            val toast = Toast.makeText(this@CustomCameraActivity, "加载相机出错.", Toast.LENGTH_SHORT)
            toast.show()
            this@CustomCameraActivity.finish()
        }
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.camera_back -> {
                handleBack()
                return
            }
            R.id.camera_btnSetFlash -> {
                // flashModeLabels and flashModes are used as parallel arrays, so the chosen index
                // selects both the label and the mode. The index is persisted first and then
                // applied to the current session.
                val params = cameraParam
                if (params != null) {
                    val modes = params.flashModeLabels
                    val selected = params.flashModeIndex
                    showChoiceDialog(R.drawable.media_image_normal, "设置闪光灯模式", modes, selected, btnSetFlash, DialogInterface.OnClickListener { dialog, which ->
                        run {
                            CameraSettings.setFlashModeIndex(which)
                            if (cameraSession != null) {
                                cameraSession!!.setFlashMode(params.flashModes[which])
                            }
                        }
                    })
                }
            }
            R.id.camera_btnSetShutterSound -> {
                run {
                    // Flips the persisted setting. It affects the next capture through
                    // takePictureNow.
                    val shutterSoundEnabled = !CameraSettings.isShutterSoundEnabled()
                    CameraSettings.setShutterSoundEnabled(shutterSoundEnabled)
                    updateSoundIcon()
                }
            }
            R.id.camera_btnSetSize -> {
                // The index is stored per facing through isFrontFacing. setPictureSize runs on a
                // pool thread, and updatePreviewSize is posted to the main thread only after it
                // returns, so the preview is resized against the new picture size.
                val param = cameraParam
                if (param != null) {
                    val sizeLabels = param.pictureSizeLabels
                    val index = param.pictureSizeIndex
                    showChoiceDialog(R.drawable.media_image_normal, "设置图像分辨率", sizeLabels, index, btnSetSize, DialogInterface.OnClickListener { dialog, which ->
                        run {
                            val session = cameraSession
                            if (session != null) {
                                CameraSettings.setPhotoSizeIndex(session.isFrontFacing(), which)
                                runAsyncThenMain(Runnable {
                                    session.setPictureSize(param.pictureSizes[which])
                                }, Runnable {
                                    updatePreviewSize()
                                })
                            }
                        }
                    })
                }
            }
            R.id.camera_btnSwitchCamera -> {
                // Reuses sessionCallback, so onSuccess rebinds the view, zoom and flash for the
                // other camera and recomputes the preview size.
                CameraController.getInstance().reopen(surfaceView, sessionCallback)
            }
            R.id.camera_btnSave -> savePhotos()
            // Keeps the last shot and returns to preview for another one.
            R.id.camera_btnGoOn -> {
                if (state == STATE_REVIEW) {
                    clearBitmap()
                }
                applyState(STATE_PREVIEW)
            }
            R.id.camera_btnAgain -> {
                if (state == STATE_REVIEW) {
                    clearBitmap()

                    // Undoes only the most recent shot. Its file is deleted and its path removed.
                    // The PhotoData entry stays in photos, disabled, so the save check still
                    // waits for its task.
                    if (photos.size > 0) {
                        // The flag must be cleared before deletePhotoFile, which deletes the file
                        // only for disabled photos.
                        photos[photos.size - 1].isEnabled = false
                        deletePhotoFile(photos[photos.size - 1])
                        if (this.photoPaths.size > 0) {
                            photoPaths.removeAt(photoPaths.size - 1)
                        }
                    }
                }
                applyState(STATE_PREVIEW)
            }
            R.id.camera_btnCancel -> {
                // Every shot is disabled and its file deleted. Finishing without a result gives
                // the caller RESULT_CANCELED.
                discardPhotos()

                finishWithResult(false)
                return
            }
            // Taps on the photo-count tip are consumed without action.
            R.id.takephoto_numtip_layout -> return
        }
    }

    /**
     * Runs onBackground on AsyncTask's shared pool, then posts onMain to the main looper. Either
     * argument may be null. If onBackground throws, onMain is not posted.
     */
    private fun runAsyncThenMain(onBackground: Runnable?, onMain: Runnable?) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(PostRunnable(onBackground, onMain))
    }

    private class PostRunnable(private val onBackground: Runnable?, private val onMain: Runnable?) : Runnable {

        override fun run() {
            onBackground?.run()
            if (onMain != null) {
                Handler(Looper.getMainLooper()).post(onMain)
            }
        }
    }


    /**
     * 弹出单选对话框, 对话框显示期间高亮触发它的控件
     */
    private fun showChoiceDialog(icon: Int, title: String, items: Array<String>, checkedItem: Int, //
                                 view: View?, listener: DialogInterface.OnClickListener?) {
        // The trigger view is tinted while the dialog is open and set back to transparent on a
        // choice or on cancel.
        if (view != null) {
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.g_black_alpha_4B))
        }
        val builder = AlertDialog.Builder(this)
        // On a choice, the caller's listener runs first, then the highlight is cleared and the
        // dialog is dismissed.
        builder.setIcon(icon).setTitle(title).setSingleChoiceItems(items, checkedItem, DialogInterface.OnClickListener { di, i ->
            run {
                listener?.onClick(di, i)
                if (view != null) {
                    view.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
                    view.invalidate()
                }
                di.dismiss()
            }
        }).setOnCancelListener(DialogInterface.OnCancelListener {
            if (view != null) {
                view.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
                view.invalidate()
            }
        })
        builder.create().show()
    }


    /**
     * 完成拍照 返回启动Activity
     */
    private fun finishWithResult(successful: Boolean) {
        // On success the result carries the path list, the IS_PROCESS_PIC flag, the first path as
        // a file Uri when there is one, and uniqueID when it is non-empty. Without success it just
        // finishes.
        if (successful) {
            val result = Intent()
            result.putStringArrayListExtra("photos", photoPaths)
            result.putExtra("IS_PROCESS_PIC", processPicture)
            if (photoPaths.size > 0) {
                result.setData(Uri.fromFile(File(photoPaths[0])))
            }
            if (this.uniqueId !== null && !this.uniqueId.equals("")) {
                result.putExtra("uniqueID", this.uniqueId)
            }

            setResult(Activity.RESULT_OK, result)
        }
        finish()
    }

    /**
     * Detaches the camera from the view. It is called both when the surface is destroyed and in
     * onDestroy.
     */
    fun releaseCamera() {
        if (surfaceView != null) {
            surfaceView.setCamera(null)
        }
    }

    /**
     * 更新预览框的尺寸.
     */
    private fun updatePreviewSize() {
        // Returns quietly when there are no options, when no picture size is selected (index below
        // 0) or before the view has been laid out. The layout listener and onSuccess both call
        // this, so the missing piece arrives later.
        val param = cameraParam ?: return
        if (param.pictureSizeIndex < 0) {
            return
        }
        if (surfaceView.getWidth() <= 0 || surfaceView.getHeight() <= 0) {
            return
        }
        val pictureSize = param.pictureSizes[param.pictureSizeIndex]
        fitSurfaceToPanel(pictureSize)
    }

    /**
     * Fits the picture's aspect ratio inside the panel, with the long side along the panel height.
     * For example, a 4000x3000 picture has ratio 1.333. In a 1080x1920 panel (ratio 1.778) the
     * width stays 1080 and the height becomes 1440. In a 1080x1200 panel (ratio 1.111) the height
     * stays 1200 and the width becomes 900.
     */
    private fun fitSurfaceToPanel(pictureSize: Camera.Size) {
        if (surfaceView.getWidth() <= 0 || surfaceView.getHeight() <= 0) {
            return
        }
        // 适应预览区
        // w取长边, h取短边
        var w = pictureSize.width
        var h = pictureSize.height
        if (w < h) {
            w = pictureSize.height
            h = pictureSize.width
        }
        val ratio = w.toFloat() / h
        val panelRatio = cameraPanel.getHeight().toFloat() / cameraPanel.getWidth()
        var tw = cameraPanel.getWidth()
        var th = cameraPanel.getHeight()
        if (ratio > panelRatio) {
            tw = (th.toFloat() / ratio).toInt()
        } else {
            th = (tw.toFloat() * ratio).toInt()
        }
        surfaceView.getLayoutParams().height = th
        surfaceView.getLayoutParams().width = tw

        // Local copies for the lambda. selectPreviewSize receives the short side as width and the
        // long side as height.
        val fw = w
        val fh = h
        // The preview size is set off the main thread. requestLayout is posted afterwards on the
        // main thread so that the new layout params take effect.
        runAsyncThenMain(Runnable { selectPreviewSize(fh, fw) }, Runnable { surfaceView.requestLayout() })
    }

    /**
     * 选择适合当前图片尺寸的预览尺寸.
     */
    private fun selectPreviewSize(width: Int, height: Int) {
        // With one or no preview sizes there is nothing to choose, so the session keeps its
        // current preview size.
        val session = cameraSession ?: return
        val param = cameraParam ?: return
        if (param.previewSizes.size <= 1) {
            return
        }
        val size = CameraUtils.findBestSize(param.previewSizes, width, height)
        session.setPreviewSize(size.width, size.height)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first key-down event is handled, so holding a key does not fire repeated
        // captures or back dialogs.
        if (event.getRepeatCount() == 0) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> return handleBack()
                KeyEvent.KEYCODE_CAMERA, KeyEvent.KEYCODE_DPAD_CENTER -> {
                    // Simulates a tap on the capture button for hardware camera and d-pad center
                    // keys.
                    btnTakePhoto.performClick()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * With kept photos, confirming the dialog saves and returns them. With none, the screen
     * finishes with no result. It returns true in both cases, so the back key is consumed.
     */
    private fun handleBack(): Boolean {
        if (photoPaths.size > 0) {
            com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder(this)
                    .setTitle(getString(R.string.tip)).setMessage("确定关闭相机？系统将自动保存已拍摄的照片.")
                    .addAction("取消", DismissClickListener)
                    .addAction("确定", com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener { dialog, _ ->
                        dialog.dismiss()
                        savePhotos()
                    })
                    .show()
        } else {
            finish()
        }
        return true
    }

    /**
     * 改变当前相机的状态，并且根据状态改变UI组件的可见性
     */
    private fun applyState(newState: Int) {
        // The legacy Camera API stops the preview after takePicture, so returning to preview
        // restarts it here. That step also re-enables and resets the capture button disabled in
        // takePictureNow.
        this.state = newState
        if (state == STATE_PREVIEW) {
            //启动预览
            if (cameraSession != null) {
                cameraSession!!.startPreview()
            }


            btnSetFlash.setVisibility(View.VISIBLE)
            btnSwitchCamera.setVisibility(View.VISIBLE)
            btnSetSound.setVisibility(View.VISIBLE)
            zoomController!!.showControls()

            llytTakePhoto.setVisibility(View.VISIBLE)
            btnTakePhoto.setEnabled(true)
            btnTakePhoto.resetState()

            llytViewPhoto.setVisibility(View.GONE)
            btnSetSize.setVisibility(View.VISIBLE)

            photoNumTipLayout.setVisibility(View.GONE)
            imageView.setVisibility(View.GONE)
        } else if (state == STATE_REVIEW) {
            // Review hides the camera settings and capture row, and shows the keep, retake and
            // save buttons and the shot count. The image view is shown later by MSG_SHOW_PHOTO.
            btnSetFlash.setVisibility(View.GONE)
            btnSwitchCamera.setVisibility(View.GONE)
            btnSetSound.setVisibility(View.GONE)
            zoomController!!.hideControls()

            llytTakePhoto.setVisibility(View.GONE)
            llytViewPhoto.setVisibility(View.VISIBLE)
            btnSetSize.setVisibility(View.INVISIBLE)

            photoNumTipLayout.setVisibility(View.VISIBLE)
            updatePhotoCount()
        } else if (state == STATE_REVIEW_NO_IMAGE) {
            // The same layout as review, except that the image view is hidden.
            btnSetFlash.setVisibility(View.GONE)
            btnSwitchCamera.setVisibility(View.GONE)
            btnSetSound.setVisibility(View.GONE)
            zoomController!!.hideControls()

            llytTakePhoto.setVisibility(View.GONE)
            llytViewPhoto.setVisibility(View.VISIBLE)
            btnSetSize.setVisibility(View.INVISIBLE)

            photoNumTipLayout.setVisibility(View.VISIBLE)
            updatePhotoCount()
            imageView.setVisibility(View.GONE)
        } else if (state == STATE_SAVING) {
            // Saving hides the settings and review controls but leaves the capture row visible.
            btnSetFlash.setVisibility(View.GONE)
            btnSwitchCamera.setVisibility(View.GONE)
            btnSetSound.setVisibility(View.GONE)
            zoomController!!.hideControls()

            llytTakePhoto.setVisibility(View.VISIBLE)
            llytViewPhoto.setVisibility(View.GONE)
            btnSetSize.setVisibility(View.INVISIBLE)
            photoNumTipLayout.setVisibility(View.GONE)
            imageView.setVisibility(View.GONE)
        }
    }


    /**
     * 更新拍照张数提示信息
     */
    private fun updatePhotoCount() {
        // The count comes from photoPaths, so shots undone by a retake are not counted.
        if (photoPaths.size > 0) {
            photoNumText.setText(photoPaths.size.toString())
            photoTipIcon.setVisibility(View.VISIBLE)
            photoNumText.setVisibility(View.VISIBLE)
        } else {
            photoTipIcon.setVisibility(View.GONE)
            photoNumText.setVisibility(View.GONE)
        }
    }

    /**
     * 放弃已拍摄照片, 删除文件.
     */
    private fun discardPhotos() {
        // Disables each shot before deletion, so deletePhotoFile removes its file. photoPaths is
        // left unchanged.
        for (c in photos) {
            c.isEnabled = false
            deletePhotoFile(c)
        }
    }

    /**
     * 释放照片数据, 照片已禁用时删除其文件.
     */
    private fun deletePhotoFile(c: PhotoData) {
        // The byte array is always released. The file is deleted only when the photo is disabled,
        // and a failure there is logged rather than thrown.
        c.setData(null)
        if (!c.isEnabled) {
            try {
                File(c.getFileName()).delete()
            } catch (e: Exception) {
                Log.e(TAG, e.message)
            }

        }
    }

    /**
     * 保存图片
     */
    private fun savePhotos() {
        // Sends the done message only when every PhotoData is finished. Disabling the button
        // prevents a second save message.
        saveRequested = true
        if (allPhotosSaved()) {
            handler!!.obtainMessage(MSG_SAVE_DONE).sendToTarget()
            this.btnSave.setEnabled(false)
        }
    }

    /**
     * 清空图片
     */
    private fun clearBitmap() {
        // The cast throws when the view has no BitmapDrawable, for example before the first photo.
        // That exception is swallowed, so calling this with no image is harmless.
        try {
            val bitmapDrawable = imageView.getDrawable() as BitmapDrawable
            val bm = bitmapDrawable.bitmap
            if (bm != null && !bm.isRecycled) {
                bm.recycle()
            }
            imageView.setImageBitmap(null)
        } catch (e: Exception) {
        }

    }

    /**
     * 拍照
     */
    private fun takePictureNow() {
        // The button stays disabled until applyState(STATE_PREVIEW) re-enables it, which blocks a
        // second capture during processing.
        val session = cameraSession
        if (session != null) {
            btnTakePhoto.setEnabled(false)
            session.cancelAutoFocus()
            zoomController!!.hideControls()
            var callback: Camera.ShutterCallback? = null
            // 开启快门声时传入空回调
            if (CameraSettings.isShutterSoundEnabled()) {
                // A non-null shutter callback is passed only when the shutter sound is enabled;
                // otherwise null is passed.
                callback = EmptyShutterCallback.INSTANCE
            }
            // Pushes the latest orientation into the session before capture. If no orientation has
            // been read yet, only a toast is shown and the picture is still taken.
            this.applyPictureRotation(rotation)
            pendingRotation = rotation
            session.takePicture(callback, null, PhotoCallback())
        }
    }

    /**
     * Integer.MAX_VALUE means no orientation reading has arrived yet. Only 0, 90, 180 and 270 are
     * forwarded to the session.
     */
    private fun applyPictureRotation(rotation: Int) {
        val session = cameraSession
        if (session != null) {
            if (rotation == Integer.MAX_VALUE) {
                val toast = Toast.makeText(this, "请正确调整相机拍摄角度", Toast.LENGTH_SHORT)
                toast.show()
                return
            }
            if (rotation == 0 || rotation == 90 || rotation == 180 || rotation == 270) {
                session.setRotation(rotation)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_custom_camera
    }

    /**
     * Called by the camera with the JPEG bytes. It records the shot under photoDir plus a
     * timestamp name, switches to review and writes the file. If recording throws, it simulates a
     * retake tap. Because the state is not review at that point, that tap just returns to preview
     * and re-enables capture.
     */
    private inner class PhotoCallback : Camera.PictureCallback {

        override fun onPictureTaken(data: ByteArray, camera: Camera) {
            val timeStamp = createTimestamp()
            val photoName = timeStamp + ".jpg"
            var fileName = photoDir + photoName
            val photo = PhotoData()
            var succeeded = true
            try {
                photo.setFileName(fileName)
                photo.setData(data)
                photo.setIndex(0)
                photos.add(photo)

                photoPaths.add(fileName)
            } catch (e: Exception) {
                val toast = Toast.makeText(this@CustomCameraActivity, "拍照出错", Toast.LENGTH_SHORT)
                toast.show()
                Log.e(TAG, "拍照出错：" + e.message, e)
                succeeded = false
            }

            if (!succeeded) {
                btnAgain.performClick()
            } else {
                // Review is entered before the save, so the MSG_SHOW_PHOTO sent by the save passes
                // the state check in ActivityHandler.
                applyState(STATE_REVIEW)
                // The save runs synchronously on the callback thread.
                PhotoSaveTask(photo).run()
            }
        }

    }

    /**
     * Writes the bytes of an enabled photo and posts its file name for display. An
     * OutOfMemoryError during the write is logged, and the message is still sent. The data is
     * released and the photo marked finished in both branches. That finished flag is what
     * allPhotosSaved waits for.
     */
    private inner class PhotoSaveTask(private var photo: PhotoData) : Runnable {
        override fun run() {
            if (photo.isEnabled && photo.getData() != null) {
                val fileName = photo.getFileName()
                try {
                    FileUtils.writeToFile(photo.getData(), fileName)
                } catch (oom: OutOfMemoryError) {
                    Log.e("CustomCameraActivity.ProcessAction", oom.message)
                }
                handler!!.obtainMessage(MSG_SHOW_PHOTO, photo.getFileName()).sendToTarget()
                photo.setData(null)
                photo.isFinished = true
                // Covers a retake that disabled the photo while it was being written, so the file
                // just written is removed.
                if (!photo.isEnabled) {
                    deletePhotoFile(photo)
                }
            } else {
                photo.setData(null)
                photo.isFinished = true
            }
        }

    }

    /**
     * A no-op callback shared through INSTANCE.
     */
    private class EmptyShutterCallback : Camera.ShutterCallback {

        override fun onShutter() {
            // empty
        }

        companion object {

            val INSTANCE = EmptyShutterCallback()
        }
    }

    /**
     * Converts device orientation into the JPEG rotation for the current camera.
     */
    private inner class OrientationTracker(context: Context) : OrientationEventListener(context) {

        override fun onOrientationChanged(orientation: Int) {
            if (ORIENTATION_UNKNOWN == orientation) {
                return
            }
            val session = cameraSession ?: return
            val info = session.getCameraInfo() ?: return

            // Rounds to the nearest multiple of 90: 44 gives 0, 100 gives 90 and 315 gives 360.
            val value = (orientation + 45) / 90 * 90
            val newRotation: Int
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // For a front camera with sensor orientation 270 and value 90, this gives (270 -
                // 90 + 360) % 360 = 180.
                newRotation = (info.orientation - value + 360) % 360
            } else {  // back-facing camera
                // For a back camera with sensor orientation 90 and value 360, this gives (90 +
                // 360) % 360 = 90, so the 360 from rounding is folded back to 0 through 270.
                newRotation = (info.orientation + value) % 360
            }
            // The session is updated only when the value changes, but the field is always stored
            // so that takePictureNow uses the latest reading.
            if (rotation != newRotation) {
                applyPictureRotation(newRotation)
            }
            rotation = newRotation
        }

    }

    /**
     * Holds the activity weakly so that queued messages do not keep it alive. Messages are dropped
     * once the activity is finishing.
     */
    private class ActivityHandler(activity: CustomCameraActivity) : Handler() {
        private val activityRef: WeakReference<CustomCameraActivity>

        init {
            this.activityRef = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            val activity = activityRef.get()
            if (activity != null && !activity.isFinishing()) {
                when (msg.what) {
                    // Closes the progress dialog if one is shown, clears the photo records and
                    // returns the paths with RESULT_OK.
                    MSG_SAVE_DONE -> {
                        if (activity.progressDialog != null) {
                            activity.progressDialog!!.dismiss()
                        }
                        activity.photos.clear()
                        activity.finishWithResult(true)
                    }
                    // Creates the progress dialog at most once. MSG_SAVE_DONE dismisses it.
                    MSG_PROCESSING -> if (activity.progressDialog == null) {
                        activity.progressDialog = ProgressDialog.show(activity, "请稍后", "照片正在处理，请稍后...", true)
                    }
                    MSG_NOOP -> {
                    }
                    MSG_SHOW_PHOTO -> {
                        // Drops the image if the user has already left review, for example by
                        // tapping continue before the save finished.
                        if (activity.state != STATE_REVIEW) {
                            return
                        }
                        // Recycles the previous bitmap before decoding the new file from disk.
                        activity.clearBitmap()
                        val imageView = activity.imageView

                        imageView.setVisibility(View.VISIBLE)
                        val fileName = msg.obj as String
                        try {
                            var bm = BitmapFactory.decodeFile(fileName)
                            imageView.setImageBitmap(bm)
                        } catch (e: Exception) {
                            Log.e(TAG, "读取照片失败:" + fileName, e)
                            imageView.setVisibility(View.GONE)
                        }

                    }
                }
            }
        }
    }

    /**
     * One shared listener that just closes the dialog, used for the cancel action.
     */
    private object DismissClickListener : com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener {
        override fun onClick(dialog: com.qmuiteam.qmui.widget.dialog.QMUIDialog, index: Int) {
            dialog.dismiss()
        }
    }

    companion object {
        /**
         * State values read by applyState and by the review check in ActivityHandler.
         */
        private val STATE_PREVIEW = 0
        private val STATE_REVIEW = 1
        private val STATE_REVIEW_NO_IMAGE = 2
        private val STATE_SAVING = 3

        private const val MODE_UNKNOWN = 7
        /**
         * Intent extra keys read in initData. Camera facing values other than back or front fall
         * back to back.
         */
        private val EXTRA_CAMERA_MODE = "cameraMode"
        private val DEFAULT_CAMERA_MODE = 0
        private const val MODE_PHOTO_ONLY = 1
        private const val MODE_PHOTO_MULTI = 2
        private val EXTRA_CAMERA_FACING = "cameraFacing"
        private val TAG = "CustomCameraActivity"

        /**
         * Message codes handled in ActivityHandler.handleMessage.
         */
        private val MSG_SAVE_DONE = 0
        private val MSG_PROCESSING = 1

        private val MSG_NOOP = 5
        private val MSG_SHOW_PHOTO = 6
    }
}
