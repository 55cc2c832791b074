/*
 * Draws the Y axis of the exported chart: value labels and the temperature unit are placed in
 * fixed margins outside the plot instead of at the axis line, and grid lines get per-line dash
 * styling. The margins differ between Chinese and other languages so the labels line up with the
 * title columns drawn around the same chart. setTemperatureUnit must be called before labels are
 * rendered, because the unit string is measured without a null check.
 */
package com.bm.android.thermometer.module.curve.temperature.export;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import com.basic.controller.LanguageManager;
import com.bm.android.thermometer.module.curve.temperature.TemperatureUtils;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class ExportYAxisRenderer extends YAxisRenderer {
    private String temperatureUnit;

    /**
     * Canvas save count from renderGridLines, used to undo the grid clipping once the lines are
     * drawn.
     */
    private int clipRestoreCount;
    private float rightBoundary;//文字距边界距离
    private float leftBoundary;//文字距边界距离

    public ExportYAxisRenderer(Context context, ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
        if (LanguageManager.getInstance().isChinese(context)) {
            rightBoundary = Utils.convertDpToPixel(45);
            leftBoundary = Utils.convertDpToPixel(28);
        } else {
            rightBoundary = Utils.convertDpToPixel(50);
            leftBoundary = Utils.convertDpToPixel(33);
        }
    }

    public void setTemperatureUnit(String temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        // Labels are skipped entirely when the axis or its label drawing is disabled.
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled())
            return;

        mAxisLabelPaint.setTypeface(mYAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mYAxis.getTextSize());
        mAxisLabelPaint.setColor(mYAxis.getTextColor());

        float xoffset = mYAxis.getXOffset();
        // A fraction of a capital letter's height is added to each baseline so the label sits
        // roughly centred on its grid line rather than above it.
        float yoffset = Utils.calcTextHeight(mAxisLabelPaint, "A") / 2.5f + mYAxis.getYOffset();

        YAxis.AxisDependency dependency = mYAxis.getAxisDependency();
        YAxis.YAxisLabelPosition labelPosition = mYAxis.getLabelPosition();

        float xPos;

        // Labels are anchored to the content edge on the axis's side, and drawYLabels then pushes
        // them outward by the language margin.
        if (dependency == YAxis.AxisDependency.LEFT) {
            xPos = mViewPortHandler.contentLeft();
        } else {
            xPos = mViewPortHandler.contentRight();
        }

        float[] positions = getTransformedPositions();
        drawYLabels(c, xPos, positions, yoffset, dependency == YAxis.AxisDependency.LEFT);
    }

    @Override
    public void renderGridLines(Canvas c) {

        if (!mYAxis.isEnabled())
            return;

        if (mYAxis.isDrawGridLinesEnabled()) {

            // Grid lines are clipped to the grid rectangle; the save count is restored at the end
            // so later drawing is not clipped.
            clipRestoreCount = c.save();
            c.clipRect(getGridClippingRect());

            mGridPaint.setColor(mYAxis.getGridColor());
            mGridPaint.setStrokeWidth(mYAxis.getGridLineWidth());

            Path gridLinePath = mRenderGridLinesPath;
            gridLinePath.reset();
            float[] positions = getTransformedPositions();
            c.drawPath(linePath(gridLinePath, 0, positions), mGridPaint);
            gridLinePath.reset();

            // draw the grid
            mGridPaint.setPathEffect(mYAxis.getGridDashPathEffect());
            // positions holds x and y pairs, so stepping by 2 visits each later line;
            // TemperatureUtils adjusts the paint for each index before that line is drawn.
            for (int i = 2; i < positions.length; i += 2) {
                TemperatureUtils.updateGridDashPaint(mGridPaint, mYAxis, i);
                c.drawPath(linePath(gridLinePath, i, positions), mGridPaint);
                gridLinePath.reset();
            }
            c.restoreToCount(clipRestoreCount);
        }

        // draw zero line
        if (mYAxis.isDrawZeroLineEnabled()) {
            drawZeroLine(c);
        }
    }

    /**
     * Right-aligns every label so it ends at the anchor plus rightBoundary on the right axis or at
     * the anchor minus leftBoundary on the left axis, then draws the unit in the same column.
     */
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset, boolean isLeft) {

        // from and to honour the bottom and top label flags; with 6 entries and both disabled,
        // indices 1 to 4 are drawn.
        final int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
        final int to = mYAxis.isDrawTopYLabelEntryEnabled() ? mYAxis.mEntryCount : (mYAxis.mEntryCount - 1);

        for (int i = from; i < to; i++) {
            String text = mYAxis.getFormattedLabel(i);
            float width = mAxisLabelPaint.measureText(text);
            float realFixedPosition;
            if (!isLeft)
                realFixedPosition = fixedPosition + rightBoundary - width;
            else
                realFixedPosition = fixedPosition - leftBoundary - width;
            // positions[i * 2 + 1] is the transformed y of entry i.
            c.drawText(text, realFixedPosition, positions[i * 2 + 1] + offset, mAxisLabelPaint);
        }

        //绘制温度单位
        Rect rect = new Rect();
        // getTextBounds gives the tight glyph box, whose width right-aligns the unit and whose
        // height lifts it.
        mAxisLabelPaint.getTextBounds(temperatureUnit, 0, temperatureUnit.length(), rect); //精确计算该字符串所占的宽度和高度
        float width = rect.width();
        float height = rect.height();
        float realFixedPosition;
        if (!isLeft)
            realFixedPosition = fixedPosition + rightBoundary - width;
        else
            realFixedPosition = fixedPosition - leftBoundary - width;
        // The unit baseline is placed one glyph height above 55dp, which is the height of the
        // export title band.
        c.drawText(temperatureUnit, realFixedPosition, Utils.convertDpToPixel(55) - height, mAxisLabelPaint);
    }
}
