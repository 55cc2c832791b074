/*
 * Connects MeasureHabitActivity's annotated fields to its layout views and wires its three buttons
 * (start test, remeasure, back to home) to the matching click handlers. The constructor fills
 * thirteen fields and attaches debounced click listeners. The three button views are also kept
 * here so that unbind can clear their listeners and null every field. unbind may run once; a
 * second call throws.
 */
package com.bm.android.thermometer.module.home.measure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.github.mikephil.charting.charts.LineChart;

public class MeasureHabitActivity_ViewBinding implements Unbinder {
  private MeasureHabitActivity target;

  private View startTestView;
  private View remeasureView;
  private View backToHomeView;

  @UiThread
  public MeasureHabitActivity_ViewBinding(MeasureHabitActivity target) {
    // Uses the decor view as the search root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeasureHabitActivity_ViewBinding(final MeasureHabitActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup here is required: a missing id or a view of the wrong type throws at bind time
    // and names the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", TitleBar.class);
    target.tvTestMeasureTip = Utils.findRequiredViewAsType(source, R.id.tv_test_measure_tip, "field 'tvTestMeasureTip'", TextView.class);
    target.tvMeasureSuccess = Utils.findRequiredViewAsType(source, R.id.tv_measure_success, "field 'tvMeasureSuccess'", TextView.class);
    target.tvMeasureTemperature = Utils.findRequiredViewAsType(source, R.id.tv_measure_temperature, "field 'tvMeasureTemperature'", TextView.class);
    // Containers are typed only as ViewGroup, so the layout may use any group class for them.
    target.groupChart = Utils.findRequiredViewAsType(source, R.id.ll_chart, "field 'groupChart'", ViewGroup.class);
    target.tvMeasureResult = Utils.findRequiredViewAsType(source, R.id.tv_measure_result, "field 'tvMeasureResult'", TextView.class);
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", LineChart.class);
    target.groupTesting = Utils.findRequiredViewAsType(source, R.id.ll_testing, "field 'groupTesting'", ViewGroup.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", LottieAnimationView.class);
    // The single lookup serves both the field and the click handler, which the description string
    // reflects for error messages.
    view = Utils.findRequiredView(source, R.id.btn_start_test, "field 'btnStartTest' and method 'clickStartTest'");
    // The cast only needs a TextView, so a Button or any other TextView subclass in the layout
    // also passes.
    target.btnStartTest = Utils.castView(view, R.id.btn_start_test, "field 'btnStartTest'", TextView.class);
    startTestView = view;
    // The handler runs on the UI thread, and the debouncing drops a second tap that follows
    // immediately.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStartTest();
      }
    });
    // Plain field with no listener, so it is not kept for unbind.
    target.groupBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'groupBtn'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_remeasure, "field 'btnRemeasure' and method 'clickRemeasure'");
    target.btnRemeasure = Utils.castView(view, R.id.btn_remeasure, "field 'btnRemeasure'", Button.class);
    remeasureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRemeasure();
      }
    });
    // Bound the same way as the other two buttons; its view is stored so its listener can be
    // cleared later.
    view = Utils.findRequiredView(source, R.id.btn_back_to_home, "field 'btnBackToHome' and method 'clickBackToHome'");
    target.btnBackToHome = Utils.castView(view, R.id.btn_back_to_home, "field 'btnBackToHome'", Button.class);
    backToHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBackToHome();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeasureHabitActivity target = this.target;
    // A null target means bindings were already cleared, so the second call throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views, and the activity must not touch these fields after
    // unbind.
    target.toolbar = null;
    target.tvTestMeasureTip = null;
    target.tvMeasureSuccess = null;
    target.tvMeasureTemperature = null;
    target.groupChart = null;
    target.tvMeasureResult = null;
    target.chart = null;
    target.groupTesting = null;
    target.ivLoading = null;
    target.btnStartTest = null;
    target.groupBtn = null;
    target.btnRemeasure = null;
    target.btnBackToHome = null;

    // Clearing each listener removes the anonymous listener, which holds the activity, from views
    // that may outlive it.
    startTestView.setOnClickListener(null);
    startTestView = null;
    remeasureView.setOnClickListener(null);
    remeasureView = null;
    backToHomeView.setOnClickListener(null);
    backToHomeView = null;
  }
}
