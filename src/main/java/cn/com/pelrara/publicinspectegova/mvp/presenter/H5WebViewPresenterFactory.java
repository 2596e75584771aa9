package cn.com.pelrara.publicinspectegova.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Builds H5WebViewPresenter from six held sources, one value from each source per presenter.
 */
public final class H5WebViewPresenterFactory implements b.a.b_2<H5WebViewPresenter> {
  private final javax.a.a_2<cn.com.pelrara.publicinspectegova.mvp.contract.H5WebViewContract.Model> view;

  private final javax.a.a_2<cn.com.pelrara.publicinspectegova.mvp.contract.H5WebViewContract.View2> model;

  private final javax.a.a_2<RxErrorHandler> errorHandler;

  private final javax.a.a_2<Application> application;

  private final javax.a.a_2<com.jess.arms.http.imageloader.c_2> imageLoader;

  private final javax.a.a_2<com.jess.arms.c.c_2> appManager;

  /**
   * Every call produces a new presenter, because createPresenter always uses new.
   */
  @Override public H5WebViewPresenter b() {
    return createPresenter();
  }

  public H5WebViewPresenterFactory(javax.a.a_2<cn.com.pelrara.publicinspectegova.mvp.contract.H5WebViewContract.Model> view, 
      javax.a.a_2<cn.com.pelrara.publicinspectegova.mvp.contract.H5WebViewContract.View2> model, 
      javax.a.a_2<RxErrorHandler> errorHandler, javax.a.a_2<Application> application, 
      javax.a.a_2<com.jess.arms.http.imageloader.c_2> imageLoader, 
      javax.a.a_2<com.jess.arms.c.c_2> appManager) {  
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
    return new H5WebViewPresenter(view.b(), model.b(), errorHandler.b(), application.b(), imageLoader.b(), appManager.b());
  }

  public static b.a.b_2<H5WebViewPresenter> create(javax.a.a_2<cn.com.pelrara.publicinspectegova.mvp.contract.H5WebViewContract.Model> view, 
      javax.a.a_2<cn.com.pelrara.publicinspectegova.mvp.contract.H5WebViewContract.View2> model, 
      javax.a.a_2<RxErrorHandler> errorHandler, javax.a.a_2<Application> application, 
      javax.a.a_2<com.jess.arms.http.imageloader.c_2> imageLoader, 
      javax.a.a_2<com.jess.arms.c.c_2> appManager) {  
    return new H5WebViewPresenterFactory(view, model, errorHandler, application, imageLoader, appManager);
  }
}
