/*
 * Builds H5WebViewModel objects for dagger: three stored providers are read on every get() or
 * createModel() call and their values, the repository manager, Gson and Application, go straight
 * into the H5WebViewModel constructor.
 */
package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

public final class H5WebViewModelFactory implements dagger.internal.Factory<H5WebViewModel> {
  private final javax.inject.Provider<com.jess.arms.integration.IRepositoryManager> manager;

  private final javax.inject.Provider<com.google.gson.Gson> gson;

  private final javax.inject.Provider<Application> application;

  /**
   * No caching: each request creates a new H5WebViewModel.
   */
  @Override public H5WebViewModel get() {
    return createModel();
  }

  /**
   * Only keeps the providers; no value is produced while the factory is being built.
   */
  public H5WebViewModelFactory(javax.inject.Provider<com.jess.arms.integration.IRepositoryManager> manager, 
      javax.inject.Provider<com.google.gson.Gson> gson, javax.inject.Provider<Application> application) {  
    this.manager = manager;
    this.gson = gson;
    this.application = application;
  }

  public H5WebViewModel createModel() {
    return new H5WebViewModel(manager.get(), gson.get(), application.get());
  }

  public static dagger.internal.Factory<H5WebViewModel> create(javax.inject.Provider<com.jess.arms.integration.IRepositoryManager> manager, 
      javax.inject.Provider<com.google.gson.Gson> gson, javax.inject.Provider<Application> application) {  
    return new H5WebViewModelFactory(manager, gson, application);
  }
}
