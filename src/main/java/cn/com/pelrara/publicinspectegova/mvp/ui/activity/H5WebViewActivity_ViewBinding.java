/*
 * Binds H5WebViewActivity's web view, root layout and three state views, and nulls them on unbind.
 * The web view is cast to com.tencent.smtt.sdk.WebView, not android.webkit.WebView, so the layout
 * must inflate that class under R.id.webView.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.publicinspectegova.R;

import com.tencent.smtt.sdk.WebView;

public final class H5WebViewActivity_ViewBinding implements Unbinder {
  private H5WebViewActivity target;

  @UiThread
  public H5WebViewActivity_ViewBinding(H5WebViewActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    // loadingView, contentView and errorView are kept as plain View with no cast, so any view type
    // in the layout satisfies them.
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.contentView = Utils.findRequiredView(source, R.id.contentView, "field 'contentView'");
    target.errorView = Utils.findRequiredView(source, R.id.errorView, "field 'errorView'");
  }

  @Override
  public void unbind() {
    H5WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.rootView = null;
    target.loadingView = null;
    target.contentView = null;
    target.errorView = null;
  }
}
