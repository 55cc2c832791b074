/*
 * Draws period labels for a line data set. A first pass finds the visible entry with the lowest
 * animated y value and derives one shared label height from its pixel position. A second pass
 * groups consecutive entries with the same non-empty period and centres each group's text between
 * its first entry and the entry that closes the group. Dashed data sets draw into mBitmapCanvas
 * and others onto the given canvas.
 */
package com.bm.android.thermometer.module.curve.temperature;

import android.graphics.Canvas;
import android.text.TextUtils;

import com.bm.android.thermometer.module.curve.base.LollyCurveLineChartRenderer;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class TemperatureCurveLineChartRenderer extends LollyCurveLineChartRenderer {

    public TemperatureCurveLineChartRenderer(LineDataProvider chart, ChartAnimator animator,
                                             ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }


    @Override
    protected void drawText(Canvas c, ILineDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        float yToUse = mAnimator.getPhaseY();

        Canvas canvas = dataSet.isDashedLineEnabled() ? mBitmapCanvas : c;
        mXBounds.set(mChart, dataSet);
        float minYAxis = Float.MAX_VALUE;
        int minIndex = mXBounds.min;

        // There are two slots per visible entry, x then y, and the slots of null entries stay 0.
        // If every entry is null, minIndex stays at mXBounds.min and the height comes from that
        // untouched slot.
        float[] periodPositions = new float[(mXBounds.range + 1) * 2];
        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
            TemperatureEntry e = (TemperatureEntry) dataSet.getEntryForIndex(j);
            if (e != null) {
                float x = e.getX();
                float val = e.getY();
                float y = val * yToUse;
                if (minYAxis > y) {
                    minYAxis = y;
                    minIndex = j;
                }
                int index = (j - mXBounds.min) * 2;
                periodPositions[index] = x;
                periodPositions[index + 1] = y;
            }
        }
        trans.pointValuesToPixel(periodPositions);
        minYAxis = periodPositions[(minIndex - mXBounds.min) * 2 + 1];
        // Labels sit 30dp below the lowest point, or 30dp above it when below would pass
        // contentBottom. Example: at 2 px per dp the offset is 60px, so a point at 580px with
        // contentBottom 600px gives 640 > 600 and labels at 520px.
        float offset = Utils.convertDpToPixel(30);
        float yPosition;
        if (minYAxis + offset > mViewPortHandler.contentBottom()) {
            yPosition = minYAxis - offset;
        } else {
            yPosition = minYAxis + offset;
        }
        float[] pixelpts = new float[4];
        String str = null;

        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
            TemperatureEntry e = (TemperatureEntry) dataSet.getEntryForIndex(j);
            if (e == null) continue;
            String currStr = e.getPeriod();
            if (TextUtils.isEmpty(currStr)) continue;
            // a zeroed start point marks the beginning of a new period label
            if (pixelpts[0] == 0 && pixelpts[1] == 0) {
                str = currStr;
                textPaint.setColor(e.getColor());
                offset += e.getCircleRadius();
                pixelpts[0] = e.getX();
                pixelpts[1] = e.getY() * yToUse;
            }
            // A run closes only while an entry at j + 1 exists, so the entry at mXBounds.max can
            // start a run but never close one. Example: periods A, A, B, B at indices 0 to 3 with
            // max 3. At j=1 the next period differs, so A is centred between entries 0 and 2. At
            // j=2, which is max - 1, B is centred between entries 2 and 3.
            if (j < mXBounds.max) {
                TemperatureEntry nextE = (TemperatureEntry) dataSet.getEntryForIndex(j + 1);
                // A null next entry ends the whole method, so no later label is drawn.
                if (nextE == null) return;
                String nextStr = nextE.getPeriod();
                if (!str.equals(nextStr) || j == mXBounds.max - 1) {
                    pixelpts[2] = nextE.getX();
                    float yVal = nextE.getY();
                    pixelpts[3] = yVal * yToUse;
                    trans.pointValuesToPixel(pixelpts);
                    float textWidth = textPaint.measureText(str);
                    // A label wider than its run's pixel span is dropped, not clipped, and the run
                    // is ended through resetPoint as after a drawn label.
                    if (textWidth > pixelpts[2] - pixelpts[0]) {
                        resetPoint(pixelpts);
                        continue;
                    }
                    if (!TextUtils.isEmpty(str)) {
                        canvas.drawText(str, (pixelpts[0] + pixelpts[2]) / 2f, yPosition, textPaint);
                    }

                    resetPoint(pixelpts);
                }
            }
        }
    }
}
