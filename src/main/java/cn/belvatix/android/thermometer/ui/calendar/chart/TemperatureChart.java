/*
 * Draws basal body temperature readings as a line chart over a date range, coloring each reading
 * by the cycle phase of its day and grouping consecutive readings of the same color and dash mode
 * into one line data set. bindApplication must run before any data is shown, because axis setup,
 * cycle-day labels, day background colors and point colors all read from the bound application.
 * refreshChart pads the range to whole 29-day blocks and fills the shared timestamps list through
 * buildLabels. getBackgroundColors then colors each day from that list, and plotTemperatures,
 * addPoint and addEntryToLine build the data sets. Selection state recorded by onValueSelected
 * drives both the custom highlight in onDraw and handleTouch, which shows the day's records in the
 * detail view created by setTypeface.
 */
package cn.belvatix.android.thermometer.ui.calendar.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.belvatix.android.thermometer.BelvatixApplication;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.logic.manager.MenstruationHelper;
import cn.belvatix.android.thermometer.logic.manager.OvulationCalculator;
import cn.belvatix.android.thermometer.logic.manager.StatusTracker;
import cn.belvatix.android.thermometer.model.BasalBodyTempModelStatus;
import cn.belvatix.android.thermometer.model.BasalBodyTemperatureModel;
import cn.belvatix.android.thermometer.model.UserModel;
import cn.belvatix.android.thermometer.model.dao.BasalBodyTemperatureModelDao;
import cn.belvatix.android.thermometer.ui.widgets.LoadingDialog;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A LineChart that also listens to its own value selection; the listener is registered in init.
 */
public class TemperatureChart extends LineChart implements OnChartValueSelectedListener {

    /**
     * Data sets in the order the chart receives them; onValueSelected's dataSetIndex and onDraw's
     * selectedIndex index into this order, so bridge sets inserted by addEntryToLine shift the
     * index of every later set.
     */
    private final List<ILineDataSet> dataSets = new ArrayList<>();
    /**
     * One day timestamp per x index, filled by buildLabels from the padded start day onward;
     * getBackgroundColors and handleTouch look days up by position here, so it must stay in step
     * with the x labels.
     */
    private final List<Integer> timestamps = new ArrayList<>();
    /**
     * Set by bindApplication; axis formatting, labels and coloring all dereference it, so it must
     * be bound before any chart is shown.
     */
    BelvatixApplication app;
    /**
     * One formatter shared by every set built here.
     */
    private final TemperatureValueFormatter valueFormatter = new TemperatureValueFormatter();
    /**
     * The run currently being extended by addEntryToLine; a new reading joins it only when its
     * color and dash mode both match, otherwise a new run replaces it. Reset to null when old data
     * is cleared.
     */
    private TemperatureDataSet currentDataSet;
    /**
     * Last entry reported by onValueSelected; handleTouch compares its x index to tell a repeated
     * tap on the same day.
     */
    Entry selectedEntry;
    /**
     * Created only by setTypeface, so showDetail needs setTypeface to have run first.
     */
    private TemperatureDetailView detailView;
    private Typeface typeface;
    /**
     * A dialog made in init, replaced by the one passed to showChart, and dismissed once
     * refreshChart has installed the data.
     */
    private LoadingDialog progressDialog;
    /**
     * Posts the delayed chart task from showChart.
     */
    private final Handler handler = new Handler();
    /**
     * Data set index used by onDraw for the custom highlight; starts at 0 and is updated from
     * onValueSelected.
     */
    private int selectedIndex;

    public TemperatureChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemperatureChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TemperatureChart(Context context) {
        super(context);
    }

    /**
     * Stores the application and sets the unit description and the Y axis range from the user's
     * settings; call it before showing data, since later steps read the stored application.
     */
    public void bindApplication(BelvatixApplication app) {
        this.app = app;

        final StatusTracker statusTracker = this.app.getStatusTracker();

        // The description shows the unit string for Celsius or Fahrenheit, chosen from the user's
        // setting.
        final boolean celsius = statusTracker.isCelsius(this.app.getUser());
        if (celsius) {
            setDescription(getContext().getString(R.string.c));
        } else {
            setDescription(getContext().getString(R.string.f));
        }

        // Both limits come from the same tracker call and differ only in the second argument; both
        // axes get the identical range so left and right labels line up.
        final float minTemperatureLimit = statusTracker.getTemperatureLimit(this.app.getUser(), true, true, 1);
        final float maxTemperatureLimit = statusTracker.getTemperatureLimit(this.app.getUser(), false,true, 1);

        configureAxis(getAxisLeft(), minTemperatureLimit, maxTemperatureLimit);
        configureAxis(getAxisRight(), minTemperatureLimit, maxTemperatureLimit);
    }

    @Override
    protected void init() {
        super.init();
        // Swaps in the custom renderers; later casts of mRenderer and mXAxisRenderer to these
        // types in this class depend on these assignments.
        mRenderer = new TemperatureChartRenderer(this, mAnimator, mViewPortHandler);
        mXAxisRenderer = new TemperatureXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mAxisRendererLeft = new TemperatureYAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new TemperatureYAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        // 加载折线事件
        setOnChartValueSelectedListener(this);
        setNoDataText(getContext().getString(R.string.chart_no_data));
        getLegend().setEnabled(false);
        setBackgroundColor(Color.WHITE);
        setGridBackgroundColor(Color.WHITE);
        setDescription("");
        setHardwareAccelerationEnabled(false);

        // X 轴设置在底部
        final XAxis xAxis = getXAxis();
        xAxis.setGridColor(CommonUtil.getColor(getContext(), R.color.chart_grid));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setTextColor(CommonUtil.getColor(getContext(), R.color.black_transparent_87));
        xAxis.setTextSize(6f);

        // Double-tap zoom is off here and scaling is turned off in refreshChart, so horizontal
        // dragging is the way to move through the range.
        setDoubleTapToZoomEnabled(false);
        setTouchEnabled(true);
        setDragEnabled(true);

        // A default dialog so there is always one to dismiss; showChart replaces it with the
        // caller's dialog.
        progressDialog = new LoadingDialog(getContext());
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Applies the shared Y axis style: clears limit lines, pins the range to the given limits and
     * formats labels through the application-aware formatter.
     */
    private void configureAxis(YAxis axis, float minTempLimit, float maxTempLimit) {
        axis.removeAllLimitLines();
        axis.setValueFormatter(new TemperatureAxisValueFormatter(app));
        axis.setAxisMinValue(minTempLimit);
        axis.setAxisMaxValue(maxTempLimit);

        axis.setDrawZeroLine(true);

        // Forces exactly 21 evenly spaced labels from min to max, so the step is (max - min) / 20;
        // a range of 35.0 to 37.0 gives a label every 0.1.
        axis.setLabelCount(21, true);
        axis.setDrawTopYLabelEntry(true);

        axis.setTextColor(CommonUtil.getColor(getContext(), R.color.black_transparent_87));
        axis.setGridColor(CommonUtil.getColor(getContext(), R.color.chart_grid));
        axis.setTextSize(8f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The library draws the chart first; the custom highlight and the two row titles are
        // painted on top of it.
        super.onDraw(canvas);
        // 画数据点高亮
        if (selectedIndex >= 0 && mRenderer != null && mRenderer instanceof TemperatureChartRenderer) {
            // The stored entry is highlighted on the set at selectedIndex through the custom
            // renderer, only after checking that data exists and that set is non-null.
            final TemperatureChartRenderer renderer = (TemperatureChartRenderer) mRenderer;
            if (getData() != null && ((LineData) getData()).getDataSetByIndex(selectedIndex) != null) {
                renderer.drawHighlight(canvas, (LineDataSet) ((LineData) getData()).getDataSetByIndex(selectedIndex), selectedIndex, selectedEntry, 0);
            }
        }
        // 画日期和cd
        drawDateLabels(canvas);
    }

    /**
     * Draws the row titles for the date labels and the cycle-day labels, each centered
     * horizontally on the left edge of the content area.
     */
    private void drawDateLabels(Canvas canvas) {
        final Paint paint = new Paint();
        paint.setColor(CommonUtil.getColor(getContext(), R.color.black_transparent_87));
        paint.setTextSize(Utils.convertDpToPixel(6f));
        paint.setAntiAlias(true);
        final float[] dateTextWidth = {
                paint.measureText(getContext().getString(R.string.chart_date))
        };
        // The offset 6 - 19 = -13 dp is subtracted, so the date title's baseline sits 13 dp below
        // the content bottom; the cycle-day title uses 6 - 32 = -26 dp and lands 26 dp down, one
        // row lower.
        canvas.drawText(getContext().getString(R.string.chart_date), (float) (mViewPortHandler.contentLeft() - dateTextWidth[0] / 2), (float) (mViewPortHandler.contentBottom() - Utils.convertDpToPixel(6f - 19f)), paint);
        final float[] cdTextWidth = {
                paint.measureText(getContext().getString(R.string.chart_cd_day))
        };
        canvas.drawText(getContext().getString(R.string.chart_cd_day), (float) (mViewPortHandler.contentLeft() - cdTextWidth[0] / 2), (float) (mViewPortHandler.contentBottom() - Utils.convertDpToPixel(6f - 32f)), paint);
    }

    /**
     * Applies the typeface to the legend and all axes, then rebuilds the detail view with it;
     * showDetail depends on this call.
     */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        getLegend().setTypeface(this.typeface);
        getXAxis().setTypeface(this.typeface);
        getAxisLeft().setTypeface(this.typeface);
        getAxisRight().setTypeface(this.typeface);
        createDetailView();
    }

    /**
     * Keeps the given dialog so it is the one dismissed after the rebuild, and posts the chart
     * task on this view's handler with a 300 ms delay.
     */
    public void showChart(final Date startDate, final Date endDate, final List<BasalBodyTemperatureModel> temperatures
            , final boolean jumpTo, final LoadingDialog pd) {

        this.progressDialog = pd;

        final long startTime = System.currentTimeMillis();

        Logger.d("pd start show time: " + startTime);

        Logger.d("total pd show time: " + (System.currentTimeMillis() - startTime));

        // 用handler做个延迟
        handler.postDelayed(
                new ShowChartTask(this, startDate, endDate, temperatures, jumpTo),
                300
        );
    }

    /**
     * Rebuilds the chart for a new range: clears old data, pads the start back to a 29-day
     * boundary, builds labels and timestamps, plots readings, sets day background colors, then
     * installs a new LineData. It overwrites the startDate and endDate objects passed in with the
     * padded day starts.
     */
    private void refreshChart(final Date startDate, final Date endDate, final List<BasalBodyTemperatureModel> temperatures, boolean jumpTo) {
        // 数据重新加载，清空上次的图表数据
        if (getData() != null) {
            ((LineData) getData()).getDataSets().clear();
            ((LineData) getData()).getXVals().clear();
            // The view's own lists are cleared only when old data exists; on a first call they are
            // still empty.
            dataSets.clear();
            timestamps.clear();
            this.currentDataSet = null;
        }

        // Both ends are truncated to the start of their day so day counts are whole days.
        final long actualEndTime = TimeUtil.getDateBeginTimeInMillis(endDate.getTime());

        // 开始日期补齐到29天的整数倍
        long actualStartTime = TimeUtil.getDateBeginTimeInMillis(startDate.getTime());

        // Example: 60 days between start and end gives 60 % 29 = 2, so the start moves back 29 - 2
        // = 27 days and the span becomes 87 days, three blocks of 29. A span that already divides
        // by 29 is left unchanged.
        int totalDays = TimeUtil.daysBetween(actualStartTime, actualEndTime);
        int daysLeft = totalDays % 29;
        if (daysLeft != 0) {
            int diff = 29 - daysLeft;
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            // The shift is applied to the original startDate and the result truncated, so any time
            // of day on it does not matter.
            calendar.add(Calendar.DAY_OF_MONTH, -diff);
            actualStartTime = TimeUtil.getDateBeginTimeInMillis(calendar.getTime().getTime());
        }

        // Uses the unpadded day count: 60 days gives ceil(60 / 29) = 3, a minimum X scale of 3, so
        // about a third of the x range is visible at a time; user scaling is then switched off.
        int max = (int) Math.ceil(totalDays * 1.0 / 29.0);
        setScaleMinima(max, 1f);
        setScaleEnabled(false);

        // 生成标签
        startDate.setTime(actualStartTime);
        // The padded bounds are written back into the caller's Date objects, and buildLabels and
        // plotTemperatures both measure from this new start.
        endDate.setTime(actualEndTime);

        // buildLabels also fills timestamps, which getBackgroundColors reads below, so this call
        // must come before it.
        final ArrayList<String> labels = buildLabels(startDate, endDate);


        // Fills dataSets, which must be complete before the LineData below is built from it.
        plotTemperatures(startDate, temperatures);

        // 渲染背景颜色
        ((TemperatureXAxisRenderer) mXAxisRenderer).setBackgroundColors(getBackgroundColors());
        ((TemperatureXAxisRenderer) mXAxisRenderer).setLabelColor(CommonUtil.getColor(getContext(), R.color.main_color));
        final LineData data = new LineData(labels, dataSets);
        data.setHighlightEnabled(true);
        // 禁止数据标签显示
        data.setDrawValues(false);
        data.setValueTextSize(12f);
        data.setValueTypeface(typeface);
        data.setValueTextColor(CommonUtil.getColor(getContext(), R.color.black_transparent_87));
        // 绑定统计数据到统计图对象上
        setData(data);
        // 取消载入进度条
        progressDialog.dismiss();
        // After the data is in place, scrolls the viewport so its left side is at x index 174.
        moveViewToX(174f);
    }

    /**
     * Walks day by day from startDate to lastDate inclusive, producing for each day a month/day
     * label, a cycle-day string and a timestamp appended to timestamps; all three have one item
     * per x index.
     */
    private ArrayList<String> buildLabels(final Date startDate, final Date lastDate) {
        long startTime = startDate.getTime();
        final Calendar calendar = Calendar.getInstance();
        final int daysBetween = TimeUtil.daysBetween(startDate.getTime(), lastDate.getTime());
        final ArrayList<String> labels = new ArrayList<>(daysBetween + 1);
        final ArrayList<String> cds = new ArrayList<>(daysBetween + 1);
        final Calendar labelCalendar = Calendar.getInstance();
        while (startTime <= lastDate.getTime()) {
            calendar.setTimeInMillis(startTime);

            // Advancing with Calendar.add rather than a fixed number of milliseconds keeps each
            // step on the next calendar day even when a day is not 24 hours long.
            labelCalendar.setTimeInMillis(startTime);
            labels.add(formatDate(labelCalendar));

            // A cycle day of 0 becomes an empty label.
            final int cd = app.getReportStore().getDayOfCycle(new Date(labelCalendar.getTimeInMillis())
                    , app.getUser());
            cds.add(cd == 0 ? "" : cd + "");

            timestamps.add(TimeUtil.getTimestamp(calendar.getTimeInMillis()));

            labelCalendar.add(Calendar.DAY_OF_MONTH, 1);
            startTime = labelCalendar.getTimeInMillis();
        }

        // Cycle-day strings go to the custom X axis renderer, while the dates become the chart's x
        // values.
        getXAxisRenderer().setLabels(cds);

        return labels;
    }

    /**
     * Calendar months are zero-based, so March 5 has MONTH 2 and formats as 3/5.
     */
    private String formatDate(final Calendar calendar) {
        return (calendar.get(Calendar.MONTH) + 1)
                + "/" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns one color per entry of timestamps, in order: white outside the recorded span, red on
     * menstruation days, green on ovulatory days and the main color otherwise. Menstruation is
     * tested first, so a day that is both is red.
     */
    private List<Integer> getBackgroundColors() {
        final List<Integer> colors = new ArrayList<>();
        final Calendar calendar = Calendar.getInstance();
        final MenstruationHelper menstruationHelper = app.getUserObserver();
        final OvulationCalculator ovulationCalculator = app.getReportStore();
        final UserModel user = app.getUser();
        for (int timestamp : timestamps) {
            calendar.setTimeInMillis(TimeUtil.getTimeInMillis(timestamp));
            // The first and last readings are looked up again for each day; with no readings at
            // all, every day is white.
            final BasalBodyTemperatureModel firstTemperature = app.getStatusTracker().getFirstTemperature(user);
            final BasalBodyTemperatureModel lastTemperature = app.getStatusTracker().getLastTemperature(user);
            if (firstTemperature == null || lastTemperature == null) {
                // 非记录期间
                colors.add(CommonUtil.getColor(getContext(), R.color.white));
                continue;
            }
            // Both reading times are moved to their day start before comparing, matching the
            // day-start timestamps that buildLabels stored.
            int firstTimestamp = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(TimeUtil.getTimeInMillis(firstTemperature.getTimestamp())));
            int lastTimestamp = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(TimeUtil.getTimeInMillis(lastTemperature.getTimestamp())));

            // The recorded span includes both ends: days before the first reading's day, and days
            // after the last reading's day, are painted white.
            if (timestamp < firstTimestamp || timestamp > lastTimestamp) {
                // 非记录期间
                colors.add(CommonUtil.getColor(getContext(), R.color.white));
                continue;
            }
            if (menstruationHelper.isMenstruation(calendar.getTime(), user)) {
                // 月经期间为红色
                colors.add(CommonUtil.getColor(getContext(), R.color.icon_red));
            } else if (ovulationCalculator.isOvulatoryPeriod(calendar.getTime(), user)) {
                colors.add(CommonUtil.getColor(getContext(), R.color.icon_green));
            } else {
                colors.add(CommonUtil.getColor(getContext(), R.color.main_color));
            }
        }

        return colors;
    }

    /**
     * Places each reading at the x index equal to the number of days from the padded start to the
     * reading's day start, so a reading three days after the start goes to index 3. Readings of
     * zero or below are skipped; the rest go to addEntryToLine in list order, which decides how
     * runs form.
     */
    private void plotTemperatures(Date startDate, List<BasalBodyTemperatureModel> temperatures) {
        for (final BasalBodyTemperatureModel temperature : temperatures) {

            final int timestamp = temperature.getTimestamp();
            final long timeInMillis = TimeUtil.getTimeInMillis(timestamp);
            final int plotTimeIndex = TimeUtil.daysBetween(startDate.getTime(), TimeUtil.getDateBeginTimeInMillis(timeInMillis));

            if (temperature.getTemperature() > 0) {
                addPoint(temperature, plotTimeIndex);
            }
        }
    }

    private boolean isAbnormal(BasalBodyTemperatureModel temperature) {
        return temperature.getFlag() == BasalBodyTempModelStatus.ABNORMAL.getCode();
    }

    private float fixedTemperatureOf(BasalBodyTemperatureModel temperature) {
        return temperature.getFixedTemperature();
    }

    /**
     * Builds one entry for a reading, colors it by the phase of its day and hands it to
     * addEntryToLine, passing the abnormal flag so abnormal readings join dashed runs.
     */
    private void addPoint(BasalBodyTemperatureModel temperature, int plotTimeIndex) {
        // The reading is rounded through the status tracker for the user before it becomes the
        // entry's y value.
        final float temp = app.getStatusTracker().roundTemperature(app.getUser(), temperature.getTemperature(), 2);
        final int timestamp = temperature.getTimestamp();
        final TemperatureEntry entry = new TemperatureEntry(temp, plotTimeIndex);
        app.getStatusTracker().attachEntry(entry, app.getUser());
        final Calendar instance = Calendar.getInstance();

        instance.setTimeInMillis(TimeUtil.getTimeInMillis(timestamp));

        // 偏离值
        final boolean isAbnormal = isAbnormal(temperature);
        if (isAbnormal) {
            entry.setEntryColor(CommonUtil.getColor(getContext(), R.color.icon_gray));
            // An abnormal reading also gets its own one-point gray set, which is not tracked as
            // currentDataSet; the entry value is then replaced by the fixed temperature.
            createLine(
                    getResources().getString(R.string.abnormal_value),
                    CommonUtil.getColor(getContext(), R.color.icon_gray),
                    entry
            );
            // 将entry的值设为修正后的温度
            entry.setVal(fixedTemperatureOf(temperature));
        }

        // Menstruation is checked before the ovulatory period, so a day that matches both is
        // colored as menstruation.
        if (app.getUserObserver().isMenstruation(instance.getTime(), app.getUser())) {
            // Day starts are compared: a menstruation day after today is predicted and shown pink,
            // while today or earlier is red.
            final long beginTimeInMillis = TimeUtil.getDateBeginTimeInMillis(Calendar.getInstance().getTimeInMillis());
            // 月经期
            if (TimeUtil.getDateBeginTimeInMillis(instance.getTimeInMillis()) > beginTimeInMillis) {
                // 预测的月经期为粉色
                entry.setEntryColor(CommonUtil.getColor(getContext(), R.color.icon_pink));
                addEntryToLine(
                        getResources().getString(R.string.menstruation),
                        CommonUtil.getColor(getContext(), R.color.icon_pink),
                        entry,
                        isAbnormal
                );
            } else {
                entry.setEntryColor(CommonUtil.getColor(getContext(), R.color.icon_red));
                addEntryToLine(
                        getResources().getString(R.string.menstruation),
                        CommonUtil.getColor(getContext(), R.color.icon_red),
                        entry,
                        isAbnormal
                );
            }

        } else if (app.getReportStore().isOvulatoryPeriod(instance.getTime(), app.getUser())) {
            // 排卵期
            if (app.getReportStore().isOvulationDay(instance.getTime(), app.getUser())) {
                // 排卵日
                entry.setEntryColor(CommonUtil.getColor(getContext(), R.color.icon_yellow));
                // The ovulation day itself is yellow; other days of the ovulatory period are
                // green.
                addEntryToLine(
                        getResources().getString(R.string.ovulation_day),
                        CommonUtil.getColor(getContext(), R.color.icon_yellow),
                        entry,
                        isAbnormal
                );
            } else {
                entry.setEntryColor(CommonUtil.getColor(getContext(), R.color.icon_green));
                addEntryToLine(
                        getResources().getString(R.string.ovulatory),
                        CommonUtil.getColor(getContext(), R.color.icon_green),
                        entry,
                        isAbnormal
                );
            }
        } else {
            // Days in neither phase use the main color.
            entry.setEntryColor(CommonUtil.getColor(getContext(), R.color.main_color));
            // 非月经期，非排卵期
            addEntryToLine(getResources().getString(R.string.normal),
                    CommonUtil.getColor(getContext(), R.color.main_color), entry, isAbnormal);
        }
    }

    /**
     * Appends the entry to the current run when its color and dash mode both match; otherwise
     * joins the old run to the entry with a two-point bridge set and starts a new run holding the
     * entry. Example: after two red readings a main-color reading arrives, so a main-color bridge
     * from the last red entry to the new one is inserted before the red run and a new main-color
     * run begins.
     */
    private void addEntryToLine(String label, int color, Entry entry, boolean dashedLine) {
        // The dash test holds only when both are dashed or both are solid.
        if (currentDataSet != null && currentDataSet.getColor() == color && (
                (dashedLine && currentDataSet.isDashedLineEnabled())
                        || (!dashedLine && !currentDataSet.isDashedLineEnabled())
        )
                ) {
            // 处于同一图表中
            currentDataSet.addEntry(entry);
        } else {
            // 最后添加entry进行连接
            if (currentDataSet != null) {

                // 寻找previous
                Entry prevEntry = null;
                // Steps back one x index at a time from the new entry until the current run
                // returns an entry, which becomes the bridge's starting point.
                int nth = 1;
                while (prevEntry == null) {
                    prevEntry = currentDataSet.getEntryForXIndex(entry.getXIndex() - nth);
                    nth++;
                }
                // The bridge holds just the previous entry and the new one, so the segment between
                // two runs is drawn once, in the style chosen below.
                final List<Entry> list = new ArrayList<>();
                list.add(prevEntry);
                list.add(entry);
                // Bridge color: the main color when the new entry is main color; in every other
                // case, the yellow check included, the color of the run being left. It is dashed
                // when either side is dashed.
                final TemperatureDataSet dataSet;
                // 不同的规则
                if (CommonUtil.getColor(getContext(), R.color.main_color) == color) {
                    dataSet = createDataSet(
                            label, color, list, dashedLine || currentDataSet.isDashedLineEnabled(), true
                    );
                } else if (
                        (CommonUtil.getColor(getContext(), R.color.icon_yellow) == color
                                || CommonUtil.getColor(getContext(), R.color.icon_yellow) == currentDataSet.getColor()
                        )
                        ) {
                    dataSet = createDataSet(
                            label, currentDataSet.getColor(), list, dashedLine || currentDataSet.isDashedLineEnabled(), true
                    );
                } else {
                    dataSet = createDataSet(
                            label, currentDataSet.getColor(), list, dashedLine || currentDataSet.isDashedLineEnabled(), true
                    );
                }

                // The bridge is inserted at the old run's current index, placing it just before
                // that run in dataSets, and only when that run is in the list.
                if (dataSets.indexOf(currentDataSet) > -1) {
                    dataSets.add(dataSets.indexOf(currentDataSet), dataSet);
                }
            }
            // 先前图表已经添加到统计图中,启动新的图表
            currentDataSet = new TemperatureDataSet(new ArrayList<Entry>(), label);
            // The new run is dashed with a colored hole for abnormal readings, solid without a
            // hole otherwise, and then gets its phase background from styleLine.
            currentDataSet.setCircleSize(4f);
            currentDataSet.setCircleColor(color);
            currentDataSet.setLineWidth(1f);
            currentDataSet.setColor(color);
            currentDataSet.setHighLightColor(color);
            currentDataSet.setValueFormatter(valueFormatter);

            if (dashedLine) {
                // 偏离值
                currentDataSet.enableDashedLine(5f, 5f, 0f);
                currentDataSet.setDrawCircleHole(true);
                currentDataSet.setCircleColorHole(holeColorFor(color));

            } else {
                currentDataSet.disableDashedLine();
                currentDataSet.setDrawCircleHole(false);
            }

            styleLine(currentDataSet, color);

            // The run is appended to dataSets as soon as it starts; later matching entries are
            // added to this same object.
            currentDataSet.addEntry(entry);
            dataSets.add(currentDataSet);
        }
    }

    /**
     * Builds a one-point, solid set without a hole and appends it to dataSets without making it
     * the current run, so it never takes part in run merging or bridges.
     */
    private void createLine(String label, int color, Entry entry) {
        final TemperatureDataSet currentDataSet = new TemperatureDataSet(new ArrayList<Entry>(), label);
        currentDataSet.setCircleSize(4f);
        currentDataSet.setCircleColor(color);
        currentDataSet.setLineWidth(1f);
        currentDataSet.setColor(color);
        currentDataSet.setHighLightColor(color);
        // 不绘制圆孔
        currentDataSet.setDrawCircleHole(false);

        currentDataSet.addEntry(entry);
        currentDataSet.setValueFormatter(valueFormatter);

        dataSets.add(currentDataSet);
    }

    /**
     * Maps a line color to its circle hole color: main, green and red each have a matching hole
     * color, and any other color, such as pink, yellow or gray, gets 0, which as an ARGB int is
     * fully transparent.
     */
    private int holeColorFor(int color) {
        return color == CommonUtil.getColor(getContext(), R.color.main_color) ? CommonUtil.getColor(getContext(), R.color.chart_hole_normal)
                : color == CommonUtil.getColor(getContext(), R.color.icon_green)
                ? CommonUtil.getColor(getContext(), R.color.chart_hole_green)
                : color == CommonUtil.getColor(getContext(), R.color.icon_red)
                ? CommonUtil.getColor(getContext(), R.color.chart_hole_red) : 0;
    }

    /**
     * Chooses the cycle background by run color: red runs get the red background, green and yellow
     * runs the green one, main-color runs the main color, and any other color, pink or gray, none.
     * Alpha is 76 of 255 in every case.
     */
    private void styleLine(final TemperatureDataSet currentDataSet, final int color) {
        if (color == CommonUtil.getColor(getContext(), R.color.icon_red)) {
            currentDataSet.setDrawCycleBackground(true);
            currentDataSet.setCycleBackgroundColor(CommonUtil.getColor(getContext(), R.color.chart_background_red));
            currentDataSet.setCycleBackgroundAlpha(76);
        } else if (color == CommonUtil.getColor(getContext(), R.color.icon_green) || color == CommonUtil.getColor(getContext(), R.color.icon_yellow)) {
            currentDataSet.setDrawCycleBackground(true);
            currentDataSet.setCycleBackgroundColor(CommonUtil.getColor(getContext(), R.color.chart_background_green));
            currentDataSet.setCycleBackgroundAlpha(76);
        } else if (color == CommonUtil.getColor(getContext(), R.color.main_color)) {
            currentDataSet.setDrawCycleBackground(true);
            currentDataSet.setCycleBackgroundColor(CommonUtil.getColor(getContext(), R.color.main_color));
            currentDataSet.setCycleBackgroundAlpha(76);
        } else {
            currentDataSet.setCycleBackgroundAlpha(76);
            currentDataSet.setDrawCycleBackground(false);
            currentDataSet.setCycleBackgroundColor(CommonUtil.getColor(getContext(), R.color.main_color));
        }
    }


    /**
     * Builds a set over the given entries, used for bridges; unlike a new run it leaves the hole
     * setting untouched when not dashed, and applies styleLine only when isOvulation is true,
     * which every caller here passes.
     */
    private TemperatureDataSet createDataSet(String label, int color, List<Entry> entries, boolean dashedLine, boolean isOvulation) {
        final TemperatureDataSet currentDataSet = new TemperatureDataSet(entries, label);
        currentDataSet.setCircleSize(4f);
        currentDataSet.setCircleColor(color);
        currentDataSet.setLineWidth(1f);
        currentDataSet.setColor(color);
        currentDataSet.setHighLightColor(color);
        if (dashedLine) {
            // 偏离值
            currentDataSet.enableDashedLine(5f, 5f, 0f);
            currentDataSet.setDrawCircleHole(true);
            currentDataSet.setCircleColorHole(holeColorFor(color));
        }
        if (isOvulation) {
            styleLine(currentDataSet, color);
        }
        currentDataSet.setValueFormatter(valueFormatter);

        return currentDataSet;
    }

    /**
     * Records the selected entry and its set index for onDraw and handleTouch, and turns off the
     * library's highlight lines on that set so the custom highlight drawn in onDraw is what shows.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        selectedEntry = e;
        selectedIndex = dataSetIndex;
        ((LineDataSet) ((LineData) this.getData()).getDataSetByIndex(dataSetIndex)).setDrawHighlightIndicators(false);
    }

    /**
     * Deselection keeps the previous entry and index, so onDraw keeps drawing the last highlight.
     */
    @Override
    public void onNothingSelected() {
    }

    /**
     * Looks up every record stored for the touched day and decides whether to show the highlight
     * and the detail; a touch that hits no entry does nothing. The detail opens only when the
     * touched day equals the entry already stored by onValueSelected.
     */
    public void handleTouch(final MotionEvent event) {
        final Entry entry = getEntryByTouchPoint(
                event.getX(), event.getY());

        if (entry != null) {

            // The entry's x index picks the day from timestamps, so it must lie within that list;
            // records are fetched for the user's own member id.
            final List<BasalBodyTemperatureModel> temperatures = BasalBodyTemperatureModelDao.findTemperatures(timestamps.get(entry.getXIndex()), app.getUser().getSelfMemberId());

            // The cast holds because init installs this renderer.
            final TemperatureChartRenderer renderer = (TemperatureChartRenderer) mRenderer;

            // One record or none hides the highlight.
            if (temperatures.size() > 1) {

                // With exactly two records, if either sits at the start of its day the highlight
                // is hidden and the method returns without opening the detail.
                if (temperatures.size() == 2) {
                    for (BasalBodyTemperatureModel temperature : temperatures) {
                        final Calendar instance = Calendar.getInstance();
                        instance.setTimeInMillis(TimeUtil.getTimeInMillis(temperature.getTimestamp()));
                        if (TimeUtil.isDateBeginTimeInMillis(instance)) {
                            renderer.setHighlightVisible(false);
                            return;
                        }
                    }
                }

                // 有多个数据点
                renderer.setHighlightVisible(true);
                // 第二次才显示详情
                if (selectedEntry != null && entry.getXIndex() == selectedEntry.getXIndex()) {
                    showDetail(temperatures);
                }
            } else {
                renderer.setHighlightVisible(false);
            }
        }
    }

    /**
     * Replaces any earlier detail view, so each setTypeface call builds a fresh one.
     */
    private void createDetailView() {
        detailView = new TemperatureDetailView(getContext(), typeface, new DetailTouchListener(this));
    }

    /**
     * Hands the day's records to the detail view built in setTypeface.
     */
    private void showDetail(List<BasalBodyTemperatureModel> temperatures) {
        detailView.setRecords(temperatures);
    }

    /**
     * The cast relies on init having installed the custom X axis renderer.
     */
    public TemperatureXAxisRenderer getXAxisRenderer() {
        return (TemperatureXAxisRenderer) mXAxisRenderer;
    }

    /**
     * Returns the list itself, so callers see sets as they are added and as refreshChart clears
     * them.
     */
    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }
}
