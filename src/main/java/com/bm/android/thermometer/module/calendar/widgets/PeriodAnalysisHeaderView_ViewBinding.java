/*
 * Binds PeriodAnalysisHeaderView's seven text views, for the period, cycle, follicle and luteal
 * averages, the status, and the short and long cycles, by their layout ids, and unbind sets all
 * seven back to null. Each lookup must find a view of type TextView or the constructor throws, so
 * the layout and these ids must stay in step.
 */
package com.bm.android.thermometer.module.calendar.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class PeriodAnalysisHeaderView_ViewBinding implements Unbinder {
  private PeriodAnalysisHeaderView target;

  @UiThread
  public PeriodAnalysisHeaderView_ViewBinding(PeriodAnalysisHeaderView target) {
    // With one argument, the header itself is the root searched for the ids.
    this(target, target);
  }

  @UiThread
  public PeriodAnalysisHeaderView_ViewBinding(PeriodAnalysisHeaderView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, and the
    // field name string is used in that error message.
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
    // A second unbind call fails here because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any code in the header that touches these fields would hit a null reference.
    target.tvPeriod = null;
    target.tvCycle = null;
    target.tvFollicle = null;
    target.tvLuteal = null;
    target.tvStatus = null;
    target.tvShort = null;
    target.tvLong = null;
  }
}
