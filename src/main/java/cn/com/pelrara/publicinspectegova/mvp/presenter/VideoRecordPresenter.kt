/*
 * Video recording presenter typed on MainContract; it has no methods of its own and only carries
 * four lateinit framework references.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter

import android.app.Application
import cn.com.pelrara.publicinspectegova.mvp.contract.MainContract
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import me.jessyan.rxerrorhandler.core.RxErrorHandler

/**
 * 录像页面的 Presenter, 录制由页面自己完成
 */
class VideoRecordPresenter(model: MainContract.Model, rootView: MainContract.View) :
        BasePresenter<MainContract.Model, MainContract.View>(model, rootView) {

    /**
     * Unassigned fields throw on first read.
     */
    lateinit var rxErrorHandler: RxErrorHandler
    lateinit var application: Application
    lateinit var imageLoader: ImageLoader
    lateinit var appManager: AppManager
}
