package com.bm.android.thermometer.module.curve.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws curves of BelvatixEntry points, styled point by point: each segment takes the colour,
 * width and dash of the entry it runs to (dashed when either end is dashed), the area under it is
 * filled with that entry's fill drawable, each point is a cached circle bitmap (plain, dashed or
 * selected) and the highlight is a line from the point down to the content bottom in the
 * entry's highlight colour. Subclasses write labels in drawText, once per data set drawn.
 */
public class LollyCurveLineChartRenderer extends LineChartRenderer {
    /**
     * Dash of dashed segments and dashed circles, in dp.
     */
    private static final float DASH_LENGTH = 3f;
    /**
     * A selected point is drawn this many times its radius.
     */
    private static final float SELECTED_SCALE = 1.5f;

    protected Paint textPaint;
    protected EntryImageCache imageCache;
    private Paint linePaint;
    private DashPathEffect dashPathEffect;

    public LollyCurveLineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(Utils.convertDpToPixel(10f));
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        float dash = Utils.convertDpToPixel(DASH_LENGTH);
        dashPathEffect = new DashPathEffect(new float[]{dash, dash}, 0);
        imageCache = new EntryImageCache();
    }

    @Override
    protected void drawDataSet(Canvas c, ILineDataSet dataSet) {
        if (dataSet.getEntryCount() < 1) {
            return;
        }
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float phaseY = mAnimator.getPhaseY();
        mXBounds.set(mChart, dataSet);
        float[] points = new float[4];
        Entry prev = null;
        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
            Entry e = dataSet.getEntryForIndex(j);
            if (e == null) {
                continue;
            }
            if (prev != null) {
                points[0] = prev.getX();
                points[1] = prev.getY() * phaseY;
                points[2] = e.getX();
                points[3] = e.getY() * phaseY;
                trans.pointValuesToPixel(points);
                if (isSegmentFilled(dataSet)) {
                    drawSegmentFill(dataSet, trans, prev, e, points);
                }
                drawSegment(dataSet, prev, e, points);
            }
            prev = e;
        }
        drawText(c, dataSet);
    }

    /**
     * Whether the area under each segment of the data set is filled.
     */
    protected boolean isSegmentFilled(ILineDataSet dataSet) {
        return dataSet.isDrawFilledEnabled();
    }

    private void drawSegment(ILineDataSet dataSet, Entry from, Entry to, float[] points) {
        boolean dash = isDashLine(from) || isDashLine(to);
        int color = dataSet.getColor();
        float width = dataSet.getLineWidth();
        if (to instanceof BelvatixEntry) {
            BelvatixEntry entry = (BelvatixEntry) to;
            if (entry.getColor() != 0) {
                color = entry.getColor();
            }
            // An entry's own width is already in pixels.
            if (entry.getLineWidth() > 0) {
                width = entry.getLineWidth();
            }
        }
        linePaint.setColor(color);
        linePaint.setStrokeWidth(width);
        linePaint.setPathEffect(dash ? dashPathEffect : null);
        mBitmapCanvas.drawLine(points[0], points[1], points[2], points[3], linePaint);
    }

    /**
     * Fills the area below one segment down to the bottom of the content with the fill drawable of
     * the entry the segment runs to, or the data set's fill.
     */
    private void drawSegmentFill(ILineDataSet dataSet, Transformer trans, Entry from, Entry to, float[] points) {
        Drawable drawable = to instanceof BelvatixEntry ? ((BelvatixEntry) to).getFillDrawable() : null;
        if (drawable == null) {
            drawable = dataSet.getFillDrawable();
        }
        if (drawable == null) {
            return;
        }
        float bottom = mViewPortHandler.contentBottom();
        Path fillPath = new Path();
        fillPath.moveTo(points[0], points[1]);
        fillPath.lineTo(points[2], points[3]);
        fillPath.lineTo(points[2], bottom);
        fillPath.lineTo(points[0], bottom);
        fillPath.close();
        drawFilledPath(mBitmapCanvas, fillPath, drawable);
    }

    private boolean isDashLine(Entry e) {
        return e instanceof BelvatixEntry && ((BelvatixEntry) e).isDashLine();
    }

    /**
     * Writes the labels of one data set once its line is drawn, on c or, for a dashed data set, on
     * the line bitmap; nothing by default.
     */
    protected void drawText(Canvas c, ILineDataSet dataSet) {
    }

    @Override
    protected void drawCircles(Canvas c) {
        LineData lineData = mChart.getLineData();
        if (lineData == null) {
            return;
        }
        float phaseY = mAnimator.getPhaseY();
        float[] pos = new float[2];
        for (ILineDataSet dataSet : lineData.getDataSets()) {
            if (!dataSet.isVisible() || !dataSet.isDrawCirclesEnabled() || dataSet.getEntryCount() == 0) {
                continue;
            }
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
            mXBounds.set(mChart, dataSet);
            for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
                Entry e = dataSet.getEntryForIndex(j);
                if (!(e instanceof BelvatixEntry) || !((BelvatixEntry) e).isDrawCircleEnabled()) {
                    continue;
                }
                BelvatixEntry entry = (BelvatixEntry) e;
                pos[0] = entry.getX();
                pos[1] = entry.getY() * phaseY;
                trans.pointValuesToPixel(pos);
                if (!mViewPortHandler.isInBoundsRight(pos[0])) {
                    break;
                }
                if (!mViewPortHandler.isInBoundsLeft(pos[0]) || !mViewPortHandler.isInBoundsY(pos[1])) {
                    continue;
                }
                imageCache.prepare(entry);
                Bitmap bitmap = imageCache.getBitmap(entry);
                if (bitmap != null) {
                    c.drawBitmap(bitmap, pos[0] - bitmap.getWidth() / 2f, pos[1] - bitmap.getHeight() / 2f, null);
                }
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData lineData = mChart.getLineData();
        for (Highlight high : indices) {
            ILineDataSet set = lineData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            Entry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!(e instanceof BelvatixEntry)) {
                continue;
            }
            BelvatixEntry entry = (BelvatixEntry) e;
            float[] pos = new float[]{entry.getX(), entry.getY() * mAnimator.getPhaseY()};
            mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pos);
            high.setDraw(pos[0], pos[1]);
            mHighlightPaint.setColor(entry.getHighLineColor());
            mHighlightPaint.setStrokeWidth(entry.getHighLineWidth());
            c.drawLine(pos[0], pos[1], pos[0], mViewPortHandler.contentBottom(), mHighlightPaint);
        }
    }

    /**
     * Zeroes the points, which marks that no label run is open.
     */
    protected void resetPoint(float[] points) {
        for (int i = 0; i < points.length; i++) {
            points[i] = 0;
        }
    }

    /**
     * Circle bitmaps by look, built once for each key: plain, dashed and selected.
     */
    protected class EntryImageCache {
        protected Map<Integer, Bitmap> circleMap = new HashMap<>();
        protected Map<Integer, Bitmap> dashCircleMap = new HashMap<>();
        protected Map<Integer, Bitmap> selectedCircleMap = new HashMap<>();

        protected EntryImageCache() {
        }

        /**
         * Entries that look alike share a key.
         */
        protected int getBelvatixEntryKey(BelvatixEntry data) {
            int key = data.getCircleColor();
            key = 31 * key + data.getCircleHoleColor();
            key = 31 * key + Float.floatToIntBits(data.getCircleRadius());
            key = 31 * key + Float.floatToIntBits(data.getCircleHoleRadius());
            key = 31 * key + (data.isDrawCircleHoleEnabled() ? 1 : 0);
            return key;
        }

        /**
         * Builds the three bitmaps of the entry's key when they are missing.
         */
        void prepare(BelvatixEntry data) {
            int key = getBelvatixEntryKey(data);
            if (circleMap.containsKey(key)) {
                return;
            }
            circleMap.put(key, drawCircle(data, 1f, false));
            dashCircleMap.put(key, drawCircle(data, 1f, true));
            selectedCircleMap.put(key, drawCircle(data, SELECTED_SCALE, false));
        }

        public Bitmap getBitmap(BelvatixEntry data) {
            int key = getBelvatixEntryKey(data);
            if (data.isSelected()) {
                return selectedCircleMap.get(key);
            }
            return data.isDashCircle() ? dashCircleMap.get(key) : circleMap.get(key);
        }

        private Bitmap drawCircle(BelvatixEntry data, float scale, boolean dash) {
            float radius = Math.max(data.getCircleRadius(), 1f) * scale;
            int size = (int) Math.ceil(radius * 2) + 2;
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            float center = size / 2f;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(data.getCircleColor());
            if (dash) {
                // A dashed ring marks an estimated point.
                float stroke = Math.max(radius - data.getCircleHoleRadius() * scale, 1f);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(stroke);
                paint.setPathEffect(dashPathEffect);
                canvas.drawCircle(center, center, radius - stroke / 2, paint);
                return bitmap;
            }
            canvas.drawCircle(center, center, radius, paint);
            if (data.isDrawCircleHoleEnabled() && data.getCircleHoleRadius() > 0
                    && data.getCircleHoleRadius() < data.getCircleRadius()) {
                paint.setColor(data.getCircleHoleColor());
                canvas.drawCircle(center, center, data.getCircleHoleRadius() * scale, paint);
            }
            return bitmap;
        }
    }
}
