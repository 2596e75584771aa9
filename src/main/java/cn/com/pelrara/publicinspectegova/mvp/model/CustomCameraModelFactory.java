/*
 * Builds CustomCameraModel objects in two stages. The constructor takes only the repository
 * manager, then CustomCameraModelInjector writes the Gson and Application fields on the new
 * instance. Each get() repeats both stages, giving a new model per call.
 */
package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

public final class CustomCameraModelFactory implements dagger.internal.Factory<CustomCameraModel> {
  private final javax.inject.Provider<com.jess.arms.integration.IRepositoryManager> manager;

  private final javax.inject.Provider<com.google.gson.Gson> gson;

  private final javax.inject.Provider<Application> application;

  @Override public CustomCameraModel get() {
    return createModel();
  }

  public CustomCameraModelFactory(javax.inject.Provider<com.jess.arms.integration.IRepositoryManager> manager, 
      javax.inject.Provider<com.google.gson.Gson> gson, javax.inject.Provider<Application> application) {  
    this.manager = manager;
    this.gson = gson;
    this.application = application;
  }

  public CustomCameraModel createModel() {
    // The constructor runs before the Gson and Application fields are assigned below, so code
    // inside it cannot rely on this factory having set those two fields.
    CustomCameraModel instance = new CustomCameraModel(manager.get());
    CustomCameraModelInjector.injectGson(instance, gson.get());
    CustomCameraModelInjector.injectApplication(instance, application.get());
    return instance;
  }

  public static dagger.internal.Factory<CustomCameraModel> create(javax.inject.Provider<com.jess.arms.integration.IRepositoryManager> manager, 
      javax.inject.Provider<com.google.gson.Gson> gson, javax.inject.Provider<Application> application) {  
    return new CustomCameraModelFactory(manager, gson, application);
  }
}
