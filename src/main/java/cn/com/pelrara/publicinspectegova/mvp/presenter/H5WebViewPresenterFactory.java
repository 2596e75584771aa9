/*
 * Supplies H5WebViewPresenter objects to dagger. Each get() calls createPresenter(), which reads
 * all six stored providers and hands their values, model, view, error handler, Application, image
 * loader and app manager, to the H5WebViewPresenter constructor. The factory keeps no presenter,
 * so each call returns a new one.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class H5WebViewPresenterFactory implements dagger.internal.Factory<H5WebViewPresenter> {
  /**
   * Typed by H5WebViewContract.Model, so the presenter only depends on that interface.
   */
  private final javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.H5WebViewContract.Model> model;

  private final javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.H5WebViewContract.View> view;

  private final javax.inject.Provider<RxErrorHandler> errorHandler;

  private final javax.inject.Provider<Application> application;

  private final javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoader;

  private final javax.inject.Provider<com.jess.arms.integration.AppManager> appManager;

  /**
   * Each call creates a new presenter instead of reusing an earlier one.
   */
  @Override public H5WebViewPresenter get() {
    return createPresenter();
  }

  public H5WebViewPresenterFactory(javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.H5WebViewContract.Model> model, 
      javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.H5WebViewContract.View> view, 
      javax.inject.Provider<RxErrorHandler> errorHandler, javax.inject.Provider<Application> application, 
      javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoader, 
      javax.inject.Provider<com.jess.arms.integration.AppManager> appManager) {  
    // Only stores the providers; querying them waits until createPresenter().
    this.model = model;
    this.view = view;
    this.errorHandler = errorHandler;
    this.application = application;
    this.imageLoader = imageLoader;
    this.appManager = appManager;
  }

  public H5WebViewPresenter createPresenter() {
    // Providers are read left to right; if one throws, no presenter is created and the exception
    // reaches the caller of get().
    return new H5WebViewPresenter(model.get(), view.get(), errorHandler.get(), application.get(), imageLoader.get(), appManager.get());
  }

  /**
   * Static equivalent of the constructor, taking the same six providers.
   */
  public static dagger.internal.Factory<H5WebViewPresenter> create(javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.H5WebViewContract.Model> model, 
      javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.H5WebViewContract.View> view, 
      javax.inject.Provider<RxErrorHandler> errorHandler, javax.inject.Provider<Application> application, 
      javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoader, 
      javax.inject.Provider<com.jess.arms.integration.AppManager> appManager) {  
    return new H5WebViewPresenterFactory(model, view, errorHandler, application, imageLoader, appManager);
  }
}
