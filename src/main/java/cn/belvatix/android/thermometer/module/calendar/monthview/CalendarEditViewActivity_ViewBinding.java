/*
 * Connects CalendarEditViewActivity's container field to the edit_view_container view and clears
 * it again on unbind. The one-argument constructor searches the activity's window decor view.
 * unbind may run only once per binding and throws IllegalStateException on a second call.
 */
package cn.belvatix.android.thermometer.module.calendar.monthview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;

public class CalendarEditViewActivity_ViewBinding implements Unbinder {
  private CalendarEditViewActivity target;

  @UiThread
  public CalendarEditViewActivity_ViewBinding(CalendarEditViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalendarEditViewActivity_ViewBinding(CalendarEditViewActivity target, View source) {
    this.target = target;

    // Throws if no view with this id exists or if it is not a ViewGroup; the message names the
    // field.
    target.container = Utils.findRequiredViewAsType(source, R.id.edit_view_container, "field 'container'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarEditViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
