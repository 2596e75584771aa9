/*
 * Assigns the Gson and Application fields of an already built CustomCameraModel directly, one
 * field per method.
 */
package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

public final class CustomCameraModelInjector {
  public static void injectGson(CustomCameraModel instance, com.google.gson.Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(CustomCameraModel instance, Application application) {
    instance.application = application;
  }
}
