/*
 * Assigns the Application, error handler, image loader and app manager fields of an existing
 * CustomCameraPresenter directly, one field per method, with no checks on the value passed in.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class CustomCameraPresenterInjector {
  public static void injectApplication(CustomCameraPresenter instance, Application application) {
    instance.application = application;
  }

  /**
   * CustomCameraPresenterFactory calls this first among the four injectors, but each method
   * touches only its own field, so their order does not change the result.
   */
  public static void injectErrorHandler(CustomCameraPresenter instance, RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void injectImageLoader(CustomCameraPresenter instance, com.jess.arms.http.imageloader.ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectAppManager(CustomCameraPresenter instance, com.jess.arms.integration.AppManager appManager) {
    instance.appManager = appManager;
  }
}
