/*
 * Bar renderer that draws a value label only for the bar at x = 0, which AnalysisRateChart.setData
 * gives to the first rate (labelled today). That one label is drawn larger, in the primary color
 * and raised above its usual spot, while every other bar gets no text.
 */
package com.bm.android.thermometer.module.home.recentinfo.barchart;

import android.graphics.Canvas;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.curve.temperature.TemperatureUtils;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BelvatixBarDataRender extends BarChartRenderer {
    /**
     * Both sizes are in dp and are turned into pixels on each draw through
     * TemperatureUtils.convertDpToPixel.
     */
    private int valueTextSize = 16;
    private int yyOff = 14;

    public BelvatixBarDataRender(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    /**
     * The shared mValuePaint is changed only for this draw and its color and size are restored
     * afterwards, so later text drawn with it is unaffected. The passed color is ignored in favour
     * of the primary color.
     */
    @Override
    public void drawValue(Canvas c, IValueFormatter formatter, float value, Entry entry,
                          int dataSetIndex, float x, float y, int color) {
        if (entry.getX() == 0) {
            int initColor = mValuePaint.getColor();
            float initTextSize = mValuePaint.getTextSize();
            // The cast needs the data provider to be a BarChart view so a Context is available for
            // the color resource.
            mValuePaint.setColor(((BarChart) mChart).getContext().getResources().getColor(R.color.colorPrimary));
            mValuePaint.setTextSize(TemperatureUtils.convertDpToPixel(valueTextSize));
            y = y - TemperatureUtils.convertDpToPixel(yyOff);
            c.drawText(formatter.getFormattedValue(value, entry, dataSetIndex, mViewPortHandler), x, y, mValuePaint);
            mValuePaint.setColor(initColor);
            mValuePaint.setTextSize(initTextSize);
        }
    }
}
