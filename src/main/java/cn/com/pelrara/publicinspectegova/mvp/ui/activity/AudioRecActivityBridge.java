/*
 * Hands an RxPermissions instance to an AudioRecActivity through its setter; nothing is requested
 * here.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

public final class AudioRecActivityBridge {
  public static void requestPermissions(AudioRecActivity activity, RxPermissions permissions) {
    activity.setRxPermissions(permissions);
  }
}
