/*
 * Draws the portrait temperature curve's highlight marker and the labels for runs of entries that
 * share a period. drawHighlighted resolves each highlight to its TemperatureEntry and converts it
 * to pixels with the animation phase applied. It then passes the point to drawHighlightLines,
 * which draws a vertical line from the point down to the content bottom in the entry's own colour
 * and width. drawText groups consecutive entries by period, converts each group's value box to
 * pixels, and writes the period name centred under the group when the name fits.
 */
package cn.belvatix.android.thermometer.module.curve.vertical;

import android.graphics.Canvas;
import android.graphics.Path;

import cn.belvatix.android.thermometer.module.curve.CurveLineChartRenderer;
import cn.belvatix.android.thermometer.module.curve.TemperatureEntry;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class VerticalCurveLineChartRenderer extends CurveLineChartRenderer {
    public VerticalCurveLineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData lineData = mChart.getLineData();

        for (Highlight high : indices) {

            ILineDataSet set = lineData.getDataSetByIndex(high.getDataSetIndex());

            if (set == null || set.isHighlightEnabled() == false)
                continue;

            // The cast assumes every entry in the data set is a TemperatureEntry; any other Entry
            // type throws ClassCastException here.
            TemperatureEntry e = (TemperatureEntry) set.getEntryForXValue(high.getX(), high.getY());//此处取得当前画图曲线上的点

            if (!isInBoundsX(e, set))
                continue;

            // Y is multiplied by the animator phase so the marker stays on the curve while it
            // animates in.
            MPPointD pix = mChart.getTransformer(set.getAxisDependency())
                    .getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
            // Stores the drawn pixel position on the Highlight so code that reads the highlight
            // later sees the same point.
            high.setDraw((float) pix.x, (float) pix.y);

            drawHighlightLines(c, (float) pix.x, (float) pix.y, e);
        }
    }

    public ChartAnimator getChartAnimator() {
        return mAnimator;
    }

    /**
     * One Path is reused for every highlight line and reset before each use, so drawing allocates
     * no new path.
     */
    private Path highlightLinePath = new Path();

    public void drawHighlightLines(Canvas c, float x, float y, TemperatureEntry entry) {
        mHighlightPaint.setColor(entry.getHighLineColor());
        mHighlightPaint.setStrokeWidth(entry.getHighLineWidth());
        highlightLinePath.reset();
        highlightLinePath.moveTo(x, y);
        // The line runs from the point straight down to the bottom of the content area, not across
        // the full chart height.
        highlightLinePath.lineTo(x, mViewPortHandler.contentBottom());
        c.drawPath(highlightLinePath, mHighlightPaint);
    }

    @Override
    protected void drawText(Canvas c, ILineDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        final float phaseY = mAnimator.getPhaseY();

        Canvas canvas;

        // Dashed data sets are drawn onto the renderer's bitmap canvas, so their text is written
        // there as well.
        if (dataSet.isDashedLineEnabled()) {
            canvas = mBitmapCanvas;
        } else {
            canvas = c;
        }
        mXBounds.set(mChart, dataSet);
        float lowestYAxis = Float.MAX_VALUE;
        int lowestIndex = 0;
        // Holds x,y pairs for every visible index from mXBounds.min to min + range, two floats
        // each, so all of them are converted to pixels in one call.
        float[] all = new float[(mXBounds.range + 1) * 2];
        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
            TemperatureEntry e = (TemperatureEntry) dataSet.getEntryForIndex(j);
            if (e == null) continue;
            float y = e.getY() * phaseY;
            if (lowestYAxis > y) {
                lowestYAxis = y;
                lowestIndex = j;
            }

            int index = (j - mXBounds.min) * 2;
            all[index] = e.getX();
            all[index + 1] = y;
        }
        trans.pointValuesToPixel(all);
        float lowestPixelY = all[(lowestIndex - mXBounds.min) * 2 + 1];
        float offsetY = Utils.convertDpToPixel(30);
        String period = null;
        float[] rect = new float[4];/*0:left, 1:top, 2:right, 3:bottom*/
        // period is set back to null after each group, so any iteration that reaches an entry with
        // a period starts a new group.
        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
            TemperatureEntry e = (TemperatureEntry) dataSet.getEntryForIndex(j);
            if (period == null) {
                period = e.getPeriod();
                // Entries without a period get no label and are skipped one at a time.
                if (period == null) continue;
                textPaint.setColor(e.getColor());
                rect[0] = e.getX();/*left*/
                // rect holds chart values at this point: left and right are x values, top is the
                // smallest and bottom the largest phased y seen in the group.
                rect[1] = rect[3] = e.getY() * phaseY;
                int k = j;
                // Walks backwards from the first visible entry of the run, so a run that began
                // left of the visible range keeps its real left edge.
                for (; k >= 0; k--) {
                    TemperatureEntry ek = (TemperatureEntry) dataSet.getEntryForIndex(k);
                    if (!period.equals(ek.getPeriod())) {
                        break;
                    }
                    rect[0] = ek.getX();
                    if (ek.getY() * phaseY < rect[1]) {/*top*/
                        rect[1] = ek.getY() * phaseY;
                    } else if (ek.getY() * phaseY > rect[3]) {/*bottom*/
                        rect[3] = ek.getY() * phaseY;
                    }
                }
                // Walks forward over the run. Example: indices 3 to 6 have period A and 7 has B;
                // the loop stops at 7, entry 7 widens top and bottom and gives rect[2], and j--
                // leaves 6 so the outer j++ resumes at 7.
                while (j < dataSet.getEntryCount()) {
                    e = (TemperatureEntry) dataSet.getEntryForIndex(j);
                    rect[2] = e.getX();
                    if (period.equals(e.getPeriod())) {
                        j++;
                        continue;
                    }

                    if (e.getY() * phaseY < rect[1]) {
                        rect[1] = e.getY() * phaseY;
                    } else if (e.getY() * phaseY > rect[3]) {
                        rect[3] = e.getY() * phaseY;
                    }
                    rect[2] = e.getX();
                    j--;
                    break;
                }
                // Converts both corners to pixels in place, so right minus left becomes the run's
                // width on screen.
                trans.pointValuesToPixel(rect);

                float textWidth = textPaint.measureText(period);
                // A label wider than its run is not drawn, so it cannot spill over neighbouring
                // runs.
                if (textWidth > (rect[2] - rect[0])) {
                    period = null;
                    resetPoint(rect);
                } else {
                    // Centred horizontally on the run and placed 30dp above the content bottom,
                    // whatever the run's y values are.
                    canvas.drawText(period, (rect[0] + rect[2]) / 2, mViewPortHandler.contentBottom() - offsetY, textPaint);
                    period = null;
                    resetPoint(rect);
                }


            }
        }
    }
}
