/*
 * Attaches SetAlarmActivity to its layout. The constructor binds three fields and sends taps on
 * the switch and on the alarm row to the same onClick(View) method. Both listeners pass the tapped
 * view, so onClick has to tell the two apart by that view. unbind() removes the fields and
 * listeners once and throws if called again.
 */
package com.bm.android.thermometer.module.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.TextView;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.me.widgets.CommonItemView;
import com.bm.android.thermometer.module.me.widgets.SelectButton;

/**
 * Binds the views and listeners of SetAlarmActivity (ButterKnife, looked up by reflection as SetAlarmActivity_ViewBinding).
 */
public class SetAlarmActivity_ViewBinding implements Unbinder {
  private SetAlarmActivity target;

  /**
   * Held so unbind can detach the switch's listener.
   */
  private View view_sb_switch;

  private View view_cv_alarm;

  @UiThread
  public SetAlarmActivity_ViewBinding(final SetAlarmActivity target, View source) {
    this.target = target;

    View view;
    target.cvAlarm = Utils.findRequiredViewAsType(source, R.id.cv_alarm, "field 'cvAlarm'", CommonItemView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    // The switch is a SelectButton, and the lookup fails if the view at sb_switch has another
    // type.
    target.sbSwitch = Utils.findRequiredViewAsType(source, R.id.sb_switch, "field 'sbSwitch'", SelectButton.class);
    view = Utils.findRequiredView(source, R.id.sb_switch, "method 'onClick'");
    view_sb_switch = view;
    // The debounced handler forwards the tapped view, and onClick uses it to see which control was
    // hit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same handler as the switch, told apart only by the view passed in.
    view = Utils.findRequiredView(source, R.id.cv_alarm, "method 'onClick'");
    view_cv_alarm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetAlarmActivity target = this.target;
    // Ensures the bindings are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvAlarm = null;
    target.tvHint = null;
    target.sbSwitch = null;
    // The listeners capture the activity, so they are detached before the references are dropped.
    view_sb_switch.setOnClickListener(null);
    view_sb_switch = null;
    view_cv_alarm.setOnClickListener(null);
    view_cv_alarm = null;
  }
}
