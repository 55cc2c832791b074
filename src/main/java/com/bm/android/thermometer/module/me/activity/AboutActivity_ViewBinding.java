/*
 * Connects AboutActivity's two text fields and its three click targets to views found in a source
 * view, by default the window's decor view. Each click goes through a DebouncingOnClickListener
 * that calls the matching activity method. The click views are kept so unbind can remove their
 * listeners and clear the fields; unbind may run only once.
 */
package com.bm.android.thermometer.module.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * These three hold the upload-logs, disclaimer and privacy views, in that order, so unbind can
   * detach their listeners.
   */
  private View view2131296580;
  private View view2131296561;
  private View view2131296574;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // The decor view is the root of the whole window, so lookups cover all of the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
    target.tvCopyRight = Utils.findRequiredViewAsType(source, R.id.tv_copyright, "field 'tvCopyRight'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cv_upload_logs, "method 'uploadLogs'");
    view2131296580 = view;
    // The debouncing listener drops a rapid repeat click, so a double tap does not start two
    // uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadLogs();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_disclaimer, "method 'disclaimer'");
    view2131296561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.disclaimer();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_privacy, "method 'gotoPrivacy'");
    view2131296574 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoPrivacy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppVersion = null;
    target.tvCopyRight = null;

    // Removing the listeners drops the anonymous listeners, which capture the activity, so the
    // views no longer keep it alive.
    view2131296580.setOnClickListener(null);
    view2131296580 = null;
    view2131296561.setOnClickListener(null);
    view2131296561 = null;
    view2131296574.setOnClickListener(null);
    view2131296574 = null;
  }
}
