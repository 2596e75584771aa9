package cn.com.pelrara.publicinspectegova.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Builds CustomCameraPresenter from two constructor values, then sets four more fields through
 * CustomCameraPresenterInjector.
 */
public final class CustomCameraPresenterFactory implements b.a.b_2<CustomCameraPresenter> {
  private final javax.a.a_2<cn.com.pelrara.publicinspectegova.mvp.contract.CustomCameraContract.Model> view;

  private final javax.a.a_2<cn.com.pelrara.publicinspectegova.mvp.contract.CustomCameraContract.View2> model;

  private final javax.a.a_2<RxErrorHandler> errorHandler;

  private final javax.a.a_2<Application> application;

  private final javax.a.a_2<com.jess.arms.http.imageloader.c_2> imageLoader;

  private final javax.a.a_2<com.jess.arms.c.c_2> appManager;

  /**
   * Every call produces a new presenter, because createPresenter always uses new.
   */
  @Override public CustomCameraPresenter b() {
    return createPresenter();
  }

  public CustomCameraPresenterFactory(javax.a.a_2<cn.com.pelrara.publicinspectegova.mvp.contract.CustomCameraContract.Model> view, 
      javax.a.a_2<cn.com.pelrara.publicinspectegova.mvp.contract.CustomCameraContract.View2> model, 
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
   * The errorHandler, application, imageLoader and appManager fields are set only after
   * construction. Code in the CustomCameraPresenter constructor therefore cannot use them.
   */
  public CustomCameraPresenter createPresenter() {
    CustomCameraPresenter instance = new CustomCameraPresenter(view.b(), model.b());
    CustomCameraPresenterInjector.injectErrorHandler(instance, errorHandler.b());
    CustomCameraPresenterInjector.injectApplication(instance, application.b());
    CustomCameraPresenterInjector.injectImageLoader(instance, imageLoader.b());
    CustomCameraPresenterInjector.injectAppManager(instance, appManager.b());
    return instance;
  }

  /**
   * Only wraps the given sources; nothing is read from them until a presenter is built.
   */
  public static b.a.b_2<CustomCameraPresenter> create(javax.a.a_2<cn.com.pelrara.publicinspectegova.mvp.contract.CustomCameraContract.Model> view, 
      javax.a.a_2<cn.com.pelrara.publicinspectegova.mvp.contract.CustomCameraContract.View2> model, 
      javax.a.a_2<RxErrorHandler> errorHandler, javax.a.a_2<Application> application, 
      javax.a.a_2<com.jess.arms.http.imageloader.c_2> imageLoader, 
      javax.a.a_2<com.jess.arms.c.c_2> appManager) {  
    return new CustomCameraPresenterFactory(view, model, errorHandler, application, imageLoader, appManager);
  }
}
