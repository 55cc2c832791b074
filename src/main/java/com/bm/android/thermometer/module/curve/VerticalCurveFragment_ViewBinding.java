/*
 * Wires a VerticalCurveFragment to its view tree: eight views are stored in the fragment's fields,
 * and three views get debounced click listeners that all forward to the fragment's one onClick,
 * which receives the clicked view. The clickable views are also held here because unbind must
 * remove their listeners. unbind nulls the fragment's fields first, then detaches each listener
 * and drops its view.
 */
package com.bm.android.thermometer.module.curve;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.TextView;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.curve.bmi.vertical.BmiCurveLineChart;
import com.bm.android.thermometer.module.curve.temperature.vertical.TemperatureCurveLineChart;

/**
 * Binds the views and listeners of VerticalCurveFragment (ButterKnife, looked up by reflection as VerticalCurveFragment_ViewBinding).
 */
public class VerticalCurveFragment_ViewBinding implements Unbinder {
  private VerticalCurveFragment target;

  /**
   * Held only so unbind can detach its listener, because ivSelectCurve is already null by then.
   */
  private View view_iv_select_curve;

  private View view_ll_curve_temperature;

  private View view_ll_curve_weight;

  @UiThread
  public VerticalCurveFragment_ViewBinding(final VerticalCurveFragment target, View source) {
    this.target = target;

    View view;
    target.ivSelectCurve = Utils.findRequiredViewAsType(source, R.id.iv_select_curve, "field 'ivSelectCurve'", ImageView.class);
    target.temperatureCurveLineChart = Utils.findRequiredViewAsType(source, R.id.tem_curve_chart, "field 'temperatureCurveLineChart'", TemperatureCurveLineChart.class);
    target.verticalBmiCurveLineChart = Utils.findRequiredViewAsType(source, R.id.bmi_curve_chart, "field 'verticalBmiCurveLineChart'", BmiCurveLineChart.class);
    target.curveSelectedView = Utils.findRequiredViewAsType(source, R.id.curve_selected, "field 'curveSelectedView'", CurveSelectedView.class);
    // empty and ivExport are checked only as View, so any view type at those ids passes.
    target.empty = Utils.findRequiredViewAsType(source, R.id.view_empty, "field 'empty'", View.class);
    target.ivExport = Utils.findRequiredViewAsType(source, R.id.iv_export, "field 'ivExport'", View.class);
    target.ivTurnHorizontal = Utils.findRequiredViewAsType(source, R.id.iv_turn_horizontal, "field 'ivTurnHorizontal'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // iv_select_curve is fetched again, now only for its click listener; this lookup checks that
    // the view is present, not its type.
    view = Utils.findRequiredView(source, R.id.iv_select_curve, "method 'onClick'");
    view_iv_select_curve = view;
    // The debouncing listener ignores a click that comes before its posted re-enable runs, so a
    // quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_curve_temperature and ll_curve_weight have no field in the fragment; this listener is all
    // that binds them.
    view = Utils.findRequiredView(source, R.id.ll_curve_temperature, "method 'onClick'");
    view_ll_curve_temperature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_curve_weight, "method 'onClick'");
    view_ll_curve_weight = view;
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
    VerticalCurveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSelectCurve = null;
    target.temperatureCurveLineChart = null;
    target.verticalBmiCurveLineChart = null;
    target.curveSelectedView = null;
    target.empty = null;
    target.ivExport = null;
    target.ivTurnHorizontal = null;
    target.tvTitle = null;
    // Each listener captures target, so removing it stops the views from holding on to the
    // fragment after unbind.
    view_iv_select_curve.setOnClickListener(null);
    view_iv_select_curve = null;
    view_ll_curve_temperature.setOnClickListener(null);
    view_ll_curve_temperature = null;
    view_ll_curve_weight.setOnClickListener(null);
    view_ll_curve_weight = null;
  }
}
