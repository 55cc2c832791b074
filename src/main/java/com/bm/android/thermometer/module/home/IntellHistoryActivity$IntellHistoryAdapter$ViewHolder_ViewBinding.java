/*
 * Binds the five views of one history row to the holder's fields and releases them later. Each
 * view is looked up by id under the row's root view and cast to its expected type, and the field
 * name is given for the error if the view is absent. unbind sets the fields to null and clears the
 * target, so calling it twice throws IllegalStateException.
 */
package com.bm.android.thermometer.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class IntellHistoryActivity$IntellHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IntellHistoryActivity.IntellHistoryAdapter.ViewHolder target;

  @UiThread
  public IntellHistoryActivity$IntellHistoryAdapter$ViewHolder_ViewBinding(IntellHistoryActivity.IntellHistoryAdapter.ViewHolder target, View source) {
    this.target = target;

    // These fields match the holder's @BindView annotations; a missing id fails here, when the
    // row's holder is created.
    target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCycle = Utils.findRequiredViewAsType(source, R.id.tv_cycle, "field 'tvCycle'", TextView.class);
    target.tvCurve = Utils.findRequiredViewAsType(source, R.id.tv_curve, "field 'tvCurve'", TextView.class);
    target.tvOvulation = Utils.findRequiredViewAsType(source, R.id.tv_ovulation, "field 'tvOvulation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntellHistoryActivity.IntellHistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivError = null;
    target.tvTime = null;
    target.tvCycle = null;
    target.tvCurve = null;
    target.tvOvulation = null;
  }
}
