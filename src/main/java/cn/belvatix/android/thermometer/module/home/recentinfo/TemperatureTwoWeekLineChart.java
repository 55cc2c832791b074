/*
 * Draws the current user's temperatures from fourteen days ago up to now as a dashed line on the
 * right y axis, with its own renderers and label formatters. Data is loaded by
 * getTemperaturesBetweenTwoWeek, which also fixes a 15-day x window, or by refresh, which instead
 * re-reads the y limits and unit and redraws; both return 1 when any temperature was found and 0
 * otherwise. While the view is attached, a GET_NEW_TEMPERATURE event reloads through the first
 * path. Text that HomeCurveLineChartRenderer collects while drawing is painted on top in onDraw,
 * and HomeYRender draws the y labels with the unit above them.
 */
package cn.belvatix.android.thermometer.module.home.recentinfo;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.event.FemometerEvent;
import cn.belvatix.android.thermometer.module.curve.TemperatureEntry;
import cn.belvatix.android.thermometer.module.curve.TemperatureEntryConfig;
import cn.belvatix.android.thermometer.temperature.Constants;
import cn.belvatix.android.thermometer.temperature.Utils;
import cn.belvatix.android.thermometer.temperature.controller.TemperatureManager;
import cn.belvatix.android.thermometer.temperature.storage.TemperatureModel;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.be.model.UserType;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TemperatureTwoWeekLineChart extends LineChart {


    /**
     * The x axis is given this plus one labels, matching the 15-day x range that
     * getTemperaturesBetweenTwoWeek builds.
     */
    private static final int SHOW_DAYS_COUNT = 14;

    private Context context;
    /**
     * Entries converted from dataList; every element is cast to TemperatureEntry, so the
     * conversion must produce only that type.
     */
    private List<Entry> data;
    /**
     * Raw temperatures of the last fourteen days for the user's own member id, replaced on each
     * load.
     */
    private List<TemperatureModel> dataList;

    private Constants.TEMPERATURE_TYPE type = Constants.TEMPERATURE_TYPE.HOME_NORMAL;
    private HomeYRender homeYRender;

    /**
     * Listens only between onAttachedToWindow and onDetachedFromWindow, which register and
     * unregister it.
     */
    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            // A new temperature reloads the data and the x range, then redraws the chart.
            if (event.getEvent() == FemometerEvent.GET_NEW_TEMPERATURE) {
                clearChart();
                getTemperaturesBetweenTwoWeek();
                invalidate();
            }
        }
    };

    public TemperatureTwoWeekLineChart(Context context) {
        this(context, null);
    }

    public TemperatureTwoWeekLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the axes are configured before the renderer is swapped, and HomeYRender is
     * built from the chart's own right axis and transformer, so it must come after super has
     * created them. The chart has no data until getTemperaturesBetweenTwoWeek or refresh is
     * called.
     */
    public TemperatureTwoWeekLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        clearChart();
        setAxisProperty();
        // onDraw casts mRenderer to HomeCurveLineChartRenderer, so this replacement must stay in
        // place.
        mRenderer = new HomeCurveLineChartRenderer(this, mAnimator, mViewPortHandler);

        setEnabled(false);

        homeYRender = new HomeYRender(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        // The unit set here is drawn above the top y label; refresh sets it again.
        homeYRender.setTemperatureUnit(Utils.getTempUnit(getContext()));
        setRendererRightYAxis(homeYRender);
    }

    private void clearChart() {

    }

    /**
     * After the chart is drawn, the text items the curve renderer gathered are painted over it,
     * each in its own color; they share one static Paint, so its color is set before every
     * drawText.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        HomeCurveLineChartRenderer temperatureCurveLineChartRenderer = (HomeCurveLineChartRenderer) mRenderer;

        if (!temperatureCurveLineChartRenderer.getList().isEmpty()) {
            for (HomeCurveLineChartRenderer.DrawTextObject object : temperatureCurveLineChartRenderer.getList()) {

                HomeCurveLineChartRenderer.DrawTextObject.getPaint().setColor(object.getColor());

                canvas.drawText(
                        object.getText(),
                        object.getXxPoint() ,
                        object.getYyPoint() ,
                        HomeCurveLineChartRenderer.DrawTextObject.getPaint()
                );
            }

        }
    }

    public void setType(Constants.TEMPERATURE_TYPE type) {
        this.type = type;
    }

    /**
     * Only the right y axis is shown; its range comes from Utils.getTemperatureLimit, with true
     * for the lower and false for the upper limit of the current chart type. Zooming is off, and
     * the negative left offset and the extra bottom offset shift the plotting area left and add
     * space at the bottom.
     */
    private void setAxisProperty() {
        Description description = getDescription();
        description.setEnabled(false);

        YAxis yAxisLeft = getAxisLeft();
        yAxisLeft.setEnabled(false);

        YAxis yAxisRight = getAxisRight();
        yAxisRight.setAxisMaximum(Utils.getTemperatureLimit(context, false, 2, getChartType()));
        yAxisRight.setAxisMinimum(Utils.getTemperatureLimit(context, true, 2, getChartType()));

        // With 4 labels, HomeYRender.computeAxisValues steps by a quarter of the range, which
        // normally gives five labels from the minimum to the maximum.
        yAxisRight.setLabelCount(4);
        yAxisRight.setValueFormatter(new HomeYAxisValueFormatter(getContext()));
        XAxis xAxis = getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new MainXFormatter());

        yAxisRight.setTextColor(context.getResources().getColor(R.color.black_transparent_20));
        yAxisRight.setAxisLineColor(context.getResources().getColor(R.color.black_transparent_12));
        yAxisRight.setGridColor(context.getResources().getColor(R.color.black_transparent_12));

        xAxis.setTextColor(context.getResources().getColor(R.color.black_transparent_20));
        xAxis.setGridColor(context.getResources().getColor(R.color.black_transparent_12));
        xAxis.setAxisLineColor(context.getResources().getColor(R.color.black_transparent_12));

        xAxis.setLabelCount(SHOW_DAYS_COUNT + 1);
        yAxisRight.setDrawAxisLine(false);
        Legend legend = getLegend();
        legend.setEnabled(false);
        setExtraLeftOffset(-15);
        setScaleEnabled(false);
        setExtraBottomOffset(20);
    }

    /**
     * Loads the same fourteen days as getTemperaturesBetweenTwoWeek, but also re-reads the y
     * limits and unit and leaves the x range as it was. Unlike that method, it calls
     * notifyDataSetChanged and invalidate itself. Returns 0 when no temperature was found, else 1.
     */
    public int refresh() {

        YAxis yAxisRight = getAxisRight();
        yAxisRight.setAxisMaximum(Utils.getTemperatureLimit(context, false, 2, getChartType()));
        yAxisRight.setAxisMinimum(Utils.getTemperatureLimit(context, true, 2, getChartType()));
        homeYRender.setTemperatureUnit(Utils.getTempUnit(getContext()));
        // The window runs from now minus 14 days to now, both passed through
        // TimeUtil.getTimestamp.
        dataList = TemperatureManager.getInstance().getChartShowData(context, TimeUtil.getTimestamp(TimeUtil.addDays(System.currentTimeMillis(), -14).getTimeInMillis()), TimeUtil.getTimestamp(System.currentTimeMillis()), UserBusinessManager.getInstance().getSelfMemberId());

        data = cn.belvatix.android.thermometer.module.curve.Utils.convertTemperatureModel2EntryWithMissingData(context, dataList, new TemperatureEntryConfig(2F, 3F, R.string.home_title_text_conceive_time_fertile), getChartType());

        int flag;
        // The flag reflects the raw list, not the converted entries; when data exists, the last
        // converted entry is marked selected.
        if (dataList.size() == 0) {
            flag = 0;
        } else {
            flag = 1;
            TemperatureEntry entry = (TemperatureEntry) data.get(data.size() - 1);
            entry.setSelected(true);
        }
        for (int i = 0; i < data.size(); i++) {
            TemperatureEntry entry = (TemperatureEntry) data.get(i);
            entry.setFillDrawable(null);
        }
        ILineDataSet iLineDataSet = getDataSet(data, null);
        LineData lineData;
        // An empty set is not added: LineData then holds no sets at all, so nothing is plotted.
        if (iLineDataSet.getEntryCount() == 0) {
            lineData = new LineData(new ArrayList<ILineDataSet>());
        } else {
            lineData = new LineData(iLineDataSet);
        }
        setData(lineData);
        notifyDataSetChanged();
        invalidate();
        return flag;
    }

    /**
     * Loads the same window as refresh, marks the newest entry selected and sets a 15-day x range
     * in days since 1970. It only calls setData, so the caller must redraw, as the event handler
     * does with invalidate. Returns 0 when no temperature was found, else 1.
     */
    public int getTemperaturesBetweenTwoWeek() {


        dataList = TemperatureManager.getInstance().getChartShowData(context, TimeUtil.getTimestamp(TimeUtil.addDays(System.currentTimeMillis(), -14).getTimeInMillis()), TimeUtil.getTimestamp(System.currentTimeMillis()), UserBusinessManager.getInstance().getSelfMemberId());
        data = cn.belvatix.android.thermometer.module.curve.Utils.convertTemperatureModel2EntryWithMissingData(context, dataList, new TemperatureEntryConfig(2F, 3F, R.string.home_title_text_conceive_time_fertile), getChartType());
        int flag = 0;
        if (dataList.size() == 0) {
            flag = 0;
        } else {
            flag = 1;

            TemperatureEntry entry = (TemperatureEntry) data.get(data.size() - 1);
            entry.setSelected(true);
        }
        for (int i = 0; i < data.size(); i++) {
            TemperatureEntry entry = (TemperatureEntry) data.get(i);
            entry.setFillDrawable(null);
        }
        XAxis xAxis = getXAxis();
        // getCreateTime is in seconds, hence the multiplication by 1000 below.
        int registerTime = UserBusinessManager.getInstance().getUserModel().getCreateTime();
        // An account younger than 14 days gets a window that starts the day before registration:
        // registration on day 19000 gives 18999 to 19014. Older accounts get a window that ends
        // one day after today: today 19500 gives 19486 to 19501.
        if (TimeUtil.daysBetween(registerTime * 1000L, System.currentTimeMillis()) < 14) {
            int startTime = (int) cn.belvatix.android.thermometer.module.curve.Utils.getDaysSince1970(TimeUtil.getTimeInMillis(registerTime));
            xAxis.setAxisMinimum(startTime - 1);
            xAxis.setAxisMaximum(startTime + 14);
        } else {
            int endTime = (int) cn.belvatix.android.thermometer.module.curve.Utils.getDaysSince1970(System.currentTimeMillis());
            xAxis.setAxisMinimum(endTime - 14);
            xAxis.setAxisMaximum(endTime + 1);
        }
        ILineDataSet iLineDataSet = getDataSet(data, null);
        LineData lineData;
        if (iLineDataSet.getEntryCount() == 0) {
            lineData = new LineData(new ArrayList<ILineDataSet>());
        } else {
            lineData = new LineData(iLineDataSet);
        }
        setData(lineData);
        return flag;
    }

    /**
     * Builds a single dashed line (dash length 10, gap 15) with circles and fill, but no values
     * and no highlight, plotted against the right axis, the only one shown.
     */
    private ILineDataSet getDataSet(List<Entry> yVals, String label) {
        LineDataSet lineDataSet = new LineDataSet(yVals, label);
        lineDataSet.enableDashedLine(10f, 15f, 0f);
        lineDataSet.setLineWidth(2.5f);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setDrawValues(false);
        lineDataSet.setHighlightEnabled(false);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        return lineDataSet;
    }

    /**
     * Users whose type equals PREGNANCY_DETECTION get HOME_PREGNANT, and any other type gets
     * HOME_NORMAL; the result selects the y limits and the entry conversion.
     */
    private Constants.TEMPERATURE_TYPE getChartType()  {
        return UserBusinessManager.getInstance().getUserModel().getType().intValue() == UserType.PREGNANCY_DETECTION.getValue() ? Constants.TEMPERATURE_TYPE.HOME_PREGNANT : Constants.TEMPERATURE_TYPE.HOME_NORMAL;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LollypopEventBus.register(onEvent);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LollypopEventBus.unregister(onEvent);
    }

    /**
     * Right axis renderer that draws the labels in a small font, adds the temperature unit,
     * and spaces the labels evenly from the axis minimum to the axis maximum.
     */
    public static class HomeYRender extends YAxisRenderer {

        /**
         * Half the pixel distance between the first two label positions, taken on each draw; the
         * unit is drawn this far from the last label. With only one label the index is out of
         * range, the exception is caught, and the earlier value (0 at first) is kept.
         */
        private float yyLabelOffset;
        private String temperatureUnit;

        public HomeYRender(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
            super(viewPortHandler, yAxis, trans);
        }

        public void setTemperatureUnit(String temperatureUnit) {
            this.temperatureUnit = temperatureUnit;
        }

        @Override
        protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
            // Labels run from index 0, or from 1 when the bottom label is disabled, up to
            // mEntryCount.
            final int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
            final int to = mYAxis.isDrawTopYLabelEntryEnabled()
                    ? mYAxis.mEntryCount
                    : mYAxis.mEntryCount;

            // The label size is fixed at 8 dp converted to pixels, replacing the axis text size on
            // this paint.
            mAxisLabelPaint.setTextSize(com.github.mikephil.charting.utils.Utils.convertDpToPixel(8f));

            for (int i = from; i < to; i++) {
                if (i == from) {
                    try {
                        // positions holds x,y pairs, so index i*2+1 is the y pixel of label i and
                        // (i+1)*2+1 is the y pixel of the next label.
                        int nextPosIndex = (i + 1) * 2 + 1;
                        yyLabelOffset = (positions[nextPosIndex] - positions[i * 2 + 1]) / 2.0f;
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
                String text = mYAxis.getFormattedLabel(i);
                c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, mAxisLabelPaint);
            }

            // The unit is drawn once, at the last label's y shifted by yyLabelOffset; screen y
            // grows downward while values rise, so this normally puts it half a spacing above the
            // top label.
            if (to > from) {
                c.drawText(temperatureUnit, fixedPosition, positions[(to - 1) * 2 + 1] + offset + yyLabelOffset, mAxisLabelPaint);
            }
        }

        @Override
        protected void computeAxisValues(float min, float max) {

            int labelCount = mAxis.getLabelCount();
            double range = Math.abs(max - min);

            // A label count of zero, or a zero or infinite range, leaves the axis with no labels.
            if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
                mAxis.mEntries = new float[]{};
                mAxis.mCenteredEntries = new float[]{};
                mAxis.mEntryCount = 0;
                return;
            }

            // Find out how much spacing (in y value space) between axis values
            double rawInterval = range / (float) labelCount;
            double interval = rawInterval;

            // If granularity is enabled, then do not allow the interval to go below specified granularity.
            // This is used to avoid repeated values when rounding values for display.
            if (mAxis.isGranularityEnabled())
                interval = interval < mAxis.getGranularity() ? mAxis.getGranularity() : interval;

            final boolean centeringEnabled = mAxis.isCenterAxisLabelsEnabled();
            int n = centeringEnabled ? 1 : 0;

            // force label count
            if (mAxis.isForceLabelsEnabled()) {
                // Forced mode places exactly labelCount values from min to max inclusive.
                interval = (float) range / (float) (labelCount - 1);
                mAxis.mEntryCount = labelCount;

                // The entry arrays only grow; mEntryCount, not the array length, tells how many
                // values are valid.
                if (mAxis.mEntries.length < labelCount) {
                    // Ensure stops contains at least numStops elements.
                    mAxis.mEntries = new float[labelCount];
                }

                float v = min;

                for (int i = 0; i < labelCount; i++) {
                    mAxis.mEntries[i] = v;
                    v += interval;
                }
                n = labelCount;

                // no forced count
            } else {

                // First stop is the axis minimum
                double first = min;
                if (centeringEnabled) {
                    first -= interval;
                }

                // Last stop is the axis maximum
                double last = max;

                // Add stops
                double f;
                int i;

                if (interval != 0.0) {
                    for (f = first; f <= last; f += interval) {
                        ++n;
                    }
                }

                mAxis.mEntryCount = n;

                if (mAxis.mEntries.length < n) {
                    // Ensure stops contains at least numStops elements.
                    mAxis.mEntries = new float[n];
                }

                for (f = first, i = 0; i < n; f += interval, ++i) {

                    if (f == 0.0) // Fix for negative zero case (Where value == -0.0, and 0.0 == -0.0)
                        f = 0.0;

                    mAxis.mEntries[i] = (float) f;
                }
            }


            // set decimals
            if (interval < 1) {
                // Decimals needed to show the interval: 0.05 gives ceil(1.301) = 2, and any
                // interval of 1 or more gives 0.
                mAxis.mDecimals = (int) Math.ceil(-Math.log10(interval));
            } else {
                mAxis.mDecimals = 0;
            }

            if (centeringEnabled) {

                if (mAxis.mCenteredEntries.length < n) {
                    mAxis.mCenteredEntries = new float[n];
                }

                // Centered labels sit half an interval above each entry.
                float offset = (float) interval / 2f;

                for (int i = 0; i < n; i++) {
                    mAxis.mCenteredEntries[i] = mAxis.mEntries[i] + offset;
                }
            }
        }
    }

    /**
     * A value equal to the axis minimum or maximum, compared after CommonUtil.floatToInt(x, 2) on
     * both sides, shows that limit prefixed by ≤ or ≥. Other values print with two decimals, so
     * 36.5 becomes 36.50.
     */
    public static class HomeYAxisValueFormatter implements IAxisValueFormatter {

        private Context context;
        private DecimalFormat format;

        public HomeYAxisValueFormatter(Context context) {
            this.context = context;
            format = new DecimalFormat("0.00");
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The user-type check from getChartType is repeated here, because this static class
            // has no chart instance to call it on.
            if (CommonUtil.floatToInt(value, 2) == CommonUtil.floatToInt(axis.getAxisMinimum(), 2)) {
                return "≤" + Utils.getTemperatureLimit(context, true, 2, UserBusinessManager.getInstance().getUserModel().getType().intValue() == UserType.PREGNANCY_DETECTION.getValue() ? Constants.TEMPERATURE_TYPE.HOME_PREGNANT : Constants.TEMPERATURE_TYPE.HOME_NORMAL);
            } else if (CommonUtil.floatToInt(value, 2) == CommonUtil.floatToInt(axis.getAxisMaximum(), 2)) {
                return "≥" + Utils.getTemperatureLimit(context, false, 2, UserBusinessManager.getInstance().getUserModel().getType().intValue() == UserType.PREGNANCY_DETECTION.getValue() ? Constants.TEMPERATURE_TYPE.HOME_PREGNANT : Constants.TEMPERATURE_TYPE.HOME_NORMAL);
            } else {
                return format.format(value);
            }
        }

    }

    /**
     * x values are days since 1970. Both axis ends stay blank, and between them a date appears
     * only when the truncated distance to the axis maximum is odd. With maximum 19501, day 19500
     * (distance 1) is labelled and 19499 (distance 2) is blank, so every second day counting back
     * from the last day inside the range is labelled.
     */
    public class MainXFormatter implements IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            String xShowString;
            if (value == axis.getAxisMinimum() || value == axis.getAxisMaximum()) {
                xShowString = "";
            } else {
                int days = (int) (axis.getAxisMaximum() - value);
                if (days % 2 == 0) {
                    xShowString = "";
                } else {
                    xShowString = TimeUtil.showMonthDayFormat(context, cn.belvatix.android.thermometer.module.curve.Utils.getTimeInMillisByDays((long) value));
                }
            }
            return xShowString;
        }

    }
}
