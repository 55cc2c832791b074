/*
 * Connects BelvatixBarGroup's analysis field to the chart view with id analysis when constructed,
 * and clears that field again on unbind. A binding instance can be unbound only once.
 */
package com.bm.android.thermometer.module.home.recentinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.recentinfo.barchart.AnalysisRateChart;

public class BelvatixBarGroup_ViewBinding implements Unbinder {
  private BelvatixBarGroup target;

  @UiThread
  public BelvatixBarGroup_ViewBinding(BelvatixBarGroup target) {
    // With one argument, the group itself is the root view searched for the chart.
    this(target, target);
  }

  @UiThread
  public BelvatixBarGroup_ViewBinding(BelvatixBarGroup target, View source) {
    this.target = target;

    target.analysis = Utils.findRequiredViewAsType(source, R.id.analysis, "field 'analysis'", AnalysisRateChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BelvatixBarGroup target = this.target;
    // A second unbind finds target already null and throws instead of clearing the field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.analysis = null;
  }
}
