/*
 * Draws the text and images that surround an exported temperature chart on the same Canvas as the
 * chart: row titles on both sides below the plot, a date-range title, a top-right icon and a
 * footer. Every position comes from the ViewPortHandler content rectangle plus fixed dp offsets,
 * so the viewport must already be laid out when the draw methods run. The symptom rows below the
 * plot are spaced by the shared static squareHeight, which starts at -1, so callers set it before
 * drawing. The horizontal margin beside the plot depends on whether the interface language is
 * Chinese (45dp) or not (50dp).
 */
package com.bm.android.thermometer.module.curve.temperature.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.basic.controller.LanguageManager;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Calendar;

public class ExportChartDrawUtils {

    /**
     * Height in pixels of one symptom row below the plot; it is static, so every instance and
     * caller shares one value, and the row, footer and unit positions all scale with it.
     */
    public static float squareHeight = -1;
    public static final float X_AXIS_TEXT_SIZE = 8f;
    public static final float BODY_STATUS_TEXT_SIZE = 8f;
    private ExportTemperatureXAxisRenderer xxAxisRenderer;
    private int labelNormalBackground = 0x0A000000;
    private LineChart lineChart;
    private Context context;
    private ViewPortHandler viewPortHandler;
    private static final int MAX_CHARACTER_COUNT = 8;
    private float boundary;//标题离表格边界的距离

    /**
     * The renderer is kept only to read the X axis Y offset when placing the symptom rows; the dp
     * margin chosen here is applied on both sides of the plot.
     */
    public ExportChartDrawUtils(Context context, ViewPortHandler mViewPortHandler, ExportTemperatureXAxisRenderer mXAxisRenderer, LineChart lineChart) {
        this.context = context;
        viewPortHandler = mViewPortHandler;
        xxAxisRenderer = mXAxisRenderer;
        this.lineChart = lineChart;
        if (LanguageManager.getInstance().isChinese(context))
            boundary = Utils.convertDpToPixel(45);
        else
            boundary = Utils.convertDpToPixel(50);
    }

    /**
     * Right-side titles are right-aligned to contentRight plus the margin, and left-side titles
     * start at contentLeft minus the margin, so both columns sit in the space outside the plot.
     */
    public void drawXAxisTitle(Canvas c) {
        Paint dateRectPaint = new Paint();
        dateRectPaint.setColor(CommonUtil.getColor(context, R.color.colorTitle));
        dateRectPaint.setTextSize(Utils.convertDpToPixel(8));
        dateRectPaint.setAntiAlias(true);

        float titleXposRight = viewPortHandler.contentRight() + boundary;
        drawBodyStatusTitle(c, titleXposRight, false);//绘制右侧标题

        float titleXposLeft = viewPortHandler.contentLeft() - boundary;
        drawBodyStatusTitle(c, titleXposLeft, true);  //绘制左侧标题
    }

    /**
     * Draws one column of row titles: date and C/D at fixed offsets of 21dp and 30dp below the
     * plot, then five symptom labels one squareHeight apart; isLeft chooses left-aligned text
     * starting at xBoundary or right-aligned text ending at it.
     */
    protected void drawBodyStatusTitle(Canvas c, float xBoundary, boolean isLeft) {
        Paint paint = new Paint();
        paint.setColor(CommonUtil.getColor(context, R.color.colorTitle));
        paint.setTextSize(Utils.convertDpToPixel(8));
        paint.setAntiAlias(true);

        float width;

        //绘制日期
        if (!isLeft) {
            width = paint.measureText(context.getString(R.string.curve_text_date));
            c.drawText(context.getString(R.string.curve_text_date), xBoundary - width, viewPortHandler.contentBottom() + Utils.convertDpToPixel(21), paint);
        } else {
            c.drawText(context.getString(R.string.curve_text_date), xBoundary, viewPortHandler.contentBottom() + Utils.convertDpToPixel(21), paint);
        }

        //绘制C/D
        if (!isLeft) {
            width = paint.measureText(context.getString(R.string.curve_text_cd));
            c.drawText(context.getString(R.string.curve_text_cd), xBoundary - width, viewPortHandler.contentBottom() + Utils.convertDpToPixel(30), paint);
        } else {
            c.drawText(context.getString(R.string.curve_text_cd), xBoundary, viewPortHandler.contentBottom() + Utils.convertDpToPixel(30), paint);
        }

        //绘制流量
        paint.setTextSize(Utils.convertDpToPixel(BODY_STATUS_TEXT_SIZE));
        // Start of the symptom grid: the plot bottom, the X axis offset and 51dp for the date and
        // C/D lines above it.
        float bodyStatusStartYPos = viewPortHandler.contentBottom() + xxAxisRenderer.getXAxis().getYOffset() + Utils.convertDpToPixel(51);
        // Baselines sit half a row down plus 4px, so each label lands near the middle of its row;
        // with squareHeight 40 the volume baseline is start+24, spotting start+64 and cramps
        // start+104.
        float volumeYPos = bodyStatusStartYPos + squareHeight / 2 + 4;

        if (!isLeft) {
            drawTextHasMaxLengthRight(c, R.string.curve_text_volume, xBoundary, paint, volumeYPos);
        } else {
            drawTextHasMaxLengthLeft(c, R.string.curve_text_volume, xBoundary, paint, volumeYPos);
        }

        //绘制点涂
        float spottingYPos;
        String[] s;
        // In Chinese the spotting label is a two-line resource split on "\n"; it must contain a
        // newline, since s[1] is read without a length check.
        if (LanguageManager.getInstance().isChinese(context)) {
            // The first line starts half a text size above the row centre and the second is one
            // text size lower, so the pair straddles the centre of the spotting row.
            spottingYPos = volumeYPos + squareHeight - Utils.convertDpToPixel(BODY_STATUS_TEXT_SIZE) / 2;
            s = context.getString(R.string.calendar_text_spotting2).split("\n");
            float width1;
            float width2;
            if (!isLeft) {
                width1 = paint.measureText(s[0]);
                width2 = paint.measureText(s[1]);
                c.drawText(s[0], xBoundary - width1, spottingYPos, paint);
                spottingYPos = spottingYPos + Utils.convertDpToPixel(BODY_STATUS_TEXT_SIZE);
                c.drawText(s[1], xBoundary - width2, spottingYPos, paint);
            } else {
                c.drawText(s[0], xBoundary, spottingYPos, paint);
                spottingYPos = spottingYPos + Utils.convertDpToPixel(BODY_STATUS_TEXT_SIZE);
                c.drawText(s[1], xBoundary, spottingYPos, paint);
            }
        } else {
            spottingYPos = volumeYPos + squareHeight;
            if (!isLeft) {
                drawTextHasMaxLengthRight(c, R.string.curve_text_spotting, xBoundary, paint, spottingYPos);
            } else {
                drawTextHasMaxLengthLeft(c, R.string.curve_text_spotting, xBoundary, paint, spottingYPos);
            }
        }
        // Cramps, sex and mucus rows follow at two, three and four rows below the volume baseline,
        // matching the grid order.
        float crampYPos = volumeYPos + squareHeight * 2;
        //绘制痛经
        if (!isLeft) {
            drawTextHasMaxLengthRight(c, R.string.curve_text_cramps, xBoundary, paint, crampYPos);
        } else {
            drawTextHasMaxLengthLeft(c, R.string.curve_text_cramps, xBoundary, paint, crampYPos);
        }
        //绘制性生活
        float sexYPos = volumeYPos + squareHeight * 3;
        if (!isLeft) {
            drawTextHasMaxLengthRight(c, R.string.curve_text_sex, xBoundary, paint, sexYPos);
        } else {
            drawTextHasMaxLengthLeft(c, R.string.curve_text_sex, xBoundary, paint, sexYPos);
        }
        //绘制宫颈粘液
        float mucusYPos = volumeYPos + squareHeight * 4;
        if (!isLeft) {
            drawTextHasMaxLengthRight(c, R.string.curve_text_cm, xBoundary, paint, mucusYPos);
        } else {
            drawTextHasMaxLengthLeft(c, R.string.curve_text_cm, xBoundary, paint, mucusYPos);
        }
    }

    /**
     * 左侧内容设置
     */
    private void drawTextHasMaxLengthLeft(Canvas c, int sourceId, float xxPos, Paint paint, float yyPos) {
        String text = context.getString(sourceId);
        int textCount = text.length();
        // Labels longer than MAX_CHARACTER_COUNT are split after the eighth character, so an
        // 11-character label draws as 8 characters above and 3 below.
        if (textCount > MAX_CHARACTER_COUNT) {
            String part2 = text.substring(0, MAX_CHARACTER_COUNT);//前面部分
            // ascent is negative, so this is the positive glyph height; the two parts are drawn
            // one height above and one below yyPos, which keeps the pair centred on the row.
            float textHeight = -(paint.ascent() + paint.descent());
            c.drawText(part2, xxPos, yyPos - textHeight, paint);
            String part2_1 = text.substring(MAX_CHARACTER_COUNT, textCount);//后面部分
            c.drawText(part2_1, xxPos, yyPos + textHeight, paint);
        } else {//直接显示
            c.drawText(context.getString(sourceId), xxPos, yyPos, paint);
        }
    }

    /**
     * 右侧内容设置
     */
    private void drawTextHasMaxLengthRight(Canvas c, int sourceId, float boundary, Paint paint, float yyPos) {
        String text = context.getString(sourceId);
        int textCount = text.length();
        // Same split as the left version, but each part is right-aligned on its own through getX,
        // so lines of different width still end at the boundary.
        if (textCount > MAX_CHARACTER_COUNT) {
            String part1 = text.substring(0, MAX_CHARACTER_COUNT);//前面部分
            float textHeight = -(paint.ascent() + paint.descent());
            c.drawText(part1, getX(boundary, part1, paint), yyPos - textHeight, paint);
            String part1_1 = text.substring(MAX_CHARACTER_COUNT, textCount);//后面部分
            c.drawText(part1_1, getX(boundary, part1_1, paint), yyPos + textHeight, paint);
        } else {//直接显示
            c.drawText(context.getString(sourceId), getX(boundary, sourceId, paint), yyPos, paint);
        }
    }

    /**
     * Right alignment: subtracting the measured width from the boundary gives the x at which the
     * text ends exactly on the boundary.
     */
    private float getX(float boundary, String source, Paint paint) {
        return boundary - paint.measureText(source);
    }

    private float getX(float boundary, int sourceId, Paint paint) {
        return boundary - paint.measureText(context.getString(sourceId));
    }

    /**
     * 绘制导出时的标题
     */
    public void drawExportTitle(Canvas canvas, long startTime, long endTime) {
        // Only the years are compared, so one Calendar is reused for both timestamps.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startTime);
        int startYear = c.get(Calendar.YEAR);
        c.setTimeInMillis(endTime);
        int endYear = c.get(Calendar.YEAR);

        String startString = TimeUtil.showYearMonthDayComplexFormat(context, TimeUtil.getTimestamp(startTime));
        String endString;
        // When both dates fall in the same year the end date omits the year, so the title shows
        // the year once.
        if (startYear == endYear)
            endString = TimeUtil.showMonthDayComplexFormat(context, TimeUtil.getTimestamp(endTime));
        else
            endString = TimeUtil.showYearMonthDayComplexFormat(context, TimeUtil.getTimestamp(endTime));
        String title = String.format(context.getString(R.string.export_time), startString, endString);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(Utils.convertDpToPixel(14));
        paint.setColor(context.getResources().getColor(R.color.colorTitle));
        float textWidth = paint.measureText(title);

        float marginTop = Utils.convertDpToPixel(55);

        float width = viewPortHandler.contentRight() - viewPortHandler.contentLeft();
        // The title is centred on half the content width measured from x=0, and its baseline sits
        // in the middle of the 55dp top band.
        canvas.drawText(title, width / 2 - textWidth / 2, marginTop / 2, paint);
    }

    /**
     * 绘制右上角的log图标
     */
    public void drawExportLogTopRight(Canvas canvas) {
        // The bitmap is decoded again on each call.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_icon);//获得图片资源
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();

        float marginTop = Utils.convertDpToPixel(55);
        float boundary;
        if (LanguageManager.getInstance().isChinese(context))
            boundary = 45;
        else
            boundary = 50;

        // The icon's right edge lands on contentRight plus the language margin, aligning with the
        // right title column, and it is centred vertically in the 55dp top band.
        canvas.drawBitmap(bmp, viewPortHandler.contentRight() - bmpWidth + Utils.convertDpToPixel(boundary), (marginTop - bmpHeight) / 2, new Paint());
    }

    /**
     * 绘制底部的说明文字、log图标和公司信息
     */
    public void drawExportLogBottom(Canvas canvas) {

        // Bottom of the symptom grid: the plot bottom, 49dp plus 20dp, and five rows of
        // squareHeight; the footer fills the space below this.
        float endYPos = viewPortHandler.contentBottom() + Utils.convertDpToPixel(49) + Utils.convertDpToPixel(20) + squareHeight * 5;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(Utils.convertDpToPixel(12));
        paint.setColor(context.getResources().getColor(R.color.colorTitle));

        String cmNote = context.getString(R.string.curve_cm_table_name_description);
        String log1 = context.getString(R.string.curve_company_name);
        String log2 = "www.company.example";
        //文字的宽高
        Rect rect = new Rect();
        paint.getTextBounds(log1, 0, log1.length(), rect);
        float widthLog1 = rect.width();
        float heightLog1 = rect.height();
        paint.getTextBounds(log2, 0, log2.length(), rect);
        float widthLog2 = rect.width();
        float heightLog2 = rect.height();

        //图片的资源
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_logo);
        float widthBmp = bmp.getWidth();
        float heightBmp = bmp.getHeight();
        //log图标之间的间距
        float spaceBetweenLogWithLog1 = Utils.convertDpToPixel(8);
        float spaceBetweenLog1WithLog2 = Utils.convertDpToPixel(16);

        float xCenter = (viewPortHandler.contentRight() - viewPortHandler.contentLeft()) / 2;
        // Half the width of the logo, two gaps and both strings, so the group can be centred on
        // xCenter; with logo 100, gaps 8 and 16, strings 120 and 140, the total is 384 and the
        // logo starts at xCenter-192.
        float halfOfDrawable = (widthBmp + spaceBetweenLogWithLog1 + widthLog1 + spaceBetweenLog1WithLog2 + widthLog2) / 2;
        // Height of the band left under the grid; the logo and both strings are centred vertically
        // in it.
        float marginBottom = lineChart.getHeight() - endYPos;

        //绘制CM
        float textSize = paint.measureText(cmNote);
        // The note sits just below the grid end, centred on half the content width.
        canvas.drawText(cmNote, viewPortHandler.contentWidth() / 2 - textSize / 2, endYPos + Utils.convertDpToPixel(10) / 2, paint);
        // The y value lineChart.getHeight() - marginBottom equals endYPos, so adding half the
        // leftover band height centres the bitmap in the band.
        canvas.drawBitmap(bmp, xCenter - halfOfDrawable, lineChart.getHeight() - marginBottom + (marginBottom - heightBmp) / 2, new Paint());
        // The baseline is at the band centre plus half the measured text height, which centres the
        // glyph bounds from getTextBounds vertically.
        canvas.drawText(log1, xCenter - halfOfDrawable + widthBmp + spaceBetweenLogWithLog1, lineChart.getHeight() - marginBottom / 2 + heightLog1 / 2, paint);
        canvas.drawText(log2, xCenter - halfOfDrawable + widthBmp + spaceBetweenLogWithLog1 + widthLog1 + spaceBetweenLog1WithLog2, lineChart.getHeight() - marginBottom / 2 + heightLog2 / 2, paint);

    }
}
