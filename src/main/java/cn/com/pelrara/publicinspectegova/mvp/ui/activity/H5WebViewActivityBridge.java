/*
 * Passes an RxPermissions instance to an H5WebViewActivity through its setter; no permission is
 * requested here.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

public final class H5WebViewActivityBridge {
  public static void requestPermissions(H5WebViewActivity activity, RxPermissions permissions) {
    activity.setRxPermissions(permissions);
  }
}
