/*
 * Assigns the web view and title bar of a FeoWebViewActivity from the given root view and releases
 * both on unbind; no listeners are set.
 */
package com.bm.android.thermometer.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.ProgressWebView;
import com.bm.android.thermometer.sys.widgets.TitleBar;

/**
 * Binds the views and listeners of FeoWebViewActivity (ButterKnife, looked up by reflection as FeoWebViewActivity_ViewBinding).
 */
public class FeoWebViewActivity_ViewBinding implements Unbinder {
  private FeoWebViewActivity target;

  @UiThread
  public FeoWebViewActivity_ViewBinding(final FeoWebViewActivity target, View source) {
    this.target = target;

    // Fails with IllegalStateException if the id is missing or the view there is not a
    // ProgressWebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ProgressWebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeoWebViewActivity target = this.target;
    // One unbind per binding: the target reference is dropped first, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.toolbar = null;
  }
}
