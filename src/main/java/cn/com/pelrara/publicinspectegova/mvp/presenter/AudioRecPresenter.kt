/*
 * Presenter for the audio recording screen. It asks for microphone and storage permission through
 * PermissionUtil, using the RxPermissions the view provides, and tells the user by message when
 * permission is refused. Framework objects arrive through the constructor and are dropped in
 * onDestroy.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter

import android.Manifest
import android.app.Application
import cn.com.pelrara.publicinspectegova.mvp.contract.AudioRecContract
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.PermissionUtil
import me.jessyan.rxerrorhandler.core.RxErrorHandler

/**
 * 录音页面的 Presenter: 请求录音与存储权限
 */
class AudioRecPresenter(
    model: AudioRecContract.Model, rootView: AudioRecContract.View,
    private var errorHandler: RxErrorHandler?, private var application: Application?,
    private var imageLoader: ImageLoader?, private var appManager: AppManager?
) : BasePresenter<AudioRecContract.Model, AudioRecContract.View>(model, rootView) {

    /**
     * Needs mRootView.getPermissions(), which the activity returns with !!, so the injector must
     * have set it before this runs.
     */
    fun requestPermissions() {
        PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
            // Success needs no action; recording still starts only from the activity's own
            // controls.
            override fun onRequestPermissionSuccess() {}

            override fun onRequestPermissionFailure(permissions: List<String>) {
                mRootView.showMessage("您拒绝了录音请求会导致录音失败！")
            }

            override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                mRootView.showMessage("您拒绝了录音请求会导致录音失败！")
            }
        }, mRootView.getPermissions(), errorHandler, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Clearing the references after the base teardown lets the framework objects be released with
     * the screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        errorHandler = null
        application = null
        imageLoader = null
        appManager = null
    }
}
