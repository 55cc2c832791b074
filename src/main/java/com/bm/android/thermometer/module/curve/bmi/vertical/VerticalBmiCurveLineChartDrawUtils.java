/*
 * Gives the vertical BMI chart its own DrawUtils type. It only passes the context, viewport
 * handler and chart to the parent and adds no behaviour.
 */
package com.bm.android.thermometer.module.curve.bmi.vertical;

import android.content.Context;

import com.bm.android.thermometer.module.curve.base.DrawUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class VerticalBmiCurveLineChartDrawUtils extends DrawUtils {

    public VerticalBmiCurveLineChartDrawUtils(Context context, ViewPortHandler mViewPortHandler, LineChart chart) {
        super(context, mViewPortHandler, chart);
    }
}
