/*
 * Supplies ChooseCityModel objects to dagger by keeping three providers and, on every get(),
 * reading one value from each and passing the repository manager, Gson and Application to the
 * ChooseCityModel constructor.
 */
package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

public final class ChooseCityModelFactory implements dagger.internal.Factory<ChooseCityModel> {
  private final javax.inject.Provider<com.jess.arms.integration.IRepositoryManager> manager;

  private final javax.inject.Provider<com.google.gson.Gson> gson;

  private final javax.inject.Provider<Application> application;

  /**
   * Each call builds a fresh ChooseCityModel.
   */
  @Override public ChooseCityModel get() {
    return createModel();
  }

  public ChooseCityModelFactory(javax.inject.Provider<com.jess.arms.integration.IRepositoryManager> manager, 
      javax.inject.Provider<com.google.gson.Gson> gson, javax.inject.Provider<Application> application) {  
    this.manager = manager;
    this.gson = gson;
    this.application = application;
  }

  public ChooseCityModel createModel() {
    return new ChooseCityModel(manager.get(), gson.get(), application.get());
  }

  /**
   * Static equivalent of the constructor; it only stores the providers, and none is queried until
   * get() is called.
   */
  public static dagger.internal.Factory<ChooseCityModel> create(javax.inject.Provider<com.jess.arms.integration.IRepositoryManager> manager, 
      javax.inject.Provider<com.google.gson.Gson> gson, javax.inject.Provider<Application> application) {  
    return new ChooseCityModelFactory(manager, gson, application);
  }
}
