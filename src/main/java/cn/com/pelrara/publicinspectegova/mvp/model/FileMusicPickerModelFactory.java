package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

/**
 * Builds FileMusicPickerModel from three held sources, reading each source once per model built.
 */
public final class FileMusicPickerModelFactory implements b.a.b_2<FileMusicPickerModel> {
  private final javax.a.a_2<com.jess.arms.c.g> manager;

  private final javax.a.a_2<com.google.gson.e> gson;

  private final javax.a.a_2<Application> application;

  /**
   * Every call produces a new model, because createModel always uses new.
   */
  @Override public FileMusicPickerModel b() {
    return createModel();
  }

  public FileMusicPickerModelFactory(javax.a.a_2<com.jess.arms.c.g> manager, 
      javax.a.a_2<com.google.gson.e> gson, javax.a.a_2<Application> application) {  
    this.manager = manager;
    this.gson = gson;
    this.application = application;
  }

  /**
   * Argument order must match the FileMusicPickerModel constructor: manager, gson, application.
   */
  public FileMusicPickerModel createModel() {
    return new FileMusicPickerModel(manager.b(), gson.b(), application.b());
  }

  public static b.a.b_2<FileMusicPickerModel> create(javax.a.a_2<com.jess.arms.c.g> manager, 
      javax.a.a_2<com.google.gson.e> gson, javax.a.a_2<Application> application) {  
    return new FileMusicPickerModelFactory(manager, gson, application);
  }
}
