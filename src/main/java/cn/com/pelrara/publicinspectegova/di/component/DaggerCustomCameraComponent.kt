/*
 * Injector for CustomCameraActivity. The builder gathers an AppComponent and a CustomCameraHelper.
 * inject only assigns the presenter built by createPresenter; no permissions or other objects are
 * handed to the activity.
 */
package cn.com.pelrara.publicinspectegova.di.component

import cn.com.pelrara.publicinspectegova.inject.CustomCameraActivityInjector
import cn.com.pelrara.publicinspectegova.mvp.model.CustomCameraModelFactory
import cn.com.pelrara.publicinspectegova.mvp.presenter.CustomCameraPresenterFactory
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.CustomCameraActivity
import cn.com.pelrara.publicinspectegova.presenter.CustomCameraHelper
import com.jess.arms.di.component.AppComponent

/**
 * 相机页面的组件: 由 CustomCameraHelper 与 AppComponent 经工厂创建 Presenter 并注入页面
 */
class DaggerCustomCameraComponent private constructor(
        private val appComponent: AppComponent,
        private val customCameraHelper: CustomCameraHelper) : CustomCameraActivityInjector {

    override fun inject(activity: CustomCameraActivity) {
        // castModel turns the model from CustomCameraModelFactory into the camera contract type,
        // and getView returns the view for the presenter.
        activity.mPresenter = appComponent.createPresenter(CustomCameraModelFactory::create, CustomCameraPresenterFactory::create, customCameraHelper::castModel, customCameraHelper::getView)
    }

    class Builder {
        private var appComponent: AppComponent? = null
        private var customCameraHelper: CustomCameraHelper? = null

        fun appComponent(appComponent: AppComponent) = apply { this.appComponent = appComponent }

        fun customCameraHelper(customCameraHelper: CustomCameraHelper) = apply { this.customCameraHelper = customCameraHelper }

        /**
         * build throws at !! if either setter was skipped.
         */
        fun build() = DaggerCustomCameraComponent(appComponent!!, customCameraHelper!!)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
