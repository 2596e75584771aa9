/*
 * Injector for H5WebViewActivity. A builder collects the AppComponent and an H5WebViewHelper, and
 * inject builds the presenter through the shared createPresenter path. It then passes the helper's
 * RxPermissions to the activity through its bridge. The builder needs both values before build,
 * and inject must run before the activity reads mPresenter.
 */
package cn.com.pelrara.publicinspectegova.di.component

import cn.com.pelrara.publicinspectegova.inject.H5WebViewActivityInjector
import cn.com.pelrara.publicinspectegova.mvp.model.H5WebViewModelFactory
import cn.com.pelrara.publicinspectegova.mvp.presenter.H5WebViewPresenterFactory
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.H5WebViewActivity
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.H5WebViewActivityBridge
import cn.com.pelrara.publicinspectegova.presenter.H5WebViewHelper
import com.jess.arms.di.component.AppComponent

/**
 * 城市页面的组件: 由 H5WebViewHelper 与 AppComponent 经工厂创建 H5WebViewPresenter,
 * 并把权限请求交给页面
 */
class ActivityComponentBuilder private constructor(
        private val appComponent: AppComponent,
        private val h5WebViewHelper: H5WebViewHelper) : H5WebViewActivityInjector {

    override fun inject(activity: H5WebViewActivity) {
        // The helper narrows the generic model to the contract type and supplies the view that the
        // presenter factory receives.
        activity.mPresenter = appComponent.createPresenter(H5WebViewModelFactory::create, H5WebViewPresenterFactory::create, h5WebViewHelper::castModel, h5WebViewHelper::getView)
        H5WebViewActivityBridge.requestPermissions(activity, h5WebViewHelper.createRxPermissions())
    }

    class Builder {
        private var appComponent: AppComponent? = null
        private var h5WebViewHelper: H5WebViewHelper? = null

        fun appComponent(appComponent: AppComponent) = apply { this.appComponent = appComponent }

        fun h5WebViewHelper(h5WebViewHelper: H5WebViewHelper) = apply { this.h5WebViewHelper = h5WebViewHelper }

        /**
         * Calling build without both setters throws at the !! checks.
         */
        fun build() = ActivityComponentBuilder(appComponent!!, h5WebViewHelper!!)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
