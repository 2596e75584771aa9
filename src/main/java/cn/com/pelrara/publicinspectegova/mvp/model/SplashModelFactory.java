/*
 * Supplies SplashModel objects to dagger by keeping providers for the repository manager, Gson and
 * Application and, on each get(), reading all three and passing them to the SplashModel
 * constructor.
 */
package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

public final class SplashModelFactory implements dagger.internal.Factory<SplashModel> {
  private final javax.inject.Provider<com.jess.arms.integration.IRepositoryManager> manager;

  private final javax.inject.Provider<com.google.gson.Gson> gson;

  private final javax.inject.Provider<Application> application;

  /**
   * Goes through createModel(), so every call builds a new SplashModel.
   */
  @Override public SplashModel get() {
    return createModel();
  }

  public SplashModelFactory(javax.inject.Provider<com.jess.arms.integration.IRepositoryManager> manager, 
      javax.inject.Provider<com.google.gson.Gson> gson, javax.inject.Provider<Application> application) {  
    this.manager = manager;
    this.gson = gson;
    this.application = application;
  }

  public SplashModel createModel() {
    return new SplashModel(manager.get(), gson.get(), application.get());
  }

  /**
   * Static equivalent of the constructor; the providers are only stored here.
   */
  public static dagger.internal.Factory<SplashModel> create(javax.inject.Provider<com.jess.arms.integration.IRepositoryManager> manager, 
      javax.inject.Provider<com.google.gson.Gson> gson, javax.inject.Provider<Application> application) {  
    return new SplashModelFactory(manager, gson, application);
  }
}
