package com.bm.android.thermometer.module.curve.bmi.vertical;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.bm.android.thermometer.module.curve.base.LollyCurveLineChartRenderer;
import com.bm.android.thermometer.module.curve.bmi.BmiEntry;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Renderer of the BMI gain chart. Its data sets are the ceiling, the floor and the measured
 * gains, in that order: the band between the ceiling and the floor is filled with the reference
 * entries' fill drawable, and no reference line fills down to the axis.
 */
public class BmiCurveLineChartRenderer extends LollyCurveLineChartRenderer {

    public BmiCurveLineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected void drawDataSet(Canvas c, ILineDataSet dataSet) {
        LineData lineData = mChart.getLineData();
        // The band goes down before the ceiling line, so both reference lines stay on top of it.
        if (lineData.getDataSetCount() > 1 && lineData.getDataSetByIndex(0) == dataSet && isReference(dataSet)) {
            drawBand(dataSet, lineData.getDataSetByIndex(1));
        }
        super.drawDataSet(c, dataSet);
    }

    @Override
    protected boolean isSegmentFilled(ILineDataSet dataSet) {
        return !isReference(dataSet) && super.isSegmentFilled(dataSet);
    }

    private boolean isReference(ILineDataSet dataSet) {
        if (dataSet.getEntryCount() == 0) {
            return false;
        }
        Entry first = dataSet.getEntryForIndex(0);
        return first instanceof BmiEntry && ((BmiEntry) first).isReference();
    }

    /**
     * The band runs along the ceiling and back along the floor.
     */
    private void drawBand(ILineDataSet ceiling, ILineDataSet floor) {
        if (!isReference(floor)) {
            return;
        }
        Drawable drawable = ((BmiEntry) ceiling.getEntryForIndex(0)).getFillDrawable();
        if (drawable == null) {
            return;
        }
        Transformer trans = mChart.getTransformer(ceiling.getAxisDependency());
        float phaseY = mAnimator.getPhaseY();
        Path band = new Path();
        for (int i = 0; i < ceiling.getEntryCount(); i++) {
            Entry e = ceiling.getEntryForIndex(i);
            if (i == 0) {
                band.moveTo(e.getX(), e.getY() * phaseY);
            } else {
                band.lineTo(e.getX(), e.getY() * phaseY);
            }
        }
        for (int i = floor.getEntryCount() - 1; i >= 0; i--) {
            Entry e = floor.getEntryForIndex(i);
            band.lineTo(e.getX(), e.getY() * phaseY);
        }
        band.close();
        trans.pathValueToPixel(band);
        drawFilledPath(mBitmapCanvas, band, drawable);
    }
}
