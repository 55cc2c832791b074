/*
 * Looks up the vertical BMI chart, the empty text, the selected-entry view, the export chart, the
 * hint text and the height-and-weight view in the source view, and stores them in the
 * BmiCurveLineChart's fields. No click listeners are attached. unbind nulls those six fields and
 * throws if it is called a second time.
 */
package com.bm.android.thermometer.module.curve.bmi.vertical;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.TextView;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.curve.bmi.vertical.export.BmiExportCurveLineChart;
import com.bm.android.thermometer.module.me.widgets.SetHeightAndWeightView;

/**
 * Binds the views and listeners of BmiCurveLineChart (ButterKnife, looked up by reflection as BmiCurveLineChart_ViewBinding).
 */
public class BmiCurveLineChart_ViewBinding implements Unbinder {
  private BmiCurveLineChart target;

  @UiThread
  public BmiCurveLineChart_ViewBinding(final BmiCurveLineChart target, View source) {
    this.target = target;

    // A missing id or a view of another class throws with the quoted field name, so bmi_export,
    // for example, must be a BmiExportCurveLineChart in the layout.
    target.verticalBmiChart = Utils.findRequiredViewAsType(source, R.id.vertical_bmi_chart, "field 'verticalBmiChart'", VerticalBmiCurveLineChart.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.bmiSelectedView = Utils.findRequiredViewAsType(source, R.id.bmi_selected_view, "field 'bmiSelectedView'", BmiEntrySelectView.class);
    target.bmiExportCurveLineChart = Utils.findRequiredViewAsType(source, R.id.bmi_export, "field 'bmiExportCurveLineChart'", BmiExportCurveLineChart.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.setHeightAndWeight = Utils.findRequiredViewAsType(source, R.id.set_height_and_weight, "field 'setHeightAndWeight'", SetHeightAndWeightView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BmiCurveLineChart target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at the null check instead of
    // touching the view again.
    this.target = null;

    target.verticalBmiChart = null;
    target.tvEmpty = null;
    target.bmiSelectedView = null;
    target.bmiExportCurveLineChart = null;
    target.tvHint = null;
    target.setHeightAndWeight = null;
  }
}
