/*
 * Draws a temperature curve whose x values are whole days since 1970, in a window of 30 day slots.
 * setRenderer installs custom axis renderers and a TemperatureXAxis. setXAxisLabel sets the axis
 * range and the minimum zoom from the day count between the start and end dates, and keeps that
 * count in duration. showTemperatureChart reads duration later, so setXAxisLabel must run first.
 * showTemperatureChart then either scrolls a long range or re-centres a short one, and passes the
 * real data's day span to the x-axis renderer, whose bounds the nested formatter also reads when
 * it picks which ticks get a date.
 */
package cn.belvatix.android.thermometer.module.curve.horizontal;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.curve.CurveLineChart;
import cn.belvatix.android.thermometer.module.curve.CurveLineChartRenderer;
import cn.belvatix.android.thermometer.module.curve.CurveViewPortHandler;
import cn.belvatix.android.thermometer.module.curve.TemperatureXAxis;
import cn.belvatix.android.thermometer.module.curve.vertical.TemperatureYAxisRenderer;
import cn.belvatix.android.thermometer.temperature.Utils;
import cn.belvatix.be.unit.TemperatureUnit;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * Temperature Curve Chart
 */

public class TemperatureCurveChart extends CurveLineChart {

    /**
     * Number of day slots the axis shows at once; it is used as the label count, the padded axis
     * span and the zoom divisor.
     */
    public static final int X_AXIS_LABEL_COUNT = 30;
    private TemperatureYAxisRenderer temperatureLeftYAxisRenderer;
    private TemperatureYAxisRenderer temperatureRightYAxisRenderer;
    private TemperatureXAxisRenderer temperatureXAxisRenderer;
    /**
     * Day count set by setXAxisLabel and read by showTemperatureChart; it stays 0 until
     * setXAxisLabel runs.
     */
    private int duration;
    /**
     * When set, showTemperatureChart ends with moveViewToX(0), after its own positioning.
     */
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
        // The curve-specific handler is assigned before delegating, so it is already in place
        // while the base initialization runs.
        mViewPortHandler = new CurveViewPortHandler();
        super.init();
    }

    @Override
    protected void setRenderer() {
        super.setRenderer();
        // Replaces the axis after super.setRenderer(), so the x-axis renderer built below is bound
        // to this 30-slot axis.
        mXAxis = new TemperatureXAxis(X_AXIS_LABEL_COUNT);
        setRenderer(new CurveLineChartRenderer(this, mAnimator, mViewPortHandler));
        temperatureXAxisRenderer = new TemperatureXAxisRenderer(getContext(),
                mViewPortHandler, mXAxis, mLeftAxisTransformer);
        temperatureXAxisRenderer.setPeriodLabelColor(getResources().getColor(R.color.black_transparent_35));
        setXAxisRenderer(temperatureXAxisRenderer);
        // Both y-axis renderers get a 5 dp offset and the unit read from the context, so their
        // temperature labels use the user's unit.
        temperatureLeftYAxisRenderer = new TemperatureYAxisRenderer(mViewPortHandler, mAxisLeft, mRightAxisTransformer);
        temperatureLeftYAxisRenderer.setYAxisOffset(CommonUtil.dpToPx(5));
        temperatureLeftYAxisRenderer.setTemperatureUnit(Utils.getTempUnit(getContext()));
        setRendererLeftYAxis(temperatureLeftYAxisRenderer); // 左边轴渲染
        temperatureRightYAxisRenderer = new TemperatureYAxisRenderer(mViewPortHandler,mAxisRight, mRightAxisTransformer);
        temperatureRightYAxisRenderer.setYAxisOffset(CommonUtil.dpToPx(5));
        temperatureRightYAxisRenderer.setTemperatureUnit(Utils.getTempUnit(getContext()));
        setRendererRightYAxis(temperatureRightYAxisRenderer); // 右边轴渲染
    }

    @Override
    protected void setXAxis(XAxis xAxis) {
        super.setXAxis(xAxis);
        xAxis.setYOffset(30);
        // The formatter reads the x-axis renderer's visible range, which is only filled once
        // showTemperatureChart runs.
        xAxis.setValueFormatter(new XAxisValueFormatter());
        // set labels count to fix space between labels
        xAxis.setLabelCount(X_AXIS_LABEL_COUNT);
    }

    @Override
    protected ILineDataSet getDataSet(List<Entry> yVals, String label) {
        return super.getDataSet(yVals, label);
    }

    @Override
    protected void setChartProperty() {
        super.setChartProperty();
        setExtraTopOffset(22);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw so the x-axis title is painted over the chart.
        cn.belvatix.android.thermometer.module.curve.Utils.drawXAxisTitle(getContext(), canvas, mViewPortHandler);
    }

    @Override
    protected void setXAxisLabel(long startDate, long endDate) {
        super.setXAxisLabel(startDate, endDate);

        duration = TimeUtil.daysBetween(startDate, endDate);

        getXAxis().setAxisMinimum(cn.belvatix.android.thermometer.module.curve.Utils.getDaysSince1970(startDate));

        long maximum = cn.belvatix.android.thermometer.module.curve.Utils.getDaysSince1970(endDate);
        // A short range is padded past the end date so the axis still spans 30 slots: for 10 days
        // the maximum grows by 19, giving min..min+29.
        if (duration < X_AXIS_LABEL_COUNT) { // duration < axis value count
            maximum += X_AXIS_LABEL_COUNT - duration - 1;
        }
        getXAxis().setAxisMaximum(maximum);

        float xScaleX = 1f;
        // A long range sets a minimum zoom so that about 30 days fit on screen: 58 days gives 58 /
        // 29 = 2, so the chart cannot zoom out below 2x.
        if (duration > X_AXIS_LABEL_COUNT) {
            xScaleX = duration * 1f / (X_AXIS_LABEL_COUNT - 1);
        }
        setScaleMinima(xScaleX, 1f);
        Logger.d("duration = " + duration + ";setScaleMinima = " + xScaleX);
    }

    public void setCurrentPeriod(boolean isCurrentPeriod) {
        this.isCurrentPeriod = isCurrentPeriod;
    }

    /**
     * The argument is in hundredths of a degree Celsius, so 3650 becomes 36.5 before it is
     * converted to the display unit. Existing limit lines are cleared first, so repeated calls
     * leave a single coverline.
     */
    public void setUpperLimitLine(int temperatureCoverLine) {
        float value = Utils.showTemperatureByUnit(getContext(),
                Double.valueOf(temperatureCoverLine * 0.01).floatValue(), TemperatureUnit.CELSIUS.getValue(),2);
        getAxisLeft().removeAllLimitLines();
        LimitLine ul = new LimitLine(value, getResources().getString(R.string.landscapecurve_coverline));
        int color = getContext().getResources().getColor(R.color.primary_color);
        ul.setTextSize(10);
        ul.setTextColor(color);
        ul.setYOffset(3);
        ul.setLineColor(color);
        ul.setLineWidth(0.5f);
        ul.enableDashedLine(10f, 15f, 0);
        ul.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        getAxisLeft().addLimitLine(ul);
    }

    @Override
    public void showTemperatureChart(List<Entry> entries) {
        super.showTemperatureChart(entries);
        // Half the gap between duration and 30 slots, using integer division: 40 days and 20 days
        // both give 5.
        int dValue = Math.abs(duration - X_AXIS_LABEL_COUNT) / 2;
        // For a long range the renderer's visible range is the whole axis, and the view scrolls to
        // dValue days after the first entry, so entries must be non-empty here.
        if (duration > X_AXIS_LABEL_COUNT) {
            temperatureXAxisRenderer.setVisibleXRange(getXAxis().getAxisMinimum(), getXAxis().getAxisMaximum());
            moveViewToX(entries.get(0).getX() + dValue);

        } else {
            // For a short range the axis shifts left by dValue so the data sits near the middle.
            // For 10 days dValue is 10, and min..min+29 becomes min-10..min+20, which leaves 10
            // empty days on each side of min..min+10.
            float newMin = getXAxis().getAxisMinimum();
            float newMax = getXAxis().getAxisMaximum();

            getXAxis().setAxisMinimum(newMin - dValue);
            getXAxis().setAxisMaximum(newMax - dValue + 1);

            // newMin is the minimum before the shift, so the visible range covers only the real
            // days, min..min+duration.
            temperatureXAxisRenderer.setVisibleXRange(newMin, duration + newMin);
        }

        if (isCurrentPeriod) {
            moveViewToX(0);
        }

    }

    /**
     * Labels every fifth day counted from the renderer's visible minimum, plus the days at the
     * visible and axis bounds, and returns "." for all other ticks. With a visible minimum of
     * 19000, value 19005 gives index 5 and a month-day label, while 19003 gives ".".
     */
    public class XAxisValueFormatter implements IAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            int index = (int) (value - temperatureXAxisRenderer.getVisibleXRangeMinimum());
            float diValue1 = value - temperatureXAxisRenderer.getVisibleXRangeMinimum();
            float diValue2 = value - temperatureXAxisRenderer.getVisibleXRangeMaximum();
            float diValue3 = value - axis.getAxisMinimum();
            float diValue4 = value - axis.getAxisMaximum();
            // Differences are truncated toward zero, so any value less than one day from a bound
            // counts as that bound. Java's remainder also matches negative multiples of 5, which
            // are days before the visible range.
            if (index % 5 == 0 || (int) diValue1 == 0 || (int) diValue2 == 0 || (int) diValue3 == 0 || (int) diValue4 == 0) {
                return TimeUtil.showMonthDayFormat(getContext(),
                        cn.belvatix.android.thermometer.module.curve.Utils.getTimeInMillisByDays((long) value));
            }
            return ".";
        }
    }
}
