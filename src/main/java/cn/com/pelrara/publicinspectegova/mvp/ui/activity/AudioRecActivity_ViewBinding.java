/*
 * Connects AudioRecActivity's fields to views in its inflated layout and later releases them. The
 * constructor looks up thirteen views by resource id in source, either as plain View or cast to
 * the field's type. unbind nulls the same thirteen fields so the activity drops its view
 * references. The binding holds the activity in target between the two calls, and unbind must
 * follow construction and run at most once.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.publicinspectegova.R;
import cn.com.pelrara.publicinspectegova.mvp.ui.widget.WaveView;

public final class AudioRecActivity_ViewBinding implements Unbinder {
  private AudioRecActivity target;

  /**
   * Must be called on the UI thread with the activity's inflated layout as source. A missing id or
   * a view of the wrong class throws, leaving the fields bound before it already set.
   */
  @UiThread
  public AudioRecActivity_ViewBinding(AudioRecActivity target, View source) {
    this.target = target;

    // Container views are kept as plain View with no cast. The quoted text names the field in the
    // error message if the lookup fails.
    target.lineView = Utils.findRequiredView(source, R.id.lineview, "field 'lineView'");
    target.waveView = Utils.findRequiredViewAsType(source, R.id.waveview, "field 'waveView'", WaveView.class);
    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchBtn'", ImageView.class);
    target.switchText = Utils.findRequiredViewAsType(source, R.id.switch_text, "field 'switchText'", TextView.class);
    target.saveBtnView = Utils.findRequiredView(source, R.id.recsaveview, "field 'saveBtnView'");
    target.saveBtn = Utils.findRequiredViewAsType(source, R.id.recsave, "field 'saveBtn'", ImageView.class);
    target.saveBtnText = Utils.findRequiredViewAsType(source, R.id.save_btn_text, "field 'saveBtnText'", TextView.class);
    target.recCancelView = Utils.findRequiredView(source, R.id.reccancelview, "field 'recCancelView'");
    target.recCancel = Utils.findRequiredViewAsType(source, R.id.reccancel, "field 'recCancel'", ImageView.class);
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.recorder_tvCountDown, "field 'tvCountDown'", TextView.class);
    target.mChronometer = Utils.findRequiredViewAsType(source, R.id.recorder_chronometer, "field 'mChronometer'", Chronometer.class);
    target.progressBarWrap = Utils.findRequiredView(source, R.id.progress_bar_wrap, "field 'progressBarWrap'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // Clearing target before nulling the views makes a second unbind fail the null check and throw
    // instead of running again.
    AudioRecActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must match the thirteen fields set in the constructor, or a view stays referenced
    // after unbind.
    target.lineView = null;
    target.waveView = null;
    target.switchBtn = null;
    target.switchText = null;
    target.saveBtnView = null;
    target.saveBtn = null;
    target.saveBtnText = null;
    target.recCancelView = null;
    target.recCancel = null;
    target.tvCountDown = null;
    target.mChronometer = null;
    target.progressBarWrap = null;
    target.progressBar = null;
  }
}
