/*
 * Binds MeasureHabitActivity's annotated fields to views found by id, and routes clicks on the
 * start, remeasure and back-to-home buttons to the activity's handlers. The constructor looks up
 * each required view, checks its type and stores it in the target. The three clickable views are
 * also kept here so that unbind can detach their listeners. unbind works once: it clears the
 * target reference, nulls the activity's view fields and removes the listeners, and a second call
 * throws.
 */
package cn.belvatix.android.thermometer.module.home.measure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.sys.widgets.TitleBar;

import com.airbnb.lottie.LottieAnimationView;
import com.github.mikephil.charting.charts.LineChart;

public class MeasureHabitActivity_ViewBinding implements Unbinder {
  private MeasureHabitActivity target;

  /**
   * Kept only so that unbind can remove the click listeners set in the constructor.
   */
  private View startTestView;
  private View remeasureView;
  private View backToHomeView;

  @UiThread
  public MeasureHabitActivity_ViewBinding(MeasureHabitActivity target) {
    // With no root given, views are looked up under the window's decor view, so the activity's
    // layout has to be in place before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeasureHabitActivity_ViewBinding(final MeasureHabitActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", TitleBar.class);
    target.tvTestMeasureTip = Utils.findRequiredViewAsType(source, R.id.tv_test_measure_tip, "field 'tvTestMeasureTip'", TextView.class);
    target.tvMeasureSuccess = Utils.findRequiredViewAsType(source, R.id.tv_measure_success, "field 'tvMeasureSuccess'", TextView.class);
    target.tvMeasureTemperature = Utils.findRequiredViewAsType(source, R.id.tv_measure_temperature, "field 'tvMeasureTemperature'", TextView.class);
    target.groupChart = Utils.findRequiredViewAsType(source, R.id.ll_chart, "field 'groupChart'", ViewGroup.class);
    target.tvMeasureResult = Utils.findRequiredViewAsType(source, R.id.tv_measure_result, "field 'tvMeasureResult'", TextView.class);
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", LineChart.class);
    target.groupTesting = Utils.findRequiredViewAsType(source, R.id.ll_testing, "field 'groupTesting'", ViewGroup.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", LottieAnimationView.class);
    View view;
    // Looked up once as a plain View so that the same reference can be cast for the field and
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.btn_start_test, "field 'btnStartTest' and method 'clickStartTest'");
    target.btnStartTest = Utils.castView(view, R.id.btn_start_test, "field 'btnStartTest'", TextView.class);
    startTestView = view;
    // The debouncing listener ignores a click that follows another too closely, so one tap burst
    // starts one test.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStartTest();
      }
    });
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
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Removing the listeners stops them from calling into the activity after unbinding.
    startTestView.setOnClickListener(null);
    startTestView = null;
    remeasureView.setOnClickListener(null);
    remeasureView = null;
    backToHomeView.setOnClickListener(null);
    backToHomeView = null;
  }
}
