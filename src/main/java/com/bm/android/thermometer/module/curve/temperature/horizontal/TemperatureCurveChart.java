/*
 * Configures a line chart of temperature readings keyed by day number since 1970, installing
 * custom view-port, line, x-axis and two y-axis renderers when the chart sets itself up.
 * setXAxisLabel must run before showChart: it stores the day span in duration, sets the axis
 * bounds (padded to 30 points) and the minimum zoom. showChart then reads duration to either
 * scroll into a long range or shift a short range's bounds so the data sits in the middle. The
 * shared TemperatureXAxisRenderer holds the visible day range that showChart sets, and both its
 * cycle-day labels and the inner XAxisValueFormatter read it to decide which days get full labels.
 */
package com.bm.android.thermometer.module.curve.temperature.horizontal;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import cn.belvatix.be.unit.TemperatureUnit;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.curve.base.BelvatixXAxis;
import com.bm.android.thermometer.module.curve.temperature.TemperatureCurveLineChart;
import com.bm.android.thermometer.module.curve.temperature.TemperatureCurveLineChartRenderer;
import com.bm.android.thermometer.module.curve.temperature.TemperatureCurveViewPortHandler;
import com.bm.android.thermometer.module.curve.temperature.TemperatureUtils;
import com.bm.android.thermometer.module.curve.temperature.vertical.TemperatureYAxisRenderer;
import com.bm.android.thermometer.temperature.Utils;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.orhanobut.logger.Logger;

import java.util.List;

public class TemperatureCurveChart extends TemperatureCurveLineChart {

    /**
     * Number of x-axis labels and the day span the axis is padded to; showChart compares duration
     * against it.
     */
    public static final int X_AXIS_LABEL_COUNT = 30;
    private TemperatureXAxisRenderer temperatureXAxisRenderer;
    private TemperatureYAxisRenderer temperatureLeftYAxisRenderer;
    private TemperatureYAxisRenderer temperatureRightYAxisRenderer;

    private int duration;
    private boolean isCurrentPeriod;

    public TemperatureCurveChart(Context context) {
        super(context);
    }

    public TemperatureCurveChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemperatureCurveChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        // Set before super.init() runs, so any use of mViewPortHandler during that call sees this
        // handler.
        mViewPortHandler = new TemperatureCurveViewPortHandler();
        super.init();
    }

    @Override
    protected void setRenderer() {
        super.setRenderer();

        // The axis object is replaced after super.setRenderer(), and the x-axis renderer below is
        // built around this new object, so computing and drawing labels share it.
        mXAxis = new BelvatixXAxis(X_AXIS_LABEL_COUNT);
        setRenderer(new TemperatureCurveLineChartRenderer(this, mAnimator, mViewPortHandler));

        temperatureXAxisRenderer = new TemperatureXAxisRenderer(getContext(), mViewPortHandler, mXAxis, mLeftAxisTransformer);
        temperatureXAxisRenderer.setPeriodLabelColor(getResources().getColor(R.color.black_transparent_35));
        setXAxisRenderer(temperatureXAxisRenderer);

        temperatureLeftYAxisRenderer = new TemperatureYAxisRenderer(mViewPortHandler, mAxisLeft, mRightAxisTransformer);
        temperatureLeftYAxisRenderer.setYaxisOffset(CommonUtil.dpToPx(5));
        // Each y-axis renderer gets a 5 dp offset and the user's temperature unit as its extra
        // text.
        temperatureLeftYAxisRenderer.setExtraString(Utils.getTempUnit(getContext()));
        setRendererLeftYAxis(temperatureLeftYAxisRenderer);

        temperatureRightYAxisRenderer = new TemperatureYAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        temperatureRightYAxisRenderer.setYaxisOffset(CommonUtil.dpToPx(5));
        temperatureRightYAxisRenderer.setExtraString(Utils.getTempUnit(getContext()));
        setRendererRightYAxis(temperatureRightYAxisRenderer);
    }

    @Override
    protected void setXAxis(XAxis xAxis) {
        super.setXAxis(xAxis);

        xAxis.setYOffset(30);
        // The formatter reads temperatureXAxisRenderer, which setRenderer creates, so that field
        // must be set before any label is formatted.
        xAxis.setValueFormatter(new XAxisValueFormatter());
        xAxis.setLabelCount(X_AXIS_LABEL_COUNT);
    }

    @Override
    protected ILineDataSet getDataSet(List<Entry> yVals, String label) {
        return super.getDataSet(yVals, label);
    }

    @Override
    protected void setChartProperty() {
        super.setChartProperty();

        setExtraTopOffset(22f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        TemperatureUtils.drawXAxisTitle(getContext(), canvas, mViewPortHandler);
    }

    @Override
    protected void setXAxisLabel(long startMillis, long endMillis) {
        super.setXAxisLabel(startMillis, endMillis);

        // Stored for showChart, which uses it to choose between scrolling and recentring.
        duration = TimeUtil.daysBetween(startMillis, endMillis);

        // short ranges are padded so the axis always spans at least 30 days
        getXAxis().setAxisMinimum(TemperatureUtils.getDaysSince1970(startMillis));
        long axisMaximum = TemperatureUtils.getDaysSince1970(endMillis);
        // Example: a 10-day range gets 19 extra days, so when the day numbers differ by duration,
        // max minus min is 29 and the axis holds 30 day points.
        if (duration < 30) {
            axisMaximum += (30 - duration - 1);
        }
        getXAxis().setAxisMaximum(axisMaximum);

        float scaleX = 1;
        final int durationCompareX = 30;
        // Ranges over 30 days get a minimum zoom of duration/29, so about 29 days fill the screen
        // and the rest is scrolled; for example 58 days gives scaleX 2. Shorter ranges keep scale
        // 1.
        if (duration > durationCompareX) {
            scaleX = 1f * duration / (durationCompareX - 1);
        }
        setScaleMinima(scaleX, 1f);
        Logger.d("duration = " + duration + ";setScaleMinima = " + scaleX);
    }

    public void setCurrentPeriod(boolean currentPeriod) {
        isCurrentPeriod = currentPeriod;
    }

    public void setUpperLimitLine(int temperatureCoverLine) {
        // The input is in hundredths of a degree Celsius, so 3650 gives 36.5, which is converted
        // to the display unit with two decimals.
        float limitTemperature = Utils.showTemperatureByUnit(getContext(), Double.valueOf(0.01 * temperatureCoverLine).floatValue(), TemperatureUnit.CELSIUS.getValue(), 2);

        // Clearing first keeps a single cover line on the left axis when this is called again.
        getAxisLeft().removeAllLimitLines();

        LimitLine limitLine = new LimitLine(limitTemperature, getResources().getString(R.string.landscapecurve_coverline));
        int color = getContext().getResources().getColor(R.color.colorPrimary);
        limitLine.setTextSize(10f);
        limitLine.setTextColor(color);
        limitLine.setYOffset(3f);
        limitLine.setLineColor(color);
        limitLine.setLineWidth(0.5f);
        limitLine.enableDashedLine(10f, 15f, 0);
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        getAxisLeft().addLimitLine(limitLine);
    }

    @Override
    public void showChart(List<Entry> yVals) {
        super.showChart(yVals);

        // Integer half of the gap between duration and 30; for example 40 days gives 5 and 10 days
        // gives 10.
        int distance = Math.abs(duration - X_AXIS_LABEL_COUNT) / 2;

        if (duration > X_AXIS_LABEL_COUNT) {
            // For long ranges every day within the axis bounds can get a cycle-day label. The view
            // then scrolls distance days past the first entry, so yVals must not be empty here.
            temperatureXAxisRenderer.setVisibleXRange(getXAxis().getAxisMinimum(), getXAxis().getAxisMaximum());

            moveViewToX(yVals.get(0).getX() + distance);
        } else {//否则减去之后，自动居中显示
            float min = getXAxis().getAxisMinimum();
            float max = getXAxis().getAxisMaximum();
            // Short ranges: both bounds shift down by distance and the maximum gains one day,
            // centring the data. For example, 10 days at min 18000 (max 18029) becomes 17990 to
            // 18020, while the cycle-day range stays 18000 to 18010.
            getXAxis().setAxisMinimum(min - distance);
            getXAxis().setAxisMaximum(max - distance + 1);

            temperatureXAxisRenderer.setVisibleXRange(min, min + duration);
        }

        // the current period is shown from the start of the axis
        if (isCurrentPeriod) {
            // Runs after the scrolling above, so it overrides that position.
            moveViewToX(0);
        }
    }

    /**
     * Formats day numbers as month-day text. Most labels become a dot, so only every fifth day and
     * the range edges show dates.
     */
    public class XAxisValueFormatter implements IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Days counted from the start of the visible range set by showChart; with minimum
            // 18000, 18005 gives 5 and a date, while 18003 gives a dot.
            int index = (int) (value - temperatureXAxisRenderer.getVisibleXRangeMinimum());

            float axisMinimumDuration = value - temperatureXAxisRenderer.getVisibleXRangeMinimum();
            float axisMaximumDuration = value - temperatureXAxisRenderer.getVisibleXRangeMaximum();
            float minimumDuration = value - axis.getAxisMinimum();
            float maximumDuration = value - axis.getAxisMaximum();
            // A value also gets a date when it falls on either end of the visible range or of the
            // axis bounds. The int casts truncate toward zero, so any gap under one day counts as
            // a match.
            if (index % 5 != 0 && (int) axisMinimumDuration != 0 && (int) axisMaximumDuration != 0 && (int) minimumDuration != 0 && (int) maximumDuration != 0) {
                return ".";
            }
            return TimeUtil.showMonthDayFormat(getContext(), TemperatureUtils.getTimeInMillisByDays((long) value));
        }
    }

}
