/*
 * Plots the current member's temperatures for the last fourteen days as a line chart with its
 * labels on the right axis, and returns 0 or 1 so callers can show an empty state. Setup runs once
 * in the constructor: axes are styled, then a custom line renderer and a custom right-axis
 * renderer are installed. Data comes in through two methods. getTemperaturesBetweenTwoWeek fetches
 * the models, converts them and also fixes the x range. refresh fetches and converts the same way,
 * re-reads the axis limits and unit, and redraws. After the normal draw, onDraw paints text items
 * collected by the line renderer. While the view is attached, a bus listener reloads the data when
 * a new temperature arrives.
 */
package com.bm.android.thermometer.module.home.recentinfo;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import cn.belvatix.be.model.UserType;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.curve.temperature.TemperatureEntry;
import com.bm.android.thermometer.module.curve.temperature.TemperatureEntryConfig;
import com.bm.android.thermometer.module.curve.temperature.TemperatureUtils;
import com.bm.android.thermometer.temperature.Constants;
import com.bm.android.thermometer.temperature.Utils;
import com.bm.android.thermometer.temperature.controller.TemperatureManager;
import com.bm.android.thermometer.temperature.storage.TemperatureModel;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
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
     * Drives the fetch window (now minus 14 days to now), the fifteen-unit x-axis span and the x
     * label count of 15.
     */
    private static final int SHOW_DAYS_COUNT = 14;
    /**
     * Kept so refresh can hand a changed temperature unit to the renderer that draws the unit
     * text.
     */
    private HomeYRender homeYRender;
    private List<TemperatureModel> dataList;
    /**
     * Converted entries from the last fetch; when any model was found, the last entry is marked
     * selected.
     */
    private List<Entry> data;
    private Context context;

    public TemperatureTwoWeekLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        clearChart();
        setAxisProperty();
        // Must be a HomeCurveLineChartRenderer, because onDraw casts mRenderer to that type on
        // every frame.
        mRenderer = new HomeCurveLineChartRenderer(this, mAnimator, mViewPortHandler);
        setEnabled(false);
        // Built from the chart's own view port, right axis and right transformer, so labels are
        // placed where the default renderer would place them; the unit is read here for the first
        // draw.
        homeYRender = new HomeYRender(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        homeYRender.setTemperatureUnit(Utils.getTempUnit(getContext()));
        setRendererRightYAxis(homeYRender);
    }

    public TemperatureTwoWeekLineChart(Context context) {
        this(context, null);
    }

    public TemperatureTwoWeekLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reloads through getTemperaturesBetweenTwoWeek and invalidates; its 0/1 result is dropped, so
     * the container's empty text is not toggled by this path.
     */
    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent belvatixEvent) {
            if (belvatixEvent.getEvent() == FemometerEvent.GET_NEW_TEMPERATURE) {
                clearChart();
                getTemperaturesBetweenTwoWeek();
                invalidate();
            }
        }
    };

    private void clearChart() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        HomeCurveLineChartRenderer renderer = (HomeCurveLineChartRenderer)mRenderer;
        // The text paint is shared by all items, so its colour is reset for each item just before
        // that item is drawn.
        if (!renderer.getList().isEmpty()) {
            for (HomeCurveLineChartRenderer.DrawTextObject item : renderer.getList()) {
                HomeCurveLineChartRenderer.DrawTextObject.getPaint().setColor(item.getColor());
                canvas.drawText(item.getText(), item.getXxPoint(), item.getYyPoint(),
                        HomeCurveLineChartRenderer.DrawTextObject.getPaint());
            }
        }
    }

    private Constants.TEMPERATURE_TYPE type = Constants.TEMPERATURE_TYPE.HOME_NORMAL;

    public void setType(Constants.TEMPERATURE_TYPE type) {
        this.type = type;
    }

    private void setAxisProperty() {
        //不显示描述文本
        Description description = getDescription();
        description.setEnabled(false);
        getAxisLeft().setEnabled(false);
        YAxis rightAxis = getAxisRight();

        // The false/true argument selects the upper/lower limit, matching the ≥ and ≤ labels in
        // HomeYAxisValueFormatter; limits depend on getChartType.
        rightAxis.setAxisMaximum(Utils.getTemperatureLimit(context, false, 2, getChartType()));
        rightAxis.setAxisMinimum(Utils.getTemperatureLimit(context, true, 2, getChartType()));
        // With forced labels off, computeAxisValues gives interval = range / 4, which usually
        // yields five entries from the minimum to the maximum.
        rightAxis.setLabelCount(4);
        rightAxis.setValueFormatter(new HomeYAxisValueFormatter(getContext()));
        XAxis xAxis = getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new MainXFormatter());
        rightAxis.setTextColor(context.getResources().getColor(R.color.colorContent));
        rightAxis.setAxisLineColor(context.getResources().getColor(R.color.colorBorder));
        rightAxis.setGridColor(context.getResources().getColor(R.color.colorBorder));
        xAxis.setTextColor(context.getResources().getColor(R.color.colorContent));
        xAxis.setGridColor(context.getResources().getColor(R.color.colorBorder));
        xAxis.setAxisLineColor(context.getResources().getColor(R.color.colorBorder));
        // The x range always spans 15 units (for example T-14 to T+1), so one label slot per unit.
        xAxis.setLabelCount(SHOW_DAYS_COUNT + 1);
        rightAxis.setDrawAxisLine(false);
        Legend legend = getLegend();
        legend.setEnabled(false);

        // The left axis is disabled, so a negative extra left offset moves the plot leftwards into
        // the unused space.
        setExtraLeftOffset(-15);
        setScaleEnabled(false);
        setExtraBottomOffset(20);
    }

    /**
     * Refetches the same window as getTemperaturesBetweenTwoWeek but leaves the x-axis bounds as
     * previously set. It re-reads axis limits and unit, which can change with the user type or
     * unit setting, then calls notifyDataSetChanged and invalidate so the new data is drawn at
     * once.
     */
    public int refresh() {
        YAxis rightAxis = getAxisRight();

        rightAxis.setAxisMaximum(Utils.getTemperatureLimit(context, false, 2, getChartType()));
        rightAxis.setAxisMinimum(Utils.getTemperatureLimit(context, true, 2, getChartType()));
        homeYRender.setTemperatureUnit(Utils.getTempUnit(getContext()));
        int last;
        // The member is the user's own member id, and the window runs from the timestamp fourteen
        // days ago to the current timestamp.
        dataList = TemperatureManager.getInstance().getChartShowData(context,
                TimeUtil.getTimestamp(TimeUtil.addDays(
                        System.currentTimeMillis(),
                        -(SHOW_DAYS_COUNT)).getTimeInMillis()),
                TimeUtil.getTimestamp(System.currentTimeMillis()),
                UserBusinessManager.getInstance().getSelfMemberId(context));
        data = TemperatureUtils.convertTemperatureModel2EntryWithMissingData(context, dataList, new TemperatureEntryConfig(
                2f, 3f, R.string.home_title_text_conceive_time_fertile
        ), getChartType());
        // Emptiness is judged on dataList rather than data; a non-empty dataList is taken to mean
        // data ends with a TemperatureEntry, which is then selected.
        if (dataList.size() == 0) {
            last = 0;
        } else {
            last = 1;
            TemperatureEntry entry = ((TemperatureEntry) data.get(data.size() - 1));
            entry.setSelected(true);
        }
        LineData lineData;
        ILineDataSet set = getDataSet(data, null);
        // A set with zero entries is not passed to the chart; LineData with no sets is used
        // instead.
        if (set.getEntryCount() == 0) {
            lineData = new LineData(new ArrayList<>());
        } else {
            lineData = new LineData(set);
        }
        setData(lineData);
        notifyDataSetChanged();
        invalidate();
        return last;
    }

    /**
     * Same fetch and conversion as refresh, plus the x range, but it neither notifies nor
     * invalidates; the bus listener invalidates after calling it. Returns 0 when no model was
     * found, otherwise 1.
     */
    public int getTemperaturesBetweenTwoWeek() {
        int last;
        dataList = TemperatureManager.getInstance().getChartShowData(context,
                TimeUtil.getTimestamp(TimeUtil.addDays(
                        System.currentTimeMillis(),
                        -(SHOW_DAYS_COUNT)).getTimeInMillis()),
                TimeUtil.getTimestamp(System.currentTimeMillis()),
                UserBusinessManager.getInstance().getSelfMemberId(context));
        data = TemperatureUtils.convertTemperatureModel2EntryWithMissingData(context, dataList, new TemperatureEntryConfig(
                2f, 3f, R.string.home_title_text_conceive_time_fertile
        ), getChartType());
        if (dataList.size() == 0) {
            last = 0;
        } else {
            last = 1;
            TemperatureEntry entry = ((TemperatureEntry) data.get(data.size() - 1));
            entry.setSelected(true);
        }

        XAxis xAxis = getXAxis();

        // createTime is in seconds, hence the multiplication by 1000 before comparing days with
        // the current millis.
        int createTime = UserBusinessManager.getInstance().getUserModel(context).getCreateTime();
        // For an account younger than fourteen days, the axis is anchored at the creation day D,
        // giving min D-1 and max D+14. Otherwise it is anchored at today T, giving min T-14 and
        // max T+1. Both spans are fifteen units wide.
        if (TimeUtil.daysBetween((long)createTime * 1000, System.currentTimeMillis()) < SHOW_DAYS_COUNT) {
            int from = (int) TemperatureUtils.getDaysSince1970(TimeUtil.getTimeInMillis(createTime));
            xAxis.setAxisMinimum(from - 1);
            xAxis.setAxisMaximum(from + SHOW_DAYS_COUNT);
        } else {
            int to = (int) TemperatureUtils.getDaysSince1970(System.currentTimeMillis());
            xAxis.setAxisMinimum(to - SHOW_DAYS_COUNT);
            xAxis.setAxisMaximum(to + 1);
        }
        LineData lineData;
        ILineDataSet set = getDataSet(data, null);
        if (set.getEntryCount() == 0) {
            lineData = new LineData(new ArrayList<>());
        } else {
            lineData = new LineData(set);
        }
        setData(lineData);
        return last;
    }

    /**
     * Entries are tied to the right axis because the left axis is disabled and only the right axis
     * carries the custom labels; highlighting and value text are off.
     */
    private ILineDataSet getDataSet(List<Entry> yVals, String label) {
        LineDataSet dataSet = new LineDataSet(yVals, label);
        dataSet.enableDashedLine(10f, 15f, 0f);
        dataSet.setLineWidth(2.5f);
        dataSet.setDrawCircles(true);
        dataSet.setDrawCircleHole(true);
        dataSet.setDrawFilled(true);
        dataSet.setDrawValues(false);
        dataSet.setHighlightEnabled(false);
        dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        return dataSet;
    }

    /**
     * Pregnancy-detection users get HOME_PREGNANT and all others HOME_NORMAL; the result selects
     * axis limits and conversion in both load paths.
     */
    private Constants.TEMPERATURE_TYPE getChartType() {
        return UserBusinessManager.getInstance().getUserModel(context).getType() == UserType.PREGNANCY_DETECTION.getValue() ?
                Constants.TEMPERATURE_TYPE.HOME_PREGNANT : Constants.TEMPERATURE_TYPE.HOME_NORMAL;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so the listener only reloads while
        // the view is in a window.
        LollypopEventBus.register(onEvent);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LollypopEventBus.unregister(onEvent);
    }

    /**
     * X values are day counts since 1970. Labels are blank at both axis bounds and at every even
     * distance from the maximum. Example with max T+1: T is at distance 1 and is labelled, T-1 is
     * at distance 2 and is blank, and T-2 is labelled.
     */
    public class MainXFormatter implements IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            String format;
            if (value == axis.getAxisMinimum() || value == axis.getAxisMaximum()) {
                format = "";
            } else {
                int from =  (int)(axis.getAxisMaximum() - value);
                if (from % 2 == 0) {
                    format = "";
                } else {
                    format = TimeUtil.showMonthDayFormat(context, TemperatureUtils.getTimeInMillisByDays((long)value));
                }
            }
            return format;
        }
    }

    /**
     * Draws right-axis labels at 8dp and adds the unit text above the top label, with entries
     * computed so the first equals the axis minimum.
     */
    public static class HomeYRender extends YAxisRenderer {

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
            // Index 0 is the bottom label; it is skipped when bottom-label drawing is disabled.
            int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
            int to = mYAxis.isDrawTopYLabelEntryEnabled()
                    ? mYAxis.mEntryCount
                    : (mYAxis.mEntryCount);
            mAxisLabelPaint
                    .setTextSize(com.github.mikephil.charting.utils.Utils.convertDpToPixel(8f));
            for (int i = from; i < to; i++) {
                // Positions hold x,y pairs, so y sits at the odd indices. Half the gap between the
                // first two y values becomes the unit offset. Example: y values 400 and 300 give
                // -50, so the unit is drawn 50 pixels above the top label. With a single label the
                // index overflows and the previous offset is kept.
                if (i == from) {
                    int pos = (i + 1)* 2 + 1;
                    try {
                        yyLabelOffset = (positions[pos] - positions[i * 2 + 1]) / 2f;
                    } catch(IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
                String label = mYAxis.getFormattedLabel(i);
                c.drawText(label, fixedPosition,
                        positions[i * 2 + 1] + offset, mAxisLabelPaint);
            }
            // The unit sits half a label gap beyond the top label.
            if (to > from) {
                // temperatureUnit comes from setTemperatureUnit, called in the chart constructor
                // and in refresh.
                c.drawText(temperatureUnit, fixedPosition,
                        positions[(to - 1) * 2 + 1] + offset + yyLabelOffset, mAxisLabelPaint);
            }
        }

        /**
         * Fills mEntries from min upward in equal steps. Example: min 35.5, max 37.5 and four
         * labels give an interval of 0.5 and entries 35.5, 36, 36.5, 37, 37.5, so n = 5 and the
         * decimals are ceil(0.301) = 1. The first and last entries equal the axis bounds, which
         * the formatter turns into ≤ and ≥ labels.
         */
        @Override
        protected void computeAxisValues(float min, float max) {

            float yMin = min;
            float yMax = max;
            int labelCount = mAxis.getLabelCount();
            double range = Math.abs(yMax - yMin);

            // A zero label count or an empty or infinite range leaves the axis with no entries.
            if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
                mAxis.mEntries = new float[]{};
                mAxis.mCenteredEntries = new float[]{};
                mAxis.mEntryCount = 0;
                return;
            }
            double rawInterval = range / labelCount;
            double interval = rawInterval;

            // Granularity can only widen the interval, never narrow it.
            if (mAxis.isGranularityEnabled()) {
                if (interval < mAxis.getGranularity()) {
                    interval = mAxis.getGranularity();
                }
            }

            int n = mAxis.isCenterAxisLabelsEnabled() ? 1 : 0;

            // force label count
            if (mAxis.isForceLabelsEnabled()) {

                // Dividing by labelCount - 1 makes the first entry min and the last entry max.
                interval = (float) range / (float) (labelCount - 1);

                mAxis.mEntryCount = labelCount;

                if (mAxis.mEntries.length < labelCount) {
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

                double first = yMin;
                if (mAxis.isCenterAxisLabelsEnabled()) {
                    // Centred labels start one interval below min, so half-interval shifts land
                    // inside the range.
                    first -= interval;
                }

                double last = yMax;

                double f;
                int i;

                // Counts the steps from first to last inclusive; floating-point accumulation can
                // end one step short of max.
                if (interval != 0.0) {
                    for (f = first; f <= last; f += interval) {
                        ++n;
                    }
                }

                mAxis.mEntryCount = n;

                if (mAxis.mEntries.length < n) {
                    mAxis.mEntries = new float[n];
                }

                // The arrays are reused when large enough; entries beyond mEntryCount are stale
                // and are not read.
                for (f = first, i = 0; i < n; f += interval, ++i) {

                    if (f == 0.0) // Fix for negative zero case (Where value == -0.0, and 0.0 == -0.0)
                        f = 0.0;

                    mAxis.mEntries[i] = (float) f;
                }
            }

            // set decimals
            if (interval < 1) {
                // An interval of 0.25 gives ceil(0.602) = 1 decimal; an interval of 1 or more
                // gives 0.
                mAxis.mDecimals = (int) Math.ceil(-Math.log10(interval));
            } else {
                mAxis.mDecimals = 0;
            }

            if (mAxis.isCenterAxisLabelsEnabled()) {

                if (mAxis.mCenteredEntries.length < n) {
                    mAxis.mCenteredEntries = new float[n];
                }

                // Each centred entry sits half an interval above its entry.
                float offset = (float) interval / 2f;

                for (int i = 0; i < n; i++) {
                    mAxis.mCenteredEntries[i] = mAxis.mEntries[i] + offset;
                }
            }
        }
    }

    /**
     * Y labels use two decimals, so 36.5 becomes 36.50. A value that matches the axis minimum or
     * maximum after CommonUtil.floatToInt with 2 is instead shown as ≤ or ≥ followed by the limit.
     * That limit is recomputed with the same user-type rule as getChartType.
     */
    public static class HomeYAxisValueFormatter implements IAxisValueFormatter {

        private DecimalFormat format;

        private Context context;

        public HomeYAxisValueFormatter(Context context) {
            this.context = context;
            format = new DecimalFormat("0.00");
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return CommonUtil.floatToInt(value, 2) == CommonUtil.floatToInt(axis.getAxisMinimum(), 2) ? "≤" +
                    Utils.getTemperatureLimit(context, true, 2,
                    UserBusinessManager.getInstance().getUserModel(context).getType()
                            == UserType.PREGNANCY_DETECTION.getValue() ? Constants.TEMPERATURE_TYPE.HOME_PREGNANT : Constants.TEMPERATURE_TYPE.HOME_NORMAL)
                    : CommonUtil.floatToInt(value, 2) == CommonUtil.floatToInt(axis.getAxisMaximum(), 2) ? "≥" +
                    Utils.getTemperatureLimit(context, false, 2,
                        UserBusinessManager.getInstance().getUserModel(context).getType()
                                == UserType.PREGNANCY_DETECTION.getValue() ? Constants.TEMPERATURE_TYPE.HOME_PREGNANT : Constants.TEMPERATURE_TYPE.HOME_NORMAL) : format.format(value);
        }
    }

}
