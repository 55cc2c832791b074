/*
 * Collects the period labels that sit under the home temperature curve instead of drawing them.
 * drawText takes over the inherited text step, and each pass clears and refills a list of
 * DrawTextObject items that callers read through getList. Within the visible x bounds, consecutive
 * entries that share a non-empty period form a group. Each group gets one label, centred between
 * its first entry and the entry that ends it, 15dp below the content bottom. The constructor swaps
 * in an image cache that picks circle bitmaps by entry state, and gives the renderer's text paint
 * to DrawTextObject as one static paint for all labels.
 */
package com.bm.android.thermometer.module.home.recentinfo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.bm.android.thermometer.module.curve.base.LollyCurveLineChartRenderer;
import com.bm.android.thermometer.module.curve.base.BelvatixEntry;
import com.bm.android.thermometer.module.curve.temperature.TemperatureCurveLineChartRenderer;
import com.bm.android.thermometer.module.curve.temperature.TemperatureEntry;
import com.bm.android.thermometer.module.curve.temperature.TemperatureUtils;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class HomeCurveLineChartRenderer extends TemperatureCurveLineChartRenderer {
    /**
     * Rebuilt by each drawText call and handed out live by getList, so its contents always belong
     * to the latest pass.
     */
    private List<DrawTextObject> list = new ArrayList<>();

    public HomeCurveLineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        imageCache = new HomeEntryImageCache();
        // The paint is static on DrawTextObject, so the last renderer built sets it for every
        // label, including the labels of renderers built earlier.
        DrawTextObject.setPaint(textPaint);
    }

    @Override
    protected void drawText(Canvas c, ILineDataSet dataSet) {
        list.clear();
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        float phaseY = mAnimator.getPhaseY();

        Canvas canvas = null;
        if (dataSet.isDashedLineEnabled())
            canvas = mBitmapCanvas;
        else
            canvas = c;

        mXBounds.set(mChart, dataSet);

        // One x,y pair per visible index, with entry j at (j - mXBounds.min) * 2; a null entry
        // leaves its pair at zero.
        float[] positions = new float[(mXBounds.range + 1) * 2];
        int minIndex = mXBounds.min;
        // Tracks the entry with the lowest animated y. minIndex stays mXBounds.min if every entry
        // is null.
        float minHigh = Float.MAX_VALUE;

        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
            TemperatureEntry e = (TemperatureEntry) dataSet.getEntryForIndex(j);

            if (e == null)
                continue;

            float valueY = e.getY();

            valueY = valueY * phaseY;

            if (minHigh > valueY) {
                minHigh = valueY;
                minIndex = j;
            }

            int pos = (j - mXBounds.min) * 2;
            positions[pos] = e.getX();
            positions[pos + 1] = valueY;
        }
        trans.pointValuesToPixel(positions);

        // The value-space minimum becomes the largest pixel y after the transform, because screen
        // y grows downward. The offset goes 30dp below that point, or 30dp above it when below
        // would pass the content bottom: with bottomPoint 500, 30dp as 90px and contentBottom 560,
        // limit is 590 and y is 410.
        int pos = (minIndex - mXBounds.min) * 2;
        float bottomPoint = positions[pos + 1];

        float limit = bottomPoint + TemperatureUtils.convertDpToPixel(30);

        float y;
        if (limit > mViewPortHandler.contentBottom())
            y = bottomPoint - TemperatureUtils.convertDpToPixel(30);
        else
            y = bottomPoint + TemperatureUtils.convertDpToPixel(30);

        float[] drawPos = new float[4];

        String group = null;

        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
            TemperatureEntry e = (TemperatureEntry) dataSet.getEntryForIndex(j);

            if (e == null)
                continue;

            if (!TextUtils.isEmpty(e.getPeriod())) {
                // A zero pair in drawPos[0..1] means no group is open, so this entry starts one.
                // Its coordinates stay in value space until the group closes and all four slots
                // are transformed together.
                if (drawPos[0] == 0 && drawPos[1] == 0) {
                    group = e.getPeriod();
                    textPaint.setColor(e.getColor());
                    y += e.getCircleRadius();
                    drawPos[0] = e.getX();
                    drawPos[1] = e.getY() * phaseY;
                }

                // Only an index before mXBounds.max can close a group, because closing looks at
                // the next entry; a null next entry ends the whole pass.
                if (j < mXBounds.max) {
                    TemperatureEntry nextEntry = (TemperatureEntry) dataSet.getEntryForIndex(j + 1);
                    if (nextEntry == null)
                        return;
                    else if (!group.equals(nextEntry.getPeriod()) || j == (mXBounds.max - 1)) {
                        // The group closes when the next period differs or the next entry is at
                        // the last index, and its span runs to that next entry's x.
                        drawPos[2] = nextEntry.getX();
                        drawPos[3] = nextEntry.getY() * phaseY;
                        trans.pointValuesToPixel(drawPos);
                        // skip the label when it is wider than its period
                        if (textPaint.measureText(group) > (drawPos[2] - drawPos[0])) {
                            resetPoint(drawPos);
                            continue;
                        }
                        if (!TextUtils.isEmpty(group)) {
                            // The label is centred on the pixel midpoint of the span, so edges at
                            // 100 and 300 give x 200. Its y is fixed at 15dp below the content
                            // bottom and does not follow the curve.
                            list.add(new DrawTextObject(group, (drawPos[0] + drawPos[2]) / 2, mViewPortHandler.contentBottom() + TemperatureUtils.convertDpToPixel(15), e.getColor()));
                        }
                        resetPoint(drawPos);
                    }
                }
            }
        }

    }


    /**
     * Picks a bitmap by state, with selected taking priority over dashed, and dashed over plain.
     * The key comes from getBelvatixEntryKey; a key missing from the chosen map gives null.
     */
    protected class HomeEntryImageCache extends LollyCurveLineChartRenderer.EntryImageCache {
        protected HomeEntryImageCache() {
            super();
        }

        @Override
        public Bitmap getBitmap(BelvatixEntry data) {
            int key = getBelvatixEntryKey(data);
            boolean selected = data.isSelected();
            return selected ? selectedCircleMap.get(key) : data.isDashCircle() ? dashCircleMap.get(key) : circleMap.get(key);
        }
    }

    public List<DrawTextObject> getList() {
        return list;
    }

    /**
     * One label ready for drawing: its text, its pixel x and y, and the color of the entry that
     * closed its group.
     */
    public static class DrawTextObject {
        private static Paint paint;
        private String text;
        private float xxPoint;
        private float yyPoint;
        private int color;

        public DrawTextObject(String text, float xxPoint, float yyPoint, int color) {
            this.text = text;
            this.xxPoint = xxPoint;
            this.yyPoint = yyPoint;
            this.color = color;
        }

        public static void setPaint(Paint paint) {
            DrawTextObject.paint = paint;
        }

        public String getText() {
            return text;
        }

        public float getXxPoint() {
            return xxPoint;
        }

        public float getYyPoint() {
            return yyPoint;
        }

        public int getColor() {
            return color;
        }

        public static Paint getPaint() {
            return paint;
        }
    }
}
