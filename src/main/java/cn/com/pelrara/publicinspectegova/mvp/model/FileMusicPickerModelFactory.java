/*
 * Supplies FileMusicPickerModel objects to dagger. It stores providers for the repository manager,
 * Gson and Application, and each get() reads all three and passes them to the FileMusicPickerModel
 * constructor in that order.
 */
package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

public final class FileMusicPickerModelFactory implements dagger.internal.Factory<FileMusicPickerModel> {
  private final javax.inject.Provider<com.jess.arms.integration.IRepositoryManager> manager;

  private final javax.inject.Provider<com.google.gson.Gson> gson;

  private final javax.inject.Provider<Application> application;

  /**
   * Delegates to createModel(); nothing is cached, so two calls give two separate models.
   */
  @Override public FileMusicPickerModel get() {
    return createModel();
  }

  public FileMusicPickerModelFactory(javax.inject.Provider<com.jess.arms.integration.IRepositoryManager> manager, 
      javax.inject.Provider<com.google.gson.Gson> gson, javax.inject.Provider<Application> application) {  
    this.manager = manager;
    this.gson = gson;
    this.application = application;
  }

  /**
   * Every provider is read on each call, so whether the model shares its Gson or Application with
   * others depends on how those providers are bound.
   */
  public FileMusicPickerModel createModel() {
    return new FileMusicPickerModel(manager.get(), gson.get(), application.get());
  }

  public static dagger.internal.Factory<FileMusicPickerModel> create(javax.inject.Provider<com.jess.arms.integration.IRepositoryManager> manager, 
      javax.inject.Provider<com.google.gson.Gson> gson, javax.inject.Provider<Application> application) {  
    return new FileMusicPickerModelFactory(manager, gson, application);
  }
}
