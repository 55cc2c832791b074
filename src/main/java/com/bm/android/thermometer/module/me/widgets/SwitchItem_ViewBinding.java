/*
 * Fills SwitchItem's title and toggle from its own view tree. The toggle is found under btn_switch
 * and must be a SelectButton, the widget bound by SelectButton_ViewBinding. unbind nulls both
 * fields and may run only once.
 */
package com.bm.android.thermometer.module.me.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of SwitchItem (ButterKnife, looked up by reflection as SwitchItem_ViewBinding).
 */
public class SwitchItem_ViewBinding implements Unbinder {
  private SwitchItem target;

  @UiThread
  public SwitchItem_ViewBinding(final SwitchItem target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Throws IllegalStateException if btn_switch is missing or is not a SelectButton.
    target.switchCompat = Utils.findRequiredViewAsType(source, R.id.btn_switch, "field 'switchCompat'", SelectButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line the binding counts as released, and a further unbind throws.
    this.target = null;

    target.tvTitle = null;
    target.switchCompat = null;
  }
}
