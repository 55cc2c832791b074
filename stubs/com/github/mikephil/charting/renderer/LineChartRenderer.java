// Stand-in for the unserved MPAndroidChart library: draws line data sets: lines (straight or
// curved) and their fill into a bitmap the size of the chart, then circles, values and highlights.
package com.github.mikephil.charting.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.lang.ref.WeakReference;
import java.util.List;

public class LineChartRenderer extends LineRadarRenderer {

    protected LineDataProvider mChart;
    protected Paint mCirclePaintInner;
    protected WeakReference<Bitmap> mDrawBitmap;
    protected Canvas mBitmapCanvas;
    protected Bitmap.Config mBitmapConfig = Bitmap.Config.ARGB_8888;
    protected Path cubicPath = new Path();
    protected Path cubicFillPath = new Path();

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mCirclePaintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaintInner.setStyle(Paint.Style.FILL);
        mCirclePaintInner.setColor(Color.WHITE);
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        int width = (int) mViewPortHandler.getChartWidth();
        int height = (int) mViewPortHandler.getChartHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap drawBitmap = mDrawBitmap == null ? null : mDrawBitmap.get();
        if (drawBitmap == null || drawBitmap.getWidth() != width || drawBitmap.getHeight() != height) {
            drawBitmap = Bitmap.createBitmap(width, height, mBitmapConfig);
            mDrawBitmap = new WeakReference<>(drawBitmap);
            mBitmapCanvas = new Canvas(drawBitmap);
        }
        drawBitmap.eraseColor(Color.TRANSPARENT);
        LineData lineData = mChart.getLineData();
        for (ILineDataSet set : lineData.getDataSets()) {
            if (set.isVisible()) {
                drawDataSet(c, set);
            }
        }
        c.drawBitmap(drawBitmap, 0, 0, mRenderPaint);
    }

    protected void drawDataSet(Canvas c, ILineDataSet dataSet) {
        if (dataSet.getEntryCount() < 1) {
            return;
        }
        mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
        mRenderPaint.setPathEffect(dataSet.getDashPathEffect());
        if (dataSet.getMode() == LineDataSet.Mode.CUBIC_BEZIER || dataSet.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
            // Both bezier modes take the same midpoint curve here; the library draws CUBIC_BEZIER
            // with the data set's cubic intensity and neighbouring points, and keeps midpoint
            // control points for HORIZONTAL_BEZIER only.
            drawCubicBezier(dataSet);
        } else {
            drawLinear(c, dataSet);
        }
        mRenderPaint.setPathEffect(null);
    }

    /** A curve through the visible entries, with control points halfway between neighbours in x. */
    protected void drawCubicBezier(ILineDataSet dataSet) {
        float phaseY = mAnimator.getPhaseY();
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mXBounds.set(mChart, dataSet);
        cubicPath.reset();
        Entry prev = dataSet.getEntryForIndex(mXBounds.min);
        if (prev == null) {
            return;
        }
        cubicPath.moveTo(prev.getX(), prev.getY() * phaseY);
        for (int j = mXBounds.min + 1; j <= mXBounds.range + mXBounds.min; j++) {
            Entry cur = dataSet.getEntryForIndex(j);
            if (cur == null) {
                continue;
            }
            float cpx = (prev.getX() + cur.getX()) / 2f;
            cubicPath.cubicTo(cpx, prev.getY() * phaseY, cpx, cur.getY() * phaseY, cur.getX(), cur.getY() * phaseY);
            prev = cur;
        }
        if (dataSet.isDrawFilledEnabled()) {
            cubicFillPath.reset();
            cubicFillPath.addPath(cubicPath);
            closeFillPath(dataSet, cubicFillPath, trans);
        }
        mRenderPaint.setColor(dataSet.getColor());
        mRenderPaint.setStyle(Paint.Style.STROKE);
        trans.pathValueToPixel(cubicPath);
        mBitmapCanvas.drawPath(cubicPath, mRenderPaint);
        mRenderPaint.setPathEffect(null);
    }

    /** Straight segments between the visible entries, with the fill below them when enabled. */
    protected void drawLinear(Canvas c, ILineDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float phaseY = mAnimator.getPhaseY();
        mXBounds.set(mChart, dataSet);
        Path linePath = new Path();
        boolean started = false;
        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
            Entry e = dataSet.getEntryForIndex(j);
            if (e == null) {
                continue;
            }
            if (!started) {
                linePath.moveTo(e.getX(), e.getY() * phaseY);
                started = true;
            } else {
                if (dataSet.getMode() == LineDataSet.Mode.STEPPED) {
                    Entry before = dataSet.getEntryForIndex(j - 1);
                    if (before != null) {
                        linePath.lineTo(e.getX(), before.getY() * phaseY);
                    }
                }
                linePath.lineTo(e.getX(), e.getY() * phaseY);
            }
        }
        if (!started) {
            return;
        }
        if (dataSet.isDrawFilledEnabled()) {
            Path fillPath = new Path(linePath);
            closeFillPath(dataSet, fillPath, trans);
        }
        trans.pathValueToPixel(linePath);
        mRenderPaint.setStyle(Paint.Style.STROKE);
        // The library colours each segment with the entry's own colour when the data set has more
        // than one colour; this stub draws the whole line in getColor().
        mRenderPaint.setColor(dataSet.getColor());
        mBitmapCanvas.drawPath(linePath, mRenderPaint);
    }

    /** Closes the path down to the bottom of the y axis and fills it. */
    private void closeFillPath(ILineDataSet dataSet, Path fillPath, Transformer trans) {
        Entry first = dataSet.getEntryForIndex(mXBounds.min);
        Entry last = dataSet.getEntryForIndex(mXBounds.min + mXBounds.range);
        if (first == null || last == null) {
            return;
        }
        // The library takes the fill's bottom from the data set's fill formatter; this stub always
        // fills down to getYChartMin.
        float fillMin = mChart.getYChartMin();
        fillPath.lineTo(last.getX(), fillMin);
        fillPath.lineTo(first.getX(), fillMin);
        fillPath.close();
        trans.pathValueToPixel(fillPath);
        Drawable drawable = dataSet.getFillDrawable();
        if (drawable != null) {
            drawFilledPath(mBitmapCanvas, fillPath, drawable);
        } else {
            drawFilledPath(mBitmapCanvas, fillPath, dataSet.getFillColor(), dataSet.getFillAlpha());
        }
    }

    @Override
    public void drawValues(Canvas c) {
        LineData lineData = mChart.getLineData();
        if (lineData == null) {
            return;
        }
        List<ILineDataSet> dataSets = lineData.getDataSets();
        for (int i = 0; i < dataSets.size(); i++) {
            ILineDataSet dataSet = dataSets.get(i);
            if (!shouldDrawValues(dataSet) || dataSet.getEntryCount() < 1) {
                continue;
            }
            applyValueTextStyle(dataSet);
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
            // The library uses the radius times 1.75, cut to an int and halved when circles are
            // off, so radius 4 gives 3 there; this stub halves the bare radius, giving 2.
            float valOffset = dataSet.isDrawCirclesEnabled() ? dataSet.getCircleRadius() * 1.75f : dataSet.getCircleRadius() / 2f;
            mXBounds.set(mChart, dataSet);
            for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
                Entry e = dataSet.getEntryForIndex(j);
                if (e == null) {
                    continue;
                }
                float[] pos = new float[]{e.getX(), e.getY() * mAnimator.getPhaseY()};
                trans.pointValuesToPixel(pos);
                if (!mViewPortHandler.isInBoundsRight(pos[0])) {
                    break;
                }
                if (!mViewPortHandler.isInBoundsLeft(pos[0]) || !mViewPortHandler.isInBoundsY(pos[1])) {
                    continue;
                }
                drawValue(c, dataSet.getValueFormatter(), e.getY(), e, i, pos[0], pos[1] - valOffset,
                        dataSet.getValueTextColor(j));
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        drawCircles(c);
    }

    protected void drawCircles(Canvas c) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        float phaseY = mAnimator.getPhaseY();
        float[] pos = new float[2];
        for (ILineDataSet dataSet : mChart.getLineData().getDataSets()) {
            if (!dataSet.isVisible() || !dataSet.isDrawCirclesEnabled() || dataSet.getEntryCount() == 0) {
                continue;
            }
            mCirclePaintInner.setColor(dataSet.getCircleHoleColor());
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
            mXBounds.set(mChart, dataSet);
            float radius = dataSet.getCircleRadius();
            float holeRadius = dataSet.getCircleHoleRadius();
            boolean drawHole = dataSet.isDrawCircleHoleEnabled() && holeRadius < radius && holeRadius > 0.f;
            for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
                Entry e = dataSet.getEntryForIndex(j);
                if (e == null) {
                    continue;
                }
                pos[0] = e.getX();
                pos[1] = e.getY() * phaseY;
                trans.pointValuesToPixel(pos);
                if (!mViewPortHandler.isInBoundsRight(pos[0])) {
                    break;
                }
                if (!mViewPortHandler.isInBoundsLeft(pos[0]) || !mViewPortHandler.isInBoundsY(pos[1])) {
                    continue;
                }
                mRenderPaint.setColor(dataSet.getCircleColor(j));
                c.drawCircle(pos[0], pos[1], radius, mRenderPaint);
                if (drawHole) {
                    c.drawCircle(pos[0], pos[1], holeRadius, mCirclePaintInner);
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
            if (e == null) {
                continue;
            }
            float[] pos = new float[]{e.getX(), e.getY() * mAnimator.getPhaseY()};
            mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pos);
            high.setDraw(pos[0], pos[1]);
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setStrokeWidth(set.getHighlightLineWidth());
            // The library draws vertical and horizontal highlight lines as the data set's
            // indicator flags allow (both on by default), with its dash effect; this stub always
            // draws only the vertical line.
            c.drawLine(pos[0], mViewPortHandler.contentTop(), pos[0], mViewPortHandler.contentBottom(), mHighlightPaint);
        }
    }

    public void releaseBitmap() {
        if (mBitmapCanvas != null) {
            mBitmapCanvas.setBitmap(null);
            mBitmapCanvas = null;
        }
        if (mDrawBitmap != null) {
            Bitmap drawBitmap = mDrawBitmap.get();
            if (drawBitmap != null) {
                drawBitmap.recycle();
            }
            mDrawBitmap.clear();
            mDrawBitmap = null;
        }
    }
}
