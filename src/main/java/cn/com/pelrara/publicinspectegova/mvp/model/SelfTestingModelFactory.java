package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

/**
 * Builds SelfTestingModel by passing only manager to the constructor, then setting gson and
 * application through SelfTestingModelInjector.
 */
public final class SelfTestingModelFactory implements b.a.b_2<SelfTestingModel> {
  private final javax.a.a_2<com.jess.arms.c.g> manager;

  private final javax.a.a_2<com.google.gson.e> gson;

  private final javax.a.a_2<Application> application;

  @Override public SelfTestingModel b() {
    return createModel();
  }

  public SelfTestingModelFactory(javax.a.a_2<com.jess.arms.c.g> manager, 
      javax.a.a_2<com.google.gson.e> gson, javax.a.a_2<Application> application) {  
    this.manager = manager;
    this.gson = gson;
    this.application = application;
  }

  /**
   * The gson and application fields stay unset until both injector calls finish, so the
   * constructor cannot use them.
   */
  public SelfTestingModel createModel() {
    SelfTestingModel instance = new SelfTestingModel(manager.b());
    SelfTestingModelInjector.injectGson(instance, gson.b());
    SelfTestingModelInjector.injectApplication(instance, application.b());
    return instance;
  }

  public static b.a.b_2<SelfTestingModel> create(javax.a.a_2<com.jess.arms.c.g> manager, 
      javax.a.a_2<com.google.gson.e> gson, javax.a.a_2<Application> application) {  
    return new SelfTestingModelFactory(manager, gson, application);
  }
}
