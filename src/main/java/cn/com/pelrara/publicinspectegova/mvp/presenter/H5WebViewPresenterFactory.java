package cn.com.pelrara.publicinspectegova.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Builds H5WebViewPresenter from six held sources, one value from each source per presenter.
 */
public final class H5WebViewPresenterFactory implements dagger.internal.Factory<H5WebViewPresenter> {
  private final javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.H5WebViewContract.Model> view;

  private final javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.H5WebViewContract.View2> model;

  private final javax.inject.Provider<RxErrorHandler> errorHandler;

  private final javax.inject.Provider<Application> application;

  private final javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoader;

  private final javax.inject.Provider<com.jess.arms.integration.AppManager> appManager;

  /**
   * Every call produces a new presenter, because createPresenter always uses new.
   */
  @Override public H5WebViewPresenter get() {
    return createPresenter();
  }

  public H5WebViewPresenterFactory(javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.H5WebViewContract.Model> view, 
      javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.H5WebViewContract.View2> model, 
      javax.inject.Provider<RxErrorHandler> errorHandler, javax.inject.Provider<Application> application, 
      javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoader, 
      javax.inject.Provider<com.jess.arms.integration.AppManager> appManager) {  
    this.view = view;
    this.model = model;
    this.errorHandler = errorHandler;
    this.application = application;
    this.imageLoader = imageLoader;
    this.appManager = appManager;
  }

  /**
   * The six values are passed in field order, so the H5WebViewPresenter constructor must take them
   * in that same order.
   */
  public H5WebViewPresenter createPresenter() {
    return new H5WebViewPresenter(view.get(), model.get(), errorHandler.get(), application.get(), imageLoader.get(), appManager.get());
  }

  public static dagger.internal.Factory<H5WebViewPresenter> create(javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.H5WebViewContract.Model> view, 
      javax.inject.Provider<cn.com.pelrara.publicinspectegova.mvp.contract.H5WebViewContract.View2> model, 
      javax.inject.Provider<RxErrorHandler> errorHandler, javax.inject.Provider<Application> application, 
      javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoader, 
      javax.inject.Provider<com.jess.arms.integration.AppManager> appManager) {  
    return new H5WebViewPresenterFactory(view, model, errorHandler, application, imageLoader, appManager);
  }
}
