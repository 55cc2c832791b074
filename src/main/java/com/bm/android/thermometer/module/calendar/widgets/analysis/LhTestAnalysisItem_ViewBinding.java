/*
 * Assigns an LhTestAnalysisItem's tvTime, tvPeriod and llContent from the views under source, and
 * unbind nulls the same three fields after dropping the target.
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
 * Binds the views and listeners of LhTestAnalysisItem (ButterKnife, looked up by reflection as LhTestAnalysisItem_ViewBinding).
 */
public class LhTestAnalysisItem_ViewBinding implements Unbinder {
  private LhTestAnalysisItem target;

  @UiThread
  public LhTestAnalysisItem_ViewBinding(final LhTestAnalysisItem target, View source) {
    this.target = target;

    // Each required lookup throws if its id is absent under source.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'tvPeriod'", TextView.class);
    // ll_real_content must be a LinearLayout, or the lookup throws with the given field
    // description in its message.
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_real_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LhTestAnalysisItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns any second unbind into an IllegalStateException.
    this.target = null;

    target.tvTime = null;
    target.tvPeriod = null;
    target.llContent = null;
  }
}
