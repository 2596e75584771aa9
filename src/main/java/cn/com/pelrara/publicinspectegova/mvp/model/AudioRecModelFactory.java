/*
 * Builds AudioRecModel objects for dagger. It holds three providers, for the repository manager,
 * Gson and Application, and on each get() or createModel() call it takes one value from each and
 * passes all three to the AudioRecModel constructor.
 */
package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

public final class AudioRecModelFactory implements dagger.internal.Factory<AudioRecModel> {
  private final javax.inject.Provider<com.jess.arms.integration.IRepositoryManager> manager;

  private final javax.inject.Provider<com.google.gson.Gson> gson;

  private final javax.inject.Provider<Application> application;

  /**
   * Delegates to createModel(), so every request builds a new AudioRecModel rather than returning
   * a cached one.
   */
  @Override public AudioRecModel get() {
    return createModel();
  }

  public AudioRecModelFactory(javax.inject.Provider<com.jess.arms.integration.IRepositoryManager> manager, 
      javax.inject.Provider<com.google.gson.Gson> gson, javax.inject.Provider<Application> application) {  
    this.manager = manager;
    this.gson = gson;
    this.application = application;
  }

  public AudioRecModel createModel() {
    return new AudioRecModel(manager.get(), gson.get(), application.get());
  }

  public static dagger.internal.Factory<AudioRecModel> create(javax.inject.Provider<com.jess.arms.integration.IRepositoryManager> manager, 
      javax.inject.Provider<com.google.gson.Gson> gson, javax.inject.Provider<Application> application) {  
    return new AudioRecModelFactory(manager, gson, application);
  }
}
