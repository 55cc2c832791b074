/*
 * Assigns the title bar, market web view, pull-to-refresh layout and progress bar of a
 * MarketWebActivity from the root view and nulls them on unbind; no clicks are wired.
 */
package com.bm.android.thermometer.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ProgressBar;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.MarketWebView;
import com.bm.android.thermometer.sys.widgets.TitleBar;

/**
 * Binds the views and listeners of MarketWebActivity (ButterKnife, looked up by reflection as MarketWebActivity_ViewBinding).
 */
public class MarketWebActivity_ViewBinding implements Unbinder {
  private MarketWebActivity target;

  @UiThread
  public MarketWebActivity_ViewBinding(final MarketWebActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", TitleBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", MarketWebView.class);
    // The SwipeRefreshLayout comes from the id pull_to_refresh, whose name differs from the
    // field's. If the layout changes that id or the view's class, construction fails with
    // IllegalStateException.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketWebActivity target = this.target;
    // Throws if the binding was already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.webView = null;
    target.swipeRefreshLayout = null;
    target.progressBar = null;
  }
}
