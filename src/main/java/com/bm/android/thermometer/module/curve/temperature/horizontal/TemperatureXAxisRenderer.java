/*
 * Draws the temperature chart's x-axis: a date label under each in-bounds axis entry and, a row
 * lower, the cycle day number that PeriodInfoManager reports for that date. The owning chart
 * stores a visible day range through setVisibleXRange. drawLabels limits the cycle-day row to that
 * range, and the chart's label formatter reads the same range through the getters. Grid rendering
 * records the canvas, and computeAxisValues rounds the minimum before the base class computes
 * entry positions.
 */
package com.bm.android.thermometer.module.curve.temperature.horizontal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.module.curve.temperature.TemperatureUtils;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Date;

public class TemperatureXAxisRenderer extends XAxisRenderer {

    /**
     * Gaps in dp below the content area: the date row uses 7 and the cycle-day row 21, so the two
     * rows sit 14 dp apart.
     */
    public static final float X_AXIS_TEXT_SIZE = 7;
    public static final float X_PERIOD_LABEL_MARGIN_TO_DATE = 21;
    private Context context;

    /**
     * While this is true, the skipFirst check in drawLabels never skips a label.
     */
    protected boolean disableSkipFirst = true;//让mxis的leftLabel显示出来
    protected Canvas canvas;
    protected Paint periodLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int periodLabelColor;
    /**
     * gridWidth and enableSkipLast are read only by the skip-last check in drawLabels.
     */
    protected float gridWidth;
    protected boolean enableSkipLast;

    /**
     * Day numbers set by the chart; cycle-day labels are drawn only for entries inside this
     * inclusive range.
     */
    private float visibleXRangeMinimum;
    private float visibleXRangeMaximum;

    public TemperatureXAxisRenderer(Context context, ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);

        // Centred so each cycle-day number sits under its date label.
        periodLabelPaint.setTextAlign(Paint.Align.CENTER);
        periodLabelPaint.setTextSize(xAxis.getTextSize());
        this.context = context;
    }

    public void setPeriodLabelColor(int periodLabelColor) {
        this.periodLabelColor = periodLabelColor;
    }

    public float getVisibleXRangeMinimum() {
        return visibleXRangeMinimum;
    }

    public float getVisibleXRangeMaximum() {
        return visibleXRangeMaximum;
    }

    public void setVisibleXRange(float minimum, float maximum) {
        this.visibleXRangeMinimum = minimum;
        this.visibleXRangeMaximum = maximum;
    }

    @Override
    public void renderGridLines(Canvas c) {
        this.canvas = c;
        super.renderGridLines(c);
    }

    /**
     * draws the x-labels below the content area, with the cycle day beneath each shown date
     */
    @Override
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {

        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());

        final float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
        final boolean centeringEnabled = mXAxis.isCenterAxisLabelsEnabled();

        // Two floats per entry, with x at even indices and y left at 0, because pointValuesToPixel
        // works on pairs.
        final float[] labelPosPixel = new float[mXAxis.mEntryCount * 2];

        float[] labelPos = labelPosPixel;

        // entry values, converted to pixel positions below
        for (int i = 0; i < labelPos.length; i += 2) {

            if (centeringEnabled) {
                labelPos[i] = mXAxis.mCenteredEntries[i / 2];
            } else {
                labelPos[i] = mXAxis.mEntries[i / 2];
            }
        }

        // Converts the day values to screen x in place.
        mTrans.pointValuesToPixel(labelPos);

        boolean skipFirst = true;
        for (int i = 0; i < labelPos.length; i += 2) {

            float x = labelPos[i];

            if (mViewPortHandler.isInBoundsX(x)) {

                // The formatter and the cycle-day lookup use the raw entry value even when the
                // position came from the centred entries.
                final float sourceX = mXAxis.mEntries[i / 2];//x轴的值
                String label = mXAxis.getValueFormatter().getFormattedValue(sourceX, mXAxis);

                // avoid clipping at the right edge of the chart
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    // the last label
                    if (i / 2 == mXAxis.mEntryCount - 1 && mXAxis.mEntryCount > 1) {
                        float reference = Utils.calcTextWidth(mAxisLabelPaint, label);

                        // The last label moves left by half its width only when it is wider than
                        // twice the right offset and would run past the chart width.
                        if (reference > mViewPortHandler.offsetRight() * 2 && x + reference > mViewPortHandler.getChartWidth()) {
                            x -= reference / 2f;
                        }

                        // the first label
                    } else if (i == 0) { // avoid clipping at left edge of the chart

                        float reference = Utils.calcTextWidth(mAxisLabelPaint, label);
                        x += reference / 2f;
                    }
                }

                if (!disableSkipFirst && skipFirst) {
                    skipFirst = false;
                } else {
                    if (enableSkipLast && labelPos[0] + gridWidth * 2 > mViewPortHandler.contentRight() + 0.1f) {
                        // This returns rather than continues: once the first label position plus
                        // two grid widths passes the right content edge, no further labels are
                        // drawn.
                        return;
                    } else {
                        drawLabel(c, label, x, mViewPortHandler.contentBottom() + Utils.convertDpToPixel(X_AXIS_TEXT_SIZE), anchor, labelRotationAngleDegrees);

                        //draw cycleDay
                        long timeInMillisByDays = TemperatureUtils.getTimeInMillisByDays((long) sourceX);
                        UserBusinessManager.getInstance().getSelfMemberId(context);
                        // Subtracting one gives a zero-based day, so the row shows days 1, 6, 11
                        // and so on. For example, reported day 6 becomes 5 and passes the modulo
                        // test. The entry on the visible maximum is also labelled.
                        int cdDay = PeriodInfoManager.getInstance().getCdDay(context, new Date(timeInMillisByDays)) - 1;
                        if (sourceX >= visibleXRangeMinimum && sourceX <= visibleXRangeMaximum && (cdDay % 5 == 0 || (long) sourceX == (long) visibleXRangeMaximum)) {

                            drawCircleLabel(c, String.valueOf(cdDay + 1), x, mViewPortHandler.contentBottom() + Utils.convertDpToPixel(X_PERIOD_LABEL_MARGIN_TO_DATE), anchor, labelRotationAngleDegrees);
                        }
                    }
                }
            }
        }
    }

    protected void drawCircleLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        periodLabelPaint.setColor(periodLabelColor);
        // Draws text only, in the period colour at the axis text size; no circle is drawn here.
        periodLabelPaint.setTextSize(mAxis.getTextSize());
        Utils.drawXAxisValue(c, formattedLabel, x, y, periodLabelPaint, anchor, angleDegrees);

    }

    @Override
    protected void computeAxisValues(float min, float max) {
        // Math.round moves the minimum to the nearest whole day, so 18000.6 becomes 18001; the
        // maximum passes unchanged.
        super.computeAxisValues(Math.round(min), max);
    }

}
