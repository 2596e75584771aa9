/*
 * Builds SelfTestingPresenter objects in two stages. The constructor takes the model and view,
 * typed here by WelcomeContract's Model and View; SelfTestingPresenterInjector then fills the
 * error handler, Application, image loader and app manager fields of that instance, in that order.
 * Each get() goes through createPresenter() again, so every request produces a separate, fully
 * injected presenter.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class SelfTestingPresenterFactory implements dagger.internal.Factory<SelfTestingPresenter> {
  /**
   * Typed by WelcomeContract.Model, and the view provider below by WelcomeContract.View, so
   * whatever is bound must implement those interfaces for the presenter to accept it.
   */
  private final javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.WelcomeContract.Model> model;

  private final javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.WelcomeContract.View> view;

  private final javax.inject.Provider<RxErrorHandler> errorHandler;

  private final javax.inject.Provider<Application> application;

  private final javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoader;

  private final javax.inject.Provider<com.jess.arms.integration.AppManager> appManager;

  /**
   * No caching: every call builds and injects a new presenter.
   */
  @Override public SelfTestingPresenter get() {
    return createPresenter();
  }

  public SelfTestingPresenterFactory(javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.WelcomeContract.Model> model, 
      javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.WelcomeContract.View> view, 
      javax.inject.Provider<RxErrorHandler> errorHandler, javax.inject.Provider<Application> application, 
      javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoader, 
      javax.inject.Provider<com.jess.arms.integration.AppManager> appManager) {  
    // The providers are just stored; none is asked for a value until createPresenter() runs.
    this.model = model;
    this.view = view;
    this.errorHandler = errorHandler;
    this.application = application;
    this.imageLoader = imageLoader;
    this.appManager = appManager;
  }

  public SelfTestingPresenter createPresenter() {
    // The presenter exists before its four injected fields are set, so its constructor cannot rely
    // on this factory having assigned errorHandler, application, imageLoader or appManager.
    SelfTestingPresenter instance = new SelfTestingPresenter(model.get(), view.get());
    SelfTestingPresenterInjector.injectErrorHandler(instance, errorHandler.get());
    SelfTestingPresenterInjector.injectApplication(instance, application.get());
    SelfTestingPresenterInjector.injectImageLoader(instance, imageLoader.get());
    SelfTestingPresenterInjector.injectAppManager(instance, appManager.get());
    // Returned only after all four injections, so a caller of get() receives a presenter with
    // every field this factory sets already filled.
    return instance;
  }

  /**
   * Static equivalent of the constructor, with the same six providers in the same order.
   */
  public static dagger.internal.Factory<SelfTestingPresenter> create(javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.WelcomeContract.Model> model, 
      javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.WelcomeContract.View> view, 
      javax.inject.Provider<RxErrorHandler> errorHandler, javax.inject.Provider<Application> application, 
      javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoader, 
      javax.inject.Provider<com.jess.arms.integration.AppManager> appManager) {  
    return new SelfTestingPresenterFactory(model, view, errorHandler, application, imageLoader, appManager);
  }
}
