/*
 * Self-test screen presenter typed on WelcomeContract; it adds no behaviour and only holds four
 * lateinit framework references set after construction.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter

import android.app.Application
import cn.com.pelrara.publicinspectegova.mvp.contract.WelcomeContract
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import me.jessyan.rxerrorhandler.core.RxErrorHandler

/**
 * 自检页面的 Presenter, 检测由页面自己在后台执行
 */
class SelfTestingPresenter(model: WelcomeContract.Model, rootView: WelcomeContract.View) :
        BasePresenter<WelcomeContract.Model, WelcomeContract.View>(model, rootView) {

    /**
     * Each must be assigned before it is read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var errorHandler: RxErrorHandler
    lateinit var application: Application
    lateinit var imageLoader: ImageLoader
    lateinit var appManager: AppManager
}
