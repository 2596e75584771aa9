/*
 * Writes the Application, error handler, image loader and app manager fields of an existing
 * SelfTestingPresenter directly, one field per method and with no checks on the argument.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class SelfTestingPresenterInjector {
  public static void injectApplication(SelfTestingPresenter instance, Application application) {
    instance.application = application;
  }

  /**
   * SelfTestingPresenterFactory calls this first of the four, but each method sets only its own
   * field, so their order has no effect on the result.
   */
  public static void injectErrorHandler(SelfTestingPresenter instance, RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void injectImageLoader(SelfTestingPresenter instance, com.jess.arms.http.imageloader.ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectAppManager(SelfTestingPresenter instance, com.jess.arms.integration.AppManager appManager) {
    instance.appManager = appManager;
  }
}
