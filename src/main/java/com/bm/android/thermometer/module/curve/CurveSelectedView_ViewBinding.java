/*
 * Fills the two LinearLayout fields of CurveSelectedView by looking their ids up under a source
 * view, and unbind sets those fields back to null.
 */
package com.bm.android.thermometer.module.curve;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class CurveSelectedView_ViewBinding implements Unbinder {
  private CurveSelectedView target;

  @UiThread
  public CurveSelectedView_ViewBinding(CurveSelectedView target) {
    // The view is also used as its own lookup root, so the ids are searched among its own inflated
    // children.
    this(target, target);
  }

  @UiThread
  public CurveSelectedView_ViewBinding(CurveSelectedView target, View source) {
    this.target = target;

    target.tvCurveWeight = Utils.findRequiredViewAsType(source, R.id.ll_curve_weight, "field 'tvCurveWeight'", LinearLayout.class);
    target.tvCurveTemperature = Utils.findRequiredViewAsType(source, R.id.ll_curve_temperature, "field 'tvCurveTemperature'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurveSelectedView target = this.target;
    // The first unbind nulls target, so calling unbind a second time throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurveWeight = null;
    target.tvCurveTemperature = null;
  }
}
