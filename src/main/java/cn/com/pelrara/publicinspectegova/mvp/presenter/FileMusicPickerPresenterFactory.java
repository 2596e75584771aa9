package cn.com.pelrara.publicinspectegova.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Builds FileMusicPickerPresenter from six held sources, one value from each source per presenter.
 */
public final class FileMusicPickerPresenterFactory implements b.a.b_2<FileMusicPickerPresenter> {
  private final javax.a.a_2<cn.com.pelrara.publicinspectegova.mvp.contract.FileMusicPickerContract.Model> view;

  private final javax.a.a_2<cn.com.pelrara.publicinspectegova.mvp.contract.FileMusicPickerContract.View2> model;

  private final javax.a.a_2<RxErrorHandler> errorHandler;

  private final javax.a.a_2<Application> application;

  private final javax.a.a_2<com.jess.arms.http.imageloader.c_2> imageLoader;

  private final javax.a.a_2<com.jess.arms.c.c_2> appManager;

  /**
   * Every call produces a new presenter, because createPresenter always uses new.
   */
  @Override public FileMusicPickerPresenter b() {
    return createPresenter();
  }

  public FileMusicPickerPresenterFactory(javax.a.a_2<cn.com.pelrara.publicinspectegova.mvp.contract.FileMusicPickerContract.Model> view, 
      javax.a.a_2<cn.com.pelrara.publicinspectegova.mvp.contract.FileMusicPickerContract.View2> model, 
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
   * The six values are passed in field order, so the FileMusicPickerPresenter constructor must
   * take them in that same order.
   */
  public FileMusicPickerPresenter createPresenter() {
    return new FileMusicPickerPresenter(view.b(), model.b(), errorHandler.b(), application.b(), imageLoader.b(), appManager.b());
  }

  public static b.a.b_2<FileMusicPickerPresenter> create(javax.a.a_2<cn.com.pelrara.publicinspectegova.mvp.contract.FileMusicPickerContract.Model> view, 
      javax.a.a_2<cn.com.pelrara.publicinspectegova.mvp.contract.FileMusicPickerContract.View2> model, 
      javax.a.a_2<RxErrorHandler> errorHandler, javax.a.a_2<Application> application, 
      javax.a.a_2<com.jess.arms.http.imageloader.c_2> imageLoader, 
      javax.a.a_2<com.jess.arms.c.c_2> appManager) {  
    return new FileMusicPickerPresenterFactory(view, model, errorHandler, application, imageLoader, appManager);
  }
}
