/*
 * Wires the tv_contact_us view of an AnalysisNoCurrentPeriodEmptyView to its no-argument onClick,
 * and undoes that on unbind, which may run only once.
 */
package com.bm.android.thermometer.module.home.recentinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of AnalysisNoCurrentPeriodEmptyView (ButterKnife, looked up by reflection as AnalysisNoCurrentPeriodEmptyView_ViewBinding).
 */
public class AnalysisNoCurrentPeriodEmptyView_ViewBinding implements Unbinder {
  private AnalysisNoCurrentPeriodEmptyView target;

  /**
   * Kept so that unbind can detach the listener; the target holds no field for this view.
   */
  private View view_tv_contact_us;

  @UiThread
  public AnalysisNoCurrentPeriodEmptyView_ViewBinding(final AnalysisNoCurrentPeriodEmptyView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_contact_us, "method 'onClick'");
    view_tv_contact_us = view;
    // The debouncing listener ignores repeat taps that land in quick succession, so a double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnalysisNoCurrentPeriodEmptyView target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view_tv_contact_us.setOnClickListener(null);
    view_tv_contact_us = null;
  }
}
