/*
 * Binds CycleAnalysisItemVIew's four text views, for start time, period days, cycle days and
 * measure days, to their layout ids, and unbind sets them back to null. Each must exist as a
 * TextView under the source view or construction throws.
 */
package com.bm.android.thermometer.module.calendar.widgets.analysis;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class CycleAnalysisItemVIew_ViewBinding implements Unbinder {
  private CycleAnalysisItemVIew target;

  @UiThread
  public CycleAnalysisItemVIew_ViewBinding(CycleAnalysisItemVIew target) {
    // Passing the item as its own source means the ids are looked up among its inflated children.
    this(target, target);
  }

  @UiThread
  public CycleAnalysisItemVIew_ViewBinding(CycleAnalysisItemVIew target, View source) {
    this.target = target;

    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvPeriodDays = Utils.findRequiredViewAsType(source, R.id.tv_period_days, "field 'tvPeriodDays'", TextView.class);
    target.tvCycleDays = Utils.findRequiredViewAsType(source, R.id.tv_cycle_days, "field 'tvCycleDays'", TextView.class);
    target.tvMeasureDays = Utils.findRequiredViewAsType(source, R.id.tv_measure_days, "field 'tvMeasureDays'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CycleAnalysisItemVIew target = this.target;
    // A second unbind call fails here because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared only after target is detached, so a failed repeat call changes
    // nothing.
    target.tvStartTime = null;
    target.tvPeriodDays = null;
    target.tvCycleDays = null;
    target.tvMeasureDays = null;
  }
}
