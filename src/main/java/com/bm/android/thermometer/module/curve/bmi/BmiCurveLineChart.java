/*
 * Line chart for BMI curves that keeps the base chart's Y-axis setup and then fixes the axis range
 * from BmiEntryUtils: 0 to 20, or 0 to 40 when the default weight unit is pounds.
 */
package com.bm.android.thermometer.module.curve.bmi;

import android.content.Context;
import android.util.AttributeSet;

import com.bm.android.thermometer.module.curve.base.BelvatixCurveLineChart;
import com.bm.android.thermometer.module.curve.bmi.vertical.BmiYAxisValueFormatter;
import com.github.mikephil.charting.components.YAxis;

public class BmiCurveLineChart extends BelvatixCurveLineChart {
    public BmiCurveLineChart(Context context) {
        super(context);
    }

    public BmiCurveLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BmiCurveLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setYAxis(YAxis yAxis) {
        super.setYAxis(yAxis);
        yAxis.setAxisMinimum(BmiEntryUtils.getMinBmi());
        // Read once and passed to the formatter so the labels match the fixed top; a unit change
        // takes effect only when setYAxis runs again.
        float realMax = BmiEntryUtils.getMaxBmi();
        yAxis.setAxisMaximum(realMax);
        yAxis.setValueFormatter(new BmiYAxisValueFormatter(realMax));
    }
}
