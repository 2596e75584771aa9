/*
 * Builds CustomCameraPresenter objects in two stages. The constructor receives only the model and
 * view from their providers; CustomCameraPresenterInjector then writes the error handler,
 * Application, image loader and app manager into fields of the new instance, in that order. Each
 * get() runs createPresenter() again, so every request produces a separate presenter with freshly
 * read dependencies.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class CustomCameraPresenterFactory implements dagger.internal.Factory<CustomCameraPresenter> {
  /**
   * Typed by CustomCameraContract.Model, so the presenter is handed the interface rather than a
   * concrete model class.
   */
  private final javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.CustomCameraContract.Model> model;

  private final javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.CustomCameraContract.View> view;

  private final javax.inject.Provider<RxErrorHandler> errorHandler;

  private final javax.inject.Provider<Application> application;

  private final javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoader;

  private final javax.inject.Provider<com.jess.arms.integration.AppManager> appManager;

  /**
   * Every call builds and injects a new presenter; nothing is cached.
   */
  @Override public CustomCameraPresenter get() {
    return createPresenter();
  }

  public CustomCameraPresenterFactory(javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.CustomCameraContract.Model> model, 
      javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.CustomCameraContract.View> view, 
      javax.inject.Provider<RxErrorHandler> errorHandler, javax.inject.Provider<Application> application, 
      javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoader, 
      javax.inject.Provider<com.jess.arms.integration.AppManager> appManager) {  
    // The providers are only stored; none of them is asked for a value until createPresenter().
    this.model = model;
    this.view = view;
    this.errorHandler = errorHandler;
    this.application = application;
    this.imageLoader = imageLoader;
    this.appManager = appManager;
  }

  public CustomCameraPresenter createPresenter() {
    // The presenter exists before its four injected fields are assigned, so its constructor cannot
    // rely on this factory having set errorHandler, application, imageLoader or appManager.
    CustomCameraPresenter instance = new CustomCameraPresenter(model.get(), view.get());
    CustomCameraPresenterInjector.injectErrorHandler(instance, errorHandler.get());
    CustomCameraPresenterInjector.injectApplication(instance, application.get());
    CustomCameraPresenterInjector.injectImageLoader(instance, imageLoader.get());
    CustomCameraPresenterInjector.injectAppManager(instance, appManager.get());
    // Returned only after all four injections, so callers of get() see a fully populated
    // presenter.
    return instance;
  }

  /**
   * Static equivalent of the constructor with the same six providers.
   */
  public static dagger.internal.Factory<CustomCameraPresenter> create(javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.CustomCameraContract.Model> model, 
      javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.CustomCameraContract.View> view, 
      javax.inject.Provider<RxErrorHandler> errorHandler, javax.inject.Provider<Application> application, 
      javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoader, 
      javax.inject.Provider<com.jess.arms.integration.AppManager> appManager) {  
    return new CustomCameraPresenterFactory(model, view, errorHandler, application, imageLoader, appManager);
  }
}
