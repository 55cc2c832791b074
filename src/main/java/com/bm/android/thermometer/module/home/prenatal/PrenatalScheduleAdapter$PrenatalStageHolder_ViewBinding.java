/*
 * Connects PrenatalStageHolder's stage title and tip text views to the stage-header layout by id.
 * unbind sets both back to null.
 */
package com.bm.android.thermometer.module.home.prenatal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class PrenatalScheduleAdapter$PrenatalStageHolder_ViewBinding implements Unbinder {
  private PrenatalScheduleAdapter.PrenatalStageHolder target;

  @UiThread
  public PrenatalScheduleAdapter$PrenatalStageHolder_ViewBinding(
      PrenatalScheduleAdapter.PrenatalStageHolder target, View source) {
    this.target = target;

    // Throws if tv_prenatal_stage_tip is missing from the inflated layout or is not a TextView.
    target.tvPrenatalStage = Utils.findRequiredViewAsType(source, R.id.tv_prenatal_stage, "field 'tvPrenatalStage'", TextView.class);
    target.tvPrenatalStageTip = Utils.findRequiredViewAsType(source, R.id.tv_prenatal_stage_tip, "field 'tvPrenatalStageTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrenatalScheduleAdapter.PrenatalStageHolder target = this.target;
    // unbind works only once. After that target is null and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrenatalStage = null;
    target.tvPrenatalStageTip = null;
  }
}
