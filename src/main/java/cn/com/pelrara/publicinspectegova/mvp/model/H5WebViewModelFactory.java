package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

/**
 * Builds H5WebViewModel from three held sources, reading each source once per model built.
 */
public final class H5WebViewModelFactory implements b.a.b_2<H5WebViewModel> {
  private final javax.a.a_2<com.jess.arms.c.g> manager;

  private final javax.a.a_2<com.google.gson.e> gson;

  private final javax.a.a_2<Application> application;

  /**
   * Every call produces a new model, because createModel always uses new.
   */
  @Override public H5WebViewModel b() {
    return createModel();
  }

  public H5WebViewModelFactory(javax.a.a_2<com.jess.arms.c.g> manager, 
      javax.a.a_2<com.google.gson.e> gson, javax.a.a_2<Application> application) {  
    this.manager = manager;
    this.gson = gson;
    this.application = application;
  }

  /**
   * Argument order must match the H5WebViewModel constructor: manager, gson, application.
   */
  public H5WebViewModel createModel() {
    return new H5WebViewModel(manager.b(), gson.b(), application.b());
  }

  public static b.a.b_2<H5WebViewModel> create(javax.a.a_2<com.jess.arms.c.g> manager, 
      javax.a.a_2<com.google.gson.e> gson, javax.a.a_2<Application> application) {  
    return new H5WebViewModelFactory(manager, gson, application);
  }
}
