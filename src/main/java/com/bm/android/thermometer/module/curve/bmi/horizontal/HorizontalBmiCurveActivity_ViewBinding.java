/*
 * Finds the BMI chart, the period-date label, the two arrow images, the empty-state text and the
 * period-select bar in the source view, and stores them in the activity's fields. It then wires
 * the clicks: the date label calls selectPeriod, while both arrows and the back image call
 * onClick. The four clicked views are also kept in this binding so that unbind can detach their
 * listeners. unbind clears everything it set and may run only once after the constructor.
 */
package com.bm.android.thermometer.module.curve.bmi.horizontal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of HorizontalBmiCurveActivity (ButterKnife, looked up by reflection as HorizontalBmiCurveActivity_ViewBinding).
 */
public class HorizontalBmiCurveActivity_ViewBinding implements Unbinder {
  private HorizontalBmiCurveActivity target;

  /**
   * The clickable views are held here as well as in the activity, because unbind must reach them
   * after it has nulled the activity's fields.
   */
  private View view_tv_period_date;

  private View view_iv_curve_select_left;

  private View view_iv_curve_select_right;

  private View view_iv_back;

  @UiThread
  public HorizontalBmiCurveActivity_ViewBinding(final HorizontalBmiCurveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the quoted field if the id is missing or
    // the view has another class, so the layout and these fields must change together.
    target.bmCurve = Utils.findRequiredViewAsType(source, R.id.bm_curve, "field 'bmCurve'", HorizontalBmiCurveChart.class);
    target.tvPeriodDate = Utils.findRequiredViewAsType(source, R.id.tv_period_date, "field 'tvPeriodDate'", TextView.class);
    target.ivCurveSelectLeft = Utils.findRequiredViewAsType(source, R.id.iv_curve_select_left, "field 'ivCurveSelectLeft'", ImageView.class);
    target.ivCurveSelectRight = Utils.findRequiredViewAsType(source, R.id.iv_curve_select_right, "field 'ivCurveSelectRight'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.llPeriodSelect = Utils.findRequiredViewAsType(source, R.id.ll_period_select, "field 'llPeriodSelect'", RelativeLayout.class);
    // This is the same view as tvPeriodDate, looked up again as a plain View only to attach its
    // click listener.
    view = Utils.findRequiredView(source, R.id.tv_period_date, "method 'selectPeriod'");
    view_tv_period_date = view;
    // The debouncing listener drops a click that comes before the previous one has been handled,
    // so a quick double tap runs selectPeriod once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPeriod();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_curve_select_left, "method 'onClick'");
    view_iv_curve_select_left = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick gets the clicked view, which is the only thing it has to tell the arrows and the
        // back image apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_curve_select_right, "method 'onClick'");
    view_iv_curve_select_right = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view_iv_back = view;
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
    HorizontalBmiCurveActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bmCurve = null;
    target.tvPeriodDate = null;
    target.ivCurveSelectLeft = null;
    target.ivCurveSelectRight = null;
    target.tvEmpty = null;
    target.llPeriodSelect = null;
    // The anonymous listeners capture the activity, so removing them stops the views from keeping
    // it reachable.
    view_tv_period_date.setOnClickListener(null);
    view_tv_period_date = null;
    view_iv_curve_select_left.setOnClickListener(null);
    view_iv_curve_select_left = null;
    view_iv_curve_select_right.setOnClickListener(null);
    view_iv_curve_select_right = null;
    view_iv_back.setOnClickListener(null);
    view_iv_back = null;
  }
}
