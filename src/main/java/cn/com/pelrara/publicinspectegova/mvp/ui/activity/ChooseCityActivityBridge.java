/*
 * Static helpers that inject collaborators into a ChooseCityActivity through its setters: an
 * RxPermissions instance and a RecyclerView layout manager, each passed straight through.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity;

import android.support.v7.widget.RecyclerView;

import com.tbruyelle.rxpermissions2.RxPermissions;

public final class ChooseCityActivityBridge {
  public static void requestPermissions(ChooseCityActivity activity, RxPermissions permissions) {
    activity.setRxPermissions(permissions);
  }

  public static void setLayoutManager(ChooseCityActivity activity,
      RecyclerView.LayoutManager layoutManager) {
    activity.setLayoutManager(layoutManager);
  }
}
