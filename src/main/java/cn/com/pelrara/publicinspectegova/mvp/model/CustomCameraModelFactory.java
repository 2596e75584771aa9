package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

/**
 * Builds CustomCameraModel by passing only manager to the constructor, then setting gson and
 * application through CustomCameraModelInjector.
 */
public final class CustomCameraModelFactory implements b.a.b_2<CustomCameraModel> {
  private final javax.a.a_2<com.jess.arms.c.g> manager;

  private final javax.a.a_2<com.google.gson.e> gson;

  private final javax.a.a_2<Application> application;

  @Override public CustomCameraModel b() {
    return createModel();
  }

  public CustomCameraModelFactory(javax.a.a_2<com.jess.arms.c.g> manager, 
      javax.a.a_2<com.google.gson.e> gson, javax.a.a_2<Application> application) {  
    this.manager = manager;
    this.gson = gson;
    this.application = application;
  }

  /**
   * The gson and application fields stay unset until both injector calls finish, so the
   * constructor cannot use them.
   */
  public CustomCameraModel createModel() {
    CustomCameraModel instance = new CustomCameraModel(manager.b());
    CustomCameraModelInjector.injectGson(instance, gson.b());
    CustomCameraModelInjector.injectApplication(instance, application.b());
    return instance;
  }

  public static b.a.b_2<CustomCameraModel> create(javax.a.a_2<com.jess.arms.c.g> manager, 
      javax.a.a_2<com.google.gson.e> gson, javax.a.a_2<Application> application) {  
    return new CustomCameraModelFactory(manager, gson, application);
  }
}
