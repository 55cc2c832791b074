/*
 * Generated ButterKnife binding that sets TemperatureHelpDialog.checkBox to the view with id
 * R.id.check. findRequiredViewAsType fails when that view is missing or is not a CheckBox.
 */
package cn.belvatix.android.thermometer.module.curve.vertical;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;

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
    // A second unbind throws, because target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
  }
}
