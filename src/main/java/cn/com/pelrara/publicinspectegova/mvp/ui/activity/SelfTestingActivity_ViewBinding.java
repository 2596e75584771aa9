/*
 * Binds SelfTestingActivity's result ListView and its ProgressBar, the latter read from
 * R.id.update_progress_bar, and nulls both on unbind.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.publicinspectegova.R;

public final class SelfTestingActivity_ViewBinding implements Unbinder {
  private SelfTestingActivity target;

  @UiThread
  public SelfTestingActivity_ViewBinding(SelfTestingActivity target, View source) {
    this.target = target;

    // Both lookups are required and cast, so a missing or differently typed view throws from the
    // constructor.
    target.list_test_result = Utils.findRequiredViewAsType(source, R.id.list_test_result, "field 'list_test_result'", ListView.class);
    target.pbarChecking = Utils.findRequiredViewAsType(source, R.id.update_progress_bar, "field 'pbarChecking'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SelfTestingActivity target = this.target;
    // Once target is null, any further unbind throws IllegalStateException instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_test_result = null;
    target.pbarChecking = null;
  }
}
