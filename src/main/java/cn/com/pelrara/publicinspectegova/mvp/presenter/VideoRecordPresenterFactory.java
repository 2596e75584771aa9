/*
 * Builds VideoRecordPresenter objects for Dagger by combining constructor and field injection. The
 * MainContract model and view go to the constructor. The error handler, application, image loader
 * and app manager are then written into the new instance through
 * VideoRecordPresenterMembersInjector. Each get or createPresenter call asks every provider once
 * and returns a new presenter.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter;

import android.app.Application;

import cn.com.pelrara.publicinspectegova.mvp.contract.MainContract;
import dagger.internal.Factory;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class VideoRecordPresenterFactory implements Factory {
  private final Provider<MainContract.Model> modelProvider;

  private final Provider<MainContract.View> viewProvider;

  private final Provider<RxErrorHandler> rxErrorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider;

  private final Provider<com.jess.arms.integration.AppManager> appManagerProvider;

  public VideoRecordPresenterFactory(
      Provider<MainContract.Model> modelProvider,
      Provider<MainContract.View> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider,
      Provider<com.jess.arms.integration.AppManager> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.rxErrorHandlerProvider = rxErrorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  /**
   * Returns Object because the class implements raw Factory; create exposes it as
   * Factory<VideoRecordPresenter>.
   */
  @Override
  public Object get() {
    return createPresenter();
  }

  /**
   * Four dependencies are set only after new returns, so VideoRecordPresenter's constructor cannot
   * rely on rxErrorHandler, application, imageLoader or appManager being assigned by this method.
   */
  public VideoRecordPresenter createPresenter() {
    VideoRecordPresenter instance = new VideoRecordPresenter(modelProvider.get(), viewProvider.get());
    // Injection order is error handler, application, image loader, app manager. If a provider
    // throws partway through, the half-filled instance is dropped and never returned.
    VideoRecordPresenterMembersInjector.injectRxErrorHandler(instance, rxErrorHandlerProvider.get());
    VideoRecordPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    VideoRecordPresenterMembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
    VideoRecordPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    return instance;
  }

  public static Factory<VideoRecordPresenter> create(
      Provider<MainContract.Model> modelProvider,
      Provider<MainContract.View> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider,
      Provider<com.jess.arms.integration.AppManager> appManagerProvider) {
    return new VideoRecordPresenterFactory(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }
}
