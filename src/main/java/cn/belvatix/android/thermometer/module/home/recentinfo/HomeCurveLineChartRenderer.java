/*
 * Renders the temperature curve through the base curve renderer but changes two parts of it. Its
 * drawText draws nothing on the canvas. Instead it groups neighbouring visible entries that share
 * a period text and stores one centred label per group in list, for a caller to read through
 * getList and paint with DrawTextObject.getPaint. The list holds the labels of the most recent
 * call only. A HomeEntryImageCache replaces the base image cache and picks each entry's circle
 * bitmap from its selected and dashed flags.
 */
package cn.belvatix.android.thermometer.module.home.recentinfo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import cn.belvatix.android.thermometer.module.curve.CurveLineChartRenderer;
import cn.belvatix.android.thermometer.module.curve.TemperatureEntry;
import cn.belvatix.android.thermometer.module.curve.Utils;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class HomeCurveLineChartRenderer extends CurveLineChartRenderer {
    private List<DrawTextObject> list = new ArrayList<>();

    public HomeCurveLineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        imageCache = new HomeEntryImageCache();
        // DrawTextObject keeps the paint in a static field, so all labels share the paint of the
        // renderer constructed last.
        DrawTextObject.setPaint(textPaint);
    }

    @Override
    protected void drawText(Canvas c, ILineDataSet dataSet) {
        list.clear();
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        float phaseY = mAnimator.getPhaseY();

        Canvas canvas = null;

        if (dataSet.isDashedLineEnabled()) {
            canvas = mBitmapCanvas;
        }

        // Sets min, max and range = max - min for the visible index window; the loops run j from
        // min to min + range, that is, through max inclusive.
        mXBounds.set(mChart, dataSet);

        float positionKeep = 0;
        // lowest y value among the visible entries
        float positionMax = Float.MAX_VALUE;

        int position = 0;
        float[] positions = new float[(mXBounds.range + 1) * 2];
        for (int j = mXBounds.min;
             j <= mXBounds.range + mXBounds.min;
             j++) {

            TemperatureEntry entry;
            if ((entry = (TemperatureEntry) dataSet.getEntryForIndex(j)) == null) continue;

            float currentPosition = entry.getY() * phaseY;

            if (positionMax > currentPosition) {
                positionMax = currentPosition;
                positionKeep = currentPosition;
                position = j;
            }

            int index = (j - mXBounds.min) * 2;
            positions[index] = entry.getX();
            positions[index + 1] = currentPosition;
        }

        trans.pointValuesToPixel(positions);
        positionKeep = positions[(position - mXBounds.min) * 2 + 1];
        float ovulationWeight = Utils.convertDpToPixel(30);

        if ((positionKeep + ovulationWeight) > mViewPortHandler.contentBottom()) {
            positionKeep -= ovulationWeight;
        } else {
            positionKeep += ovulationWeight;
        }
        // collect one label per run of entries sharing the same period text
        float[] mPositionsLine = new float[4];
        String periodString = null;
        // mPositionsLine keeps the run's start point in slots 0-1 and the point after the run in
        // slots 2-3, first as chart values and then in pixels after conversion. A fresh array is
        // all zeros, which the open-run check below reads as no run in progress.
        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {

            TemperatureEntry entry;
            if ((entry = (TemperatureEntry) dataSet.getEntryForIndex(j)) == null
                    || TextUtils.isEmpty(entry.getPeriod())) {
                continue;
            }

            // Both start slots at 0 mean no run is open, so this entry starts one: its text
            // becomes the label and its x becomes the left edge of the span.
            if (mPositionsLine[0] == 0 && mPositionsLine[1] == 0) {
                periodString = entry.getPeriod();
                textPaint.setColor(entry.getColor());
                positionKeep += entry.getCircleRadius();

                mPositionsLine[0] = entry.getX();
                mPositionsLine[1] = entry.getY() * phaseY;
            }

            // The last visible index has no successor inside the window, so it can open a run but
            // never closes one itself.
            if (j < mXBounds.max) {
                TemperatureEntry entryNext = (TemperatureEntry) dataSet.getEntryForIndex(j + 1);

                // A missing next entry ends the whole pass and keeps only the labels already
                // collected.
                if (entryNext == null) return;

                // If the text is unchanged the run extends, unless the next entry is the final
                // visible one, which closes the run. Example: with min 0, max 4 and periods A, A,
                // A, B, B, index 2 sees B next and closes A, so the label is centred between the
                // pixel x of index 0 and that of index 3.
                if (periodString.equals(entryNext.getPeriod()) && j != mXBounds.max - 1)
                    continue;

                mPositionsLine[2] = entryNext.getX();
                mPositionsLine[3] = entryNext.getY() * phaseY;

                trans.pointValuesToPixel(mPositionsLine);

                // A label wider than the pixel distance from the run's start to the next entry is
                // dropped, and the run is reset.
                float v = textPaint.measureText(periodString);
                if (v > mPositionsLine[2] - mPositionsLine[0]) {
                    resetPoint(mPositionsLine);
                    continue;
                }
                if (!TextUtils.isEmpty(periodString)) {
                    // The label's x is the midpoint of the span and its y sits 15dp below the
                    // content area; it takes the colour of the entry that closed the run.
                    list.add(new DrawTextObject(periodString, (mPositionsLine[0] + mPositionsLine[2]) / 2, mViewPortHandler.contentBottom() + Utils.convertDpToPixel(15), entry.getColor()));
                }

                resetPoint(mPositionsLine);
            }
        }
    }

    public List<DrawTextObject> getList() {
        return list;
    }

    public static class DrawTextObject {
        private String text;
        private float xxPoint;
        private float yyPoint;
        private int color;
        private static Paint paint;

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

    protected class HomeEntryImageCache extends EntryImageCache {

        protected HomeEntryImageCache() {
            super();
        }

        @Override
        public Bitmap getBitmap(TemperatureEntry entry) {
            int key = HomeCurveLineChartRenderer.this.getTemperatureEntryKey(entry);
            boolean isSelected = entry.isSelected();
            // Selection wins over the dash flag, so a selected dashed entry gets the selected
            // bitmap.
            Bitmap returnBitmap = isSelected
                    ? selectedCircleMap.get(key)
                    : entry.isDashCircle()
                    ? dashCircleMap.get(key)
                    : circleMap.get(key);
            return returnBitmap;
        }
    }
}
