package com.bm.android.thermometer.module.curve.temperature.vertical;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.curve.base.BaseCurveXRender;
import com.bm.android.thermometer.module.curve.base.BelvatixEntry;
import com.bm.android.thermometer.module.curve.base.DrawConstant;
import com.bm.android.thermometer.module.curve.temperature.TemperatureUtils;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * X axis of the vertical temperature curve, one column a day (x values are days since 1970):
 * the date in the first row, the cycle day in the second (on a highlighted background under the
 * selected reading), then the day's body-status table, and a line with the new year at each
 * year change.
 */
public class TemperatureXAxisRenderer extends BaseCurveXRender {
    private List<Entry> entryList = new ArrayList<>();
    private List<Long> divisionsLeft = new ArrayList<>();
    private List<Long> divisionsRight = new ArrayList<>();
    private Paint divisionPaint;

    public TemperatureXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        divisionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        divisionPaint.setTextSize(Utils.convertDpToPixel(DrawConstant.BODY_STATUS_TEXT_SIZE));
        divisionPaint.setTextAlign(Paint.Align.LEFT);
    }

    public void setDrawBodyStatus(boolean drawBodyStatus) {
        this.drawBodyStatus = drawBodyStatus;
    }

    public void setEntryList(List<Entry> entryList) {
        this.entryList = entryList == null ? new ArrayList<Entry>() : entryList;
    }

    /**
     * Each left day (31 Dec) and the right day at the same index (1 Jan) are the two sides of a
     * year change, in milliseconds.
     */
    public void setDivision(List<Long> divisionsLeft, List<Long> divisionsRight) {
        this.divisionsLeft = divisionsLeft;
        this.divisionsRight = divisionsRight;
    }

    /**
     * Width of one day in pixels; 0 until the labels have been drawn once.
     */
    public float getGridWidth() {
        return gridWidth;
    }

    /**
     * Pixel width of one day at the current zoom.
     */
    protected float computeGridWidth() {
        float[] pts = new float[]{0f, 0f, 1f, 0f};
        mTrans.pointValuesToPixel(pts);
        return Math.abs(pts[2] - pts[0]);
    }

    @Override
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        if (chart == null) {
            return;
        }
        canvas = c;
        gridWidth = computeGridWidth();
        if (gridWidth <= 0) {
            return;
        }
        notZeroGridWidth = gridWidth;
        // The row titles take their row height from here.
        TemperatureChartDrawUtils.squareHeight = gridWidth / 5 * 4;

        float dateTop = mViewPortHandler.contentBottom() + DrawConstant.FIST_TO_ZERO_DISTANCE;
        float cdTop = dateTop + DrawConstant.FIRST_HEIGHT;
        float cdBottom = cdTop + DrawConstant.SECOND_HEIGHT;
        int titleColor = context.getResources().getColor(R.color.colorTitle);
        int cdColor = context.getResources().getColor(R.color.colorContent);

        long first = (long) Math.floor(chart.getLowestVisibleX());
        long last = (long) Math.ceil(chart.getHighestVisibleX());
        float[] point = new float[2];
        for (long day = first; day <= last; day++) {
            point[0] = day;
            mTrans.pointValuesToPixel(point);
            float x = point[0];
            if (x < mViewPortHandler.contentLeft() - gridWidth / 2 || x > mViewPortHandler.contentRight() + gridWidth / 2) {
                continue;
            }
            long timeInMillis = TemperatureUtils.getTimeInMillisByDays(day);
            drawNormalBackground(c, cdTop, x - gridWidth / 2, cdBottom, x + gridWidth / 2);
            drawCdTimeBackground(isSelectedDay(day), c, cdTop, x - gridWidth / 2, cdBottom, x + gridWidth / 2, 0);
            String label = mXAxis.getValueFormatter().getFormattedValue(day, mXAxis);
            drawXLabel(true, c, label, x, dateTop, cdTop, anchor, mXAxis.getLabelRotationAngle(), titleColor,
                    timeInMillis, cdTop, cdBottom, cdColor, true);
            if (drawBodyStatus) {
                drawStatusIcon(timeInMillis, c, x, gridWidth);
            }
        }
        drawDivisions(c, cdBottom);
    }

    private boolean isSelectedDay(long day) {
        for (Entry entry : entryList) {
            if ((long) entry.getX() == day && entry instanceof BelvatixEntry && ((BelvatixEntry) entry).isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A line between the last day of a year and the first of the next, with the new year beside
     * it at the top.
     */
    private void drawDivisions(Canvas c, float bottom) {
        divisionPaint.setColor(context.getResources().getColor(R.color.colorPrimary));
        Calendar calendar = Calendar.getInstance();
        float[] point = new float[2];
        for (int i = 0; i < divisionsLeft.size() && i < divisionsRight.size(); i++) {
            point[0] = TemperatureUtils.getDaysSince1970(divisionsLeft.get(i)) + 0.5f;
            mTrans.pointValuesToPixel(point);
            if (!mViewPortHandler.isInBoundsX(point[0])) {
                continue;
            }
            c.drawLine(point[0], mViewPortHandler.contentTop(), point[0], bottom, divisionPaint);
            calendar.setTimeInMillis(divisionsRight.get(i));
            c.drawText(String.valueOf(calendar.get(Calendar.YEAR)), point[0] + Utils.convertDpToPixel(2),
                    mViewPortHandler.contentTop() + divisionPaint.getTextSize(), divisionPaint);
        }
    }
}
