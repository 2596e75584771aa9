package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

/**
 * Builds VideoRecordModel by passing only manager to the constructor, then setting gson and
 * application through VideoRecordModelInjector.
 */
public final class VideoRecordModelFactory implements b.a.b_2<VideoRecordModel> {
  private final javax.a.a_2<com.jess.arms.c.g> manager;

  private final javax.a.a_2<com.google.gson.e> gson;

  private final javax.a.a_2<Application> application;

  @Override public VideoRecordModel b() {
    return createModel();
  }

  public VideoRecordModelFactory(javax.a.a_2<com.jess.arms.c.g> manager, 
      javax.a.a_2<com.google.gson.e> gson, javax.a.a_2<Application> application) {  
    this.manager = manager;
    this.gson = gson;
    this.application = application;
  }

  /**
   * The gson and application fields stay unset until both injector calls finish, so the
   * constructor cannot use them.
   */
  public VideoRecordModel createModel() {
    VideoRecordModel instance = new VideoRecordModel(manager.b());
    VideoRecordModelInjector.injectGson(instance, gson.b());
    VideoRecordModelInjector.injectApplication(instance, application.b());
    return instance;
  }

  public static b.a.b_2<VideoRecordModel> create(javax.a.a_2<com.jess.arms.c.g> manager, 
      javax.a.a_2<com.google.gson.e> gson, javax.a.a_2<Application> application) {  
    return new VideoRecordModelFactory(manager, gson, application);
  }
}
