/*
 * Draws the labels of the body-status rows beneath the temperature chart's x axis. After the base
 * class draws its two title strings, rows for volume, spotting, cramps, sex and mucus are stacked
 * downward from a fixed offset below the chart content, each squareHeight tall, and a note line
 * goes under the last row.
 */
package com.bm.android.thermometer.module.curve.temperature.vertical;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.basic.controller.LanguageManager;
import com.basic.util.CommonUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.curve.base.DrawConstant;
import com.bm.android.thermometer.module.curve.base.DrawUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class TemperatureChartDrawUtils extends DrawUtils {

    /**
     * Longer labels are split after this many characters, and the remainder is not split again, so
     * a 20-character label puts 12 characters on its second line.
     */
    private static final int MAX_CHARACTER_COUNT = 8;
    private TemperatureXAxisRenderer xxAxisRenderer;

    /**
     * Static row height shared by all instances; it must hold the real height before drawing,
     * since each row top is the previous top plus this value.
     */
    public static float squareHeight = -1;

    /**
     * Smaller 8dp paint used only for the note line below the mucus row.
     */
    private Paint cmNotePaint;

    public TemperatureChartDrawUtils(Context context, ViewPortHandler mViewPortHandler, TemperatureXAxisRenderer xAxisRenderer, final LineChart lineChart) {
        super(context, mViewPortHandler, lineChart);
        xxAxisRenderer = xAxisRenderer;
        cmNotePaint = new Paint();
        cmNotePaint.setAntiAlias(true);
        cmNotePaint.setColor(context.getResources().getColor(R.color.colorContent));
        cmNotePaint.setTextSize(CommonUtil.dpToPx(8));

    }

    public void drawXAxisTitle(Canvas c) {
        drawBodyStatusTitle(c);
    }


    protected void drawBodyStatusTitle(Canvas c) {
        drawBodyStatusTitle(c, R.string.curve_text_date, R.string.curve_text_cd, false, true, false);

        Paint paint = getBodyStatusPaint();

        // Top of the first row: content bottom plus the fixed gaps and heights above the table.
        float volumTop = viewPortHandler.contentBottom() + DrawConstant.FIST_TO_ZERO_DISTANCE + DrawConstant.FIRST_HEIGHT + DrawConstant.SECOND_HEIGHT + DrawConstant.BODY_SQUART_MARGIN;

        float spottingTop = volumTop + squareHeight;
        //月经量
        drawTextHasMaxLength(c, R.string.curve_text_volume, paint, volumTop, spottingTop);

        float crampTop = spottingTop + squareHeight;
        // The Chinese spotting string holds a line break, and its two pieces fill the upper and
        // lower halves of the row, so it needs at least one newline or index 1 fails.
        if (LanguageManager.getInstance().isChinese(context)) {
            String[] spottingSplit = context.getString(R.string.calendar_text_spotting2).split("\n");
            drawTextHasMaxLength(c, spottingSplit[0], paint, spottingTop, (spottingTop + crampTop) / 2);
            drawTextHasMaxLength(c, spottingSplit[1], paint, (spottingTop + crampTop) / 2, crampTop);
        } else {
            drawTextHasMaxLength(c, R.string.curve_text_spotting, paint, spottingTop, crampTop);
        }


        float sexTop = crampTop + squareHeight;
        drawTextHasMaxLength(c, R.string.curve_text_cramps, paint, crampTop, sexTop);

        float mucusTop = sexTop + squareHeight;
        drawTextHasMaxLength(c, R.string.curve_text_sex, paint, sexTop, mucusTop);

        float mucusBottom = mucusTop + squareHeight;
        //宫颈粘液
        drawTextHasMaxLength(c, R.string.curve_text_cm, paint, mucusTop, mucusBottom);
        // Note line at the chart's left edge, half a status square below the mucus row's bottom.
        c.drawText(context.getString(R.string.curve_cm_table_name_description), viewPortHandler.contentLeft(),
                mucusBottom + DrawConstant.BODY_STATUS_SQUARE_HEIGHT / 2.0F, cmNotePaint);
    }

    private void drawTextHasMaxLength(Canvas c, int sourceId, Paint paint, float yTop,float yBottom){
        drawTextHasMaxLength(c,context.getResources().getString(sourceId),paint,yTop,yBottom);
    }

    /**
     * Example: yTop 100.6 and yBottom 131.2 give a split point of (int)231.8 / 2 = 115, since the
     * cast applies to the sum before the integer division; an 11-character label then passes
     * 100..115 for its first 8 characters and 115..131 for its last 3.
     */
    private void drawTextHasMaxLength(Canvas c, String source, Paint paint, float yTop,float yBottom){
        String text = source;
        int textCount = text.length();
        if(textCount > MAX_CHARACTER_COUNT ){
            String part1 = text.substring(0,MAX_CHARACTER_COUNT);
            drawText(c, (int)yTop, (int)(yTop + yBottom)/2,paint,part1);
            String part2 = text.substring(MAX_CHARACTER_COUNT,textCount);
            drawText(c, (int)(yTop + yBottom)/2, (int)yBottom,paint,part2);
        }else{
            drawText(c, (int)yTop, (int)yBottom,paint,source);
        }
    }

    /**
     * Builds a new Paint on each call; the second setColor replaces the first, so labels use
     * colorContent.
     */
    private Paint getBodyStatusPaint() {
        Paint paint = new Paint();
        paint.setColor(CommonUtil.getColor(context, R.color.colorTitle));
        paint.setTextSize(Utils.convertDpToPixel(DrawConstant.BODY_STATUS_TEXT_SIZE));
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.colorContent));
        return paint;
    }

}
