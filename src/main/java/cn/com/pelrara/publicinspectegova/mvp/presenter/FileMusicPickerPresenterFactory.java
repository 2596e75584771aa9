/*
 * Supplies FileMusicPickerPresenter objects to dagger. It stores six providers and, on each get(),
 * createPresenter() reads one value from each and passes the model, view, error handler,
 * Application, image loader and app manager to the FileMusicPickerPresenter constructor together.
 * Since the factory keeps no instance, two requests yield two different presenters.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class FileMusicPickerPresenterFactory implements dagger.internal.Factory<FileMusicPickerPresenter> {
  /**
   * Typed by FileMusicPickerContract.Model, so any implementation bound to this provider can be
   * passed to the presenter.
   */
  private final javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.FileMusicPickerContract.Model> model;

  private final javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.FileMusicPickerContract.View> view;

  private final javax.inject.Provider<RxErrorHandler> errorHandler;

  private final javax.inject.Provider<Application> application;

  private final javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoader;

  private final javax.inject.Provider<com.jess.arms.integration.AppManager> appManager;

  /**
   * Delegates to createPresenter(); nothing is stored between calls.
   */
  @Override public FileMusicPickerPresenter get() {
    return createPresenter();
  }

  public FileMusicPickerPresenterFactory(javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.FileMusicPickerContract.Model> model, 
      javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.FileMusicPickerContract.View> view, 
      javax.inject.Provider<RxErrorHandler> errorHandler, javax.inject.Provider<Application> application, 
      javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoader, 
      javax.inject.Provider<com.jess.arms.integration.AppManager> appManager) {  
    // The providers are kept as they are; no dependency is created while the factory is
    // constructed.
    this.model = model;
    this.view = view;
    this.errorHandler = errorHandler;
    this.application = application;
    this.imageLoader = imageLoader;
    this.appManager = appManager;
  }

  public FileMusicPickerPresenter createPresenter() {
    // The view provider is read on every call, so each new presenter is tied to whatever view that
    // provider returns at that moment.
    return new FileMusicPickerPresenter(model.get(), view.get(), errorHandler.get(), application.get(), imageLoader.get(), appManager.get());
  }

  /**
   * Static equivalent of the constructor, accepting the same six providers in the same order.
   */
  public static dagger.internal.Factory<FileMusicPickerPresenter> create(javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.FileMusicPickerContract.Model> model, 
      javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.FileMusicPickerContract.View> view, 
      javax.inject.Provider<RxErrorHandler> errorHandler, javax.inject.Provider<Application> application, 
      javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoader, 
      javax.inject.Provider<com.jess.arms.integration.AppManager> appManager) {  
    return new FileMusicPickerPresenterFactory(model, view, errorHandler, application, imageLoader, appManager);
  }
}
