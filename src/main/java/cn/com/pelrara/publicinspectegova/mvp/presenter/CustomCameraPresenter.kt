/*
 * Camera-screen presenter with no logic of its own; its four lateinit framework objects must be
 * assigned after construction, before any read.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter

import android.app.Application
import cn.com.pelrara.publicinspectegova.mvp.contract.CustomCameraContract
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import me.jessyan.rxerrorhandler.core.RxErrorHandler

/**
 * 相机页面的 Presenter, 拍照由页面自己完成
 */
class CustomCameraPresenter(model: CustomCameraContract.Model, rootView: CustomCameraContract.View) :
        BasePresenter<CustomCameraContract.Model, CustomCameraContract.View>(model, rootView) {

    /**
     * Reading any of these before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var errorHandler: RxErrorHandler
    lateinit var application: Application
    lateinit var imageLoader: ImageLoader
    lateinit var appManager: AppManager
}
