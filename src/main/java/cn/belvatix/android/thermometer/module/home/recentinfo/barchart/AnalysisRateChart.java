/*
 * Draws a bar chart of conception rates, one bar per day, with bar 0 standing for today.
 * Construction installs three custom renderers and fixes the axes: a 0 to 0.4 y range, no zoom, no
 * highlight, no legend. setData(List) then turns each rate into a bar at its list index. The
 * x-axis formatter maps each index back to a date counted from the start of today. The y-axis and
 * value formatters show fractions as percentages, and only the first bar's value is drawn, by
 * BelvatixBarDataRender.
 */
package cn.belvatix.android.thermometer.module.home.recentinfo.barchart;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.be.model.ConceptionRate;

import com.basic.util.TimeUtil;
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

/**
 * <p>排卵分析界面图标</p>
 */
public class AnalysisRateChart extends BarChart {

    private int alpha = 0x33;

    /**
     * Fixed y range in rate fractions, so the top of the axis reads 40% and any higher rate is
     * drawn past it.
     */
    private float minY = 0.0f, maxY = 0.4f;

    // y轴上面的标签数量
    private int yyCount = 4;

    // 左右各减少的宽度
    private int reduceLineWidth = 10;

    /**
     * Width in x units; bars sit one unit apart, so 0.3 leaves a 0.7 gap between neighbours.
     */
    private float barWidth = 0.3f;

    private int xxAxisLineColor = 0xFF979797;

    /**
     * The other two constructors chain into this one, so initVar runs exactly once for every
     * instance.
     */
    public AnalysisRateChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化变量
        initVar();
    }

    public AnalysisRateChart(Context context) {
        this(context, null);
    }

    public AnalysisRateChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化变量
     */
    private void initVar() {
        // Renderers are swapped in before the axes are configured; the y and x renderers share the
        // left-axis transformer so both map values to the same pixels.
        setRenderer(new BelvatixBarDataRender(this, getAnimator(), getViewPortHandler()));
        // reduceLineWidth is passed in dp; the renderer converts it, so grid lines are shortened
        // by 10dp at each end.
        setRendererLeftYAxis(new BelvatixBarYRender(reduceLineWidth, getViewPortHandler(), getAxisLeft(), mLeftAxisTransformer));
        setXAxisRenderer(new BelvatixBarXRender(reduceLineWidth, getViewPortHandler(), getXAxis(), mLeftAxisTransformer));

        // 取消描述文本
        getDescription().setEnabled(false);
        // 设置是否可以缩放
        setPinchZoom(false);
        setDoubleTapToZoomEnabled(false);
        // 不可缩放
        setScaleEnabled(false);
        // 取消点击选中模式
        setDrawMarkers(false);
        setHighlightFullBarEnabled(false);
        // 拖动和单点点击的情况下都不让默认选中
        setHighlightPerDragEnabled(false);
        // 点击的时候不让选中
        setHighlightPerTapEnabled(false);
        // 获取 x 轴
        XAxis xAxis = getXAxis();
        // 放到底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 不画线
        xAxis.setDrawGridLines(false);
        // x轴下面的线
        xAxis.setAxisLineColor(xxAxisLineColor);
        // 设置x轴上标签字体颜色
        xAxis.setTextColor(getContext().getResources().getColor(R.color.black_transparent_35));
        // 设置x轴上面标签的格式化
        xAxis.setValueFormatter(new RateBarChatXFormatter(getContext()));
        // 大小
        xAxis.setTextSize(6f);


        // 获取左侧y轴
        YAxis leftAxis = getAxisLeft();
        // y轴的最小值
        leftAxis.setAxisMinimum(minY);
        // y轴的最大值
        leftAxis.setAxisMaximum(maxY);
        // y轴上面坐标显示的个数
        leftAxis.setLabelCount(yyCount);
        // 不画线
        leftAxis.setDrawAxisLine(false);

        // 格式化
        leftAxis.setValueFormatter(new RateBarChatYFormatter());
        // 网格线颜色
        leftAxis.setGridColor(getContext().getResources().getColor(R.color.black_transparent_16));
        // 字体颜色
        leftAxis.setTextColor(getContext().getResources().getColor(R.color.black_transparent_35));

        // 取消右侧y轴
        YAxis rightAxis = getAxisRight();
        // All data sets depend on the left axis, so the right axis is not needed.
        rightAxis.setEnabled(false);

        // 取消图例
        Legend legend = getLegend();
        legend.setEnabled(false);

        // 让柱子完整显示
        setFitBars(true);
    }

    /**
     * 设置数据
     *
     * @param values
     */
    public void setData(List<ConceptionRate> values) {
        // 得到数据
        final ArrayList<BarEntry> entries = new ArrayList<>();
        // The list index becomes the x value, which RateBarChatXFormatter reads as a day offset
        // from today; an empty list gives a data set with no bars.
        for(int i=0; i<values.size(); i++) {
            entries.add(new BarEntry(i, (float)values.get(i).getRate()));
        }

        BarDataSet set1;
        set1 = new BarDataSet(entries, "");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        int chartBarColor = getContext().getResources().getColor(R.color.belvatix_bar_color);
        // A single colour for all bars.
        set1.setColors(chartBarColor);

        // 设置数值格式化
        set1.setValueFormatter(new RateBarCHatValueFormatter());

        final ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        // A single data set, so dataSetIndex in the formatters is always 0.
        BarData barData = new BarData(dataSets);
        // 设置柱子的宽度
        barData.setBarWidth(barWidth);

        // 设置数据
        setData(barData);
    }


    /**
     * 图表上面的排卵率格式化
     */
    public static class RateBarCHatValueFormatter implements IValueFormatter {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // The value is a fraction, so 0.123 becomes "12.3%".
            return String.format("%.1f%s", value*100, "%");
        }
    }

    /**
     * x轴格式化
     */
    public static class RateBarChatXFormatter implements IAxisValueFormatter {

        private Context context;

        public RateBarChatXFormatter(Context context) {
            this.context = context;
        }


        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The label is built from the current time on every call, so index 0 reads as today
            // and index 2 as the day after tomorrow.
            long begin = TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis());

            return TimeUtil.showMonthDayFormat(context, TimeUtil.addDays(begin, (int)value).getTime());
        }
    }

    /**
     * y轴格式化
     */
    public static class RateBarChatYFormatter implements IAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The cast truncates, so 0.1 gives "10%" and the top of the axis reads "40%".
            return String.format("%d%s", (int)(value*100), "%");
        }
    }

}
