/*
 * Finds the two-week temperature chart (id tt) and the tv_empty text of a TemperatureViewGroup,
 * and drops both references on unbind.
 */
package com.bm.android.thermometer.module.home.recentinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of TemperatureViewGroup (ButterKnife, looked up by reflection as TemperatureViewGroup_ViewBinding).
 */
public class TemperatureViewGroup_ViewBinding implements Unbinder {
  private TemperatureViewGroup target;

  @UiThread
  public TemperatureViewGroup_ViewBinding(final TemperatureViewGroup target, View source) {
    this.target = target;

    // The lookup casts to TemperatureTwoWeekLineChart, so the view with id tt in the layout must
    // be that class or a subclass.
    target.temperatureTwoWeekLineChart = Utils.findRequiredViewAsType(source, R.id.tt, "field 'temperatureTwoWeekLineChart'", TemperatureTwoWeekLineChart.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemperatureViewGroup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the group must not use either field, as both are null.
    target.temperatureTwoWeekLineChart = null;
    target.tvEmpty = null;
  }
}
