/*
 * Builds SelfTestingModel objects in two stages: the constructor receives only the repository
 * manager, then SelfTestingModelInjector sets the Gson and Application fields on that instance.
 * Each get() performs both stages again, so each call returns a different model.
 */
package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

public final class SelfTestingModelFactory implements dagger.internal.Factory<SelfTestingModel> {
  private final javax.inject.Provider<com.jess.arms.integration.IRepositoryManager> manager;

  private final javax.inject.Provider<com.google.gson.Gson> gson;

  private final javax.inject.Provider<Application> application;

  @Override public SelfTestingModel get() {
    return createModel();
  }

  public SelfTestingModelFactory(javax.inject.Provider<com.jess.arms.integration.IRepositoryManager> manager, 
      javax.inject.Provider<com.google.gson.Gson> gson, javax.inject.Provider<Application> application) {  
    this.manager = manager;
    this.gson = gson;
    this.application = application;
  }

  public SelfTestingModel createModel() {
    // The model exists before its Gson and Application fields are filled in below, so its
    // constructor cannot depend on this factory having set either of them.
    SelfTestingModel instance = new SelfTestingModel(manager.get());
    SelfTestingModelInjector.injectGson(instance, gson.get());
    SelfTestingModelInjector.injectApplication(instance, application.get());
    return instance;
  }

  public static dagger.internal.Factory<SelfTestingModel> create(javax.inject.Provider<com.jess.arms.integration.IRepositoryManager> manager, 
      javax.inject.Provider<com.google.gson.Gson> gson, javax.inject.Provider<Application> application) {  
    return new SelfTestingModelFactory(manager, gson, application);
  }
}
