/*
 * Sets up an MPAndroidChart line chart with fixed styling and loads lists of points into it as
 * dashed, filled data sets. The library's constructors call init(), which swaps in the custom x
 * axis, styles it, sets the touch and drawing flags, and then styles both y axes the same way.
 * Subclasses can override each protected step. showChart draws one series and addChart draws
 * several; both build every series through getDataSet and queue a redraw after setData.
 */
package com.bm.android.thermometer.module.curve.base;

import android.content.Context;
import android.util.AttributeSet;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.curve.bmi.BmiEntry;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class BelvatixCurveLineChart extends LineChart {
    protected static final float X_TEXT_SIZE = 7.0f;
    /**
     * The color constants hold resource ids, not color values, and getColor resolves them when the
     * axes are styled.
     */
    protected static final int X_TEXT_COLOR = R.color.colorTitle;

    protected static final int Y_TEXT_COLOR = R.color.colorContent;
    protected static final float Y_AXIS_INTERVAL = 0.1f;
    /**
     * With the label count forced to exactly 21, the axis range splits into 20 equal steps, so a
     * range from 35.5 to 37.5 gives a label every 0.1, matching Y_AXIS_INTERVAL.
     */
    protected static final int Y_AXIS_LABEL_COUNT = 21;
    protected static final float Y_TEXT_SIZE = 7.0f;

    public BelvatixCurveLineChart(Context context) {
        super(context);
    }

    public BelvatixCurveLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BelvatixCurveLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        // super.init() must run first because it creates the default axes and paints that the
        // steps below change. setRenderer runs before setXAxis so the styling lands on the
        // replacement axis that getXAxis returns.
        super.init();

        setRenderer();
        setXAxis(getXAxis());
        setChartProperty();
        setLeftYAxis(getAxisLeft());
        setRightYAxis(getAxisRight());
    }

    protected void setRenderer() {
        // Replaces the library's x axis object. A subclass that overrides this without assigning
        // mXAxis keeps the default axis.
        mXAxis = new BelvatixXAxis(Integer.MAX_VALUE);
    }

    protected void setXAxis(XAxis xAxis) {
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);
        xAxis.setGridColor(getResources().getColor(R.color.curve_normal_line));
        xAxis.setTextSize(X_TEXT_SIZE);
        xAxis.setTextColor(getContext().getResources().getColor(X_TEXT_COLOR));

        //避免第一个和最后一个label的截断丢失
        xAxis.setAvoidFirstLastClipping(true);
    }

    protected void setXAxisLabel(long startTime, long endTime) {

    }

    protected void setRightYAxis(YAxis rightYAxis) {
        setYAxis(rightYAxis);
    }

    protected void setLeftYAxis(YAxis leftYAxis) {
        setYAxis(leftYAxis);
    }

    /**
     * Both sides use this method, so the left and right axes get the same grid, label and text
     * settings unless a subclass overrides setLeftYAxis or setRightYAxis.
     */
    protected void setYAxis(YAxis yAxis) {
        yAxis.setDrawZeroLine(false);
        yAxis.setDrawLabels(true);
        yAxis.setGridColor(getResources().getColor(R.color.curve_normal_line));
        yAxis.setGranularity(Y_AXIS_INTERVAL);
        yAxis.setLabelCount(Y_AXIS_LABEL_COUNT, true);
        yAxis.setTextSize(Y_TEXT_SIZE);
        yAxis.setTextColor(getResources().getColor(Y_TEXT_COLOR));
    }

    protected void setChartProperty() {
        setDrawGridBackground(true);
        // Auto-scaling is off, so the y range stays as the axes set it instead of following the
        // visible data. Pinch and double-tap zoom are off while dragging stays on, so the user can
        // pan but not rescale.
        setAutoScaleMinMaxEnabled(false);
        setKeepPositionOnRotation(true);
        setTouchEnabled(true);
        setScaleEnabled(false);
        setDragEnabled(true);
        setDoubleTapToZoomEnabled(false);

        getDescription().setEnabled(false);
        getLegend().setEnabled(false);
    }

    protected ILineDataSet getDataSet(List<Entry> yVals, String labelName) {
        LineDataSet set;
        set = new LineDataSet(yVals, labelName);
        // The dash is 10 units on and 15 off, starting at phase 0. Values and highlighting are
        // off, so each point shows only as a hollow circle over the filled area.
        set.enableDashedLine(10, 15, 0);
        set.setLineWidth(2f);
        set.setDrawCircles(true);
        set.setDrawCircleHole(true);
        set.setDrawFilled(true);
        set.setDrawValues(false);
        set.setHighlightEnabled(false);
        return set;
    }

    public void showChart(List<Entry> entries) {
        // A null list is treated as empty rather than rejected.
        if (entries == null) {
            entries = new ArrayList<Entry>();
        }

        ILineDataSet set = getDataSet(entries, null);

        LineData data;
        // An empty series is never added: the chart gets a LineData with no data sets, so nothing
        // is plotted.
        if (set.getEntryCount() == 0) {
            data = new LineData(new ArrayList<>());
        } else {
            data = new LineData(set);
        }

        setData(data);

        // The redraw is posted to the view's message queue, so it runs on the UI thread after the
        // current work, with the new data already set.
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });

    }


    /**
     * Each inner list becomes its own data set, in order. The first list seeds the LineData and
     * skips the fill check below.
     */
    public void addChart(List<List<Entry>> listEntries) {

        if (listEntries == null) {
            listEntries = new ArrayList<>();
        }
        // Stays null when listEntries is empty, and then null is passed to setData.
        LineData data = null;

        for (List<Entry> entries : listEntries) {
            ILineDataSet set = getDataSet(entries, null);
            if (data == null) {
                data = new LineData(set);
                continue;
            }
            // A later series whose first entry is a BmiEntry flagged isNoFillDrawable is drawn
            // without the filled area. Only that first entry is checked.
            if (!entries.isEmpty()) {
                Entry e = entries.get(0);
                if (e instanceof BmiEntry) {
                    if (((BmiEntry) e).isNoFillDrawable()) {
                        set.setDrawFilled(false);
                    }
                }
            }
            data.addDataSet(set);
        }

        setData(data);

        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });

    }

}
