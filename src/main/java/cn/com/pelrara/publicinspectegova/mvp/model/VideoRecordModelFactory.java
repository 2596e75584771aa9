/*
 * Builds VideoRecordModel objects in two stages: the constructor receives the repository manager,
 * then VideoRecordModelInjector assigns the Gson and Application fields. Each get() repeats this,
 * so no two calls share a model instance built here.
 */
package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

public final class VideoRecordModelFactory implements dagger.internal.Factory<VideoRecordModel> {
  private final javax.inject.Provider<com.jess.arms.integration.IRepositoryManager> manager;

  private final javax.inject.Provider<com.google.gson.Gson> gson;

  private final javax.inject.Provider<Application> application;

  @Override public VideoRecordModel get() {
    return createModel();
  }

  public VideoRecordModelFactory(javax.inject.Provider<com.jess.arms.integration.IRepositoryManager> manager, 
      javax.inject.Provider<com.google.gson.Gson> gson, javax.inject.Provider<Application> application) {  
    this.manager = manager;
    this.gson = gson;
    this.application = application;
  }

  public VideoRecordModel createModel() {
    // Gson and Application are assigned only after the constructor returns, so code in the
    // constructor cannot rely on this factory having set them.
    VideoRecordModel instance = new VideoRecordModel(manager.get());
    VideoRecordModelInjector.injectGson(instance, gson.get());
    VideoRecordModelInjector.injectApplication(instance, application.get());
    return instance;
  }

  public static dagger.internal.Factory<VideoRecordModel> create(javax.inject.Provider<com.jess.arms.integration.IRepositoryManager> manager, 
      javax.inject.Provider<com.google.gson.Gson> gson, javax.inject.Provider<Application> application) {  
    return new VideoRecordModelFactory(manager, gson, application);
  }
}
