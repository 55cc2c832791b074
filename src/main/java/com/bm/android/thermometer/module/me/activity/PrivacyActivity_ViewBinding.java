/*
 * Binds PrivacyActivity's layout. The constructor fills the ProgressWebView field and sends taps
 * on the logout button to logout(). unbind() releases both once, and any later unbind throws.
 */
package com.bm.android.thermometer.module.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.ProgressWebView;

/**
 * Binds the views and listeners of PrivacyActivity (ButterKnife, looked up by reflection as PrivacyActivity_ViewBinding).
 */
public class PrivacyActivity_ViewBinding implements Unbinder {
  private PrivacyActivity target;

  /**
   * The logout button has no field on the activity, so this reference is the only way to detach
   * its listener.
   */
  private View view_btn_logout;

  @UiThread
  public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a ProgressWebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ProgressWebView.class);
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'logout'");
    view_btn_logout = view;
    // Debouncing keeps a double tap from calling logout() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyActivity target = this.target;
    // target is nulled right after this check, so only the first unbind passes.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    view_btn_logout.setOnClickListener(null);
    view_btn_logout = null;
  }
}
