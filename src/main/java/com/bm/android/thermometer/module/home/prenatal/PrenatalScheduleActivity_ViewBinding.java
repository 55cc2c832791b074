/*
 * Connects PrenatalScheduleActivity's titleBar and recyclerView fields to their views by id, and
 * sends taps on iv_right to setReminder through a debouncing click listener. unbind clears the
 * fields and the listener.
 */
package com.bm.android.thermometer.module.home.prenatal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.TitleBar;

public class PrenatalScheduleActivity_ViewBinding implements Unbinder {
  private PrenatalScheduleActivity target;

  private View view2131296851;

  @UiThread
  public PrenatalScheduleActivity_ViewBinding(PrenatalScheduleActivity target) {
    // Uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrenatalScheduleActivity_ViewBinding(final PrenatalScheduleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'setReminder'");
    view2131296851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setReminder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrenatalScheduleActivity target = this.target;
    // unbind works only once. A second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;

    // Removing the listener stops the view from holding on to the activity after unbind.
    view2131296851.setOnClickListener(null);
    view2131296851 = null;
  }
}
