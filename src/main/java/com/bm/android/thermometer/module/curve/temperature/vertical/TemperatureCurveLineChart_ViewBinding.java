/*
 * Connects the chart view's fields to views in its inflated layout by id and sends clicks on the
 * popup to its onClick through a debounced listener. ButterKnife's findRequired lookups throw when
 * an id is missing or has the wrong type. unbind clears every field, detaches the click listener,
 * and throws if it is called a second time.
 */
package com.bm.android.thermometer.module.curve.temperature.vertical;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.curve.temperature.export.VerticalCurveLineChartExport;
import com.bm.android.thermometer.widgets.VerticalCurveBezierBack;

public class TemperatureCurveLineChart_ViewBinding implements Unbinder {
  private TemperatureCurveLineChart target;

  private View showVctsvView;

  @UiThread
  public TemperatureCurveLineChart_ViewBinding(TemperatureCurveLineChart target) {
    // Uses the target itself as the root that the lookups search.
    this(target, target);
  }

  @UiThread
  public TemperatureCurveLineChart_ViewBinding(final TemperatureCurveLineChart target,
      View source) {
    this.target = target;

    target.chart = Utils.findRequiredViewAsType(source, R.id.vertical_chart, "field 'chart'", VerticalCurveLineChart.class);
    target.exportChart = Utils.findRequiredViewAsType(source, R.id.export_chart, "field 'exportChart'", VerticalCurveLineChartExport.class);
    View view;
    // One view lookup serves both the field and the click handler. It is kept in showVctsvView so
    // that unbind can remove the listener later.
    view = Utils.findRequiredView(source, R.id.show_vctsv, "field 'showVctsv' and method 'onClick'");
    target.showVctsv = Utils.castView(view, R.id.show_vctsv, "field 'showVctsv'", VerticalCurveTemperatureShowView.class);
    showVctsvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.bezier = Utils.findRequiredViewAsType(source, R.id.bezier, "field 'bezier'", VerticalCurveBezierBack.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemperatureCurveLineChart target = this.target;
    // target is nulled on the first unbind, so a second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chart = null;
    target.exportChart = null;
    target.showVctsv = null;
    target.rlEmpty = null;
    target.tvEmpty = null;
    target.bezier = null;

    showVctsvView.setOnClickListener(null);
    showVctsvView = null;
  }
}
