package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

/**
 * Builds AudioRecModel from three held sources, reading each source once per model built.
 */
public final class AudioRecModelFactory implements b.a.b_2<AudioRecModel> {
  private final javax.a.a_2<com.jess.arms.c.g> manager;

  private final javax.a.a_2<com.google.gson.e> gson;

  private final javax.a.a_2<Application> application;

  /**
   * Every call produces a new model, because createModel always uses new.
   */
  @Override public AudioRecModel b() {
    return createModel();
  }

  public AudioRecModelFactory(javax.a.a_2<com.jess.arms.c.g> manager, 
      javax.a.a_2<com.google.gson.e> gson, javax.a.a_2<Application> application) {  
    this.manager = manager;
    this.gson = gson;
    this.application = application;
  }

  /**
   * Argument order must match the AudioRecModel constructor: manager, gson, application.
   */
  public AudioRecModel createModel() {
    return new AudioRecModel(manager.b(), gson.b(), application.b());
  }

  public static b.a.b_2<AudioRecModel> create(javax.a.a_2<com.jess.arms.c.g> manager, 
      javax.a.a_2<com.google.gson.e> gson, javax.a.a_2<Application> application) {  
    return new AudioRecModelFactory(manager, gson, application);
  }
}
