/*
 * Landscape variant of the vertical BMI chart that keeps the parent's data handling and changes
 * layout and axes. Both Y axes are enabled, the right one labelled with the current weight unit
 * and the left one with a weight-gain caption. The X axis uses a 40-week scale with its maximum
 * set to the real week count, and the selection callbacks are emptied so a tap draws no highlight.
 */
package com.bm.android.thermometer.module.curve.bmi.horizontal;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import cn.belvatix.be.unit.WeightUnit;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.curve.base.DrawConstant;
import com.bm.android.thermometer.module.curve.base.DrawUtils;
import com.bm.android.thermometer.module.curve.bmi.vertical.BmiCurveYAxisRender;
import com.bm.android.thermometer.module.curve.bmi.vertical.BmiXAxisRenderer;
import com.bm.android.thermometer.module.curve.bmi.vertical.VerticalBmiCurveLineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

public class HorizontalBmiCurveChart extends VerticalBmiCurveLineChart {

    public HorizontalBmiCurveChart(Context context) {
        super(context);
    }

    public HorizontalBmiCurveChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void setXAxis(XAxis xAxis) {
        super.setXAxis(xAxis);
    }

    @Override
    protected void drawBodyStatusTitle(Canvas canvas) {
        chartDrawUtils.drawBodyStatusTitle(canvas, R.string.pregnant_weeks, R.string.pregnanct_stage, true, false, true);
    }

    @Override
    protected BmiXAxisRenderer getXAxisRenderer() {
        return new BmiXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer, true);
    }

    @Override
    protected void setExtraBottomOffset() {
        // The three DrawConstant distances are summed as pixels and converted to dp, because
        // MPAndroidChart's setExtraBottomOffset expects dp.
        setExtraBottomOffset(Utils.convertPixelsToDp(DrawConstant.FIST_TO_ZERO_DISTANCE
                + DrawConstant.FIRST_HEIGHT_HOR + DrawConstant.SECOND_HEIGHT_HOR));
    }

    @Override
    protected void setYAxisRenderer() {
        // Right axis gets a 30 dp label offset and the unit text of the shared
        // DrawUtils.defaultWeightUnit.
        yyAxisRenderer = new BmiCurveYAxisRender(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        yyAxisRenderer.setYaxisOffset(Utils.convertDpToPixel(30));
        yyAxisRenderer.setExtraString(WeightUnit.fromValue(DrawUtils.defaultWeightUnit).getUnit());
        setRendererRightYAxis(yyAxisRenderer);


        // Left axis gets the same offset, the weight_gain caption filled with the unit, and left
        // alignment; it is built with the right-axis transformer, and after this method
        // yyAxisRenderer refers to this left renderer.
        BmiCurveYAxisRender leftAxisRenderer = new BmiCurveYAxisRender(mViewPortHandler, mAxisLeft, mRightAxisTransformer);
        yyAxisRenderer = leftAxisRenderer;
        leftAxisRenderer.setYaxisOffset(Utils.convertDpToPixel(30));
        leftAxisRenderer.setExtraString(String.format(getContext().getString(R.string.weight_gain),
                WeightUnit.fromValue(DrawUtils.defaultWeightUnit).getUnit()));
        leftAxisRenderer.setNeedLeftAlignment(true);
        setRendererLeftYAxis(leftAxisRenderer);
    }

    @Override
    protected void setLeftYAxis(YAxis leftYAxis) {
        // Both axes receive the parent's setYAxis settings and are then enabled, so labels appear
        // on both sides.
        setYAxis(leftYAxis);
        leftYAxis.setEnabled(true);
    }

    @Override
    protected void setRightYAxis(YAxis rightYAxis) {
        setYAxis(rightYAxis);
        rightYAxis.setEnabled(true);
    }

    @Override
    protected void setExtraTopOffset() {
        setExtraTopOffset(50);
    }

    /**
     * These selection hooks do nothing, so tapping the landscape chart neither highlights a value
     * nor notifies a listener.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    @Override
    public void highlightValue(Highlight high, boolean callListener) {
    }

    @Override
    public void onNothingSelected() {
    }

    @Override
    protected void setScale(int day, long startTime) {
        // showWeek is set before super.setScale so the parent scales for 40 weeks;
        // setScaleMinima(1, 1) then sets both minimum scale factors to 1, which MPAndroidChart
        // treats as fit to screen.
        showWeek = 40;
        super.setScale(day, startTime);
        setScaleMinima(1, 1);
    }

    @Override
    protected void setExtraMaxWeek(int realWeek) {
        // Sets the X-axis maximum to exactly realWeek.
        getXAxis().setAxisMaximum(realWeek);
    }
}
