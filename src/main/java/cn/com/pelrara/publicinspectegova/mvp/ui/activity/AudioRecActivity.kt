/*
 * Records an MP3 file. One toggle starts, pauses and resumes the recorder while a chronometer
 * counts down the allowed length, and save, timeout or cancel stop it. The recorder reports
 * completion through a main-thread Handler. Only then does finishRecording return the file Uri as
 * RESULT_OK, or delete it after a cancel. setupActivityComponent must run before initData so that
 * the presenter and permissions are set.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import butterknife.BindView
import cn.com.pelrara.publicinspect.lib.BaseActivity
import cn.com.pelrara.publicinspect.lib.util.AppStorage
import cn.com.pelrara.publicinspectegova.R
import cn.com.pelrara.publicinspectegova.di.component.DaggerAudioRecComponent
import cn.com.pelrara.publicinspectegova.mvp.contract.AudioRecContract
import cn.com.pelrara.publicinspectegova.mvp.presenter.AudioRecPresenter
import cn.com.pelrara.publicinspectegova.mvp.ui.widget.WaveView
import cn.com.pelrara.publicinspectegova.presenter.AudioRecHelper
import cn.com.pelrara.util.mp3recorder.MP3Recorder
import com.jess.arms.di.component.AppComponent
import com.tbruyelle.rxpermissions2.RxPermissions
import org.jetbrains.anko.toast
import java.io.File

/**
 * 录音: 录制 MP3, 最长 voiceMaxDuration 秒, 保存后返回文件
 */
class AudioRecActivity : BaseActivity<AudioRecPresenter>(), AudioRecContract.View {
    @BindView(R.id.lineview)
    lateinit var lineView: View
    @BindView(R.id.waveview)
    lateinit var waveView: WaveView
    @BindView(R.id.switch_btn)
    lateinit var switchBtn: ImageView
    @BindView(R.id.switch_text)
    lateinit var switchText: TextView
    @BindView(R.id.recsaveview)
    lateinit var saveBtnView: View
    @BindView(R.id.recsave)
    lateinit var saveBtn: ImageView
    @BindView(R.id.save_btn_text)
    lateinit var saveBtnText: TextView
    @BindView(R.id.reccancelview)
    lateinit var recCancelView: View
    @BindView(R.id.reccancel)
    lateinit var recCancel: ImageView
    @BindView(R.id.recorder_tvCountDown)
    lateinit var tvCountDown: TextView
    @BindView(R.id.recorder_chronometer)
    lateinit var mChronometer: Chronometer
    @BindView(R.id.progress_bar_wrap)
    lateinit var progressBarWrap: View
    @BindView(R.id.progress_bar)
    lateinit var progressBar: ProgressBar

    /**
     * Set by the injector through setRxPermissions; getPermissions throws if it is still null.
     */
    private var rxPermissions: RxPermissions? = null
    private var recorder: MP3Recorder? = null
    /**
     * Assigned when recording starts; finishRecording reads it after the recorder stops.
     */
    private lateinit var file: File
    /**
     * In seconds; initData replaces it with the voiceMaxDuration extra, or 180 when absent.
     */
    private var maxDuration = 180
    private var recording = false
    private var paused = false
    private var pausedAt = 0L
    /**
     * Tells finishRecording whether the stop came from cancel, which deletes the file, or from
     * save, which returns it.
     */
    private var canceled = false

    // MP3Recorder 的状态: 2 表示编码结束、文件已写完
    private val handler = Handler(Looper.getMainLooper()) {
        if (it.what == 2) finishRecording()
        true
    }

    fun setRxPermissions(rxPermissions: RxPermissions?) {
        this.rxPermissions = rxPermissions
    }

    override fun getPermissions(): RxPermissions = rxPermissions!!

    override fun getActivity(): Activity = this

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAudioRecComponent.builder().appComponent(appComponent).audioRecHelper(AudioRecHelper(this)).build().inject(this)
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_audio_rec
    }

    override fun initData(savedInstanceState: Bundle?) {
        maxDuration = intent.getIntExtra("voiceMaxDuration", 180)
        tvCountDown.text = format(maxDuration)
        mChronometer.setOnChronometerTickListener {
            // Remaining time is the maximum minus whole seconds since base; with a maximum of 180
            // and 65 s elapsed, the label shows 01:55.
            val left = maxDuration - ((SystemClock.elapsedRealtime() - it.base) / 1000).toInt()
            // Clamped to the range 0..maxDuration so the label never shows negative time.
            tvCountDown.text = format(maxDuration.coerceAtMost(maxOf(left, 0)))
            // At zero the recording saves itself; save stops the chronometer, so no further ticks
            // follow.
            if (left <= 0) save()
        }
        switchBtn.setOnClickListener { toggle() }
        saveBtnView.setOnClickListener { save() }
        recCancelView.setOnClickListener { cancel() }
        mPresenter!!.requestPermissions()
    }

    /**
     * Zero-padded minutes and seconds, so 125 gives 02:05.
     */
    private fun format(seconds: Int) = String.format("%02d:%02d", seconds / 60, seconds % 60)

    /**
     * Three-state control: the first tap starts, and later taps alternate between pause and
     * resume.
     */
    private fun toggle() {
        if (!recording) {
            val dir = File(AppStorage.getRootDir(), "audio")
            dir.mkdirs()
            // Named by the current time in milliseconds under the app's audio folder, so each
            // recording gets its own file.
            file = File(dir, "${System.currentTimeMillis()}.mp3")
            recorder = MP3Recorder(file.absolutePath, 16000).apply { setHandler(handler) }
            recorder!!.start()
            recording = true
            mChronometer.base = SystemClock.elapsedRealtime()
            mChronometer.start()
            switchText.setText(R.string.rec_pause)
        } else if (!paused) {
            recorder!!.pause()
            paused = true
            pausedAt = SystemClock.elapsedRealtime()
            mChronometer.stop()
            switchText.setText(R.string.rec_resume)
        } else {
            recorder!!.resume()
            paused = false
            // Moving base forward by the paused span keeps the pause out of the countdown: after
            // pausing for 10 s at 30 s elapsed, counting resumes from 30.
            mChronometer.base += SystemClock.elapsedRealtime() - pausedAt
            mChronometer.start()
            switchText.setText(R.string.rec_pause)
        }
        // The static line shows while paused, and the wave view shows otherwise.
        lineView.visibility = if (paused) View.VISIBLE else View.GONE
        waveView.visibility = if (paused) View.GONE else View.VISIBLE
    }

    private fun save() {
        if (!recording) {
            toast(getString(R.string.rec_nothing))
            return
        }
        mChronometer.stop()
        progressBarWrap.visibility = View.VISIBLE
        // Stopping is asynchronous: the file is returned only after the recorder's handler message
        // triggers finishRecording, and the progress bar covers the wait.
        recorder!!.stop()
    }

    private fun cancel() {
        if (recording) {
            canceled = true
            // The file is deleted later in finishRecording, once the recorder has finished writing
            // it.
            recorder!!.stop()
        } else {
            // With no recording started there is nothing to clean up, so the screen closes at
            // once.
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    private fun finishRecording() {
        recording = false
        if (canceled) {
            file.delete()
            setResult(Activity.RESULT_CANCELED)
        } else {
            setResult(Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        finish()
    }

    /**
     * Back behaves like cancel, so a recording in progress is discarded.
     */
    override fun onBackPressed() {
        cancel()
    }

    override fun showMessage(message: String) {
        toast(message)
    }
}
