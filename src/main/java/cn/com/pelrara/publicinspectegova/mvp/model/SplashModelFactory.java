package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

/**
 * Builds SplashModel from three held sources, reading each source once per model built.
 */
public final class SplashModelFactory implements b.a.b_2<SplashModel> {
  private final javax.a.a_2<com.jess.arms.c.g> manager;

  private final javax.a.a_2<com.google.gson.e> gson;

  private final javax.a.a_2<Application> application;

  /**
   * Every call produces a new model, because createModel always uses new.
   */
  @Override public SplashModel b() {
    return createModel();
  }

  public SplashModelFactory(javax.a.a_2<com.jess.arms.c.g> manager, 
      javax.a.a_2<com.google.gson.e> gson, javax.a.a_2<Application> application) {  
    this.manager = manager;
    this.gson = gson;
    this.application = application;
  }

  /**
   * Argument order must match the SplashModel constructor: manager, gson, application.
   */
  public SplashModel createModel() {
    return new SplashModel(manager.b(), gson.b(), application.b());
  }

  public static b.a.b_2<SplashModel> create(javax.a.a_2<com.jess.arms.c.g> manager, 
      javax.a.a_2<com.google.gson.e> gson, javax.a.a_2<Application> application) {  
    return new SplashModelFactory(manager, gson, application);
  }
}
