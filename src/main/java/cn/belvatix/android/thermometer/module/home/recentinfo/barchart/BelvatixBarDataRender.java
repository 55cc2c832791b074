/*
 * Replaces the default value-label drawing for the rate bar chart. Only the entry at x 0 gets a
 * label. That label is drawn in the primary colour at 16dp, raised a further 14dp above the
 * default position. The shared value paint is restored afterwards.
 */
package cn.belvatix.android.thermometer.module.home.recentinfo.barchart;

import android.graphics.Canvas;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.curve.Utils;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * <p>只绘制第一根柱子顶部的数值，使用主色</p>
 */
public class BelvatixBarDataRender extends BarChartRenderer {

    // 数值字体大小和向上偏移（dp）
    private int valueTextSize = 16;
    /**
     * Extra upward shift in dp, added on top of the position the base renderer passes in.
     */
    private int yyOff = 14;

    public BelvatixBarDataRender(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    /**
     * Entries other than x 0 fall through without drawing, so every other bar has no value label.
     */
    @Override
    public void drawValue(Canvas c, IValueFormatter formatter, float value, Entry entry, int dataSetIndex, float x, float y, int color) {

        // Exact float comparison is enough here because x values come from integer list indices.
        if(entry.getX() == 0) {

            // mValuePaint is shared by all value drawing, so its colour and size are saved here
            // and restored after drawing.
            int oldColor = mValuePaint.getColor();
            float oldSize = mValuePaint.getTextSize();

            mValuePaint.setColor(((BarChart) mChart).getContext().getResources().getColor(R.color.primary_color));
            mValuePaint.setTextSize(Utils.convertDpToPixel(valueTextSize));

            // Canvas y grows downward, so subtracting moves the label up.
            y = y - Utils.convertDpToPixel(yyOff);

            c.drawText(formatter.getFormattedValue(value, entry, dataSetIndex, mViewPortHandler), x, y, mValuePaint);

            mValuePaint.setColor(oldColor);
            mValuePaint.setTextSize(oldSize);
        }
    }
}
