package cn.com.pelrara.publicinspectegova.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Builds SelfTestingPresenter, typed against WelcomeContract, from two constructor values, then
 * sets four more fields through SelfTestingPresenterInjector.
 */
public final class SelfTestingPresenterFactory implements b.a.b_2<SelfTestingPresenter> {
  private final javax.a.a_2<cn.com.pelrara.publicinspectegova.mvp.contract.WelcomeContract.Model> view;

  private final javax.a.a_2<cn.com.pelrara.publicinspectegova.mvp.contract.WelcomeContract.View2> model;

  private final javax.a.a_2<RxErrorHandler> errorHandler;

  private final javax.a.a_2<Application> application;

  private final javax.a.a_2<com.jess.arms.http.imageloader.c_2> imageLoader;

  private final javax.a.a_2<com.jess.arms.c.c_2> appManager;

  /**
   * Every call produces a new presenter, because createPresenter always uses new.
   */
  @Override public SelfTestingPresenter b() {
    return createPresenter();
  }

  public SelfTestingPresenterFactory(javax.a.a_2<cn.com.pelrara.publicinspectegova.mvp.contract.WelcomeContract.Model> view, 
      javax.a.a_2<cn.com.pelrara.publicinspectegova.mvp.contract.WelcomeContract.View2> model, 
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
   * construction. Code in the SelfTestingPresenter constructor therefore cannot use them.
   */
  public SelfTestingPresenter createPresenter() {
    SelfTestingPresenter instance = new SelfTestingPresenter(view.b(), model.b());
    SelfTestingPresenterInjector.injectErrorHandler(instance, errorHandler.b());
    SelfTestingPresenterInjector.injectApplication(instance, application.b());
    SelfTestingPresenterInjector.injectImageLoader(instance, imageLoader.b());
    SelfTestingPresenterInjector.injectAppManager(instance, appManager.b());
    return instance;
  }

  /**
   * Only wraps the given sources; nothing is read from them until a presenter is built.
   */
  public static b.a.b_2<SelfTestingPresenter> create(javax.a.a_2<cn.com.pelrara.publicinspectegova.mvp.contract.WelcomeContract.Model> view, 
      javax.a.a_2<cn.com.pelrara.publicinspectegova.mvp.contract.WelcomeContract.View2> model, 
      javax.a.a_2<RxErrorHandler> errorHandler, javax.a.a_2<Application> application, 
      javax.a.a_2<com.jess.arms.http.imageloader.c_2> imageLoader, 
      javax.a.a_2<com.jess.arms.c.c_2> appManager) {  
    return new SelfTestingPresenterFactory(view, model, errorHandler, application, imageLoader, appManager);
  }
}
