/*
 * Wires a SelectReminderTimeFragment to its two wheel pickers: the constructor finds the hour and
 * minute WheelView views in the given source view and assigns them to the fragment's fields.
 * Later, unbind clears those fields so the fragment stops holding the views.
 */
package cn.belvatix.android.thermometer.module.home.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.sys.widgets.wheel.WheelView;

public class SelectReminderTimeFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null so that a second unbind call can be detected.
   */
  private SelectReminderTimeFragment target;

  @UiThread
  public SelectReminderTimeFragment_ViewBinding(SelectReminderTimeFragment target, View source) {
    this.target = target;

    target.wheelHour = Utils.findRequiredViewAsType(source, R.id.wheel_hour, "field 'wheelHour'", WheelView.class);
    target.wheelMinute = Utils.findRequiredViewAsType(source, R.id.wheel_minute, "field 'wheelMinute'", WheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectReminderTimeFragment target = this.target;
    // A repeated unbind fails here because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wheelHour = null;
    target.wheelMinute = null;
  }
}
