/*
 * Renders a body-temperature curve as a wide, horizontally sized line chart and shares it as an
 * image. init(), which the superclass constructor calls, sets up the chart, the custom x axis and
 * renderer, and both y axes with the current temperature unit and limits. setXAxisLabel() fixes
 * the day range and resizes the view to fit it, and showTemperatureChart() supplies the points.
 * onDraw() adds titles and logos on top of the chart, and export() captures the view as a bitmap
 * and hands it to a share intent.
 */
package cn.belvatix.android.thermometer.module.curve.export;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.curve.CurveConstants;
import cn.belvatix.android.thermometer.module.curve.CurveLineChartRenderer;
import cn.belvatix.android.thermometer.module.curve.TemperatureXAxis;
import cn.belvatix.android.thermometer.module.curve.YAxisValueFormatter;
import cn.belvatix.android.thermometer.temperature.Constants;
import cn.belvatix.android.thermometer.temperature.Utils;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;

import com.basic.util.BitmapUtil;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.ToastManager;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class VerticalCurveLineChartExport extends LineChart {

    protected static final int X_TEXT_COLOR = R.color.black_transparent_53;
    protected static final int Y_TEXT_COLOR = R.color.black_transparent_35;
    protected static final float X_TEXT_SIZE = 7f;
    protected static final float Y_TEXT_SIZE = 7f;
    /**
     * The count is forced, so labels are spread evenly from the minimum to the maximum: 21 labels
     * give 20 steps, and a 2-degree range gives one label every 0.1 degree.
     */
    protected static final int Y_AXIS_LABEL_COUNT = 21;

    protected static final float Y_AXIS_INTERVAL = 0.1f;

    protected static Constants.TEMPERATURE_TYPE TEMPERATURE_TYPE_2 = Constants.TEMPERATURE_TYPE.CURVE;

    protected static final float GRID_LINE_DASH = 4.0f;
    protected static final float GRID_LINE_GAP = 10f;

    /**
     * Draws the axis title, export title and logos over the finished chart in onDraw().
     */
    private ExportChartDrawUtils exportChartDrawUtils;
    private ExportTemperatureXAxisRenderer xxAxisRenderer;
    private ExportYAxisRenderer exportYAxisRendererRight;

    /**
     * Set only by setXAxisLabel() and passed to the export title in onDraw(); both are 0 until
     * that call.
     */
    private long startTime;
    private long endTime;
    /**
     * Extra bottom space in dp that leaves room for the content drawn below the plot area.
     */
    private float bottomOffsetInDp;

    public VerticalCurveLineChartExport(Context context) {
        this(context, null);
    }

    public VerticalCurveLineChartExport(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalCurveLineChartExport(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init() has already run inside super(...), so xxAxisRenderer is set by now; the field has
        // no initializer that would reset it after the superclass constructor returns.
        this.exportChartDrawUtils = new ExportChartDrawUtils(getContext(), mViewPortHandler, xxAxisRenderer, this);
    }

    /**
     * Steps run in order: the renderer and offsets first, then the x axis, which must replace
     * mXAxis before its renderer is built, then each y axis gets its limits and formatter before
     * its renderer is created with the unit.
     */
    protected void init() {
        super.init();
        setChartProperty();
        setXProperty();
        YAxis yAxisLeft = getAxisLeft();
        setYProperty(yAxisLeft);

        ExportYAxisRenderer yAxisRendererLeft = new ExportYAxisRenderer(getContext(), mViewPortHandler, yAxisLeft, mRightAxisTransformer);
        yAxisRendererLeft.setTemperatureUnit(Utils.getTempUnit(getContext()));
        setRendererLeftYAxis(yAxisRendererLeft);
        YAxis yAxisRight = getAxisRight();
        setYProperty(yAxisRight);

        exportYAxisRendererRight = new ExportYAxisRenderer(getContext(), mViewPortHandler, yAxisRight, mRightAxisTransformer);
        exportYAxisRendererRight.setTemperatureUnit(Utils.getTempUnit(getContext()));
        setRendererRightYAxis(exportYAxisRendererRight);
    }

    /**
     * Re-reads the unit and limits after a unit change. The unit is updated on both axes, the
     * limits only on the right axis; export() reapplies the left axis limits.
     */
    public void refreshPro(){
        ((ExportYAxisRenderer) mAxisRendererLeft).setTemperatureUnit(Utils.getTempUnit(getContext()));
        exportYAxisRendererRight.setTemperatureUnit(Utils.getTempUnit(getContext()));
        getAxis(YAxis.AxisDependency.RIGHT).setAxisMinimum(Utils.getTemperatureLimit(getContext(), true, 2, TEMPERATURE_TYPE_2));
        getAxis(YAxis.AxisDependency.RIGHT).setAxisMaximum(Utils.getTemperatureLimit(getContext(), false, 2, TEMPERATURE_TYPE_2));
    }

    private void setChartProperty() {
        setRenderer(new CurveLineChartRenderer(this, mAnimator, mViewPortHandler));
        setDrawGridBackground(true);
        setAutoScaleMinMaxEnabled(false); // 是否根据可见图表的x轴动态调整y轴的最小值和最大值，默认为false不调整
        setKeepPositionOnRotation(true);
        setTouchEnabled(true);
        setScaleEnabled(false);
        setDragEnabled(true);
        setDoubleTapToZoomEnabled(false);
        getDescription().setEnabled(false);
        getLegend().setEnabled(false);
        setExtraLeftOffset(-15f);
        setExtraOffsets(0, 0, 0, 0);

        // The context is cast to Activity, so this view must be created with an Activity context.
        int screenWidth = CommonUtil.getScreenWidth((Activity) getContext());
        // Example: a 1080 px wide screen gives 1080 / 14 = 77, then 77 / 5 = 15 px of padding and
        // a 60 px margin, so 300 px are converted to dp for the bottom offset.
        int padding = screenWidth / 14 / 5;
        int margin = padding * 4;

        setExtraTopOffset(55f);
        bottomOffsetInDp = 65 + com.github.mikephil.charting.utils.Utils.convertPixelsToDp(margin * 5) + CurveConstants.EXPORT_MARGIN_BOTTOM;
        setExtraBottomOffset(bottomOffsetInDp);
        setMinOffset(0f);
    }

    private void setYProperty(YAxis yAxis) {
        yAxis.setXOffset(20f);
        yAxis.setDrawZeroLine(false);
        yAxis.setDrawLabels(true);
        yAxis.setGridColor(getResources().getColor(R.color.curve_normal_line));

        yAxis.setAxisMinimum(Utils.getTemperatureLimit(getContext(), true, 2, TEMPERATURE_TYPE_2));
        yAxis.setAxisMaximum(Utils.getTemperatureLimit(getContext(), false, 2, TEMPERATURE_TYPE_2));
        yAxis.setLabelCount(Y_AXIS_LABEL_COUNT, true);

        yAxis.setValueFormatter(new YAxisValueFormatter(getContext(), TEMPERATURE_TYPE_2));
        yAxis.setTextSize(Y_TEXT_SIZE);
        yAxis.setTextColor(getResources().getColor(Y_TEXT_COLOR));
    }

    private void setXProperty() {
        // The axis is replaced before getXAxis() is called below, so the settings that follow
        // apply to the TemperatureXAxis instance, which is also the one the renderer receives.
        mXAxis = new TemperatureXAxis(Integer.MAX_VALUE);
        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setGridColor(getResources().getColor(R.color.curve_normal_line));
        xAxis.setValueFormatter(new XAxisValueFormatter());
        xxAxisRenderer = new ExportTemperatureXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        xxAxisRenderer.setTemperatureChart(this);
        xxAxisRenderer.setDrawBodyStatus(true);
        setXAxisRenderer(xxAxisRenderer);
    }



    /**
     * Takes times in milliseconds and converts both ends to whole days since 1970 for the axis
     * range. It asks for one label per day and widens the view to match; the layout params are
     * FrameLayout ones, so the parent must accept them, and the current height is kept.
     */
    public void setXAxisLabel(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        final float min = cn.belvatix.android.thermometer.module.curve.Utils.getDaysSince1970(startTime);
        final float max = cn.belvatix.android.thermometer.module.curve.Utils.getDaysSince1970(endTime);
        getXAxis().setAxisMinimum(min);
        getXAxis().setAxisMaximum(max);
        getXAxis().setLabelCount((int) (max - min));
        // Gives 28 dp per day plus 5 days of slack, plus a 60 dp margin. Example: a 30-day range
        // gives 28 × 35 + 60 = 1040 dp, which is then converted to pixels.
        float widthPixcel = com.github.mikephil.charting.utils.Utils.convertDpToPixel(28f) * (max - min + 5) + com.github.mikephil.charting.utils.Utils.convertDpToPixel(60);
        Logger.d("set chart width: " + widthPixcel + "|days: " + (max - min));
        setLayoutParams(new FrameLayout.LayoutParams((int) widthPixcel, getHeight()));
        invalidate();
    }

    /**
     * Builds a dashed line (10 on, 15 off) with hollow circles at each point and a filled area.
     * Point values are not drawn.
     */
    protected ILineDataSet getDataSet(List<Entry> entries, String label) {
        LineDataSet lineDataSet = new LineDataSet(entries, label);
        lineDataSet.enableDashedLine(10f, 15f, 0);
        lineDataSet.setLineWidth(2f);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setDrawValues(false); // 关闭绘制点上方的文本
        lineDataSet.setDrawFilled(true);
        return lineDataSet;
    }

    public void showTemperatureChart(List<Entry> temperatures) {
        // A null list is treated as empty. An empty result yields LineData with no data sets at
        // all, rather than a set holding zero entries.
        ILineDataSet dataSet = getDataSet(temperatures == null ? new ArrayList<Entry>() : temperatures, null);
        LineData lineData;
        if (dataSet.getEntryCount() == 0) {
            lineData = new LineData(new ArrayList<ILineDataSet>());
        } else {
            lineData = new LineData(dataSet);
        }
        setData(lineData);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        exportChartDrawUtils.drawXAxisTitle(canvas);
        exportChartDrawUtils.drawExportTitle(canvas, startTime, endTime);
        exportChartDrawUtils.drawExportLogTopRight(canvas);
        exportChartDrawUtils.drawExportLogBottom(canvas);
    }

    /**
     * Reapplies the left axis limits, which refreshPro() leaves alone. It then resets the zoom and
     * disables scaling before the view is captured as an RGB_565 bitmap.
     */
    public void export(String imageTitle) {
        getAxisLeft().setAxisMinimum(Utils.getTemperatureLimit(getContext(), true, 2, TEMPERATURE_TYPE_2));
        getAxisLeft().setAxisMaximum(Utils.getTemperatureLimit(getContext(), false, 2, TEMPERATURE_TYPE_2));

        setScaleMinima(1, 1);// 重置图表缩放比例
        postInvalidate();
        setScaleEnabled(false);// 禁止缩放，防止在导出的时候可以缩放图表

        String shareTitle = "BBT" + imageTitle;
        Bitmap bitmap;
        try{
            bitmap = BitmapUtil.getBitmapFromView(this, Bitmap.Config.RGB_565);
        }catch (OutOfMemoryError e){
            ToastManager.showToastShort(getContext(), R.string.common_can_not_export);
            return;
        }
        CommonUtil.shareImageByActionSend(getContext(), bitmap, shareTitle,UserBusinessManager.getInstance().getUserId(), getContext().getString(R.string.home_share_title_andriod));
        // The bitmap is recycled as soon as the share call returns, so that call must be finished
        // with the pixels by then.
        bitmap.recycle();
    }

    public class XAxisValueFormatter implements IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The day offset from the axis start picks the label: every fifth day and the last day
            // get a month-day date, and any other day gets ".". Example: with a minimum of 100, a
            // value of 105 gives offset 5 and a date, while 103 gives ".".
            int i = (int)(value - getXAxis().getAxisMinimum());
            return i % 5 == 0 || value == getXAxis().getAxisMaximum() ? TimeUtil.showMonthDayFormat(getContext(),cn.belvatix.android.thermometer.module.curve.Utils.getTimeInMillisByDays((long)value)) : ".";
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Jobs queued before the chart had a size are posted once the width and height are both
        // positive. The list is cleared so those jobs do not run again on the next size change.
        if (w > 0 && h > 0) {
            mViewPortHandler.setChartDimens(w, h);
            for (Runnable r : mJobs) {
                post(r);
            }
            mJobs.clear();
        }
        notifyDataSetChanged();
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
