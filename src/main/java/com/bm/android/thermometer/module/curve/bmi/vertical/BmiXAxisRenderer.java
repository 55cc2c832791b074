package com.bm.android.thermometer.module.curve.bmi.vertical;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.curve.base.BaseCurveXRender;
import com.bm.android.thermometer.module.curve.base.BelvatixEntry;
import com.bm.android.thermometer.module.curve.base.DrawConstant;
import com.bm.android.thermometer.module.curve.bmi.PregnancyStatusUtils;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * X axis of the BMI gain charts, one column a pregnancy week: the week in the first row (in the
 * colour of the gain measured that week, if any) and the pregnancy stages in the second, each
 * stage named in the middle of its weeks and parted from the next by a line.
 */
public class BmiXAxisRenderer extends BaseCurveXRender {
    /**
     * The landscape chart has lower label rows.
     */
    private boolean isHorizontal;
    private List<Entry> entryList = new ArrayList<>();
    /**
     * The ceiling entries; the last one's week ends the last stage.
     */
    private List<Entry> pregnancyList = new ArrayList<>();
    private Paint stageLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BmiXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans, boolean isHorizontal) {
        super(viewPortHandler, xAxis, trans);
        this.isHorizontal = isHorizontal;
    }

    public void setDrawBodyStatus(boolean drawBodyStatus) {
        this.drawBodyStatus = drawBodyStatus;
    }

    public void setEntryList(List<Entry> entryList) {
        this.entryList = entryList == null ? new ArrayList<Entry>() : entryList;
    }

    public void setPregnancyList(List<Entry> pregnancyList) {
        this.pregnancyList = pregnancyList == null ? new ArrayList<Entry>() : pregnancyList;
    }

    /**
     * Width of one week in pixels; 0 until the labels have been drawn once.
     */
    public float getGridWidth() {
        return gridWidth;
    }

    @Override
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        gridWidth = columnWidth();
        if (gridWidth <= 0) {
            return;
        }
        canvas = c;
        notZeroGridWidth = gridWidth;
        float weekTop = mViewPortHandler.contentBottom() + DrawConstant.FIST_TO_ZERO_DISTANCE;
        float stageTop = weekTop + (isHorizontal ? DrawConstant.FIRST_HEIGHT_HOR : DrawConstant.FIRST_HEIGHT);
        float stageBottom = stageTop + (isHorizontal ? DrawConstant.SECOND_HEIGHT_HOR : DrawConstant.SECOND_HEIGHT);
        int titleColor = context.getResources().getColor(R.color.colorTitle);

        long first = (long) Math.floor(chart.getLowestVisibleX());
        long last = (long) Math.ceil(chart.getHighestVisibleX());
        float[] point = new float[2];
        for (long week = first; week <= last; week++) {
            point[0] = week;
            mTrans.pointValuesToPixel(point);
            if (!mViewPortHandler.isInBoundsX(point[0])) {
                continue;
            }
            String label = mXAxis.getValueFormatter().getFormattedValue(week, mXAxis);
            drawLabel(c, label, point[0], weekTop, stageTop, anchor, mXAxis.getLabelRotationAngle(), getWeekColor(week, titleColor));
        }
        drawStages(c, stageTop, stageBottom, anchor, titleColor);
    }

    private int getWeekColor(long week, int defaultColor) {
        for (Entry entry : entryList) {
            if ((long) entry.getX() == week && entry instanceof BelvatixEntry && ((BelvatixEntry) entry).isDrawCircleEnabled()) {
                return ((BelvatixEntry) entry).getCircleColor();
            }
        }
        return defaultColor;
    }

    /**
     * Early weeks run from 0 to 14, middle ones to 28 and late ones to the last ceiling week.
     */
    private void drawStages(Canvas c, float top, float bottom, MPPointF anchor, int color) {
        if (pregnancyList.isEmpty()) {
            return;
        }
        float lastWeek = Math.max(pregnancyList.get(pregnancyList.size() - 1).getX(), PregnancyStatusUtils.THEORY_LASTER);
        float[] bounds = new float[]{PregnancyStatusUtils.THEORY_ZERO, 0f, PregnancyStatusUtils.THEORY_EARLY, 0f,
                PregnancyStatusUtils.THEORY_MIDDLE, 0f, lastWeek, 0f};
        mTrans.pointValuesToPixel(bounds);
        int[] labels = new int[]{PregnancyStatusUtils.PregnancyStatus.EARLY.getLabel(),
                PregnancyStatusUtils.PregnancyStatus.MIDDLE.getLabel(),
                PregnancyStatusUtils.PregnancyStatus.LATER.getLabel()};
        stageLinePaint.setColor(context.getResources().getColor(R.color.chart_grid));
        for (int i = 0; i < labels.length; i++) {
            float left = Math.max(bounds[i * 2], mViewPortHandler.contentLeft());
            float right = Math.min(bounds[i * 2 + 2], mViewPortHandler.contentRight());
            if (right <= left) {
                continue;
            }
            drawLabel(c, context.getString(labels[i]), (left + right) / 2, top, bottom, anchor, 0, color);
            if (i > 0 && mViewPortHandler.isInBoundsX(bounds[i * 2])) {
                c.drawLine(bounds[i * 2], top, bounds[i * 2], bottom, stageLinePaint);
            }
        }
    }
}
