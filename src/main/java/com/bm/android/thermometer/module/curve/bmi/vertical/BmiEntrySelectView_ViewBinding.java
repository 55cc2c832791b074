/*
 * Stores the date, weight, add, unit and symbol text views of the source view in the
 * BmiEntrySelectView's fields. unbind nulls them and throws on a second call.
 */
package com.bm.android.thermometer.module.curve.bmi.vertical;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of BmiEntrySelectView (ButterKnife, looked up by reflection as BmiEntrySelectView_ViewBinding).
 */
public class BmiEntrySelectView_ViewBinding implements Unbinder {
  private BmiEntrySelectView target;

  @UiThread
  public BmiEntrySelectView_ViewBinding(final BmiEntrySelectView target, View source) {
    this.target = target;

    // Every id here must exist and be a TextView, or the lookup throws naming the field.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.symbol = Utils.findRequiredViewAsType(source, R.id.symbol, "field 'symbol'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BmiEntrySelectView target = this.target;
    // The null check is what makes a repeated unbind an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvWeight = null;
    target.tvAdd = null;
    target.tvUnit = null;
    target.symbol = null;
  }
}
