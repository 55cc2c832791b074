/*
 * Binds the tip dialog's checkbox by id and throws if the view is missing. unbind clears the
 * checkbox field, and a second call throws because the target is already null.
 */
package com.bm.android.thermometer.module.curve.temperature.vertical;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class TemperatureHelpDialog_ViewBinding implements Unbinder {
  private TemperatureHelpDialog target;

  @UiThread
  public TemperatureHelpDialog_ViewBinding(TemperatureHelpDialog target, View source) {
    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemperatureHelpDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
  }
}
