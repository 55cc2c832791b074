/*
 * Draws a fixed-scale bar chart of rates, one bar per list item, using custom renderers for bar
 * values, the left Y axis and the X axis. Every constructor ends in the three-argument one, which
 * calls initVar to install the renderers and set the axis, touch and legend options. setData(List)
 * then turns each ConceptionRate into a bar whose x is its list index. The X labels read that
 * index as a day offset from the start of today, while bar values and Y labels show the rate as a
 * percentage.
 */
package com.bm.android.thermometer.module.home.recentinfo.barchart;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.be.model.ConceptionRate;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class AnalysisRateChart extends BarChart {

    private int alpha = 51;
    /**
     * The Y range is fixed at 0 to 0.4, which RateBarChatYFormatter labels as 0% to 40%, so the
     * scale never adapts to the data.
     */
    private float minY = 0.0f;
    private float maxY = 0.4f;
    private int yyCount = 4;
    /**
     * Inset in dp, passed to both axis renderers, which shorten their lines by this amount at each
     * end.
     */
    private int reduceLineWidth = 10;
    /**
     * Width is in X-axis units; entries sit 1 apart, so each bar fills 30% of its slot.
     */
    private float barWidth = 0.3f;
    private int xxAxisLineColor = 0xff979797;

    /**
     * initVar runs after super(...) so that the viewport handler, animator and left-axis
     * transformer handed to the renderers already exist.
     */
    public AnalysisRateChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVar();
    }

    public AnalysisRateChart(Context context) {
        this(context, null);
    }

    public AnalysisRateChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Replaces the default renderers first, then turns off every touch interaction, so the chart
     * is display-only.
     */
    private void initVar() {
        // 数据绘图
        setRenderer(new BelvatixBarDataRender(this, mAnimator, mViewPortHandler));
        // 左Y轴
        setRendererLeftYAxis(new BelvatixBarYRender(reduceLineWidth, mViewPortHandler, getAxisLeft(), mLeftAxisTransformer));
        // X轴
        setXAxisRenderer(new BelvatixBarXRender(reduceLineWidth, mViewPortHandler, getXAxis(), mLeftAxisTransformer));
        // 没有描述文字
        getDescription().setEnabled(false);

        // 设置是否可以通过捏动两个轴上的手势来进行缩放
        setPinchZoom(false);
        // 禁用双击缩放
        setDoubleTapToZoomEnabled(false);
        // 禁止通过触摸手势在图表上进行缩放和平移
        setScaleEnabled(false);
        setDrawMarkers(false);

        // Highlighting is off for taps, drags and full bars, so no bar can be selected.
        setHighlightFullBarEnabled(false);
        setHighlightPerDragEnabled(false);
        setHighlightPerTapEnabled(false);

        XAxis xAxis = getXAxis();
        // 设置X轴数值的位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 是否显示X轴上的格格线
        xAxis.setDrawGridLines(false);
        // 设置轴的颜色
        xAxis.setAxisLineColor(xxAxisLineColor);
        // 设置标签的颜色
        xAxis.setTextColor(getContext().getResources().getColor(R.color.colorContent));
        // 设置格式化标签
        xAxis.setValueFormatter(new RateBarChatXFormatter(getContext()));
        xAxis.setTextSize(6f);

        YAxis leftAxis = getAxisLeft();
        // 设置最小值
        leftAxis.setAxisMinimum(minY);
        // 设置最大值
        leftAxis.setAxisMaximum(maxY);
        // Four labels are requested across the fixed 0 to 0.4 range.
        leftAxis.setLabelCount(yyCount);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setValueFormatter(new RateBarChatYFormatter());
        leftAxis.setGridColor(getContext().getResources().getColor(R.color.colorBorder));
        leftAxis.setTextColor(getContext().getResources().getColor(R.color.colorContent));

        YAxis rightAxis = getAxisRight();
        rightAxis.setEnabled(false);

        // The single data set has an empty label, so the legend would carry no information.
        Legend legend = getLegend();
        legend.setEnabled(false);
        // Pads the X range by half a bar width so the first and last bars are not cut off at the
        // edges.
        setFitBars(true);
    }

    /**
     * Each rate becomes a bar at x = index; for example, rates [0.12, 0.3] give bars at x=0
     * (today) and x=1 (tomorrow). An empty list yields a data set with no entries.
     */
    public void setData(List<ConceptionRate> rates) {
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        for (int i = 0; i < rates.size(); i++) {
            barEntries.add(new BarEntry(i, (float) rates.get(i).getRate()));
        }
        BarDataSet set1 = new BarDataSet(barEntries, "");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        // 设置柱子颜色
        int color = getContext().getResources().getColor(R.color.colorPrimary);
        // One color for the whole set, so every bar is drawn alike.
        set1.setColors(new int[]{color});
        // 设置值的格式
        set1.setValueFormatter(new RateBarCHatValueFormatter());

        ArrayList<IBarDataSet> iBarDataSets = new ArrayList<>();
        iBarDataSets.add(set1);
        BarData barData = new BarData(iBarDataSets);
        // 设置柱子宽度
        barData.setBarWidth(barWidth);
        setData(barData);
    }

    /**
     * Scales the fraction to a percent with one decimal, e.g. 0.123 becomes "12.3%".
     * BelvatixBarDataRender only draws this text for the bar at x = 0.
     */
    public static class RateBarCHatValueFormatter implements IValueFormatter {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return String.format("%.1f%s", value * 100, "%");
        }
    }

    public static class RateBarChatXFormatter implements IAxisValueFormatter {

        private Context context;

        public RateBarChatXFormatter(Context context) {
            this.context = context;
        }

        /**
         * Reads the current clock on every call, so labels move to the new date when the chart is
         * redrawn. The cast truncates, so 1.5 is shown as tomorrow.
         */
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            long todayLong = TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis());
            return TimeUtil.showMonthDayFormat(context, TimeUtil.addDays(todayLong, (int) value).getTime());
        }
    }

    public static class RateBarChatYFormatter implements IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Truncates to a whole percent, e.g. 0.25 becomes "25%".
            return String.format("%d%s", (int) (value * 100), "%");
        }
    }
}
