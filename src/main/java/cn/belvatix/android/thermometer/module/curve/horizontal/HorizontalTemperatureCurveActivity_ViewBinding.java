/*
 * Connects a horizontal temperature-curve activity to its layout. It looks up each required view
 * in the given root, stores it in the target's fields, and attaches click listeners that forward
 * to the target's handler methods. unbind() undoes all of this once: it clears the target's view
 * fields, removes every listener, and drops its own references, so the activity no longer holds
 * views and the views no longer call the activity.
 */
package cn.belvatix.android.thermometer.module.curve.horizontal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;

public class HorizontalTemperatureCurveActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind(); unbind() uses null to detect a second call.
   */
  private HorizontalTemperatureCurveActivity target;

  /**
   * References to the clicked views, kept apart from the target's fields, so unbind() can remove
   * listeners even from views, like back, that have no field on the target.
   */
  private View viewIvReferCurve;
  private View viewLlCurveMode;
  private View viewTvModeEasyRead;
  private View viewTvModeActual;
  private View viewTvPeriodDate;
  private View viewIvCurveSelectLeft;
  private View viewIvCurveSelectRight;
  private View viewIvHeaderBack;

  @UiThread
  public HorizontalTemperatureCurveActivity_ViewBinding(HorizontalTemperatureCurveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HorizontalTemperatureCurveActivity_ViewBinding(final HorizontalTemperatureCurveActivity target, View source) {
    this.target = target;

    // A missing id here makes the lookup throw. The quoted text names the field in that error
    // message.
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart_vertical_temperature_curve, "field 'chart'", TemperatureCurveChart.class);
    View view;
    // Views with a click handler are looked up first as plain View instances and then cast, so the
    // same view can be both stored and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_refer_curve, "field 'ivReferCurve' and method 'clickReferCurve'");
    target.ivReferCurve = Utils.castView(view, R.id.iv_refer_curve, "field 'ivReferCurve'", ImageView.class);
    viewIvReferCurve = view;
    // The debouncing listener suppresses rapid repeated clicks, so a double tap calls the handler
    // once. The view from the click is passed through to handlers that take it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReferCurve(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_curve_mode, "field 'curveMode' and method 'showCurveModeNote'");
    // No cast is needed here, because the field takes any View.
    target.curveMode = view;
    viewLlCurveMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCurveModeNote();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mode_easy_read, "field 'tvModeEasyRead' and method 'clickEasyReadMode'");
    target.tvModeEasyRead = Utils.castView(view, R.id.tv_mode_easy_read, "field 'tvModeEasyRead'", TextView.class);
    viewTvModeEasyRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEasyReadMode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mode_actual, "field 'tvModeActual' and method 'clickActualMode'");
    target.tvModeActual = Utils.castView(view, R.id.tv_mode_actual, "field 'tvModeActual'", TextView.class);
    viewTvModeActual = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickActualMode(p0);
      }
    });
    // These two views are bound to fields only and get no click handler.
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.groupPeriodSelect = Utils.findRequiredViewAsType(source, R.id.ll_period_select, "field 'groupPeriodSelect'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_period_date, "field 'tvPeriodDate' and method 'showPeriodSelectDialog'");
    target.tvPeriodDate = Utils.castView(view, R.id.tv_period_date, "field 'tvPeriodDate'", TextView.class);
    viewTvPeriodDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPeriodSelectDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_curve_select_left, "field 'ivSwitchPrePeriod' and method 'clickLeftSelectButton'");
    target.ivSwitchPrePeriod = Utils.castView(view, R.id.iv_curve_select_left, "field 'ivSwitchPrePeriod'", ImageView.class);
    viewIvCurveSelectLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLeftSelectButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_curve_select_right, "field 'ivSwitchNextPeriod' and method 'clickRightSelectButton'");
    target.ivSwitchNextPeriod = Utils.castView(view, R.id.iv_curve_select_right, "field 'ivSwitchNextPeriod'", ImageView.class);
    viewIvCurveSelectRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRightSelectButton();
      }
    });
    // Back has no field on the target; the view is kept here only so unbind() can clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "method 'back'");
    viewIvHeaderBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and the field nulled before the teardown, so a second unbind() throws
    // instead of repeating the work.
    HorizontalTemperatureCurveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Each listener is removed before the reference is dropped, because the listener keeps a
    // reference to the activity.
    viewIvReferCurve.setOnClickListener(null);
    viewIvReferCurve = null;
    viewLlCurveMode.setOnClickListener(null);
    viewLlCurveMode = null;
    viewTvModeEasyRead.setOnClickListener(null);
    viewTvModeEasyRead = null;
    viewTvModeActual.setOnClickListener(null);
    viewTvModeActual = null;
    viewTvPeriodDate.setOnClickListener(null);
    viewTvPeriodDate = null;
    viewIvCurveSelectLeft.setOnClickListener(null);
    viewIvCurveSelectLeft = null;
    viewIvCurveSelectRight.setOnClickListener(null);
    viewIvCurveSelectRight = null;
    viewIvHeaderBack.setOnClickListener(null);
    viewIvHeaderBack = null;
  }
}
