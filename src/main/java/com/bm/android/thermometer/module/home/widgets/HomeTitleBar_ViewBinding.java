/*
 * Connects HomeTitleBar's two text fields to views found by id, and clears them again on unbind.
 */
package com.bm.android.thermometer.module.home.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class HomeTitleBar_ViewBinding implements Unbinder {
  private HomeTitleBar target;

  @UiThread
  public HomeTitleBar_ViewBinding(HomeTitleBar target) {
    // Uses the bar itself as the view to search for the ids.
    this(target, target);
  }

  @UiThread
  public HomeTitleBar_ViewBinding(HomeTitleBar target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if the id is missing or the
    // view is of another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvTitle'", TextView.class);
    target.tvCycleDays = Utils.findRequiredViewAsType(source, R.id.tv_cycle_days, "field 'tvCycleDays'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTitleBar target = this.target;
    // target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvCycleDays = null;
  }
}
