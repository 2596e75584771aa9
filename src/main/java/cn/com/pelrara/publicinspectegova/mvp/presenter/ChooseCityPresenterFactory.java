/*
 * Supplies ChooseCityPresenter objects to dagger. Six providers are stored when the factory is
 * built, and each get() calls createPresenter(), which reads the model, view, error handler,
 * Application, image loader and app manager once each and passes them to the ChooseCityPresenter
 * constructor. Nothing is kept between calls, so every request gets a new presenter.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ChooseCityPresenterFactory implements dagger.internal.Factory<ChooseCityPresenter> {
  private final javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.ChooseCityContract.Model> model;

  /**
   * Typed by ChooseCityContract.View, so the presenter sees only that interface, whatever object
   * the provider is bound to.
   */
  private final javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.ChooseCityContract.View> view;

  private final javax.inject.Provider<RxErrorHandler> errorHandler;

  private final javax.inject.Provider<Application> application;

  private final javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoader;

  private final javax.inject.Provider<com.jess.arms.integration.AppManager> appManager;

  /**
   * Delegates to createPresenter() without caching its result.
   */
  @Override public ChooseCityPresenter get() {
    return createPresenter();
  }

  public ChooseCityPresenterFactory(javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.ChooseCityContract.Model> model, 
      javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.ChooseCityContract.View> view, 
      javax.inject.Provider<RxErrorHandler> errorHandler, javax.inject.Provider<Application> application, 
      javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoader, 
      javax.inject.Provider<com.jess.arms.integration.AppManager> appManager) {  
    // Assignment only; reading the providers is postponed to each createPresenter() call.
    this.model = model;
    this.view = view;
    this.errorHandler = errorHandler;
    this.application = application;
    this.imageLoader = imageLoader;
    this.appManager = appManager;
  }

  public ChooseCityPresenter createPresenter() {
    // All six providers are read again on every call, so whether two presenters share a dependency
    // depends on how each provider is bound.
    return new ChooseCityPresenter(model.get(), view.get(), errorHandler.get(), application.get(), imageLoader.get(), appManager.get());
  }

  /**
   * Static equivalent of the constructor, taking the same six providers in the same order.
   */
  public static dagger.internal.Factory<ChooseCityPresenter> create(javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.ChooseCityContract.Model> model, 
      javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.ChooseCityContract.View> view, 
      javax.inject.Provider<RxErrorHandler> errorHandler, javax.inject.Provider<Application> application, 
      javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoader, 
      javax.inject.Provider<com.jess.arms.integration.AppManager> appManager) {  
    return new ChooseCityPresenterFactory(model, view, errorHandler, application, imageLoader, appManager);
  }
}
