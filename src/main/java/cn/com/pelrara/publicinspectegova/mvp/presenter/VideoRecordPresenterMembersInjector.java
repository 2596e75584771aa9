/*
 * Sets four dependencies directly on a VideoRecordPresenter's fields, with one static method per
 * field, and VideoRecordPresenterFactory calls them after construction. The fields must be
 * reachable from this package. Each call overwrites the previous value without any check, so a
 * null is stored as given.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class VideoRecordPresenterMembersInjector {
  public static void injectRxErrorHandler(VideoRecordPresenter instance,
      RxErrorHandler rxErrorHandler) {
    instance.rxErrorHandler = rxErrorHandler;
  }

  public static void injectApplication(VideoRecordPresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectImageLoader(VideoRecordPresenter instance, com.jess.arms.http.imageloader.ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectAppManager(VideoRecordPresenter instance, com.jess.arms.integration.AppManager appManager) {
    instance.appManager = appManager;
  }
}
