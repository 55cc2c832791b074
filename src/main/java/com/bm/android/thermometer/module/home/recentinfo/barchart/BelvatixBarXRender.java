/*
 * Replaces the chart library's drawing of the X axis line. When both the axis and its line are
 * enabled, it draws one horizontal line along the content bottom, inset at each end by a dp amount
 * converted to pixels, in the axis line colour and width. Labels and grid lines are drawn by the
 * inherited renderer.
 */
package com.bm.android.thermometer.module.home.recentinfo.barchart;

import android.graphics.Canvas;

import com.bm.android.thermometer.module.curve.temperature.TemperatureUtils;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * X axis renderer whose bottom axis line stops reduceLineWidth dp short of both content edges,
 * in line with the grid lines of BelvatixBarYRender.
 */
public class BelvatixBarXRender extends XAxisRenderer {
    /**
     * The inset in dp, applied to both ends; 0 draws the full width from offsetLeft to
     * contentRight.
     */
    private int reduceLineWidth;

    public BelvatixBarXRender(int reduceLineWidth, ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        this.reduceLineWidth = reduceLineWidth;
    }

    /**
     * 轴线两端各缩进 reduceLineWidth dp
     */
    @Override
    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isDrawAxisLineEnabled() || !mXAxis.isEnabled()) {
            return;
        }
        mAxisLinePaint.setColor(mXAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mXAxis.getAxisLineWidth());
        // Example: if the conversion yields 30 px, offsetLeft is 40 and contentRight is 1000, the
        // line runs from x = 70 to x = 970.
        float inset = TemperatureUtils.convertDpToPixel(reduceLineWidth);
        c.drawLine(mViewPortHandler.offsetLeft() + inset, mViewPortHandler.contentBottom(),
                mViewPortHandler.contentRight() - inset, mViewPortHandler.contentBottom(), mAxisLinePaint);
    }
}
