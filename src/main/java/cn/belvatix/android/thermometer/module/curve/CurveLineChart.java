/*
 * Sets up an MPAndroidChart LineChart as a temperature curve that can be dragged but not scaled,
 * with dashed grid-coloured axes and a fixed Y range. The overridden init runs the protected hooks
 * in a fixed order, renderer first, then chart properties, then the X, left and right axes, so
 * subclasses can change each step on its own. showTemperatureChart is the data entry point: it
 * wraps the entries in a styled dataset, sets it on the chart and queues a redraw. Both Y axes
 * take their limits and label format from the shared TEMPERATURE_TYPE_2 value.
 */
package cn.belvatix.android.thermometer.module.curve;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.temperature.Constants;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class CurveLineChart extends LineChart {
    protected static final float Y_AXIS_INTERVAL = 0.1f;
    protected static final int Y_AXIS_LABEL_COUNT = 21;
    protected static final int Y_TEXT_COLOR = R.color.black_transparent_35;
    protected static final int X_TEXT_COLOR = R.color.black_transparent_53;
    protected static final float Y_TEXT_SIZE = 7.0f;
    protected static final float X_TEXT_SIZE = 7.0f;
    protected static final float GRID_LINE_GAP = 10f;
    protected static final float GRID_LINE_DASH = 4f;
    /**
     * This static field is not final, so changing it alters the axis setup of every chart built
     * afterwards.
     */
    protected static Constants.TEMPERATURE_TYPE TEMPERATURE_TYPE_2 = Constants.TEMPERATURE_TYPE.CURVE;

    public CurveLineChart(Context context) {
        super(context);
    }

    public CurveLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CurveLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The LineChart constructors call init, so these hooks run before any subclass field
     * initialisers. An override must not depend on instance fields of the subclass.
     */
    @Override
    protected void init() {
        super.init();
        setRenderer();
        setChartProperty();
        setXAxis(getXAxis());
        setLeftYAxis(getAxisLeft());
        setRightYAxis(getAxisRight());
    }

    /**
     * Empty hook, called before the other setup steps so that a subclass can install its own
     * renderer first.
     */
    protected void setRenderer() {
    }

    protected void setChartProperty() {
        setDrawGridBackground(true);
        setAutoScaleMinMaxEnabled(false);
        setKeepPositionOnRotation(true);
        setTouchEnabled(true);
        // Scaling is off but dragging is on, so the user can pan the curve and cannot pinch-zoom
        // it.
        setScaleEnabled(false);
        setDragEnabled(true);
        setDoubleTapToZoomEnabled(false);
        //hide description and legend
        getDescription().setEnabled(false);
        getLegend().setEnabled(false);
    }

    protected void setXAxis(XAxis xAxis) {
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);
        xAxis.setGridColor(getResources().getColor(R.color.curve_normal_line));
        xAxis.setTextSize(X_TEXT_SIZE);
        xAxis.setTextColor(getContext().getResources().getColor(X_TEXT_COLOR));

        xAxis.setAvoidFirstLastClipping(true);
    }

    /**
     * Empty hook for subclasses; it is not called from init.
     */
    protected void setXAxisLabel(long startTime, long endTime) {

    }

    protected void setLeftYAxis(YAxis leftYAxis) {
        setYAxis(leftYAxis);
    }

    protected void setRightYAxis(YAxis rightYAxis) {
        setYAxis(rightYAxis);
    }

    /**
     * Despite its parameter name, this method configures both axes. Setting 21 evenly spaced
     * labels with forced placement makes each step one twentieth of the range, so a span of 2.0
     * degrees gives 0.1 steps.
     */
    protected void setYAxis(YAxis leftYAxis) {
        leftYAxis.setDrawZeroLine(false);
        leftYAxis.setDrawLabels(true);
        leftYAxis.setGridColor(getResources().getColor(R.color.curve_normal_line));
        //set min value and max value
        leftYAxis.setAxisMinimum(cn.belvatix.android.thermometer.temperature.Utils.getTemperatureLimit(getContext(),
                true, 2, TEMPERATURE_TYPE_2));
        leftYAxis.setAxisMaximum(cn.belvatix.android.thermometer.temperature.Utils.getTemperatureLimit(getContext(),
                false, 2, TEMPERATURE_TYPE_2));
        leftYAxis.setGranularity(Y_AXIS_INTERVAL);
        leftYAxis.setLabelCount(Y_AXIS_LABEL_COUNT, true);
        leftYAxis.setValueFormatter(new YAxisValueFormatter(getContext(), TEMPERATURE_TYPE_2));
        leftYAxis.setTextSize(Y_TEXT_SIZE);
        leftYAxis.setTextColor(getResources().getColor(Y_TEXT_COLOR));
    }

    /**
     * Builds a dashed line of width 2 with hollow circles and a fill. Value text and highlighting
     * are off, so tapping a point does not mark it.
     */
    protected ILineDataSet getDataSet(List<Entry> yValues, String label) {
        LineDataSet set1 = new LineDataSet(yValues, label);
        set1.enableDashedLine(10f, 15f, 0f);
        set1.setLineWidth(2f);
        set1.setDrawCircles(true);
        set1.setDrawCircleHole(true);
        set1.setDrawFilled(true);
        set1.setDrawValues(false);
        set1.setHighlightEnabled(false);
        return set1;
    }

    public void showTemperatureChart(List<Entry> values) {
        // A null list is replaced by an empty one, so getDataSet always receives a list.
        ILineDataSet dataset = getDataSet(values == null ? new ArrayList<Entry>() : values, null);
        LineData lineData = null;
        // With no entries, the chart is given LineData with no datasets instead of one empty set.
        if (dataset.getEntryCount() == 0) {
            lineData = new LineData(new ArrayList<>());
        } else {
            lineData = new LineData(dataset);
        }
        setData(lineData);
        // The redraw is posted to the view's message queue, so it runs after the current UI work
        // instead of inside setData's call.
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }
}
