/*
 * Connects PrenatalScheduleHolder's current-test label and its name and fasting item views to the
 * row layout by id. unbind sets all three fields back to null.
 */
package com.bm.android.thermometer.module.home.prenatal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.me.widgets.CommonItemView;

public class PrenatalScheduleAdapter$PrenatalScheduleHolder_ViewBinding implements Unbinder {
  private PrenatalScheduleAdapter.PrenatalScheduleHolder target;

  @UiThread
  public PrenatalScheduleAdapter$PrenatalScheduleHolder_ViewBinding(
      PrenatalScheduleAdapter.PrenatalScheduleHolder target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing from item_prenatal_schedule or is not the expected
    // type.
    target.tvCurrentPrenatal = Utils.findRequiredViewAsType(source, R.id.tv_current_prenatal, "field 'tvCurrentPrenatal'", TextView.class);
    target.civScheduleName = Utils.findRequiredViewAsType(source, R.id.civ_prenatal_schedule_name, "field 'civScheduleName'", CommonItemView.class);
    target.civNeedFasting = Utils.findRequiredViewAsType(source, R.id.civ_need_fasting, "field 'civNeedFasting'", CommonItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrenatalScheduleAdapter.PrenatalScheduleHolder target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentPrenatal = null;
    target.civScheduleName = null;
    target.civNeedFasting = null;
  }
}
