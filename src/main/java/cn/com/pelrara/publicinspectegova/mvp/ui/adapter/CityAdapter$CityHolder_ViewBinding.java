/*
 * Binds a city row's letter header and name TextViews into CityAdapter.CityHolder when the binding
 * is built, and sets both back to null on unbind.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.publicinspectegova.R;

/**
 * Butter Knife binding for CityAdapter.CityHolder: the row's letter header and city name.
 */
public final class CityAdapter$CityHolder_ViewBinding implements Unbinder {
  private CityAdapter.CityHolder target;

  @UiThread
  public CityAdapter$CityHolder_ViewBinding(CityAdapter.CityHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name is used only in that error message.
    target.letter = Utils.findRequiredViewAsType(source, R.id.tv_item_city_listview_letter, "field 'letter'", TextView.class);
    target.cityName = Utils.findRequiredViewAsType(source, R.id.tv_item_city_listview_name, "field 'cityName'", TextView.class);
  }

  @Override
  public void unbind() {
    CityAdapter.CityHolder target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.letter = null;
    target.cityName = null;
  }
}
