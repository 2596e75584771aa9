/*
 * Binds eight view fields of ChooseCityActivity from its layout and nulls them again on unbind.
 * The fields are a SwipeRefreshLayout, two RecyclerViews for the city list and the search results,
 * an error TextView, a letter overlay TextView, a SideLetterBar, the search EditText and a cancel
 * TextView. The instance holds the activity in target until unbind runs once.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.publicinspectegova.R;
import cn.com.pelrara.publicinspectegova.mvp.ui.widget.SideLetterBar;

public final class ChooseCityActivity_ViewBinding implements Unbinder {
  private ChooseCityActivity target;

  /**
   * Each lookup casts to the field's type. For example, if R.id.contentView is not a
   * SwipeRefreshLayout, the first line throws before any field is set.
   */
  @UiThread
  public ChooseCityActivity_ViewBinding(ChooseCityActivity target, View source) {
    this.target = target;

    target.contentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'contentView'", SwipeRefreshLayout.class);
    target.cityRecyclerView = Utils.findRequiredViewAsType(source, R.id.cityRecyclerView, "field 'cityRecyclerView'", RecyclerView.class);
    target.searchResultRecyclerView = Utils.findRequiredViewAsType(source, R.id.searchResultRecyclerView, "field 'searchResultRecyclerView'", RecyclerView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'errorView'", TextView.class);
    target.tvLetterOverlay = Utils.findRequiredViewAsType(source, R.id.tvLetterOverlay, "field 'tvLetterOverlay'", TextView.class);
    target.sideLetterBar = Utils.findRequiredViewAsType(source, R.id.sideLetterBar, "field 'sideLetterBar'", SideLetterBar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvSearchCancel = Utils.findRequiredViewAsType(source, R.id.tv_search_cancel, "field 'tvSearchCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second unbind finds target already null and throws IllegalStateException.
    ChooseCityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Mirrors the constructor's eight assignments so the activity keeps no views after unbind.
    target.contentView = null;
    target.cityRecyclerView = null;
    target.searchResultRecyclerView = null;
    target.errorView = null;
    target.tvLetterOverlay = null;
    target.sideLetterBar = null;
    target.etSearch = null;
    target.tvSearchCancel = null;
  }
}
