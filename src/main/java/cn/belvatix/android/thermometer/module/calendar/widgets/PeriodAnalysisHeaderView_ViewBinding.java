/*
 * A ButterKnife view binding for PeriodAnalysisHeaderView. Its constructor looks up each of the
 * seven required text views by id in the source view and stores them in the target's fields.
 * unbind nulls those fields and can run only once.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;

public class PeriodAnalysisHeaderView_ViewBinding implements Unbinder {
  private PeriodAnalysisHeaderView target;

  @UiThread
  public PeriodAnalysisHeaderView_ViewBinding(PeriodAnalysisHeaderView target) {
    // Uses the target itself as the source, because the bound views are children of the header
    // view.
    this(target, target);
  }

  @UiThread
  public PeriodAnalysisHeaderView_ViewBinding(PeriodAnalysisHeaderView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not a TextView. The
    // quoted field description goes into that error message.
    target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'tvPeriod'", TextView.class);
    target.tvCycle = Utils.findRequiredViewAsType(source, R.id.tv_cycle, "field 'tvCycle'", TextView.class);
    target.tvFollicle = Utils.findRequiredViewAsType(source, R.id.tv_follicle, "field 'tvFollicle'", TextView.class);
    target.tvLuteal = Utils.findRequiredViewAsType(source, R.id.tv_luteal, "field 'tvLuteal'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvShort = Utils.findRequiredViewAsType(source, R.id.tv_short, "field 'tvShort'", TextView.class);
    target.tvLong = Utils.findRequiredViewAsType(source, R.id.tv_long, "field 'tvLong'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeriodAnalysisHeaderView target = this.target;
    // A second call to unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind call hits the exception
    // above.
    this.target = null;

    target.tvPeriod = null;
    target.tvCycle = null;
    target.tvFollicle = null;
    target.tvLuteal = null;
    target.tvStatus = null;
    target.tvShort = null;
    target.tvLong = null;
  }
}
