/*
 * Binds the activity's container field to edit_view_container, found in the window's decor view or
 * in a given source view, and unbind clears the field. Utils.findRequiredViewAsType throws if the
 * view is missing or of another type. A second unbind throws IllegalStateException because target
 * is already null.
 */
package com.bm.android.thermometer.module.calendar.monthview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class CalendarEditViewActivity_ViewBinding implements Unbinder {
  private CalendarEditViewActivity target;

  @UiThread
  public CalendarEditViewActivity_ViewBinding(CalendarEditViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalendarEditViewActivity_ViewBinding(CalendarEditViewActivity target, View source) {
    this.target = target;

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
