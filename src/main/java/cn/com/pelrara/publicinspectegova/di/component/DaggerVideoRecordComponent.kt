/*
 * Injector for VideoRecordActivity. The builder gathers an AppComponent and a VideoRecordHelper.
 * inject assigns the presenter produced by createPresenter; unlike the audio component, no
 * permissions are handed over.
 */
package cn.com.pelrara.publicinspectegova.di.component

import cn.com.pelrara.publicinspectegova.inject.VideoRecordActivityInjector
import cn.com.pelrara.publicinspectegova.mvp.model.VideoRecordModelFactory
import cn.com.pelrara.publicinspectegova.mvp.presenter.VideoRecordPresenterFactory
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.VideoRecordActivity
import cn.com.pelrara.publicinspectegova.presenter.VideoRecordHelper
import com.jess.arms.di.component.AppComponent

/**
 * 录像页面的组件: 由 VideoRecordHelper 与 AppComponent 经工厂创建 Presenter 并注入页面
 */
class DaggerVideoRecordComponent private constructor(
        private val appComponent: AppComponent,
        private val videoRecordHelper: VideoRecordHelper) : VideoRecordActivityInjector {

    override fun inject(activity: VideoRecordActivity) {
        // castModel adapts the model from VideoRecordModelFactory, and getView supplies the view;
        // both run only when the presenter factory reads their providers.
        activity.mPresenter = appComponent.createPresenter(VideoRecordModelFactory::create, VideoRecordPresenterFactory::create, videoRecordHelper::castModel, videoRecordHelper::getView)
    }

    class Builder {
        private var appComponent: AppComponent? = null
        private var videoRecordHelper: VideoRecordHelper? = null

        fun appComponent(appComponent: AppComponent) = apply { this.appComponent = appComponent }

        fun videoRecordHelper(videoRecordHelper: VideoRecordHelper) = apply { this.videoRecordHelper = videoRecordHelper }

        /**
         * A skipped setter makes build throw at !!.
         */
        fun build() = DaggerVideoRecordComponent(appComponent!!, videoRecordHelper!!)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
