/*
 * Builds SplashPresenter objects for Dagger out of six providers, all of which go into the
 * presenter's constructor. Construction only stores the providers. Each get or createPresenter
 * call then asks every provider for a value, in the constructor's parameter order, and returns a
 * new presenter. The model and view come from CityConfigContract.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter;

import android.app.Application;

import cn.com.pelrara.publicinspectegova.mvp.contract.CityConfigContract;
import dagger.internal.Factory;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Keeps no cached presenter, so every get call builds a new one.
 */
public final class SplashPresenterFactory implements Factory {
  private final Provider<CityConfigContract.Model> modelProvider;

  private final Provider<CityConfigContract.View> viewProvider;

  private final Provider<RxErrorHandler> rxErrorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider;

  private final Provider<com.jess.arms.integration.AppManager> appManagerProvider;

  public SplashPresenterFactory(
      Provider<CityConfigContract.Model> modelProvider,
      Provider<CityConfigContract.View> viewProvider,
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
   * Returns Object because the class implements the raw Factory type; callers that go through
   * create see it as Factory<SplashPresenter>.
   */
  @Override
  public Object get() {
    return createPresenter();
  }

  /**
   * A provider that throws stops creation before the constructor runs, and the providers earlier
   * in the list have already been asked for their values.
   */
  public SplashPresenter createPresenter() {
    return new SplashPresenter(modelProvider.get(), viewProvider.get(), rxErrorHandlerProvider.get(), applicationProvider.get(), imageLoaderProvider.get(), appManagerProvider.get());
  }

  /**
   * Static entry point that wraps the six providers in a new factory each time it is called.
   */
  public static Factory<SplashPresenter> create(
      Provider<CityConfigContract.Model> modelProvider,
      Provider<CityConfigContract.View> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider,
      Provider<com.jess.arms.integration.AppManager> appManagerProvider) {
    return new SplashPresenterFactory(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
  }
}
