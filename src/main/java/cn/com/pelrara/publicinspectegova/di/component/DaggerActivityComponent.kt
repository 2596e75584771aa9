/*
 * Injector for SelfTestingActivity. The builder takes an AppComponent and a SelfTestingHelper, and
 * inject assigns the presenter produced by createPresenter. No permissions are requested here.
 * Both builder setters must be called before build.
 */
package cn.com.pelrara.publicinspectegova.di.component

import cn.com.pelrara.publicinspectegova.inject.SelfTestingActivityInjector
import cn.com.pelrara.publicinspectegova.mvp.model.SelfTestingModelFactory
import cn.com.pelrara.publicinspectegova.mvp.presenter.SelfTestingPresenterFactory
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.SelfTestingActivity
import cn.com.pelrara.publicinspectegova.presenter.SelfTestingHelper
import com.jess.arms.di.component.AppComponent

/**
 * 自检页面的组件: 由 SelfTestingHelper 与 AppComponent 经工厂创建 SelfTestingPresenter 并注入页面
 */
class DaggerActivityComponent private constructor(
        private val appComponent: AppComponent,
        private val selfTestingHelper: SelfTestingHelper) : SelfTestingActivityInjector {

    override fun inject(activity: SelfTestingActivity) {
        // castModel converts the model from SelfTestingModelFactory to the type the presenter
        // factory expects, and getView supplies the activity's view.
        activity.mPresenter = appComponent.createPresenter(SelfTestingModelFactory::create, SelfTestingPresenterFactory::create, selfTestingHelper::castModel, selfTestingHelper::getView)
    }

    class Builder {
        private var appComponent: AppComponent? = null
        private var selfTestingHelper: SelfTestingHelper? = null

        fun appComponent(appComponent: AppComponent) = apply { this.appComponent = appComponent }

        fun selfTestingHelper(selfTestingHelper: SelfTestingHelper) = apply { this.selfTestingHelper = selfTestingHelper }

        fun build() = DaggerActivityComponent(appComponent!!, selfTestingHelper!!)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
