/*
 * Line chart for the temperature curve that keeps the parent's init, renderer and x-axis labels
 * and customises only the y-axis. After the parent configures the axis, fixed lower and upper
 * limits from Utils.getTemperatureLimit and a TemperatureYAxisValueFormatter are applied, all
 * keyed by TEMPERATURE_TYPE_2.
 */
package com.bm.android.thermometer.module.curve.temperature;

import android.content.Context;
import android.util.AttributeSet;

import com.bm.android.thermometer.module.curve.base.BelvatixCurveLineChart;
import com.bm.android.thermometer.temperature.Constants;
import com.bm.android.thermometer.temperature.Utils;
import com.github.mikephil.charting.components.YAxis;

public class TemperatureCurveLineChart extends BelvatixCurveLineChart {

    protected static final float GRID_LINE_DASH = 4.0f;
    protected static final float GRID_LINE_GAP = 10.0f;

    /**
     * Static and not final, so one value is shared by every instance, and a reassignment affects
     * every axis set up afterwards.
     */
    protected static Constants.TEMPERATURE_TYPE TEMPERATURE_TYPE_2 = Constants.TEMPERATURE_TYPE.CURVE;

    public TemperatureCurveLineChart(Context context) {
        super(context);
    }

    public TemperatureCurveLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemperatureCurveLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void setRenderer() {
        super.setRenderer();
    }

    @Override
    protected void setXAxisLabel(long firstDayOfMonth, long lastDayOfmonth) {
        super.setXAxisLabel(firstDayOfMonth, lastDayOfmonth);
    }

    @Override
    protected void setYAxis(YAxis yAxis) {
        // super runs first, so these limits and this formatter replace whatever the parent set on
        // the same axis.
        super.setYAxis(yAxis);
        yAxis.setAxisMinimum(Utils.getTemperatureLimit(getContext(), true, 2, TEMPERATURE_TYPE_2));
        yAxis.setAxisMaximum(Utils.getTemperatureLimit(getContext(), false, 2, TEMPERATURE_TYPE_2));
        yAxis.setValueFormatter(new TemperatureYAxisValueFormatter(getContext(), TEMPERATURE_TYPE_2));
    }
}
