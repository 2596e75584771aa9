/*
 * Supplies AudioRecPresenter objects to dagger. It keeps six providers, one per presenter
 * dependency, and every get() goes through createPresenter(), which asks each provider for a value
 * and hands all six to the AudioRecPresenter constructor in one step. The factory holds no
 * presenter itself, so each call yields a new one.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class AudioRecPresenterFactory implements dagger.internal.Factory<AudioRecPresenter> {
  /**
   * Typed by the AudioRecContract interface, so the presenter receives whatever Model
   * implementation this provider is bound to.
   */
  private final javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.AudioRecContract.Model> model;

  private final javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.AudioRecContract.View> view;

  private final javax.inject.Provider<RxErrorHandler> errorHandler;

  private final javax.inject.Provider<Application> application;

  private final javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoader;

  private final javax.inject.Provider<com.jess.arms.integration.AppManager> appManager;

  /**
   * No caching here: a second get() builds a second presenter.
   */
  @Override public AudioRecPresenter get() {
    return createPresenter();
  }

  public AudioRecPresenterFactory(javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.AudioRecContract.Model> model, 
      javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.AudioRecContract.View> view, 
      javax.inject.Provider<RxErrorHandler> errorHandler, javax.inject.Provider<Application> application, 
      javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoader, 
      javax.inject.Provider<com.jess.arms.integration.AppManager> appManager) {  
    // Only stores the providers; none is queried until createPresenter(), so building the factory
    // creates no dependencies.
    this.model = model;
    this.view = view;
    this.errorHandler = errorHandler;
    this.application = application;
    this.imageLoader = imageLoader;
    this.appManager = appManager;
  }

  public AudioRecPresenter createPresenter() {
    // Providers are queried in argument order, model first and appManager last; a provider that
    // throws stops construction before the presenter exists.
    return new AudioRecPresenter(model.get(), view.get(), errorHandler.get(), application.get(), imageLoader.get(), appManager.get());
  }

  public static dagger.internal.Factory<AudioRecPresenter> create(javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.AudioRecContract.Model> model, 
      javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.AudioRecContract.View> view, 
      javax.inject.Provider<RxErrorHandler> errorHandler, javax.inject.Provider<Application> application, 
      javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoader, 
      javax.inject.Provider<com.jess.arms.integration.AppManager> appManager) {  
    return new AudioRecPresenterFactory(model, view, errorHandler, application, imageLoader, appManager);
  }
}
