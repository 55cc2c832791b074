/*
 * Wires a VerticalCurveFragment to its inflated layout. The constructor looks up each required
 * view by id and casts it into the fragment's fields. Clicks on show_vctsv, iv_turn_horizontal and
 * iv_export all go to the fragment's single onClick(View), so that method must branch on the view
 * it receives. unbind reverses this by nulling those fields and detaching the three listeners; it
 * works once, and a second call throws.
 */
package cn.belvatix.android.thermometer.module.curve;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.curve.export.VerticalCurveLineChartExport;
import cn.belvatix.android.thermometer.module.curve.vertical.VerticalCurveLineChart;
import cn.belvatix.android.thermometer.module.curve.vertical.VerticalCurveTemperatureShowView;
import cn.belvatix.android.thermometer.widgets.VerticalCurveBezierBack;

public class VerticalCurveFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here is what marks the binding as already released.
   */
  private VerticalCurveFragment target;

  /**
   * The three click views are kept here as well as on the fragment, so their listeners can still
   * be removed after the fragment fields are nulled; iv_export has no fragment field at all.
   */
  private View showVctsvView;

  private View ivTurnHorizontalView;

  private View ivExportView;

  @UiThread
  public VerticalCurveFragment_ViewBinding(final VerticalCurveFragment target, View source) {
    this.target = target;

    target.chart = Utils.findRequiredViewAsType(source, R.id.vertical_chart, "field 'chart'", VerticalCurveLineChart.class);
    target.exportChart = Utils.findRequiredViewAsType(source, R.id.export_chart, "field 'exportChart'", VerticalCurveLineChartExport.class);
    // A required lookup throws if the layout lacks this id, and the quoted text names the field
    // and method in the error message.
    View view = Utils.findRequiredView(source, R.id.show_vctsv, "field 'showVctsv' and method 'onClick'");
    target.showVctsv = Utils.castView(view, R.id.show_vctsv, "field 'showVctsv'", VerticalCurveTemperatureShowView.class);
    showVctsvView = view;
    // The debouncing listener ignores further clicks until the main thread runs its posted
    // re-enable, so a burst of taps reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.bezier = Utils.findRequiredViewAsType(source, R.id.bezier, "field 'bezier'", VerticalCurveBezierBack.class);
    view = Utils.findRequiredView(source, R.id.iv_turn_horizontal, "field 'ivTurnHorizontal' and method 'onClick'");
    target.ivTurnHorizontal = Utils.castView(view, R.id.iv_turn_horizontal, "field 'ivTurnHorizontal'", ImageView.class);
    ivTurnHorizontalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_export, "method 'onClick'");
    ivExportView = view;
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

    target.chart = null;
    target.exportChart = null;
    target.showVctsv = null;
    target.tvEmpty = null;
    target.rlEmpty = null;
    target.bezier = null;
    target.ivTurnHorizontal = null;

    // Detaching the listeners releases the anonymous listeners' hold on the fragment they
    // captured.
    showVctsvView.setOnClickListener(null);
    showVctsvView = null;
    ivTurnHorizontalView.setOnClickListener(null);
    ivTurnHorizontalView = null;
    ivExportView.setOnClickListener(null);
    ivExportView = null;
  }
}
