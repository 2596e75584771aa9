/*
 * Presenter for the audio file picker. It loads the music list from the model off the main thread
 * and shows either the list or an empty view. The subscription is bound to the view's lifecycle.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter

import android.app.Application
import cn.com.pelrara.publicinspectegova.mvp.contract.FileMusicPickerContract
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler

/**
 * 音频文件选择的 Presenter: 从媒体库读取音频文件交给页面
 */
class FileMusicPickerPresenter(
    model: FileMusicPickerContract.Model, rootView: FileMusicPickerContract.View,
    private var errorHandler: RxErrorHandler?, private var application: Application?,
    private var imageLoader: ImageLoader?, private var appManager: AppManager?
) : BasePresenter<FileMusicPickerContract.Model, FileMusicPickerContract.View>(model, rootView) {

    fun loadMusicFiles() {
        // The query runs on the io scheduler and results arrive on the main thread, since the view
        // methods touch widgets.
        mModel.getMusicFiles()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe({ files ->
                if (files.isEmpty()) mRootView.showEmptyView() else mRootView.showFileList(files)
            }, {
                // A load failure is shown the same as an empty result, and the error is not passed
                // to the error handler.
                mRootView.showEmptyView()
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        errorHandler = null
        application = null
        imageLoader = null
        appManager = null
    }
}
