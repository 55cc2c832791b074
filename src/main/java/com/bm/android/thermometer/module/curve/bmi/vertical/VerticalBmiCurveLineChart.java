/*
 * Draws a pregnancy weight-gain chart against weeks for a vertical screen. initOnViewCreated
 * drives setup: it turns off scaling, sizes the x axis from the weeks between start and end, loads
 * ceiling, floor and actual entries as three data sets, and registers itself for selections. A tap
 * passes through highlightValue to onValueSelected. showEntryView then turns the entry into pixel
 * coordinates in bufferFloat and hands them to the ChartEntrySelectedListener, together with the x
 * renderer's grid width. The renderers built in setRenderer are kept in fields, so later entry
 * lists and unit text can be fed to them.
 */
package com.bm.android.thermometer.module.curve.bmi.vertical;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

import cn.belvatix.be.model.bodystatus.WeightInfo;
import cn.belvatix.be.unit.WeightUnit;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.curve.base.ChartEntrySelectedListener;
import com.bm.android.thermometer.module.curve.base.DrawConstant;
import com.bm.android.thermometer.module.curve.base.DrawUtils;
import com.bm.android.thermometer.module.curve.base.BelvatixEntry;
import com.bm.android.thermometer.module.curve.bmi.BMIXFormatter;
import com.bm.android.thermometer.module.curve.bmi.BmiEntry;
import com.bm.android.thermometer.module.curve.bmi.BmiEntryUtils;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VerticalBmiCurveLineChart extends com.bm.android.thermometer.module.curve.bmi.BmiCurveLineChart
        implements OnChartValueSelectedListener {

    /**
     * The axis and the ceiling/floor lines never span fewer weeks than this, even for short
     * ranges.
     */
    protected static final int DEFAULT_MAX_WEEK = 40;

    /**
     * Weeks visible at once: setScale asks for 17 labels and zooms so that roughly 17 weeks fit.
     */
    protected int showWeek = 16;

    protected VerticalBmiCurveLineChartDrawUtils chartDrawUtils;

    protected BmiXAxisRenderer xxAxisRenderer;

    protected BmiCurveYAxisRender yyAxisRenderer;

    private ChartEntrySelectedListener chartEntrySelectedListener;

    /**
     * X positions passed to BMIXFormatter. setXAxisLabel fills it with 0 and the last two axis
     * positions.
     */
    private Set<Integer> noShowXLabelSet;

    public VerticalBmiCurveLineChart(Context context) {
        super(context);
    }

    public VerticalBmiCurveLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void init() {
        super.init();
        initData();
        chartDrawUtils = new VerticalBmiCurveLineChartDrawUtils(getContext(), mViewPortHandler, this);
    }

    @Override
    public void setXAxisLabel(long startTime, long endTime) {
        // daysBetween / 7 + 1, so 0–6 days give 1 week and 14 days give 3.
        int weeks = getWeekBetweenDays(startTime, endTime);
        getXAxis().setAxisMinimum(0);
        noShowXLabelSet.clear();
        noShowXLabelSet.add(0);
        // For 12 weeks, max is 40, so the axis ends at 42 and positions 0, 41 and 42 are put in
        // the set. For 45 weeks, the axis ends at 47.
        int max = Math.max(weeks, DEFAULT_MAX_WEEK);
        setExtraMaxWeek(max);
        // setScale gets the real week count, not the padded maximum.
        setScale(weeks, endTime);
    }

    protected void setExtraMaxWeek(int realWeek){
        addNoShowLabel(realWeek + 2);
        getXAxis().setAxisMaximum(realWeek + 2);

    }

    private void addNoShowLabel(int maxWeek){
        noShowXLabelSet.add(maxWeek - 1);
        noShowXLabelSet.add(maxWeek);
    }

    public boolean setData(long startTime, long endTime) {
        int weeks = getWeekBetweenDays(startTime, endTime);
        List<List<Entry>> l = getBmiEntries(weeks, startTime, endTime);
        // The last list holds the actual entries, because getBmiEntries adds ceiling, floor and
        // actual in that order. A single point with y -1 marks a range with no data.
        List<Entry> realEntry = l.get(l.size() - 1);
        boolean hasData = true;
        if (realEntry.size() == 1 && realEntry.get(0).getY() == -1){
            hasData = false;
        }
        // All three lists are charted whether or not real data exists.
        addChart(l);
        return hasData;
    }

    protected void refreshUnit() {
        // Re-reads DrawUtils.defaultWeightUnit, which setYAxisRenderer reads only once when it
        // builds the renderer.
        yyAxisRenderer.setExtraString(String.format(getContext().getString(R.string.weight_gain), WeightUnit.fromValue(DrawUtils.defaultWeightUnit).getUnit()));
        setYAxis(getAxisRight());
    }

    protected void setXAxis(XAxis xAxis) {
        super.setXAxis(xAxis);
        // The set is created here rather than at its declaration, so it exists whenever setXAxis
        // runs. setXAxisLabel relies on it being non-null.
        if (noShowXLabelSet ==null){
            noShowXLabelSet = new HashSet<>();
        }
        xAxis.setValueFormatter(new BMIXFormatter(noShowXLabelSet));
        xAxis.setGridColor(getResources().getColor(R.color.curve_normal_line));
    }

    protected void setScale(int weeks, long endTime) {
        getXAxis().setLabelCount(showWeek + 1);
        // Scrolls so the latest weeks are visible. With 30 weeks, the view starts at week 14;
        // ranges of 16 weeks or fewer start at 0.
        moveViewToX(Math.max(weeks - showWeek, 0));
        // For 12 weeks, the scale is 40 / 17 ≈ 2.35. Used as the minimum zoom, this shows about 18
        // units of the 42-unit axis at a time.
        float scale = (float) Math.max(weeks, DEFAULT_MAX_WEEK) / (showWeek + 1);
        setScaleMinima(scale, 1);
    }

    /**
     * Does nothing here. init calls it before chartDrawUtils is created, so an override cannot use
     * chartDrawUtils.
     */
    public void initData() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The title is drawn after the chart, so it sits on top of it.
        drawBodyStatusTitle(canvas);
    }

    protected void drawBodyStatusTitle(Canvas canvas){
        chartDrawUtils.drawBodyStatusTitle(canvas, R.string.pregnant_weeks, R.string.pregnanct_stage, false, false, false);
    }

    public boolean initOnViewCreated(long start, long end) {
        boolean hasData = false;
        // If either bound is -1, setup is skipped entirely and the method reports no data.
        if (start != -1 && end != -1) {
            setScaleEnabled(false);
            // setXAxisLabel must run before setData, because it rebuilds the hidden labels and the
            // axis range for the same period.
            setXAxisLabel(start, end);
            setOnChartValueSelectedListener(this);
            hasData = setData(start, end);
        }
        return hasData;
    }

    private List<List<Entry>> getBmiEntries(int lastWeek, long startTime, long endTime){
        List<List<Entry>> e = new ArrayList<>();
        // Both guide lines span at least DEFAULT_MAX_WEEK weeks. The ceiling list also feeds the x
        // renderer's pregnancy labels on the next line.
        List<Entry> celling = BmiEntryUtils.getCeilingEntries(getContext(), Math.max(lastWeek, DEFAULT_MAX_WEEK));
        e.add(celling);
        e.add(BmiEntryUtils.getFloorEntries(getContext(), Math.max(lastWeek, DEFAULT_MAX_WEEK)));
        showPregnancyLabelEntries(celling);
        List<Entry> actualEntries=BmiEntryUtils.getBmiEntry(getContext(), startTime, endTime);
        e.add(actualEntries);
        // Relies on setRenderer having already created xxAxisRenderer.
        xxAxisRenderer.setEntryList(actualEntries);
        return e;
    }

    private int getWeekBetweenDays(long startTime, long endTime) {
        int days = TimeUtil.daysBetween(startTime, endTime);
        return days / 7 + 1;
    }

    public float getContentBottom(){
        return mViewPortHandler.contentBottom();
    }

    protected void setChartProperty() {
        super.setChartProperty();
        setLeftOffset();
        setExtraOffsets(0f,0f,0f,0f);
        setExtraBottomOffset();
        setExtraTopOffset();
    }

    protected void setLeftOffset(){
        setExtraLeftOffset(DrawConstant.VERTICAL_OFFSET_LEFT);
    }

    protected void setExtraBottomOffset(){
        // The constants are summed in pixels and converted to dp, because the chart's extra
        // offsets are given in dp.
        setExtraBottomOffset(Utils.convertPixelsToDp(
                DrawConstant.FIST_TO_ZERO_DISTANCE +
                        DrawConstant.FIRST_HEIGHT  +
                        DrawConstant.SECOND_HEIGHT +
                        DrawConstant.VERTICAL_EXTRA_BOTTOM));
    }

    protected void setExtraTopOffset(){
        // A zero minimum offset means only the extra offsets pad the content area.
        setExtraTopOffset(20f);
        setMinOffset(0f);
    }

    protected void setLeftYAxis(YAxis leftYAxis) {
        super.setLeftYAxis(leftYAxis);
        // Only the right axis is shown; getDataSet binds every data set to it.
        leftYAxis.setEnabled(false);
    }

    protected void setRightYAxis(YAxis rightYAxis){
        setYAxis(rightYAxis);
        rightYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightYAxis.setDrawAxisLine(false);
    }

    protected void setRenderer() {
        super.setRenderer();
        // Kept in a field so entry lists can be passed to it later. showEntry reads its grid width
        // back through getRendererXAxis.
        xxAxisRenderer = getXAxisRenderer();
        xxAxisRenderer.setDrawBodyStatus(false);
        xxAxisRenderer.setChart(this);
        setXAxisRenderer(xxAxisRenderer);
        setRenderer(new BmiCurveLineChartRenderer(this,mAnimator, mViewPortHandler));
        setYAxisRenderer();
    }

    protected BmiXAxisRenderer getXAxisRenderer(){
        return new BmiXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer, false);
    }

    protected void setYAxisRenderer(){
        yyAxisRenderer = new BmiCurveYAxisRender(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        // The y value range is padded by 3 before labels are drawn, and the label text uses the
        // weight unit current at this point.
        yyAxisRenderer.setYaxisOffset(3f);
        yyAxisRenderer.setExtraString(String.format(getContext().getString(R.string.weight_gain), WeightUnit.fromValue(DrawUtils.defaultWeightUnit).getUnit()));
        setRendererRightYAxis(yyAxisRenderer);
    }

    @Override
    public void showChart(List<Entry> entries) {
        super.showChart(entries);
        xxAxisRenderer.setEntryList(entries);
    }

    public void showPregnancyLabelEntries(List<Entry> entries){
        xxAxisRenderer.setPregnancyList(entries);
    }

    @Override
    protected ILineDataSet getDataSet(List<Entry> yVals, String label) {
        LineDataSet set = (LineDataSet) super.getDataSet(yVals, label);
        set.setHighlightEnabled(true);
        set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set.setLineWidth(2.5f);
        return set;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Entries must be BelvatixEntry here, and showEntryView further needs them to be BmiEntry.
        BelvatixEntry entry = (BelvatixEntry) e;
        entry.setSelected(true);
        showEntryView(entry);
    }

    /**
     * One shared buffer: it holds x and y as chart values, which are then converted in place to
     * pixels, and the next selection overwrites it.
     */
    private float[] bufferFloat = new float[2];

    public void showEntryView(BelvatixEntry entry) {
        if (chartEntrySelectedListener != null ){
            bufferFloat[0] = entry.getX();
        }

        // The card is offset from the point by 4 units in pounds or 2 in kilograms. Near the top
        // (gain above getMaxBmi() minus the offset), it is placed below the point instead. With
        // kilograms and a y of 5, the value becomes 7, scaled by the animation phase.
        float space;
        if (DrawUtils.defaultWeightUnit == WeightInfo.Unit.POUND.getValue()){
            space = 4f;
        } else {
            space = 2f;
        }
        if (((BmiEntry)entry).getAddWeight() > BmiEntryUtils.getMaxBmi() - space){
            bufferFloat[1] = (entry.getY() - space) * mAnimator.getPhaseY();
        } else {
            bufferFloat[1] = (entry.getY() + space) * mAnimator.getPhaseY();
        }
        // Converts both buffer values to screen pixels using the right-axis transformer.
        mRightAxisTransformer.pointValuesToPixel(bufferFloat);

        showEntry(entry);
    }

    private void showEntry(final BelvatixEntry entry){
        // A grid width of zero or less means the x axis has not been rendered yet. The call then
        // retries every 500 ms until a width exists.
        float gridWidth = ((BmiXAxisRenderer) getRendererXAxis()).getGridWidth();
        if (gridWidth > 0){
            if (chartEntrySelectedListener != null) {
                chartEntrySelectedListener.doEntrySelected(entry, bufferFloat[0], bufferFloat[1], gridWidth);
            }
        } else {
            // grid width not known yet, try again later
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    showEntry(entry);
                }
            }, 500);
        }
    }

    @Override
    public void onNothingSelected() {
        // Only logs. The listener's doNothingSelected is reached only through
        // onRealNotingSelected, which callers must invoke themselves.
        Log.d("doNothingSelected", "onNothingSelected");
    }

    public void onRealNotingSelected() {
        Log.d("doNothingSelected", "onRealNotingSelected");
        if (chartEntrySelectedListener != null) {
            chartEntrySelectedListener.doNothingSelected();
        }
    }

    @Override
    public void highlightValue(Highlight high, boolean callListener) {
        BmiEntry e = null;

        if (high == null)
            mIndicesToHighlight = null;
        else {

            // The cast requires every data set to contain BmiEntry objects.
            e = (BmiEntry) mData.getEntryForHighlight(high);

            // Points whose circles are hidden cannot be highlighted: the method returns without
            // changing the highlight, calling listeners or redrawing.
            if (e != null && !e.isDrawCircleEnabled()) {
                return;
            }
            if (e == null) {
                mIndicesToHighlight = null;
                high = null;
            } else {
                // set the indices to highlight
                mIndicesToHighlight = new Highlight[]{
                        high
                };
            }
        }
        setLastHighlighted(mIndicesToHighlight);
        if (callListener && mSelectionListener != null) {
            // If no highlight is left, listeners get onNothingSelected; otherwise they get the
            // entry and highlight found above.
            if (!valuesToHighlight())
                mSelectionListener.onNothingSelected();
            else {
                // notify the listener
                mSelectionListener.onValueSelected(e, high);
            }
        }
        // redraw the chart
        invalidate();
    }

    public void setNoHighlighted(float x){
        // A data set index of -1 makes the chart library clear the highlight, which reaches the
        // override above with a null highlight.
        highlightValue(x,-1);
    }

    public void setChartEntrySelectedListener(ChartEntrySelectedListener chartEntrySelectedListener) {
        this.chartEntrySelectedListener = chartEntrySelectedListener;
    }
}
