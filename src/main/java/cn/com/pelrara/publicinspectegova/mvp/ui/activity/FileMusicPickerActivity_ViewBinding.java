/*
 * Binds FileMusicPickerActivity's list, indicator text and three buttons from its layout, and
 * nulls them on unbind. The list is a QMUIAnimationListView, and the okay, cancel and delete
 * buttons are QMUIRoundButtons; every view is cast on lookup.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.publicinspectegova.R;

import com.qmuiteam.qmui.widget.QMUIAnimationListView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class FileMusicPickerActivity_ViewBinding implements Unbinder {
  private FileMusicPickerActivity target;

  @UiThread
  public FileMusicPickerActivity_ViewBinding(FileMusicPickerActivity target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", QMUIAnimationListView.class);
    // fileIndicator reads R.id.file_indetor and deleteButton reads R.id.delButton. A missing or
    // wrong-typed view for any id makes the constructor throw.
    target.fileIndicator = Utils.findRequiredViewAsType(source, R.id.file_indetor, "field 'fileIndicator'", TextView.class);
    target.okayButton = Utils.findRequiredViewAsType(source, R.id.okayButton, "field 'okayButton'", QMUIRoundButton.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancelButton, "field 'cancelButton'", QMUIRoundButton.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delButton, "field 'deleteButton'", QMUIRoundButton.class);
  }

  @Override
  public void unbind() {
    // Throws on a second unbind because target is nulled here first.
    FileMusicPickerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.fileIndicator = null;
    target.okayButton = null;
    target.cancelButton = null;
    target.deleteButton = null;
  }
}
