/*
 * Writes the Gson and Application fields of an existing SelfTestingModel directly, one field per
 * method.
 */
package cn.com.pelrara.publicinspectegova.mvp.model;

import android.app.Application;

public final class SelfTestingModelInjector {
  public static void injectGson(SelfTestingModel instance, com.google.gson.Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(SelfTestingModel instance, Application application) {
    instance.application = application;
  }
}
