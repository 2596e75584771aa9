/*
 * Injector for ChooseCityActivity. The builder gathers an AppComponent and a ChooseCityHelper, and
 * inject sets the presenter through createPresenter. It then uses ChooseCityActivityBridge to hand
 * the activity two objects from the helper: an RxPermissions instance and a list layout manager.
 */
package cn.com.pelrara.publicinspectegova.di.component

import cn.com.pelrara.publicinspectegova.inject.ChooseCityActivityInjector
import cn.com.pelrara.publicinspectegova.mvp.model.ChooseCityModelFactory
import cn.com.pelrara.publicinspectegova.mvp.presenter.ChooseCityPresenterFactory
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.ChooseCityActivity
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.ChooseCityActivityBridge
import cn.com.pelrara.publicinspectegova.presenter.ChooseCityHelper
import com.jess.arms.di.component.AppComponent

/**
 * 选择城市页面的组件: 由 ChooseCityHelper 与 AppComponent 经工厂创建 ChooseCityPresenter,
 * 并把权限请求与列表布局管理器交给页面
 */
class DaggerChooseCityComponent private constructor(
        private val appComponent: AppComponent,
        private val chooseCityHelper: ChooseCityHelper) : ChooseCityActivityInjector {

    override fun inject(activity: ChooseCityActivity) {
        // castModel narrows the generic model to the chooser contract, and getView supplies the
        // view; the presenter itself comes from ChooseCityPresenterFactory.
        activity.mPresenter = appComponent.createPresenter(ChooseCityModelFactory::create, ChooseCityPresenterFactory::create, chooseCityHelper::castModel, chooseCityHelper::getView)
        ChooseCityActivityBridge.requestPermissions(activity, chooseCityHelper.createRxPermissions())
        ChooseCityActivityBridge.setLayoutManager(activity, chooseCityHelper.createLayoutManager())
    }

    class Builder {
        private var appComponent: AppComponent? = null
        private var chooseCityHelper: ChooseCityHelper? = null

        fun appComponent(appComponent: AppComponent) = apply { this.appComponent = appComponent }

        fun chooseCityHelper(chooseCityHelper: ChooseCityHelper) = apply { this.chooseCityHelper = chooseCityHelper }

        /**
         * Both setters are required; a missing one makes build throw at !!.
         */
        fun build() = DaggerChooseCityComponent(appComponent!!, chooseCityHelper!!)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
