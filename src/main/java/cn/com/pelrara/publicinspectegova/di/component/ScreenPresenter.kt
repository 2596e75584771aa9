/*
 * Shared presenter assembly for the screen injectors. It builds the model factory from framework
 * providers, wraps it into the presenter factory's inputs, and returns one presenter from get.
 */
package cn.com.pelrara.publicinspectegova.di.component

import android.app.Application
import com.google.gson.Gson
import com.jess.arms.di.component.AppComponent
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.integration.IRepositoryManager
import dagger.internal.Factory
import javax.inject.Provider
import me.jessyan.rxerrorhandler.core.RxErrorHandler

/**
 * 页面 Presenter 的统一创建: 模型工厂取 AppComponent 的 repositoryManager、gson 与 application,
 * Presenter 工厂取页面的模型与视图, 再加 AppComponent 的 rxErrorHandler、application、imageLoader 与 appManager
 */
internal fun <T, M, V, P> AppComponent.createPresenter(
        modelFactory: (Provider<IRepositoryManager>, Provider<Gson>, Provider<Application>) -> Factory<T>,
        presenterFactory: (Provider<M>, Provider<V>, Provider<RxErrorHandler>, Provider<Application>, Provider<ImageLoader>, Provider<AppManager>) -> Factory<P>,
        castModel: (T) -> M,
        view: () -> V): P {
    // Each Provider wraps a lambda, so AppComponent values are fetched only when a factory calls
    // get, not here.
    val model = modelFactory(Provider { repositoryManager() }, Provider { gson() }, Provider { application() })
    // The model provider calls model.get() and then castModel each time it is read, so it yields
    // whatever the model factory returns per call.
    return presenterFactory(
            Provider { castModel(model.get()) },
            Provider { view() },
            Provider { rxErrorHandler() },
            Provider { application() },
            Provider { imageLoader() },
            Provider { appManager() }).get()
}
