/*
 * Draws the export decorations in the chart's pixel space, placed from the viewport's content
 * bounds and the chart height. The decorations are a title with the date range, centred in a 50 dp
 * top band; an icon at the top right of that band; and a bottom row made of a logo and two text
 * strings, centred horizontally and placed vertically between 40 dp below the content and the
 * chart's bottom edge. Each call decodes its bitmap and creates new Paint objects.
 */
package com.bm.android.thermometer.module.curve.bmi.vertical.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Calendar;

public class ExportDrawUtils {
	
	private Context context;
	private ViewPortHandler viewPortHandler;
	private LineChart lineChart;
	
	public ExportDrawUtils(Context context, ViewPortHandler viewPortHandler, LineChart lineChart) {
		this.context = context;
		this.viewPortHandler = viewPortHandler;
		this.lineChart = lineChart;
	}
	
	/**
	 * The end date leaves out its year when both dates fall in the same calendar year, in the
	 * device's default time zone. Otherwise both dates show the full year-month-day form.
	 */
	public void drawExportTitle(Canvas canvas, long startTime, long endTime) {
		Calendar calendar = Calendar.getInstance();
		
		calendar.setTimeInMillis(startTime);
		int startYear = calendar.get(Calendar.YEAR);
		
		calendar.setTimeInMillis(endTime);
		int endYear = calendar.get(Calendar.YEAR);
		
		String startString = TimeUtil.showYearMonthDayComplexFormat(context, TimeUtil.getTimestamp(startTime));
		String endString;
		if (startYear == endYear) {
			endString = TimeUtil.showMonthDayComplexFormat(context, TimeUtil.getTimestamp(endTime));
		} else {
			endString = TimeUtil.showYearMonthDayComplexFormat(context, TimeUtil.getTimestamp(endTime));
		}
		String title = String.format(context.getString(R.string.export_time), 
				startString , endString);
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(Utils.convertDpToPixel(14));
		paint.setColor(context.getResources().getColor(R.color.colorTitle));
		float textWidth = paint.measureText(title);
		
		float marginTop = Utils.convertDpToPixel(50);
		// The x centre is half the content width. With contentLeft 40 and contentRight 640, the
		// width is 600, so the text is centred on x = 300.
		float width = viewPortHandler.contentRight() - viewPortHandler.contentLeft();
		// The baseline sits at half of the 50 dp band, so the glyphs rise above the band's middle.
		canvas.drawText(title, width / 2 - textWidth / 2, marginTop / 2, paint);
	}
	
	public void drawExportLogTopRight(Canvas canvas) {
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_icon);
		int bmpWidth = bmp.getWidth();
		int bmpHeight = bmp.getHeight();
		
		float marginTop = Utils.convertDpToPixel(50);
		// The icon's right edge is 20 dp inside contentRight, and the icon is centred vertically
		// in the band. With a band of 150 px and an icon 60 px tall, its top is at 45.
		canvas.drawBitmap(bmp, viewPortHandler.contentRight() - bmpWidth - Utils.convertDpToPixel(20), 
				(marginTop - bmpHeight) / 2, new Paint());
	}
	
	public void drawBottomLog(Canvas canvas) {
		// The bottom row occupies the strip from this y down to the chart's height.
		float endYPos = viewPortHandler.contentBottom() + Utils.convertDpToPixel(40);
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(Utils.convertDpToPixel(12));
		paint.setColor(context.getResources().getColor(R.color.colorTitle));
		
		String log1 = context.getString(R.string.curve_company_name);
		String log2 = "www.vendor.example";
		Rect rect = new Rect();
		// The same Rect is reused for both strings, so each width and height is saved before the
		// next measurement overwrites it.
		paint.getTextBounds(log1, 0, log1.length(), rect);
		float widthLog1 = rect.width();
		float heightLog1 = rect.height();
		paint.getTextBounds(log2, 0, log2.length(), rect);
		float widthLog2 = rect.width();
		float heightLog2 = rect.height();

		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_logo);
		float widthBmp = bmp.getWidth();
		float heightBmp = bmp.getHeight();
		
		float spaceBetweenLogWithLog1 = Utils.convertDpToPixel(8);
		float spaceBetweenLog1WithLog2 = Utils.convertDpToPixel(16);
		
		float xCenter = (viewPortHandler.contentRight() - viewPortHandler.contentLeft()) / 2;
		// Half of the row's total width: logo, 8 dp gap, first string, 16 dp gap, second string.
		// The row starts at xCenter minus this value.
		float halfOfDrawable = (widthBmp + spaceBetweenLogWithLog1 + widthLog1
				+ spaceBetweenLog1WithLog2 + widthLog2) / 2;
		float marginBottom = lineChart.getHeight() - endYPos;
		canvas.drawBitmap(bmp, xCenter - halfOfDrawable, 
				lineChart.getHeight() - marginBottom + (marginBottom - heightBmp) / 2, new Paint());
		canvas.drawText(log1, xCenter - halfOfDrawable + widthBmp + spaceBetweenLogWithLog1,
				lineChart.getHeight() - marginBottom / 2 +  heightLog1 / 2, paint);
		// The second string starts after the logo, the first string and both gaps.
		canvas.drawText(log2, xCenter - halfOfDrawable + widthBmp + spaceBetweenLogWithLog1 + widthLog1 +  
				spaceBetweenLog1WithLog2, lineChart.getHeight() - marginBottom /2 + heightLog2 / 2, paint);
	}
}
