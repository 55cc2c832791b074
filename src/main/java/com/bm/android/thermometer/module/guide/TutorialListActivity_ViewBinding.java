/*
 * Attaches a click listener to each of four card views on the tutorial list screen and removes
 * them on unbind. All four listeners call the activity's single onClick(View). Each found view is
 * kept in a field of this binding so unbind can detach its listener without looking it up again.
 * The activity gets no view fields; it tells the cards apart only by the view passed to onClick.
 */
package com.bm.android.thermometer.module.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of TutorialListActivity (ButterKnife, looked up by reflection as TutorialListActivity_ViewBinding).
 */
public class TutorialListActivity_ViewBinding implements Unbinder {
  private TutorialListActivity target;

  /**
   * Held only so unbind can reach this view and clear its listener; the other three view fields
   * work the same way.
   */
  private View view_cv_measure_habit;

  private View view_cv_trouble_uploading_data;

  private View view_cv_measure_tutorial;

  private View view_cv_temperature_curve_instructions;

  @UiThread
  public TutorialListActivity_ViewBinding(final TutorialListActivity target, View source) {
    this.target = target;

    // One local is reused for every lookup, so the field assignment right after each lookup is
    // what keeps that view reachable.
    View view;
    view = Utils.findRequiredView(source, R.id.cv_measure_habit, "method 'onClick'");
    view_cv_measure_habit = view;
    // DebouncingOnClickListener filters rapid repeat clicks before it calls doClick, which then
    // passes the clicked view on to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_trouble_uploading_data, "method 'onClick'");
    view_cv_trouble_uploading_data = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_measure_tutorial, "method 'onClick'");
    view_cv_measure_tutorial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_temperature_curve_instructions, "method 'onClick'");
    view_cv_temperature_curve_instructions = view;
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
    TutorialListActivity target = this.target;
    // target is nulled before the listeners are cleared, so a repeated call throws here instead of
    // calling setOnClickListener on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the listener to null drops the anonymous listener, which holds a reference to the
    // activity.
    view_cv_measure_habit.setOnClickListener(null);
    view_cv_measure_habit = null;
    view_cv_trouble_uploading_data.setOnClickListener(null);
    view_cv_trouble_uploading_data = null;
    view_cv_measure_tutorial.setOnClickListener(null);
    view_cv_measure_tutorial = null;
    view_cv_temperature_curve_instructions.setOnClickListener(null);
    view_cv_temperature_curve_instructions = null;
  }
}
