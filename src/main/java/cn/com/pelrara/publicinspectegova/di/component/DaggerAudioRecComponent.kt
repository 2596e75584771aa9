/*
 * Injector for AudioRecActivity. The builder gathers an AppComponent and an AudioRecHelper. inject
 * sets the presenter via createPresenter, then gives the activity the RxPermissions made by the
 * helper.
 */
package cn.com.pelrara.publicinspectegova.di.component

import cn.com.pelrara.publicinspectegova.inject.AudioRecActivityInjector
import cn.com.pelrara.publicinspectegova.mvp.model.AudioRecModelFactory
import cn.com.pelrara.publicinspectegova.mvp.presenter.AudioRecPresenterFactory
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.AudioRecActivity
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.AudioRecActivityBridge
import cn.com.pelrara.publicinspectegova.presenter.AudioRecHelper
import com.jess.arms.di.component.AppComponent

/**
 * 录音页面的组件: 由 AudioRecHelper 与 AppComponent 经工厂创建 Presenter 并注入页面
 */
class DaggerAudioRecComponent private constructor(
        private val appComponent: AppComponent,
        private val audioRecHelper: AudioRecHelper) : AudioRecActivityInjector {

    override fun inject(activity: AudioRecActivity) {
        activity.mPresenter = appComponent.createPresenter(AudioRecModelFactory::create, AudioRecPresenterFactory::create, audioRecHelper::castModel, audioRecHelper::getView)
        // AudioRecActivity.getPermissions returns this with !!, and the presenter reads it from
        // initData, so it must be set here first or that call throws.
        AudioRecActivityBridge.requestPermissions(activity, audioRecHelper.createRxPermissions())
    }

    class Builder {
        private var appComponent: AppComponent? = null
        private var audioRecHelper: AudioRecHelper? = null

        fun appComponent(appComponent: AppComponent) = apply { this.appComponent = appComponent }

        fun audioRecHelper(audioRecHelper: AudioRecHelper) = apply { this.audioRecHelper = audioRecHelper }

        /**
         * A missing setter makes build throw at the !! checks.
         */
        fun build() = DaggerAudioRecComponent(appComponent!!, audioRecHelper!!)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
