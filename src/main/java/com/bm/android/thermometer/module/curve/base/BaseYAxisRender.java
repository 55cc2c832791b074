/*
 * Draws Y-axis labels at 8 dp, moving each one by a quarter of the gap between the first two label
 * positions, and then draws one extra caller-set string. The extra string, its vertical offset and
 * its alignment come from the setters, and setExtraString must be called before drawing because
 * the string is drawn on every pass.
 */
package com.bm.android.thermometer.module.curve.base;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BaseYAxisRender extends YAxisRenderer {

    public BaseYAxisRender(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }

    @Override
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        // Honors the axis flags that drop the bottom and top labels from the range drawn.
        final int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
        final int to = mYAxis.isDrawTopYLabelEntryEnabled()
                ? mYAxis.mEntryCount
                : (mYAxis.mEntryCount - 1);
        mAxisLabelPaint.setTextSize(Utils.convertDpToPixel(8));
        float lastWidth = 0;
        for (int i = from; i < to; i++) {

            if (i == from) {
                // Index of the next label's y in the interleaved x,y positions array.
                int j = (i + 1) * 2 + 1;
                try {
                    // 相邻两个标签间距的一半
                    yyLabelOffset = (positions[j] - positions[i * 2 + 1]) / 2;
                } catch (IndexOutOfBoundsException e) {
                    // With a single label the next index is out of range; the offset then keeps
                    // its previous value, which is 0 on the first draw.
                    e.printStackTrace();
                }
            }

            String text = mYAxis.getFormattedLabel(i);
            // Keeps the width of the last label drawn, for the left-alignment shift below.
            lastWidth = mAxisLabelPaint.measureText(text);

            c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset + yyLabelOffset / 2,
                    mAxisLabelPaint);
        }

        if (needLeftAlignment) {
            // 需要左对齐
            float drawWidth = mAxisLabelPaint.measureText(extraString);
            // The x moves by the extra string's width minus the last label's width. For example, a
            // 30 px string and a 20 px label shift it 10 px right.
            c.drawText(extraString, fixedPosition + drawWidth - lastWidth, to + yaxisOffset + Utils.convertDpToPixel(1), mAxisLabelPaint);
        } else {
            c.drawText(extraString, fixedPosition, to + yaxisOffset + Utils.convertDpToPixel(1), mAxisLabelPaint);
        }

    }

    private float yyLabelOffset;
    private float yaxisOffset;
    private String extraString;
    private boolean needLeftAlignment;

    public void setYaxisOffset(float yaxisOffset) {
        this.yaxisOffset = yaxisOffset;
    }

    public void setNeedLeftAlignment(boolean needLeftAlignment) {
        this.needLeftAlignment = needLeftAlignment;
    }

    public void setExtraString(String extraString) {
        this.extraString = extraString;
    }
}
