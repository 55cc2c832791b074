/*
 * Attaches HealthProfileActivity to its layout. The constructor fills nine fields and sends taps
 * on seven of them to one shared onClick(View). Two views, the history and current pregnancy
 * sections, are bound only as fields and get no handler. Every handler passes the tapped view, so
 * onClick has to tell height, cycle lengths, pregnancy history and the three current-pregnancy
 * items apart by that view. unbind() nulls the fields, detaches the seven listeners and drops the
 * activity reference. It succeeds once and throws on any later call.
 */
package com.bm.android.thermometer.module.me.personinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.me.widgets.CommonItemView;

/**
 * Binds the views and listeners of HealthProfileActivity (ButterKnife, looked up by reflection as HealthProfileActivity_ViewBinding).
 */
public class HealthProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a repeated call be detected.
   */
  private HealthProfileActivity target;

  /**
   * The seven view_ references are the same views as the clickable fields, kept by the binding so
   * unbind can detach their listeners.
   */
  private View view_cv_height;

  private View view_cv_menstrual_day;

  private View view_cv_period_day;

  private View view_cv_pregnant_history;

  private View view_current_pregnant_time;

  private View view_current_pregnant_weight;

  private View view_current_pregnant_duedate;

  @UiThread
  public HealthProfileActivity_ViewBinding(final HealthProfileActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or has the wrong type, so every one of these views
    // must exist in the layout for the screen to open.
    target.cvHeight = Utils.findRequiredViewAsType(source, R.id.cv_height, "field 'cvHeight'", CommonItemView.class);
    target.cvMenstrualDay = Utils.findRequiredViewAsType(source, R.id.cv_menstrual_day, "field 'cvMenstrualDay'", CommonItemView.class);
    target.cvPeriodDay = Utils.findRequiredViewAsType(source, R.id.cv_period_day, "field 'cvPeriodDay'", CommonItemView.class);
    target.cvPregnantHistory = Utils.findRequiredViewAsType(source, R.id.cv_pregnant_history, "field 'cvPregnantHistory'", CommonItemView.class);
    // Bound as plain View because only visibility or layout is needed, and this section has no
    // click handler.
    target.historyPregnantView = Utils.findRequiredViewAsType(source, R.id.history_pregnant, "field 'historyPregnantView'", View.class);
    target.currentPregnantView = Utils.findRequiredViewAsType(source, R.id.current_pregnant, "field 'currentPregnantView'", View.class);
    // Fields prefixed pregnant use ids prefixed current_pregnant, so a search by field name will
    // not find the layout id.
    target.pregnantTime = Utils.findRequiredViewAsType(source, R.id.current_pregnant_time, "field 'pregnantTime'", CommonItemView.class);
    target.pregnantWeight = Utils.findRequiredViewAsType(source, R.id.current_pregnant_weight, "field 'pregnantWeight'", CommonItemView.class);
    target.pregnantDueDate = Utils.findRequiredViewAsType(source, R.id.current_pregnant_duedate, "field 'pregnantDueDate'", CommonItemView.class);
    // Same view as cvHeight, looked up again for the handler.
    view = Utils.findRequiredView(source, R.id.cv_height, "method 'onClick'");
    view_cv_height = view;
    // Debouncing drops a click that comes while another debounced click is still being handled,
    // which keeps a double tap from opening the same editor twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view, and onClick relies on it to pick the action.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_menstrual_day, "method 'onClick'");
    view_cv_menstrual_day = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_period_day, "method 'onClick'");
    view_cv_period_day = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The history row is clickable, while the historyPregnantView section bound above is not.
    view = Utils.findRequiredView(source, R.id.cv_pregnant_history, "method 'onClick'");
    view_cv_pregnant_history = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three current-pregnancy items below are both fields and click targets.
    view = Utils.findRequiredView(source, R.id.current_pregnant_time, "method 'onClick'");
    view_current_pregnant_time = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.current_pregnant_weight, "method 'onClick'");
    view_current_pregnant_weight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.current_pregnant_duedate, "method 'onClick'");
    view_current_pregnant_duedate = view;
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
    HealthProfileActivity target = this.target;
    // target was nulled by the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to views of a layout that is going away.
    target.cvHeight = null;
    target.cvMenstrualDay = null;
    target.cvPeriodDay = null;
    target.cvPregnantHistory = null;
    target.historyPregnantView = null;
    target.currentPregnantView = null;
    target.pregnantTime = null;
    target.pregnantWeight = null;
    target.pregnantDueDate = null;
    // The listeners capture the activity, so each is removed before its reference is cleared.
    view_cv_height.setOnClickListener(null);
    view_cv_height = null;
    view_cv_menstrual_day.setOnClickListener(null);
    view_cv_menstrual_day = null;
    view_cv_period_day.setOnClickListener(null);
    view_cv_period_day = null;
    view_cv_pregnant_history.setOnClickListener(null);
    view_cv_pregnant_history = null;
    view_current_pregnant_time.setOnClickListener(null);
    view_current_pregnant_time = null;
    view_current_pregnant_weight.setOnClickListener(null);
    view_current_pregnant_weight = null;
    view_current_pregnant_duedate.setOnClickListener(null);
    view_current_pregnant_duedate = null;
  }
}
