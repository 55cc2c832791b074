/*
 * Builds a line chart of daily temperatures for export as a shared image. The chart library's
 * constructor calls init(), which sets up the chart, the x axis and both y axes with export
 * renderers. onDraw() then paints titles and logos over the library's drawing through
 * ExportChartDrawUtils. Callers set the day range with setXAxisLabel(), which also widens the view
 * to fit the days, pass points to showTemperatureChart(), and call export() to render the view
 * into a bitmap and share it. The temperature unit and axis limits are read from the context, so
 * refreshPro() and export() reload them after settings change.
 */
package com.bm.android.thermometer.module.curve.temperature.export;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.basic.util.BitmapUtil;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.ToastManager;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.curve.base.BelvatixXAxis;
import com.bm.android.thermometer.module.curve.temperature.TemperatureCurveConstants;
import com.bm.android.thermometer.module.curve.temperature.TemperatureCurveLineChartRenderer;
import com.bm.android.thermometer.module.curve.temperature.TemperatureUtils;
import com.bm.android.thermometer.module.curve.temperature.TemperatureYAxisValueFormatter;
import com.bm.android.thermometer.temperature.Constants;
import com.bm.android.thermometer.temperature.Utils;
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
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 导出专用垂直图标类
 */
public class VerticalCurveLineChartExport extends LineChart {
    protected static final float GRID_LINE_DASH = 4.0f;
    // 共用部分提前集中定义
    protected static final float X_TEXT_SIZE = 7;
    protected static final float GRID_LINE_GAP = 10f;
    protected static final float Y_AXIS_INTERVAL = 0.1f;
    protected static final float Y_TEXT_SIZE = 7;
    protected static final int X_TEXT_COLOR = R.color.colorTitle;
    protected static final int Y_TEXT_COLOR = R.color.colorContent;
    /**
     * Not final, so all instances share it; setYProperty, refreshPro and export read it when they
     * look up the temperature limits.
     */
    protected static Constants.TEMPERATURE_TYPE TEMPERATURE_TYPE_2 = Constants.TEMPERATURE_TYPE.CURVE;

    /**
     * With a forced label count, 21 labels split the axis range into 20 equal steps, so a
     * 2.0-degree range gives a label every 0.1 degree.
     */
    protected static final int Y_AXIS_LABEL_COUNT = 21;

    // 在父类构造中由 init() 赋值，须在 exportChartDrawUtils 之前声明
    private ExportTemperatureXAxisRenderer xxAxisRenderer;

    /**
     * Field initializers run after the super constructor returns, so init() has already set
     * mViewPortHandler and xxAxisRenderer here; the helper receives the renderer reference current
     * at this moment.
     */
    private ExportChartDrawUtils exportChartDrawUtils = new ExportChartDrawUtils(getContext(), mViewPortHandler, xxAxisRenderer, this);

    /**
     * Like bottomOffsetInDp, this has no initializer, so the value init() assigns during the super
     * constructor is not overwritten when field initializers run.
     */
    private ExportYAxisRenderer exportYAxisRendererRight;

    private float bottomOffsetInDp;

    /**
     * Both times are stored only for the export title drawn in onDraw and stay 0 until
     * setXAxisLabel is called.
     */
    private long startTime;
    private long endTime;

    public VerticalCurveLineChartExport(Context context) {
        this(context, null);
    }

    public VerticalCurveLineChartExport(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalCurveLineChartExport(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        // The library's init must run first so the viewport handler, transformers and axes exist
        // before they are configured below.
        super.init();
        //设置线条图属性
        setChartProperty();
        //设置X轴属性
        setXProperty();
        //设置左侧Y轴属性
        YAxis yAxisLeft = getAxisLeft();
        setYProperty(yAxisLeft);
        // This renderer replaces the library's left renderer, which is why refreshPro can cast
        // mAxisRendererLeft back to ExportYAxisRenderer.
        ExportYAxisRenderer yAxisLeftRenderer = new ExportYAxisRenderer(
                getContext(), mViewPortHandler, yAxisLeft, mRightAxisTransformer);

        yAxisLeftRenderer.setTemperatureUnit(Utils.getTempUnit(getContext()));
        setRendererLeftYAxis(yAxisLeftRenderer);
        //设置右侧Y轴属性
        YAxis yAxisRight = getAxisRight();
        setYProperty(yAxisRight);

        exportYAxisRendererRight = new ExportYAxisRenderer(
                getContext(), mViewPortHandler, yAxisRight, mRightAxisTransformer);

        exportYAxisRendererRight.setTemperatureUnit(Utils.getTempUnit(getContext()));

        setRendererRightYAxis(exportYAxisRendererRight);

    }

    /**
     * The unit is refreshed on both axes, the limits only on the right axis. The left axis limits
     * are reloaded in export().
     */
    public void refreshPro() {
        ((ExportYAxisRenderer) mAxisRendererLeft).setTemperatureUnit(Utils.getTempUnit(getContext()));
        exportYAxisRendererRight.setTemperatureUnit(Utils.getTempUnit(getContext()));
        getAxis(YAxis.AxisDependency.RIGHT).setAxisMinimum(Utils.getTemperatureLimit(getContext(), true, 2, TEMPERATURE_TYPE_2));
        getAxis(YAxis.AxisDependency.RIGHT).setAxisMaximum(Utils.getTemperatureLimit(getContext(), false, 2, TEMPERATURE_TYPE_2));
    }

    private void setChartProperty() {
        setRenderer(new TemperatureCurveLineChartRenderer(this, mAnimator, mViewPortHandler));
        setDrawGridBackground(true);
        setAutoScaleMinMaxEnabled(false);//启用自动缩放最小/最大Y轴(用于水平缩放)

        setKeepPositionOnRotation(true);
        setTouchEnabled(true);
        setScaleEnabled(false);
        setDragEnabled(true);
        setDoubleTapToZoomEnabled(false);

        Description desc = getDescription();
        desc.setEnabled(false);

        Legend legend = getLegend();
        legend.setEnabled(false);

        setExtraLeftOffset(-15);
        setExtraOffsets(0, 0, 0, 0);
        // The view's context must be an Activity, or this cast throws ClassCastException.
        int screenWidth = CommonUtil.getScreenWidth((Activity) getContext());
        // Integer division at each step: a 1080 px screen gives 1080/14 = 77, 77/5 = 15, 15*4 =
        // 60.
        int width = screenWidth / 14 / 5 * 4;
        setExtraTopOffset(55);
        // With width 60, five widths are 300 px, converted to dp and added to 65 dp and the export
        // bottom margin; the space below the plot holds the overlays drawn in onDraw.
        bottomOffsetInDp = 65 + com.github.mikephil.charting.utils.Utils.convertPixelsToDp(5 * width)
                + TemperatureCurveConstants.EXPORT_MARGIN_BOTTOM;
        setExtraBottomOffset(bottomOffsetInDp);
        setMinOffset(0);
    }

    private void setYProperty(YAxis yAxis) {
        yAxis.setXOffset(20);
        yAxis.setDrawZeroLine(false);
        yAxis.setDrawLabels(true);
        yAxis.setGridColor(getResources().getColor(R.color.curve_normal_line));
        yAxis.setAxisMinimum(Utils.getTemperatureLimit(getContext(), true, 2, TEMPERATURE_TYPE_2));
        yAxis.setAxisMaximum(Utils.getTemperatureLimit(getContext(), false, 2, TEMPERATURE_TYPE_2));
        yAxis.setLabelCount(Y_AXIS_LABEL_COUNT, true);
        yAxis.setValueFormatter(new TemperatureYAxisValueFormatter(getContext(), TEMPERATURE_TYPE_2));
        yAxis.setTextSize(Y_TEXT_SIZE);
        yAxis.setTextColor(getResources().getColor(Y_TEXT_COLOR));
    }

    private void setXProperty() {
        // The axis object is replaced before getXAxis() is called, so the settings below and the
        // renderer built further down all apply to the new axis.
        mXAxis = new BelvatixXAxis(Integer.MAX_VALUE);
        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setGridColor(getResources().getColor(R.color.curve_normal_line));
        xAxis.setValueFormatter(new XAxisValueFormatter());

        xxAxisRenderer = new ExportTemperatureXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        xxAxisRenderer.setChart(this);
        xxAxisRenderer.setDrawBodyStatus(true);
        setXAxisRenderer(xxAxisRenderer);
    }

    public void setXAxisLabel(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        // X values are whole days since 1970, so each day is one unit on the x axis.
        float startDay = TemperatureUtils.getDaysSince1970(startTime);
        float endDay = TemperatureUtils.getDaysSince1970(endTime);

        getXAxis().setAxisMinimum(startDay);
        getXAxis().setAxisMaximum(endDay);
        // One label per day; for a 30-day span the count is 30.
        getXAxis().setLabelCount((int) (endDay - startDay));

        // Each day gets 28 dp plus five days of slack and 60 dp more; a 30-day span gives 28 * 35
        // + 60 = 1040 dp, converted to pixels.
        float drawWidth = com.github.mikephil.charting.utils.Utils.convertDpToPixel(28) * (endDay - startDay + 5)
                + com.github.mikephil.charting.utils.Utils.convertDpToPixel(60);

        Logger.d("set chart width: " + drawWidth + "|days: " + (endDay - startDay));
        // Only the width changes; the height is the current getHeight(), which is 0 if the view
        // has not been laid out yet.
        setLayoutParams(new FrameLayout.LayoutParams((int) (drawWidth), getHeight()));

        invalidate();
    }

    /**
     * 获取表格线条数据集
     */
    protected ILineDataSet getDataSet(List<Entry> yVals, String label) {
        LineDataSet lineDataSet = new LineDataSet(yVals, label);
        lineDataSet.enableDashedLine(10f, 15f, 0f);//设置虚线
        lineDataSet.setLineWidth(2f);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawFilled(true);
        return lineDataSet;
    }

    public void showTemperatureChart(List<Entry> temperatureEntries) {
        if (temperatureEntries == null) {
            temperatureEntries = new ArrayList<>();
        }
        LineData lineData;
        ILineDataSet call_temperature_iLineDataSet = getDataSet(temperatureEntries, null);

        // An empty list yields chart data with no data sets at all rather than one data set with
        // no entries.
        if (call_temperature_iLineDataSet.getEntryCount() == 0) {
            lineData = new LineData(new ArrayList<ILineDataSet>());
        } else {
            lineData = new LineData(call_temperature_iLineDataSet);
        }

        setData(lineData);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The overlays are drawn after the library's own drawing so they appear on top of the
        // chart.
        exportChartDrawUtils.drawXAxisTitle(canvas);

        exportChartDrawUtils.drawExportTitle(canvas, startTime, endTime);
        exportChartDrawUtils.drawExportLogTopRight(canvas);
        exportChartDrawUtils.drawExportLogBottom(canvas);
    }

    /**
     * X轴的值格式化工具类
     */
    public class XAxisValueFormatter implements IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Days are counted from the axis minimum; with minimum 100, value 105 gives 5 and a
            // date label, value 103 gives 3 and a dot, and the last day always gets a date.
            int more = ((int) (value - getXAxis().getAxisMinimum()));
            if (more % 5 == 0 || value == getXAxis().getAxisMaximum()) {
                long timeInMillisByDays = TemperatureUtils.getTimeInMillisByDays((long) value);
                return TimeUtil.showMonthDayFormat(getContext(), timeInMillisByDays);
            }
            return ".";
        }
    }

    public void export(String imageTitle) {
        // The left axis limits are reloaded here because refreshPro() updates only the right axis.
        getAxisLeft().setAxisMinimum(Utils.getTemperatureLimit(getContext(), true, 2, TEMPERATURE_TYPE_2));
        getAxisLeft().setAxisMaximum(Utils.getTemperatureLimit(getContext(), false, 2, TEMPERATURE_TYPE_2));
        setScaleMinima(1.0f, 1.0f);//设置最小缩放
        postInvalidate();
        setScaleEnabled(false);
        String shareTitle = "BBT" + imageTitle;
        Bitmap bitmap;
        try {
            // If the bitmap cannot be allocated, the user sees a toast and nothing is shared.
            bitmap = BitmapUtil.getBitmapFromView(this, Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError e) {
            ToastManager.showToastShort(getContext(), R.string.common_can_not_export);
            return;
        }
        int userId = UserBusinessManager.getInstance().getUserId(getContext());
        CommonUtil.shareImageByActionSend(getContext(), bitmap, shareTitle, userId,
                getContext().getString(R.string.home_share_title_andriod));
        // The bitmap is recycled as soon as the share call returns, so that call must finish with
        // it before returning.
        bitmap.recycle();
    }

    /**
     * 刷新视图
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w > 0 && h > 0) {
            mViewPortHandler.setChartDimens(w, h);
            // Jobs queued before the chart had a size are posted to the view's queue and the list
            // is cleared, so each one runs once.
            Iterator it = this.mJobs.iterator();

            while (it.hasNext()) {
                Runnable r = (Runnable) it.next();
                this.post(r);
            }

            this.mJobs.clear();
        }
        // Runs even when the width or height is 0, so offsets are recalculated on every size
        // change.
        notifyDataSetChanged();
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
