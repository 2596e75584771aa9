/*
 * Records a video, replays it in a loop for review, and returns its location to the caller.
 * initData builds a ZoomController and a VideoRecorderView, then wires the buttons. Start begins
 * recording, a progress bar and a one-second Timer; the Timer redraws a countdown from
 * recordedSeconds, which the recorder feeds through onTick. Stop either discards a clip that is
 * too short or calls stopRecording. The recorder's onFinished callback swaps the camera for a
 * looping VideoPlayView and offers cancel, which deletes the clip and returns to preview, or save,
 * which returns its URI with RESULT_OK. The accelerometer listener is registered in initData and
 * onResume and unregistered in onPause; its orientation is passed in when recording starts.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView

import cn.com.pelrara.publicinspectegova.R
import cn.com.pelrara.publicinspectegova.di.component.DaggerVideoRecordComponent
import cn.com.pelrara.publicinspectegova.presenter.VideoRecordHelper
import cn.com.pelrara.publicinspectegova.mvp.contract.MainContract
import cn.com.pelrara.publicinspectegova.mvp.presenter.VideoRecordPresenter
import cn.com.pelrara.publicinspect.lib.util.AppStorage
import cn.com.pelrara.publicinspect.lib.util.FileUtils
import cn.com.pelrara.util.videorecoder.CameraZoom
import cn.com.pelrara.util.videorecoder.OrientationListener
import cn.com.pelrara.util.videorecoder.VideoPlayView
import cn.com.pelrara.util.videorecoder.VideoProgressView
import cn.com.pelrara.util.videorecoder.VideoRecorderView
import cn.com.pelrara.util.videorecoder.ZoomController

import org.jetbrains.anko.sdk25.coroutines.onClick

import java.io.File
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask

/**
 * VideoRecordActivity
 *
 *
 * 视频录制Activity
 * 已支持缩放
 */
class VideoRecordActivity : com.jess.arms.base.BaseActivity<VideoRecordPresenter>(), MainContract.View, VideoRecorderView.RecordListener {
    @BindView(R.id.libVideoRecorder_fl)
    lateinit var frameLayout: FrameLayout

    @BindView(R.id.libVideoRecorder_btn_start)
    lateinit var btnStart: Button

    @BindView(R.id.libVideoRecorder_btn_stop)
    lateinit var btnStop: Button

    @BindView(R.id.libVideoRecorder_btn_cancle)
    lateinit var btnCancel: Button

    @BindView(R.id.libVideoRecorder_btn_save)
    lateinit var btnSave: Button

    @BindView(R.id.controller_btn_wrap)
    lateinit var btnsWrap: RelativeLayout

    @BindView(R.id.video_recorder_timer)
    lateinit var videoTimer: TextView

    @BindView(R.id.libPlayVideo_videoView)
    lateinit var videoPlayView: VideoPlayView

    @BindView(R.id.libVideoRecorder_tv_tips)
    lateinit var tvTips: TextView

    @BindView(R.id.libVideoRecorder_progress)
    lateinit var videoProgressView: VideoProgressView

    /** 焦距调节区域  */
    @BindView(R.id.libVideoRecorder_camera_zoom)
    lateinit var cameraZoom: CameraZoom

    @BindView(R.id.camera_zoompanel)
    lateinit var cameraZoomPanel: LinearLayout

    @BindView(R.id.camera_zoomname)
    lateinit var cameraZoomName: LinearLayout

    @BindView(R.id.camera_zoomindex)
    lateinit var cameraZoomIndex: LinearLayout

    /**
     * Base directory for recordings; initData creates it if it is missing and passes it to the
     * recorder.
     */
    private var recordDir = AppStorage.getVideoDir()

    /**
     * Limit in seconds; initData replaces it with the "videoMaxDuration" intent extra, which also
     * defaults to 180.
     */
    private var maxDuration = 180   // 录像的最大时长

    /**
     * Passed to the recorder and quoted in the too-short toast; the stop check itself uses the
     * recorder's minRecordSeconds.
     */
    private var minDuration = 5     // 录像的最小时长

    /**
     * Handed unchanged to VideoRecorderView.
     */
    private var bitrate = 1300000   // 录像的码率

    /**
     * Null until initData runs; it is added to frameLayout and shown or hidden in turn with
     * videoPlayView.
     */
    private var recorder: VideoRecorderView? = null

    private var zoomController: ZoomController? = null

    /**
     * True from a start click until stop or onFinished; onBackPressed uses it to decide whether to
     * ask before leaving.
     */
    private var recording = false

    /**
     * Cleared only when the user confirms leaving mid-recording, so the programmatic stop click
     * does not also show the too-short toast.
     */
    private var showTooShortTip = true

    private var orientationListener: OrientationListener? = null

    private var sensorManager: SensorManager? = null

    private var accelerometer: Sensor? = null

    /**
     * Last value from onTick; used for the minimum-length check and the remaining-time countdown.
     */
    private var recordedSeconds = 0

    /**
     * A new Timer is made on each start; it is cancelled by stop, onFinished and onDestroy.
     */
    private var timer: Timer? = null

    override fun setupActivityComponent(appComponent: com.jess.arms.di.component.AppComponent) {
        // Builds the Dagger component with a VideoRecordHelper bound to this activity, then
        // injects this activity.
        DaggerVideoRecordComponent
                .builder()
                .appComponent(appComponent)
                .videoRecordHelper(VideoRecordHelper(this))
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_video_record;
    }

    @SuppressLint("SetTextI18n")
    override fun initData(savedInstanceState: Bundle?) {
        if (intent != null) {
            maxDuration = intent.getIntExtra("videoMaxDuration", 180)
        }
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        orientationListener = OrientationListener()
        sensorManager?.registerListener(orientationListener, accelerometer, SensorManager.SENSOR_DELAY_UI)              // 加入监听器
        val file = File(recordDir)
        if (!file.exists()) {
            file.mkdir()
        }
        // Shows the full allowance before recording: 180 s gives 180000 ms, which the UTC
        // formatter renders as "03:00".
        videoTimer.text = timeFormat.format(maxDuration * 1000)

        zoomController = ZoomController(this, cameraZoomPanel, cameraZoomName, cameraZoomIndex, cameraZoom)
        // The recorder gets the zoom controller and the duration and bitrate limits;
        // bindClickListeners runs after this because the handlers use recorder.
        recorder = VideoRecorderView(this, recordDir, maxDuration, minDuration, bitrate, zoomController)
        frameLayout.addView(recorder)
        bindClickListeners()
    }

    override fun showLoading() {
    }

    @SuppressLint("SetTextI18n")
    private fun bindClickListeners() {
        btnStart.onClick { _ ->
            zoomController?.showControls()
            btnStart.visibility = View.GONE
            btnStop.visibility = View.VISIBLE
            tvTips.text = "停止拍摄"
            // orientationListener is set in initData, so it is non-null here; the current
            // orientation is captured once, at start.
            recorder?.startRecording(this@VideoRecordActivity, orientationListener!!.getOrientation())
            if (recorder != null) {
                videoProgressView.startProgress(recorder!!.maxRecordSeconds)
            }
            // The task runs at once and then every 1000 ms on the Timer's thread, so the TextView
            // update is posted to the UI thread.
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    runOnUiThread { updateTimerText() }
                }
            }, 0, 1000)
            recording = true
        }
        btnStop.onClick { _ ->
            videoProgressView.stopProgress()
            timer?.cancel()
            recorder?.let {
                // Uses <=, so a clip exactly at the minimum is discarded too: with a minimum of 5,
                // recordedSeconds 5 goes this way and 6 is kept.
                if (recordedSeconds <= it.minRecordSeconds) {
                    // 录制时间太短,直接回到预览
                    if (showTooShortTip) {
                        Toast.makeText(this@VideoRecordActivity, "录制时间太短,至少 $minDuration 秒", Toast.LENGTH_SHORT).show()
                    }
                    // Deletes the directory holding the partial clip, then stops capture and
                    // restarts preview, so the screen returns to its pre-start state.
                    deleteRecordDirectory()
                    it.stopCapture()
                    it.startPreview()
                    btnStop.visibility = View.GONE
                    btnStart.visibility = View.VISIBLE
                    btnStart.isEnabled = true
                    tvTips.text = "开始拍摄"
                    videoTimer.text = timeFormat.format(maxDuration * 1000)
                } else {
                    // 录制结束
                    it.stopRecording()
                }
            }
            recording = false
            zoomController?.hideControls()
        }
        btnCancel.onClick { _ ->
            showRecorderView()
            // 删除目录
            deleteRecordDirectory()
            videoTimer.text = timeFormat.format(maxDuration * 1000);
            videoTimer.visibility = View.VISIBLE;
            btnCancel.visibility = View.GONE
            btnSave.visibility = View.GONE

            // Clears the offset left by the entrance animation so the buttons sit at their layout
            // positions next time.
            btnCancel.translationX = 0f
            btnSave.translationX = 0f

            btnStart.visibility = View.VISIBLE
            btnStart.isEnabled = true
            tvTips.text = "开始拍摄";
            recorder!!.startPreview()
        }
        btnSave.onClick { _ ->
            showRecorderView()
            val intent = Intent()
            intent.data = Uri.fromFile(File(recorder?.getRecordDir()))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        videoPlayView.setOnErrorListener(object : MediaPlayer.OnErrorListener {
            override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
                // The toast appears at most once per activity, because playbackOk is never set
                // back to true; returning true marks the error as handled.
                if (playbackOk) {
                    playbackOk = false
                    Toast.makeText(this@VideoRecordActivity, "播放该视频异常", Toast.LENGTH_SHORT).show()
                }
                return true
            }
        })
    }

    override fun onTick(recordedSeconds: Int) {
        this.recordedSeconds = recordedSeconds
    }

    /**
     * Stops the progress bar and timer, reads the recorder's path, then does the view changes on
     * the UI thread.
     */
    override fun onFinished() {
        videoProgressView.stopProgress()
        timer?.cancel()
        recording = false
        val recordDir = recorder?.getRecordDir()
        runOnUiThread {
            videoTimer.visibility = View.INVISIBLE
            playRecordedVideo(recordDir)
        }
    }

    private fun playRecordedVideo(recordDir: String?) {
        btnStop.visibility = View.GONE
        btnStart.visibility = View.VISIBLE
        // Start stays visible but disabled, so the user must choose cancel or save before
        // recording again.
        btnStart.isEnabled = false
        tvTips.text = "开始拍摄"

        btnCancel.visibility = View.VISIBLE
        btnSave.visibility = View.VISIBLE

        // Example: a 1080 px wide row gives 540. Cancel starts 540 px to the right and save 540 px
        // to the left, and both slide back to their positions over 200 ms.
        val distance = (btnsWrap.getWidth() / 2).toFloat()
        val animatorCancel = ObjectAnimator.ofFloat(btnCancel, "translationX", distance, 0f)
        animatorCancel.duration = 200
        animatorCancel.repeatCount = 0

        val animatorSave = ObjectAnimator.ofFloat(btnSave, "translationX", -distance, 0f)
        animatorSave.duration = 200
        animatorSave.repeatCount = 0

        animatorCancel.start()
        animatorSave.start()

        val file = File(recordDir)
        if (file.exists()) {
            videoPlayView.setVideoPath(file.absolutePath)
            // Sizes the player to its parent before it is made visible and started.
            fitPlayViewToParent()
            recorder?.visibility = View.GONE
            videoPlayView.visibility = View.VISIBLE
            videoPlayView.start()
            setupPlaybackListeners(file.absolutePath)
        } else {
            // A missing file is only logged; the cancel and save buttons are still shown.
            Log.e("tag", "not found video $recordDir")
        }
    }

    override fun onPause() {
        sensorManager?.unregisterListener(orientationListener)
        super.onPause()
    }

    override fun onResume() {
        sensorManager?.registerListener(orientationListener, accelerometer, SensorManager.SENSOR_DELAY_UI)
        super.onResume()
    }

    /**
     * Leaving the screen stops capture and finishes the activity with no result set, so the caller
     * receives RESULT_CANCELED.
     */
    override fun onStop() {
        super.onStop()
        recorder?.let {
            it.stopCapture()
        }
        finish()
    }

    override fun onDestroy() {
        // Stops recording, progress, playback and the timer before the base class tears down.
        recorder?.let {
            it.stopRecording()
        }
        videoProgressView.stopProgress()
        videoPlayView.stopPlayback()
        timer?.cancel()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // While recording, confirming stops and then cancels through the button handlers, which
        // discards the clip. Otherwise cancel still runs, so any clip under review is deleted
        // before finishing.
        if (recording) {
            com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder(this)
                    .setTitle(getString(R.string.tip))
                    .setMessage(getString(R.string.is_exit_record_tip))
                    .addAction(R.string.btn_cancel, DismissDialogListener)
                    .addAction(R.string.btn_ok, object : com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener {
                        override fun onClick(dialog: com.qmuiteam.qmui.widget.dialog.QMUIDialog, index: Int) {
                            dialog.dismiss()
                            showTooShortTip = false
                            btnStop.performClick()
                            btnCancel.performClick()
                            finish()
                        }
                    }).show()
        } else {
            btnCancel.performClick()
            finish()
        }
    }

    /**
     * Set to false by the error listener after its first toast.
     */
    private var playbackOk = true;
    /**
     * Formats a millisecond count as elapsed time; UTC keeps the local offset out. For example,
     * 125000 gives "02:05", and values of an hour or more wrap past "59:59".
     */
    val timeFormat = SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }
    private fun updateTimerText() {
        // 更新计时器
        val millis: Int = (maxDuration - recordedSeconds) * 1000
        val text = timeFormat.format(millis)
        Log.i("time: ", text)
        videoTimer.text = text
    }

    @SuppressLint("SetTextI18n")
    private fun setupPlaybackListeners(videoPath: String) {
        // Both listeners keep the clip looping. The prepared listener sets looping, and on
        // completion the same path is reloaded and started again.
        videoPlayView.setOnPreparedListener(LoopingPlaybackListener);
        videoPlayView.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer) {
                videoPlayView.setVideoPath(videoPath)
                videoPlayView.start()
            }
        })
    }


    private fun showRecorderView() {
        // Stops playback before hiding the player and showing the camera view again.
        videoPlayView.stopPlayback()
        videoPlayView.visibility = View.GONE
        recorder?.visibility = View.VISIBLE
    }

    private fun deleteRecordDirectory() {
        // Takes the parent of the recording path, so the whole directory that holds the clip is
        // passed to FileUtils.deleteDir; a path with no parent deletes nothing.
        val recordDir = File(recorder?.getRecordDir()).parentFile
        if (recordDir != null) {
            FileUtils.deleteDir(recordDir)
        }
    }

    override fun showMessage(message: String) {
        com.jess.arms.utils.ArmsUtils.snackbarText(message)
    }

    /**
     * Copies the parent container's current pixel size into the player's video width and height.
     */
    private fun fitPlayViewToParent() {
        val parent = videoPlayView.parent as ViewGroup
        videoPlayView.videoWidth = parent.width
        videoPlayView.videoHeight = parent.height
    }

    override fun hideLoading() {
    }

}
