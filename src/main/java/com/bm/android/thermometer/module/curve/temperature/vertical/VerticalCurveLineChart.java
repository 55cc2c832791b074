/*
 * Portrait temperature chart that scrolls over a date range with SHOW_DAYS + 1 labelled day
 * columns. setRenderer installs the custom x-axis, right y-axis and line renderers. init then
 * builds the drawing helper around that x-axis renderer and attaches a touch listener that reports
 * drags longer than one screen. setXAxisLabel sets the day range, year boundaries, label count,
 * scroll position and minimum zoom. A tap goes through the highlightValue override, which ignores
 * entries without circles, to onValueSelected; that turns the entry into a pixel anchor and hands
 * it to ChartEntrySelectedListener once the grid width is positive.
 */
package com.bm.android.thermometer.module.curve.temperature.vertical;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.curve.base.ChartEntrySelectedListener;
import com.bm.android.thermometer.module.curve.temperature.TemperatureCurveLineChart;
import com.bm.android.thermometer.module.curve.temperature.TemperatureCurveLineChartRenderer;
import com.bm.android.thermometer.module.curve.temperature.TemperatureEntry;
import com.bm.android.thermometer.module.curve.temperature.TemperatureUtils;
import com.bm.android.thermometer.statistics.BelvatixStatistics;
import com.bm.android.thermometer.temperature.Utils;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VerticalCurveLineChart extends TemperatureCurveLineChart implements OnChartValueSelectedListener {
    /**
     * Text size for the day labels, applied in setXAxis.
     */
    public static final float X_AXIS_TEXT_SIZE = 8.0f;
    /**
     * SHOW_DAYS + 1 is both the x-axis label count and the divisor for the minimum zoom in
     * setXAxisLabel.
     */
    private static final int SHOW_DAYS = 12;
    private TemperatureChartDrawUtils chartDrawUtils;
    private boolean isInit = false;
    private VerticalBarLineChartTouchListener verticalBarLineChartTouchListener;
    private ChartEntrySelectedListener chartEntrySelectedListener;

    public VerticalCurveLineChart(Context context) {
        this(context, null);
    }

    public VerticalCurveLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalCurveLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    @Override
    protected void init() {
        super.init();
        // Relies on xxAxisRenderer already being assigned by setRenderer(); if it is not,
        // TemperatureChartDrawUtils receives null.
        chartDrawUtils = new TemperatureChartDrawUtils(getContext(), mViewPortHandler, xxAxisRenderer, this);
        setOnChartValueSelectedListener(this);

        verticalBarLineChartTouchListener = new VerticalBarLineChartTouchListener(this, mViewPortHandler.getMatrixTouch(), 3f);
        // A View holds only one OnTouchListener, so this listener handles all drags and flings on
        // the chart.
        setOnTouchListener(verticalBarLineChartTouchListener);
        verticalBarLineChartTouchListener.setDragScreen(new VerticalBarLineChartTouchListener.DragScreen() {
            // Horizontal translation at finger down, used to measure how far one drag moved the chart.
            private float downLeft = 0;
            @Override
            public void down() {
                downLeft = getViewPortHandler().getTransX();
            }

            @Override
            public void up() {
                float upDownLeft = getViewPortHandler().getTransX();
                // A drag counts as more than one page when the horizontal translation changed by
                // more than the content rectangle's width.
                if (Math.abs(upDownLeft - downLeft) > Math.abs(getViewPortHandler().getContentRect().right - getViewPortHandler().getContentRect().left)) {
                    BelvatixStatistics.onEvent("PagePortraitCurve_MoreThanOnePage");
                }
                downLeft = upDownLeft;
            }
        });
    }


    /**
     * Stops any fling that is still scrolling the chart.
     */
    public void stopSlide() {
        verticalBarLineChartTouchListener.stopDeceleration();
    }

    public void setDragToEndCall(VerticalBarLineChartTouchListener.DragToEndCall dragToEndCall) {
        verticalBarLineChartTouchListener.setDragToEndCall(dragToEndCall);
    }

    /**
     * Re-reads the temperature unit and limits, so the axis suffix and the right axis range follow
     * the current unit setting.
     */
    public void refreshPro() {
        yyAxisRenderer.setExtraString(Utils.getTempUnit(getContext()));
        // Only the right axis gets the range, because the left axis is disabled and getDataSet
        // ties every data set to the right axis.
        getAxis(YAxis.AxisDependency.RIGHT).setAxisMinimum(Utils.getTemperatureLimit(getContext(), true, 2, TEMPERATURE_TYPE_2));
        getAxis(YAxis.AxisDependency.RIGHT).setAxisMaximum(Utils.getTemperatureLimit(getContext(), false, 2, TEMPERATURE_TYPE_2));
    }

    private TemperatureXAxisRenderer xxAxisRenderer;
    private TemperatureYAxisRenderer yyAxisRenderer;

    @Override
    protected void setRenderer() {
        super.setRenderer();

        // Kept in a field because init, getDivisionYearPoint and showChart all call this renderer
        // directly.
        xxAxisRenderer = new TemperatureXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        xxAxisRenderer.setDrawBodyStatus(true);
        xxAxisRenderer.setChart(this);
        setXAxisRenderer(xxAxisRenderer);

        // Kept in a field so refreshPro can change its unit suffix later.
        yyAxisRenderer = new TemperatureYAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        yyAxisRenderer.setYaxisOffset(5f);
        yyAxisRenderer.setExtraString(Utils.getTempUnit(getContext()));
        setRendererRightYAxis(yyAxisRenderer);

        setRenderer(new TemperatureCurveLineChartRenderer(this, mAnimator, mViewPortHandler));
    }

    @Override
    protected void setChartProperty() {
        super.setChartProperty();
        setExtraLeftOffset(-15);
        setExtraOffsets(0, 0, 0, 0);
        int width = CommonUtil.getScreenWidth((Activity) getContext());
        // Leaves room under the content for the date rows: 65dp plus a part based on screen width.
        // width / 14 / 5 is integer division, so a 1080px screen gives 77, then 15, then 60, then
        // 330px, which is converted to dp.
        setExtraBottomOffset(65f +
                com.github.mikephil.charting.utils.Utils.convertPixelsToDp(width / 14 / 5 * 4 * 5.5f));
        setExtraTopOffset(20);
        setMinOffset(0);
    }


    @Override
    protected void setXAxis(XAxis xAxis) {
        super.setXAxis(xAxis);
        xAxis.setValueFormatter(new DayFormatter());
        xAxis.setTextSize(X_AXIS_TEXT_SIZE);
        xAxis.setGridColor(getResources().getColor(R.color.curve_normal_line));
    }

    @Override
    public void setXAxisLabel(long from, long to) {
        // X values are days since 1970, so the axis runs from the first day to two days past the
        // last, which leaves space after the newest column.
        int allDay = TimeUtil.daysBetween(from, to);

        getXAxis().setAxisMinimum(TemperatureUtils.getDaysSince1970(from));
        getXAxis().setAxisMaximum(TemperatureUtils.getDaysSince1970(to) + 2);
        // 求所有的年份的分界点
        getDivisionYearPoint(from, TimeUtil.addDays(to, 1).getTimeInMillis());

        getXAxis().setLabelCount(SHOW_DAYS + 1);

        // Puts the left edge 11 days before the last day (to + 3 - 14), so the newest days are in
        // view.
        moveViewToX(TemperatureUtils.getDaysSince1970(to) + 3 - 14);
        // This is float division. allDay=100 gives about 7.7, and fewer than 13 days gives less
        // than 1.
        float scale = allDay / (SHOW_DAYS + 1f);
        // As the minimum x scale, allDay / 13 means the chart, even fully zoomed out, still shows
        // only about 13 days at once.
        setScaleMinima(scale, 1);

    }

    /**
     * Walks day by day from the start of the first day up to, but not including, `to`, and records
     * each pair of adjacent days that fall in different years. The caller passes the day after the
     * last day, so the last day is compared with its successor as well. Both lists grow together:
     * item i on the left is the last day of a year and item i on the right is the first day of the
     * next.
     */
    private void getDivisionYearPoint(long from, long to) {
        List<Long> divisionsLeft = new ArrayList<>();
        List<Long> divisionsRight = new ArrayList<>();
        Calendar theDay = Calendar.getInstance();
        Calendar nextDay = Calendar.getInstance();
        for (long index = TimeUtil.getDateBeginTimeInMillis(from); index < to; index = TimeUtil.addDays(index, 1).getTimeInMillis()) {
            theDay.setTimeInMillis(index);
            nextDay.setTimeInMillis(TimeUtil.addDays(index, 1).getTimeInMillis());
            if (theDay.get(Calendar.YEAR) != nextDay.get(Calendar.YEAR)) {
                divisionsLeft.add(theDay.getTimeInMillis());
                divisionsRight.add(nextDay.getTimeInMillis());
            }
        }
        if (!divisionsLeft.isEmpty() || !divisionsRight.isEmpty()) {
            xxAxisRenderer.setDivision(divisionsLeft, divisionsRight);
        }

    }

    @Override
    protected void setLeftYAxis(YAxis leftYAxis) {
        super.setLeftYAxis(leftYAxis);
        // The left axis is hidden because getDataSet ties every data set to the right axis.
        leftYAxis.setEnabled(false);
    }

    @Override
    protected void setRightYAxis(YAxis rightYAxis) {
        super.setRightYAxis(rightYAxis);
        // Labels are drawn inside the content area, so they take no extra offset on the right.
        rightYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightYAxis.setDrawAxisLine(false);
    }

    @Override
    protected ILineDataSet getDataSet(List<Entry> yVals, String label) {
        LineDataSet lineDataSet = (LineDataSet) super.getDataSet(yVals, label);
        // Highlighting must be on for taps to reach highlightValue and the renderer's
        // drawHighlighted.
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        lineDataSet.setLineWidth(2.5f);
        return lineDataSet;
    }

    @Override
    public void showChart(List<Entry> temperatures) {
        super.showChart(temperatures);
        // The x-axis renderer also receives the entries for use while it draws the axis.
        xxAxisRenderer.setEntryList(temperatures);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The date row's band goes under the chart, whose renderer writes the dates on it.
        chartDrawUtils.drawCdTimeBg(canvas);
        super.onDraw(canvas);
        // Runs after super.onDraw so the row titles are painted on top of the chart.
        chartDrawUtils.drawXAxisTitle(canvas);
        Log.d("verticalCurvel", "onDraw");
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        Log.d("doNothingSelected", "onValueSelected");
        TemperatureEntry entry = (TemperatureEntry) e;
        // The entry is marked selected before the popup anchor is computed.
        entry.setSelected(true);
        showEditEnter(entry);
    }

    private float[] bufferFloat = new float[2];

    /**
     * Builds the popup anchor in bufferFloat: x is the entry's day and y is the temperature moved
     * by `space` units. Both are then converted to pixels with the right-axis transformer.
     */
    public void showEditEnter(TemperatureEntry entry) {
        float space;
        // The offset is 0.2 in Celsius and 0.4 in Fahrenheit.
        if (Utils.isUnitCentigrade(getContext())) {
            space = 0.2f;
        } else {
            space = 0.4f;
        }
        if (chartEntrySelectedListener != null) {
            bufferFloat[0] = entry.getX();
        }

        // Within 0.3 of the right axis maximum, the anchor moves to a lower value, otherwise to a
        // higher one. Example: maximum 37.5 in Celsius, entry 37.3 is above 37.2, so the anchor y
        // is 37.1.
        if (entry.getY() > Utils.getTemperatureLimit(getContext(), false, 2, TEMPERATURE_TYPE_2) - 0.3f) {
            bufferFloat[1] = (entry.getY() - space) * mAnimator.getPhaseY();
        } else {
            bufferFloat[1] = (entry.getY() + space) * mAnimator.getPhaseY();
        }
        // Converts in place; after this call bufferFloat holds pixel coordinates.
        mRightAxisTransformer.pointValuesToPixel(bufferFloat);
        showEntry(entry);
    }

    private void showEntry(final TemperatureEntry entry) {

        final float gridWidth = ((TemperatureXAxisRenderer) getRendererXAxis()).getGridWidth();
        if (gridWidth > 0) {
            isShow = true;
            // Passes the pixel anchor and the grid width so the listener can place and size its
            // popup.
            chartEntrySelectedListener.doEntrySelected(entry, bufferFloat[0], bufferFloat[1], gridWidth);
        } else {
            // 网格宽度尚未计算出来时稍后重试
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Retries with the same entry every 500 ms until the grid width is positive.
                    showEntry(entry);
                }
            }, 500);

        }

    }

    private boolean isShow = false;

    @Override
    public void onNothingSelected() {
        Log.d("doNothingSelected", "onNothingSelected");
    }

    /**
     * Unlike onNothingSelected, which only logs, this method notifies the listener, so callers
     * decide when a deselection should count.
     */
    public void onRealNotingSelected() {
        Log.d("doNothingSelected", "onRealNotingSelected");
        if (chartEntrySelectedListener != null) {
            chartEntrySelectedListener.doNothingSelected();
        }
    }


    public void setChartEntrySelectedListener(ChartEntrySelectedListener l) {
        this.chartEntrySelectedListener = l;
    }

    public void setNoHighlighted(float x) {
        highlightValue(x, -1);
    }


    // 重写此方法，增加对所选择条目的判断：不绘制圆点的条目不能被高亮。
    @Override
    public void highlightValue(Highlight high, boolean callListener) {
        TemperatureEntry e = null;

        // A null highlight clears all highlights.
        if (high == null) {
            mIndicesToHighlight = null;
        } else {
            e = (TemperatureEntry) mData.getEntryForHighlight(high);
            // An entry drawn without a circle is ignored: the method returns before updating
            // highlights, calling the listener or invalidating, so any earlier highlight stays.
            if (e != null && !e.isDrawCircleEnabled()) {
                return;
            } else if (e == null) {
                mIndicesToHighlight = null;
                high = null;
            } else {
                mIndicesToHighlight = new Highlight[]{high};
            }
        }
        this.setLastHighlighted(mIndicesToHighlight);
        if (callListener && this.mSelectionListener != null) {
            // init registers this chart as mSelectionListener, so these calls reach
            // onValueSelected and onNothingSelected above.
            if (!valuesToHighlight()) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, high);
            }
        }

        invalidate();
    }


    /**
     * The day of the month under each day column, with the month on the first of a month.
     */
    private class DayFormatter implements IAxisValueFormatter {
        private final Calendar calendar = Calendar.getInstance();

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Undoes the day mapping used in setXAxisLabel: the axis value is a day count, the
            // cast drops any fraction, and the count is turned back into milliseconds.
            long timeInMillis = TemperatureUtils.getTimeInMillisByDays((long) value);
            calendar.setTimeInMillis(timeInMillis);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // The 15th shows "15"; the 1st shows TimeUtil's month-day format, so month changes are
            // visible on the axis.
            return day == 1 ? TimeUtil.showMonthDayFormat(getContext(), timeInMillis) : String.valueOf(day);
        }
    }
}
