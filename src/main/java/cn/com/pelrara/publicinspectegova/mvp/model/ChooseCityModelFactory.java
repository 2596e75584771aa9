package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

/**
 * Builds ChooseCityModel from three held sources, reading each source once per model built.
 */
public final class ChooseCityModelFactory implements b.a.b_2<ChooseCityModel> {
  private final javax.a.a_2<com.jess.arms.c.g> manager;

  private final javax.a.a_2<com.google.gson.e> gson;

  private final javax.a.a_2<Application> application;

  /**
   * Every call produces a new model, because createModel always uses new.
   */
  @Override public ChooseCityModel b() {
    return createModel();
  }

  public ChooseCityModelFactory(javax.a.a_2<com.jess.arms.c.g> manager, 
      javax.a.a_2<com.google.gson.e> gson, javax.a.a_2<Application> application) {  
    this.manager = manager;
    this.gson = gson;
    this.application = application;
  }

  /**
   * Argument order must match the ChooseCityModel constructor: manager, gson, application.
   */
  public ChooseCityModel createModel() {
    return new ChooseCityModel(manager.b(), gson.b(), application.b());
  }

  public static b.a.b_2<ChooseCityModel> create(javax.a.a_2<com.jess.arms.c.g> manager, 
      javax.a.a_2<com.google.gson.e> gson, javax.a.a_2<Application> application) {  
    return new ChooseCityModelFactory(manager, gson, application);
  }
}
