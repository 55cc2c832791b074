/*
 * Draws the labels and shading that sit below the chart's content area: the date and cycle-day
 * labels, right-aligned titles for the body-status rows, and a note line under them. Every
 * position comes from the ViewPortHandler's content bounds, the x-axis renderer's y offset and the
 * static row height squareHeight, so the text lines up with the rows the chart draws.
 * drawLabelBackground paints a light band behind the date and cycle-day labels. drawXAxisTitle is
 * the entry point for the titles. It hands off to drawBodyStatusTitle, which draws rows top to
 * bottom by adding one squareHeight per row.
 */
package cn.belvatix.android.thermometer.module.curve.vertical;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import cn.belvatix.android.thermometer.R;

import com.basic.controller.LanguageManager;
import com.basic.util.CommonUtil;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class ChartDrawUtils {
    public static final float X_AXIS_TEXT_SIZE = 8f;
    public static final float BODY_STATUS_TEXT_SIZE = 8f;
    /**
     * Static, so every instance shares it; it starts at -1, and each body-status row is placed one
     * squareHeight below the last, so it must hold a real row height before drawBodyStatusTitle
     * runs.
     */
    public static float squareHeight = -1;
    /**
     * Titles longer than this are split into two lines by drawTextHasMaxLength.
     */
    private static final int MAX_CHARACTER_COUNT = 8;
    private TemperatureXAxisRenderer xxAxisRenderer;
    private ViewPortHandler viewPortHandler;
    private Context context;

    public ChartDrawUtils(Context context, ViewPortHandler mViewPortHandler, TemperatureXAxisRenderer xAxisRenderer) {
        this.context = context;
        viewPortHandler = mViewPortHandler;
        xxAxisRenderer = xAxisRenderer;
        // Built once here and reused for the note line at the bottom of drawBodyStatusTitle.
        cmNotePaint = new Paint();
        cmNotePaint.setAntiAlias(true);
        cmNotePaint.setColor(context.getResources().getColor(R.color.black_transparent_30));
        cmNotePaint.setTextSize(CommonUtil.dpToPx(8));
    }

    public void drawXAxisTitle(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(CommonUtil.getColor(context, R.color.black_transparent_87));
        paint.setTextSize(Utils.convertDpToPixel(X_AXIS_TEXT_SIZE));
        paint.setAntiAlias(true);
        float blockWidth = xxAxisRenderer.getGridWidth();
        float titleXpos = viewPortHandler.contentRight() - blockWidth;
        drawBodyStatusTitle(canvas, titleXpos);
    }

    // 绘制日期、周期日及各身体状况行的标题
    protected void drawBodyStatusTitle(Canvas canvas, float L) {

        Paint paint = new Paint();
        paint.setColor(CommonUtil.getColor(context, R.color.black_transparent_53));
        paint.setTextSize(Utils.convertDpToPixel(BODY_STATUS_TEXT_SIZE));
        paint.setAntiAlias(true);
        // The date baseline is 21dp below the content bottom and the cycle-day baseline is 30dp
        // below it, both inside the 9dp to 37dp band that drawLabelBackground shades.
        canvas.drawText(context.getString(R.string.curve_text_date), getX(R.string.curve_text_date, paint),
                viewPortHandler.contentBottom() + Utils.convertDpToPixel(21), paint);
        paint.setColor(CommonUtil.getColor(context, R.color.black_transparent_35));
        canvas.drawText(context.getString(R.string.curve_text_cd), getX(R.string.curve_text_cd, paint),
                viewPortHandler.contentBottom() + Utils.convertDpToPixel(30), paint);
        paint.setColor(context.getResources().getColor(R.color.black_transparent_30));
        paint.setTextSize(Utils.convertDpToPixel(8));
        // Rows begin 51dp below the content bottom plus the x-axis y offset.
        float start_yPos = viewPortHandler.contentBottom() + xxAxisRenderer.getXAxis().getYOffset() + Utils.convertDpToPixel(51);
        // The first baseline sits half a row down plus 4px. For example, squareHeight 40 and
        // start_yPos 500 give yPos 524.
        float yPos = squareHeight / 2 + start_yPos + 4;
        paint.setColor(context.getResources().getColor(R.color.black_transparent_24));
        drawTextHasMaxLength(canvas, R.string.curve_text_volume, paint, yPos);
        // 中文时点滴出血标题分两行绘制
        if (LanguageManager.getInstance().isChinese(context)) {
            // The string must contain a line break, or spotting[1] throws. With yPos 524,
            // squareHeight 40 and 8dp = 16px, spottingYPos is 556, so the lines land at 554 and
            // 574.
            float spottingYPos = squareHeight + yPos - Utils.convertDpToPixel(8.0f) / 2;
            String[] spotting = context.getString(R.string.calendar_text_spotting2).split("\n");
            canvas.drawText(spotting[0], getX(spotting[0], paint), spottingYPos - 2, paint);
            spottingYPos += Utils.convertDpToPixel(8.0f);
            canvas.drawText(spotting[1], getX(spotting[1], paint), spottingYPos + 2, paint);
            // Both branches advance exactly one row, so the rows after this stay aligned whichever
            // language is used.
            yPos += squareHeight;
        } else {
            yPos += squareHeight;
            drawTextHasMaxLength(canvas, R.string.curve_text_spotting, paint, yPos);
        }
        yPos += squareHeight;
        drawTextHasMaxLength(canvas, R.string.curve_text_cramps, paint, yPos);
        yPos += squareHeight;
        drawTextHasMaxLength(canvas, R.string.curve_text_sex, paint, yPos);
        yPos += squareHeight;
        drawTextHasMaxLength(canvas, R.string.curve_text_cm, paint, yPos);

        // 绘制注释
        yPos += squareHeight * 1.25f;
        canvas.drawText(context.getString(R.string.curve_cm_table_name_description),
                viewPortHandler.contentLeft(), yPos, cmNotePaint);
    }


    /**
     * 文字超过最大字数时分两行绘制.
     */
    private void drawTextHasMaxLength(Canvas canvas, int id, Paint paint, float sY) {

        String desc = context.getString(id);
        int length = desc.length();
        // The first 8 characters are drawn one text height above sY and the rest one height below.
        // The value -(ascent+descent) is positive because ascent is negative. For example,
        // "Abdominal cramps" becomes "Abdomina" and "l cramps".
        if (length > MAX_CHARACTER_COUNT) {
            String tmp = desc.substring(0, MAX_CHARACTER_COUNT);
            float space = -(paint.ascent() + paint.descent());
            canvas.drawText(tmp, getX(tmp, paint), sY - space, paint);
            tmp = desc.substring(MAX_CHARACTER_COUNT, length);

            canvas.drawText(tmp, getX(tmp, paint), sY + space, paint);
        } else {
            canvas.drawText(context.getString(id), getX(id, paint), sY, paint);
        }
    }


    /**
     * Right-aligns the text against contentRight by subtracting its measured width.
     */
    private float getX(int id, Paint paint) {
        String desc = context.getString(id);
        float l = paint.measureText(desc);
        return viewPortHandler.contentRight() - l;
    }

    private float getX(String desc, Paint paint) {
        float l = paint.measureText(desc);
        return viewPortHandler.contentRight() - l;
    }

    private Paint labelBackgroundPaint;
    private Paint cmNotePaint;
    /**
     * ARGB black with alpha 0x0A, a faint grey tint.
     */
    private int labelNormalBackground = 0x0A000000;

    public void drawLabelBackground(Canvas canvas) {

        // A band from 9dp to 37dp below the content bottom covers both label baselines (21dp and
        // 30dp).
        float top = viewPortHandler.contentBottom() + Utils.convertDpToPixel(9);
        float bottom = viewPortHandler.contentBottom() + Utils.convertDpToPixel(37);
        // Created lazily on the first draw, then reused on later frames.
        if (labelBackgroundPaint == null) {
            labelBackgroundPaint = new Paint();
            labelBackgroundPaint.setAntiAlias(true);
            labelBackgroundPaint.setStyle(Paint.Style.FILL);
        }
        labelBackgroundPaint.setColor(labelNormalBackground);
        // Spans from x=0 to the full screen width; context must be an Activity, or the cast throws
        // ClassCastException.
        canvas.drawRect(0, top, CommonUtil.getScreenWidth((Activity) context), bottom, labelBackgroundPaint);
    }
}
