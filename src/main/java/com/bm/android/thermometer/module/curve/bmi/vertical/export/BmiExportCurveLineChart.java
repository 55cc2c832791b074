/*
 * Turns the BMI pregnancy chart into a shareable image. It uses a white background and a width set
 * from the number of weeks. Both Y axes are shown: the left one labelled as weight gain, the right
 * one with the plain unit. Extra top and bottom padding leaves room for the overlays that
 * ExportDrawUtils draws after the chart: the date-range title, a top-right icon and a bottom line
 * of logo and text. setXAxisLabel records the date range that the title later shows. export()
 * renders the view to a bitmap, shares it and recycles it.
 */
package com.bm.android.thermometer.module.curve.bmi.vertical.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.belvatix.be.unit.WeightUnit;

import com.basic.util.BitmapUtil;
import com.basic.util.CommonUtil;
import com.basic.util.ToastManager;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.curve.base.DrawConstant;
import com.bm.android.thermometer.module.curve.base.DrawUtils;
import com.bm.android.thermometer.module.curve.bmi.vertical.BmiCurveYAxisRender;
import com.bm.android.thermometer.module.curve.bmi.vertical.BmiXAxisRenderer;
import com.bm.android.thermometer.module.curve.bmi.vertical.VerticalBmiCurveLineChart;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Utils;
import com.orhanobut.logger.Logger;

public class BmiExportCurveLineChart extends VerticalBmiCurveLineChart {
	
	/**
	 * Shares this chart's viewport handler, so the overlays line up with the chart's content area.
	 */
	private ExportDrawUtils exportDrawUtils;
	
	/**
	 * Set only by setXAxisLabel and read in onDraw for the title, so they are 0 until a range is
	 * set.
	 */
	private long startTime;
	private long endTime;
	
	public BmiExportCurveLineChart(Context context) {
		this(context, null);
	}

	public BmiExportCurveLineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(context.getResources().getColor(R.color.white));
		
		exportDrawUtils = new ExportDrawUtils(getContext(), mViewPortHandler, this);
	}

	@Override
	protected void init() {
		super.init();
	}
	
	@Override
	protected BmiXAxisRenderer getXAxisRenderer() {
		return new BmiXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer, true);
	}
	
	public void export(String imageTitle) {
		// Lowers the minimum zoom to 1x and turns off pinch scaling before the view is captured.
		setScaleMinima(1.0f, 1.0f);
		postInvalidate();
		setScaleEnabled(false);
		String fileName = "BMI" + imageTitle;
		final Bitmap bitmap;
		try {
			// ARGB_4444 uses two bytes per pixel. If memory still runs out, a toast is shown and
			// nothing is shared.
			bitmap = BitmapUtil.getBitmapFromView(this, Bitmap.Config.ARGB_4444);
		} catch (OutOfMemoryError e) {
			ToastManager.showToastShort(getContext(), R.string.common_can_not_export);
			return;
		}
		// With imageTitle "Week12", the shared file name is "BMIWeek12".
		CommonUtil.shareImageByActionSend(getContext(), bitmap,
				fileName, UserBusinessManager.getInstance().getUserId(getContext()), getContext().getString(R.string.home_share_title_andriod));
		// Recycled as soon as the share call returns.
		bitmap.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The overlays are drawn after the chart, so they sit on top of it.
		super.onDraw(canvas);
		exportDrawUtils.drawBottomLog(canvas);
		exportDrawUtils.drawExportLogTopRight(canvas);
		exportDrawUtils.drawExportTitle(canvas, startTime, endTime);
	}
	
	@Override
	protected void setExtraBottomOffset() {
		// The bottom padding is the listed distances converted from pixels to dp, plus 50 dp.
		// drawBottomLog places its row starting 40 dp below the content bottom, inside this space.
		setExtraBottomOffset(Utils.convertPixelsToDp(DrawConstant.FIST_TO_ZERO_DISTANCE 
				+ DrawConstant.FIRST_HEIGHT + DrawConstant.SECOND_HEIGHT) + 50f);
	}
	
	@Override
	protected void setExtraTopOffset() {
		// Provides the 50 dp band in which ExportDrawUtils centres the title and the top-right
		// icon.
		setExtraTopOffset(50f);
	}
	
	@Override
	public void setXAxisLabel(long startTime, long endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
		super.setXAxisLabel(startTime, endTime);
	}
	
	@Override
	protected void setScale(int weeks, long endTime) {
		// Two labels more than the week count.
		getXAxis().setLabelCount(weeks + 2);
		
		// Width in pixels is 28 dp per week plus five spare slots and 60 dp. For 10 weeks that is
		// 28 × 15 + 60 = 480 dp. The height stays at the current height.
		float width = Utils.convertDpToPixel(28f) * (weeks + 5) 
				+ Utils.convertDpToPixel(60f);
		Logger.d("set bmi chart width: " +  width + "|days: " +  weeks);
		
		setLayoutParams(new FrameLayout.LayoutParams((int)width, getHeight()));
		invalidate();
	}
	
	@Override
	protected void drawBodyStatusTitle(Canvas canvas) {
		chartDrawUtils.drawBodyStatusTitle(canvas, R.string.pregnant_weeks, R.string.pregnanct_stage, true, false, false);
	}
	
	@Override
	public void refreshUnit() {
		// Re-reads the current weight unit into the left axis suffix, then reapplies the right
		// axis settings.
		yyAxisRenderer.setExtraString(String.format(getContext().getString(R.string.weight_gain), WeightUnit.fromValue(DrawUtils.defaultWeightUnit).getUnit()));
		setYAxis(getAxisRight());
	}
	
	@Override
	protected void setYAxisRenderer() {
		BmiCurveYAxisRender exportCurveYAxisRender;
		// The right axis shows the plain unit and is offset by 30 dp.
		exportCurveYAxisRender = new BmiCurveYAxisRender(mViewPortHandler, mAxisRight, mRightAxisTransformer);
		exportCurveYAxisRender.setYaxisOffset(Utils.convertDpToPixel(30));
		exportCurveYAxisRender.setExtraString(WeightUnit.fromValue(DrawUtils.defaultWeightUnit).getUnit());
		setRendererRightYAxis(exportCurveYAxisRender);
		
		// The left axis renderer is kept in yyAxisRenderer so refreshUnit can change its
		// weight-gain suffix later. It is left-aligned and offset by 30 dp.
		yyAxisRenderer = exportCurveYAxisRender = new BmiCurveYAxisRender(mViewPortHandler, mAxisLeft, mRightAxisTransformer);
		exportCurveYAxisRender.setYaxisOffset(Utils.convertDpToPixel(30));
		exportCurveYAxisRender.setExtraString(String.format(getContext().getString(R.string.weight_gain), WeightUnit.fromValue(DrawUtils.defaultWeightUnit).getUnit()));
		exportCurveYAxisRender.setNeedLeftAlignment(true);
		setRendererLeftYAxis(exportCurveYAxisRender);
	}
	
	@Override
	protected void setLeftYAxis(YAxis leftYAxis) {
		setYAxis(leftYAxis);
		// Both axes are enabled here, so the image shows two Y scales.
		leftYAxis.setEnabled(true);
	}
	
	@Override
	protected void setRightYAxis(YAxis rightYAxis) {
		setYAxis(rightYAxis);
		rightYAxis.setEnabled(true);
	}
	
	@Override
	protected void setExtraMaxWeek(int realWeek) {
		// The X axis ends exactly at the real week count, with no extra weeks.
		getXAxis().setAxisMaximum(realWeek);
	}
}
