/*
 * Binds the views and click handlers of HorizontalTemperatureCurveActivity in ButterKnife style.
 * The constructor finds each view by id under a root view, stores it in the activity's fields and
 * attaches debounced click listeners that forward to activity methods. Each clickable view is also
 * kept here, so unbind() can remove its listener after clearing the activity's fields. The
 * constructor must run before any bound field is read, and unbind() may run only once.
 */
package com.bm.android.thermometer.module.curve.temperature.horizontal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class HorizontalTemperatureCurveActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set to null by unbind() to mark the bindings as cleared.
   */
  private HorizontalTemperatureCurveActivity target;

  /**
   * Each numbered field holds one clickable view so unbind() can detach its listener; the back and
   * mode-note views are held only here, not on the activity.
   */
  private View view2131296847;

  private View view2131297560;

  private View view2131297559;

  private View view2131297758;

  private View view2131296788;

  private View view2131296789;

  private View view2131296772;

  private View view2131297764;

  @UiThread
  public HorizontalTemperatureCurveActivity_ViewBinding(HorizontalTemperatureCurveActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HorizontalTemperatureCurveActivity_ViewBinding(final HorizontalTemperatureCurveActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes the ButterKnife lookup throw IllegalStateException with the quoted field
    // description.
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart_vertical_temperature_curve, "field 'chart'", TemperatureCurveChart.class);
    view = Utils.findRequiredView(source, R.id.iv_refer_curve, "field 'ivReferCurve' and method 'clickReferCurve'");
    target.ivReferCurve = Utils.castView(view, R.id.iv_refer_curve, "field 'ivReferCurve'", ImageView.class);
    view2131296847 = view;
    // The debouncing listener lets a rapid repeat tap reach the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReferCurve(p0);
      }
    });
    target.curveMode = Utils.findRequiredView(source, R.id.ll_curve_mode, "field 'curveMode'");
    view = Utils.findRequiredView(source, R.id.tv_mode_easy_read, "field 'tvModeEasyRead' and method 'clickEasyReadMode'");
    target.tvModeEasyRead = Utils.castView(view, R.id.tv_mode_easy_read, "field 'tvModeEasyRead'", TextView.class);
    view2131297560 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEasyReadMode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mode_actual, "field 'tvModeActual' and method 'clickActualMode'");
    target.tvModeActual = Utils.castView(view, R.id.tv_mode_actual, "field 'tvModeActual'", TextView.class);
    view2131297559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickActualMode(p0);
      }
    });
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_period_select, "field 'groupPeriodSelect' and method 'showPeriodSelectDialog'");
    target.groupPeriodSelect = Utils.castView(view, R.id.ll_period_select, "field 'groupPeriodSelect'", ViewGroup.class);
    view2131297758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This handler and the others without arguments ignore the clicked view.
        target.showPeriodSelectDialog();
      }
    });
    target.tvPeriodDate = Utils.findRequiredViewAsType(source, R.id.tv_period_date, "field 'tvPeriodDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_curve_select_left, "field 'ivSwitchPrePeriod' and method 'clickLeftSelectButton'");
    target.ivSwitchPrePeriod = Utils.castView(view, R.id.iv_curve_select_left, "field 'ivSwitchPrePeriod'", ImageView.class);
    view2131296788 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLeftSelectButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_curve_select_right, "field 'ivSwitchNextPeriod' and method 'clickRightSelectButton'");
    target.ivSwitchNextPeriod = Utils.castView(view, R.id.iv_curve_select_right, "field 'ivSwitchNextPeriod'", ImageView.class);
    view2131296789 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRightSelectButton();
      }
    });
    // Bound only to a method, so no activity field is set for this view.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    view2131296772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_curve_mode_note, "method 'showCurveModeNote'");
    view2131297764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCurveModeNote();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HorizontalTemperatureCurveActivity target = this.target;
    // A second call to unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the bound views.
    target.chart = null;
    target.ivReferCurve = null;
    target.curveMode = null;
    target.tvModeEasyRead = null;
    target.tvModeActual = null;
    target.tvEmpty = null;
    target.groupPeriodSelect = null;
    target.tvPeriodDate = null;
    target.ivSwitchPrePeriod = null;
    target.ivSwitchNextPeriod = null;

    // Removing the listeners releases the anonymous listeners, which each capture the activity.
    view2131296847.setOnClickListener(null);
    view2131296847 = null;
    view2131297560.setOnClickListener(null);
    view2131297560 = null;
    view2131297559.setOnClickListener(null);
    view2131297559 = null;
    view2131297758.setOnClickListener(null);
    view2131297758 = null;
    view2131296788.setOnClickListener(null);
    view2131296788 = null;
    view2131296789.setOnClickListener(null);
    view2131296789 = null;
    view2131296772.setOnClickListener(null);
    view2131296772 = null;
    view2131297764.setOnClickListener(null);
    view2131297764 = null;
  }
}
