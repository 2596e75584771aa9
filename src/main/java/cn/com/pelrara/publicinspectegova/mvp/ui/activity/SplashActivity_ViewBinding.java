/*
 * Binds SplashActivity's six views and nulls them on unbind. The views are a welcome ImageView, a
 * ViewPager, a next Button, a LinearLayout in_ll, an ImageView iv_light_dots and a RelativeLayout
 * rl_dots.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.publicinspectegova.R;

public final class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * Runs on the UI thread. Each lookup casts to the field's type and throws on a missing id or
   * wrong class, with the earlier fields already set.
   */
  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.welcome = Utils.findRequiredViewAsType(source, R.id.welcome, "field 'welcome'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.in_ll = Utils.findRequiredViewAsType(source, R.id.in_ll, "field 'in_ll'", LinearLayout.class);
    target.iv_light_dots = Utils.findRequiredViewAsType(source, R.id.iv_light_dots, "field 'iv_light_dots'", ImageView.class);
    target.rl_dots = Utils.findRequiredViewAsType(source, R.id.rl_dots, "field 'rl_dots'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // target is cleared before the fields, so calling unbind twice throws rather than silently
    // succeeding.
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.welcome = null;
    target.viewPager = null;
    target.btnNext = null;
    target.in_ll = null;
    target.iv_light_dots = null;
    target.rl_dots = null;
  }
}
