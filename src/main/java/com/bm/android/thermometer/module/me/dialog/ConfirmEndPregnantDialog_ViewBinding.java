/*
 * Fills four fields of ConfirmEndPregnantDialog from its view: a tips text and three wheels for
 * year, month and day. The binding adds no click handlers, so unbind() only nulls those fields and
 * drops the dialog reference. A second unbind throws.
 */
package com.bm.android.thermometer.module.me.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.TextView;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.wheel.WheelView;

/**
 * Binds the views and listeners of ConfirmEndPregnantDialog (ButterKnife, looked up by reflection as ConfirmEndPregnantDialog_ViewBinding).
 */
public class ConfirmEndPregnantDialog_ViewBinding implements Unbinder {
  private ConfirmEndPregnantDialog target;

  @UiThread
  public ConfirmEndPregnantDialog_ViewBinding(final ConfirmEndPregnantDialog target, View source) {
    this.target = target;

    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    // Each wheel lookup throws if its id is missing or the view is not a WheelView, so all three
    // wheels must be in the layout.
    target.wheelYear = Utils.findRequiredViewAsType(source, R.id.wheel_year, "field 'wheelYear'", WheelView.class);
    target.wheelMonth = Utils.findRequiredViewAsType(source, R.id.wheel_month, "field 'wheelMonth'", WheelView.class);
    target.wheelDay = Utils.findRequiredViewAsType(source, R.id.wheel_day, "field 'wheelDay'", WheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmEndPregnantDialog target = this.target;
    // target is cleared just below, so only the first unbind gets through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTips = null;
    target.wheelYear = null;
    target.wheelMonth = null;
    target.wheelDay = null;
  }
}
