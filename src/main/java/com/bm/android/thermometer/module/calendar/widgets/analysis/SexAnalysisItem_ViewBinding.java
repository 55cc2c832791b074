/*
 * Sets the tvTime, tvPeriod and llContent fields of a SexAnalysisItem from views under source, and
 * clears them in unbind.
 */
package com.bm.android.thermometer.module.calendar.widgets.analysis;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of SexAnalysisItem (ButterKnife, looked up by reflection as SexAnalysisItem_ViewBinding).
 */
public class SexAnalysisItem_ViewBinding implements Unbinder {
  private SexAnalysisItem target;

  @UiThread
  public SexAnalysisItem_ViewBinding(final SexAnalysisItem target, View source) {
    this.target = target;

    // If the id is missing, the quoted text names the field in the exception message.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'tvPeriod'", TextView.class);
    // llContent comes from ll_real_content and must be a LinearLayout; any other type makes the
    // lookup throw.
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_real_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SexAnalysisItem target = this.target;
    // A cleared target means unbind has already run; throwing stops a second pass over the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvPeriod = null;
    target.llContent = null;
  }
}
