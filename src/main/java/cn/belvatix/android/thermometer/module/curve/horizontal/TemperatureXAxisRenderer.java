/*
 * Draws the x axis of the day-based temperature curve. Each in-bounds tick gets a date label, and
 * ticks inside the visible range set by the chart also get a cycle-day number on a second row
 * below it. The chart calls setVisibleXRange after it sets its axis, and both drawLabels here and
 * the chart's formatter read that range. computeAxisValues rounds the axis start to a whole day so
 * that tick values land on days.
 */
package cn.belvatix.android.thermometer.module.curve.horizontal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import cn.belvatix.android.thermometer.control.PeriodInfoManager;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Date;

/**
 * Temperature X Axis Renderer
 */
public class TemperatureXAxisRenderer extends XAxisRenderer {

    // distance between period label and date
    public static final float X_PERIOD_LABEL_MARGIN_TO_DATE = 21f;
    /**
     * Used as a dp offset below the content area for the date row, converted with
     * convertDpToPixel.
     */
    public static final float X_AXIS_TEXT_SIZE = 7f;
    /**
     * Separate paint for the cycle-day row; drawCircleLabel resets its colour and size before each
     * draw.
     */
    protected Paint periodLabelPaint;
    protected float gridWidth;
    /**
     * With disableSkipFirst true, which is the default, no label is skipped; when it is false, the
     * first in-bounds tick is dropped. enableSkipLast starts false.
     */
    protected boolean disableSkipFirst = true, enableSkipLast;
    protected Canvas canvas;
    protected int periodLabelColor;
    /**
     * Day bounds of the real data, set by the chart through setVisibleXRange; both are 0 until
     * then.
     */
    private float visibleXRangeMinimum;
    private float visibleXRangeMaximum;
    private Context context;
    public TemperatureXAxisRenderer(Context context, ViewPortHandler viewPortHandler, XAxis xaxis,
                                    Transformer trans) {

        super(viewPortHandler, xaxis, trans);
        periodLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        periodLabelPaint.setTextAlign(Paint.Align.CENTER);
        periodLabelPaint.setTextSize(xaxis.getTextSize());
        this.context = context;
    }

    /**
     * set period label color
     *
     * @param periodLabelColor
     */
    public void setPeriodLabelColor(int periodLabelColor) {
        this.periodLabelColor = periodLabelColor;
    }

    public float getVisibleXRangeMinimum() {
        return visibleXRangeMinimum;
    }

    public float getVisibleXRangeMaximum() {
        return visibleXRangeMaximum;
    }

    public void setVisibleXRange(float min, float max) {
        visibleXRangeMinimum = min;
        visibleXRangeMaximum = max;
    }

    @Override
    public void renderGridLines(Canvas c) {
        // Keeps the canvas from the latest grid-line pass in the canvas field.
        canvas = c;
        super.renderGridLines(c);
    }

    @Override
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());

        float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
        boolean centeringEnabled = mXAxis.isCenterAxisLabelsEnabled();

        boolean firstLabel = true;
        // Holds x,y pairs; only the x slots are filled, because only x is read after the pixel
        // transform.
        float[] positionsFinal = new float[mXAxis.mEntryCount * 2];
        for (int i = 0; i < positionsFinal.length; i += 2) {
            // only fill x values
            if (centeringEnabled) {
                positionsFinal[i] = mXAxis.mCenteredEntries[i / 2];
            } else {
                positionsFinal[i] = mXAxis.mEntries[i / 2];
            }
        }
        mTrans.pointValuesToPixel(positionsFinal);

        for (int i = 0; i < positionsFinal.length; i += 2) {
            float x = positionsFinal[i];
            if (mViewPortHandler.isInBoundsX(x)) {
                float value = mXAxis.mEntries[i / 2];

                String label = mXAxis.getValueFormatter().getFormattedValue(value, mXAxis);
                // With clipping avoidance on, the last label moves left by half its width only
                // when it is wider than twice the right offset and would pass the chart edge. The
                // label in the first array slot moves right by half its width.
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    if (i / 2 == mXAxis
                            .mEntryCount - 1 && mXAxis.mEntryCount > 1) {
                        float width = Utils.calcTextWidth(mAxisLabelPaint, label);
                        if (width > mViewPortHandler.offsetRight() * 2
                                && x + width > mViewPortHandler.getChartWidth()){
                            x -= width / 2;
                        }
                    } else if (i == 0) { // avoid clipping of the first

                        float width = Utils.calcTextWidth(mAxisLabelPaint, label);
                        x += width / 2;
                    }
                }

                if (disableSkipFirst || !firstLabel) {

                    // Stop drawing labels once the last one may reach the end of the axis
                    if (enableSkipLast && positionsFinal[0] + 2 * gridWidth > mViewPortHandler.contentRight() + 0.1f) {
                        return;
                    }

                    drawLabel(c, label, x, mViewPortHandler.contentBottom() + Utils.convertDpToPixel(X_AXIS_TEXT_SIZE), anchor, labelRotationAngleDegrees);

                    // The tick value is a day count since 1970; it is turned back into a time to
                    // look up the cycle day for that date, which is then made zero-based.
                    long time = cn.belvatix.android.thermometer.module.curve.Utils.getTimeInMillisByDays((long) value);
                    UserBusinessManager.getInstance().getFamilyMemberId();
                    int cdDay = PeriodInfoManager.getInstance().getCdDay(context, new Date(time)) - 1;
                    // Cycle numbers appear only for days within the visible range, and then only
                    // on cycle days 1, 6, 11 and so on, plus the last visible day. For example,
                    // getCdDay returning 6 gives cdDay 5, so "6" is drawn.
                    if (value >= visibleXRangeMinimum && value <= visibleXRangeMaximum&&((cdDay % 5 == 0) || ((long)value == (long)visibleXRangeMaximum))) {
                        drawCircleLabel(c, String.valueOf(cdDay+1), x, mViewPortHandler.contentBottom() + Utils.convertDpToPixel(X_PERIOD_LABEL_MARGIN_TO_DATE), anchor, labelRotationAngleDegrees);
                    }
                } else {
                    firstLabel = false;
                }
            }
        }
    }

    /**
     * Colour and size are set on every call because one paint serves all cycle labels; the size
     * follows the axis text size.
     */
    protected void drawCircleLabel(Canvas c, String label, float x, float y, MPPointF anchor, float angleDegrees) {
        //圆圈内文字画笔的大小
        periodLabelPaint.setColor(periodLabelColor);
        periodLabelPaint.setTextSize(mAxis.getTextSize());
        Utils.drawXAxisValue(c, label, x, y, periodLabelPaint, anchor, angleDegrees);

    }

    @Override
    protected void computeAxisValues(float min, float max) {
        // Rounding the minimum puts ticks on whole day numbers, which the date and cycle-day
        // lookups truncate with (long). The label size is then measured again for the new entries.
        super.computeAxisValues(Math.round(min), max);
        computeSize();
    }

}
