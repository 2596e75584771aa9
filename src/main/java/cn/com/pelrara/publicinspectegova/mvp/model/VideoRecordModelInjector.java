package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

/**
 * Assigns the Gson and Application fields of an existing VideoRecordModel directly, one field per
 * method.
 */
public final class VideoRecordModelInjector {
  public static void injectGson(VideoRecordModel instance, com.google.gson.Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(VideoRecordModel instance, Application application) {
    instance.application = application;
  }
}
