/*
 * Left Y axis renderer that shortens each horizontal grid line by reduceLineWidth dp at both ends.
 * AnalysisRateChart.initVar creates it with 10.
 */
package com.bm.android.thermometer.module.home.recentinfo.barchart;

import android.graphics.Path;

import com.bm.android.thermometer.module.curve.temperature.TemperatureUtils;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BelvatixBarYRender extends YAxisRenderer {
    private int reduceLineWidth;

    public BelvatixBarYRender(int reduceLineWidth, ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
        this.reduceLineWidth = reduceLineWidth;
    }

    /**
     * 网格线两端各缩进 reduceLineWidth dp
     */
    @Override
    protected Path linePath(Path p, int i, float[] positions) {
        // positions holds x,y pairs and i points at an x, so positions[i + 1] is the line's pixel
        // y. At a density of 2, 10 dp trims 20 px from each end.
        p.moveTo(mViewPortHandler.offsetLeft() + TemperatureUtils.convertDpToPixel(reduceLineWidth), positions[i + 1]);
        p.lineTo(mViewPortHandler.contentRight() - TemperatureUtils.convertDpToPixel(reduceLineWidth), positions[i + 1]);
        return p;
    }
}
