/*
 * Injector for SplashActivity. The builder gathers an AppComponent and a SplashHelper, and inject
 * sets the presenter from createPresenter with no permission or bridge step.
 */
package cn.com.pelrara.publicinspectegova.di.component

import cn.com.pelrara.publicinspectegova.inject.SplashActivityInjector
import cn.com.pelrara.publicinspectegova.mvp.model.SplashModelFactory
import cn.com.pelrara.publicinspectegova.mvp.presenter.SplashPresenterFactory
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.SplashActivity
import cn.com.pelrara.publicinspectegova.presenter.SplashHelper
import com.jess.arms.di.component.AppComponent

/**
 * 启动页的组件: 由 SplashHelper 与 AppComponent 经工厂创建 SplashPresenter 并注入页面
 */
class DaggerSplashComponent private constructor(
        private val appComponent: AppComponent,
        private val splashHelper: SplashHelper) : SplashActivityInjector {

    override fun inject(activity: SplashActivity) {
        // splashHelper::getView is invoked only when the presenter factory reads its view
        // provider, so the helper is the sole source of the view.
        activity.mPresenter = appComponent.createPresenter(SplashModelFactory::create, SplashPresenterFactory::create, splashHelper::castModel, splashHelper::getView)
    }

    class Builder {
        private var appComponent: AppComponent? = null
        private var splashHelper: SplashHelper? = null

        fun appComponent(appComponent: AppComponent) = apply { this.appComponent = appComponent }

        fun splashHelper(splashHelper: SplashHelper) = apply { this.splashHelper = splashHelper }

        /**
         * build throws at !! if a setter was skipped.
         */
        fun build() = DaggerSplashComponent(appComponent!!, splashHelper!!)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
