/*
 * Injector for FileMusicPickerActivity. The builder gathers an AppComponent and a
 * FileMusicPickerHelper. inject assigns the presenter that createPresenter builds from the
 * picker's model and presenter factories.
 */
package cn.com.pelrara.publicinspectegova.di.component

import cn.com.pelrara.publicinspectegova.inject.FileMusicPickerActivityInjector
import cn.com.pelrara.publicinspectegova.mvp.model.FileMusicPickerModelFactory
import cn.com.pelrara.publicinspectegova.mvp.presenter.FileMusicPickerPresenterFactory
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.FileMusicPickerActivity
import cn.com.pelrara.publicinspectegova.presenter.FileMusicPickerHelper
import com.jess.arms.di.component.AppComponent

/**
 * 音频文件选择页面的组件: 由 FileMusicPickerHelper 与 AppComponent 经工厂创建 Presenter 并注入页面
 */
class DaggerFileMusicPickerComponent private constructor(
        private val appComponent: AppComponent,
        private val fileMusicPickerHelper: FileMusicPickerHelper) : FileMusicPickerActivityInjector {

    override fun inject(activity: FileMusicPickerActivity) {
        // The model factory is given the AppComponent's repository manager, Gson and application,
        // and castModel narrows its result to the picker contract type.
        activity.mPresenter = appComponent.createPresenter(FileMusicPickerModelFactory::create, FileMusicPickerPresenterFactory::create, fileMusicPickerHelper::castModel, fileMusicPickerHelper::getView)
    }

    class Builder {
        private var appComponent: AppComponent? = null
        private var fileMusicPickerHelper: FileMusicPickerHelper? = null

        fun appComponent(appComponent: AppComponent) = apply { this.appComponent = appComponent }

        fun fileMusicPickerHelper(fileMusicPickerHelper: FileMusicPickerHelper) = apply { this.fileMusicPickerHelper = fileMusicPickerHelper }

        /**
         * Both setters must run first; a missing value makes build throw at !!.
         */
        fun build() = DaggerFileMusicPickerComponent(appComponent!!, fileMusicPickerHelper!!)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
