/*
 * Draws one column for every whole day between the axis minimum and maximum, not only for the
 * visible days. Each column gets the date and the cycle day through drawXLabel. When
 * drawBodyStatus is set, the day's status icons are also drawn, moved down to where the export
 * table starts. The column width also sets the static squareHeight on ExportChartDrawUtils.
 */
package com.bm.android.thermometer.module.curve.temperature.export;

import android.graphics.Canvas;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.curve.base.BaseCurveXRender;
import com.bm.android.thermometer.module.curve.base.DrawConstant;
import com.bm.android.thermometer.module.curve.temperature.TemperatureUtils;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * X axis of the exported temperature chart, one column for every day of the exported range: the
 * date and the cycle day under the chart, then the day's body-status table, placed where
 * ExportChartDrawUtils writes the row titles.
 */
public class ExportTemperatureXAxisRenderer extends BaseCurveXRender {

    public ExportTemperatureXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    public void setDrawBodyStatus(boolean drawBodyStatus) {
        this.drawBodyStatus = drawBodyStatus;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    @Override
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        gridWidth = columnWidth();
        // With no width yet, nothing is drawn, and notZeroGridWidth and squareHeight keep their
        // values from the last draw.
        if (gridWidth <= 0) {
            return;
        }
        canvas = c;
        notZeroGridWidth = gridWidth;
        // The square height is four fifths of a column: a 50 px column gives 50 / 5 * 4 = 40 px.
        ExportChartDrawUtils.squareHeight = gridWidth / 5 * 4;

        float bottom = mViewPortHandler.contentBottom();
        float dateTop = bottom + Utils.convertDpToPixel(12);
        float cdTop = bottom + Utils.convertDpToPixel(22);
        float cdBottom = bottom + Utils.convertDpToPixel(32);
        int titleColor = context.getResources().getColor(R.color.colorTitle);
        int cdColor = context.getResources().getColor(R.color.colorContent);
        // The base class starts the body-status table below its own label rows; the export table
        // starts where ExportChartDrawUtils puts its first row title.
        float baseTableTop = bottom + DrawConstant.FIST_TO_ZERO_DISTANCE + DrawConstant.FIRST_HEIGHT
                + DrawConstant.SECOND_HEIGHT + DrawConstant.BODY_SQUART_MARGIN;
        // The export table starts 51 dp plus the axis's y offset below the chart, whatever the
        // base class's row heights are.
        float exportTableTop = bottom + mXAxis.getYOffset() + Utils.convertDpToPixel(51);

        // Rounding the minimum up and the maximum down keeps only whole days on the axis: a
        // minimum of 10.5 and a maximum of 20.2 give days 11 to 20.
        long first = (long) Math.ceil(mXAxis.getAxisMinimum());
        long last = (long) Math.floor(mXAxis.getAxisMaximum());
        float[] point = new float[2];
        for (long day = first; day <= last; day++) {
            point[0] = day;
            mTrans.pointValuesToPixel(point);
            float x = point[0];
            // The day's time in milliseconds is what drawXLabel and drawStatusIcon take to find
            // that day's data.
            long timeInMillis = TemperatureUtils.getTimeInMillisByDays(day);
            String label = mXAxis.getValueFormatter().getFormattedValue(day, mXAxis);
            drawXLabel(true, c, label, x, dateTop, cdTop, anchor, mXAxis.getLabelRotationAngle(), titleColor,
                    timeInMillis, cdTop, cdBottom, cdColor, true);
            if (drawBodyStatus) {
                int save = c.save();
                // The translation moves the base class's table layout down to the export table
                // top. save and restoreToCount undo it, so the next day's labels are not shifted.
                c.translate(0, exportTableTop - baseTableTop);
                drawStatusIcon(timeInMillis, c, x, gridWidth);
                c.restoreToCount(save);
            }
        }
    }
}
