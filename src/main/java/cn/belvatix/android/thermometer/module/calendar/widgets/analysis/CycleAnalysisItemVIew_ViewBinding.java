/*
 * A ButterKnife view binding for CycleAnalysisItemVIew. The constructor finds the four required
 * text views by id in the source and assigns them to the target. unbind clears those fields and
 * refuses a second call.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.analysis;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;

public class CycleAnalysisItemVIew_ViewBinding implements Unbinder {
  private CycleAnalysisItemVIew target;

  @UiThread
  public CycleAnalysisItemVIew_ViewBinding(CycleAnalysisItemVIew target) {
    // Uses the row itself as the source, because the text views are its inflated children.
    this(target, target);
  }

  @UiThread
  public CycleAnalysisItemVIew_ViewBinding(CycleAnalysisItemVIew target, View source) {
    this.target = target;

    // A missing id or a non-TextView view makes findRequiredViewAsType throw. The quoted field
    // name is used in that message.
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvPeriodDays = Utils.findRequiredViewAsType(source, R.id.tv_period_days, "field 'tvPeriodDays'", TextView.class);
    target.tvCycleDays = Utils.findRequiredViewAsType(source, R.id.tv_cycle_days, "field 'tvCycleDays'", TextView.class);
    target.tvMeasureDays = Utils.findRequiredViewAsType(source, R.id.tv_measure_days, "field 'tvMeasureDays'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CycleAnalysisItemVIew target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStartTime = null;
    target.tvPeriodDays = null;
    target.tvCycleDays = null;
    target.tvMeasureDays = null;
  }
}
