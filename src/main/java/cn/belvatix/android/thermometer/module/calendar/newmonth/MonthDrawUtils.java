/*
 * Static drawing helpers that MonthView uses to paint one calendar cell: a background circle
 * coloured by the day's cycle state, a pregnancy start or end icon, a small sex or record icon
 * near the cell bottom, and the centred day number. The circle helpers return a CircleType
 * describing what was painted. The caller passes that value back into the icon helpers and uses it
 * to pick the text paint, so white icons and text land on filled circles and red ones on the bare
 * background. Every helper draws into a caller-supplied Canvas and takes cell bounds as left, top,
 * right and bottom pixels.
 */
package cn.belvatix.android.thermometer.module.calendar.newmonth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.calendar.CalendarParameter;
import cn.belvatix.android.thermometer.module.calendar.monthview.CellDescriptor;
import cn.belvatix.android.thermometer.module.calendar.monthview.RangeState;

import com.basic.util.TimeUtil;

class MonthDrawUtils {


    private static final int ICON_OFFSET = CalendarParameter.CALENDAR_ICON_OFFSET ;
    /**
     * Never assigned in this class, so it holds 0, an ARGB value with zero alpha; a circle in this
     * colour paints nothing visible, and drawStageCircle compares against it to report None.
     */
    private  static int transparentColor  ;

    /**
     * For the tapped cell: a pregnancy start day gets a menstruation-coloured circle with the
     * white start icon, a pregnancy end day a normal-coloured circle with the white end icon, and
     * any other day a circle from getCircleColor with isSelected true, whose fallback is the
     * normal colour rather than transparent. The paint's colour is overwritten on each call.
     */
    static CircleType drawSelectedCircle(Context context , int left , int top , int right ,
                                    int bottom , int circleRadius , Canvas canvas      , CellDescriptor  cellDescriptor , Paint stageCircle){
        if (cellDescriptor.getPregnantState() == RangeState.FIRST || cellDescriptor.getPregnantState() == RangeState.LAST) {
            if (cellDescriptor.getPregnantState() == RangeState.FIRST) {
                int curveMenstruationColor = context.getResources().getColor(R.color.curve_menstruation);
                stageCircle.setColor( curveMenstruationColor);
                drawCircle(left, top, right, bottom, circleRadius, stageCircle, canvas);
                drawPregnant(context, left, top, right, bottom, canvas, R.drawable.icon_pregnant_start_white);
                return CircleType.PregnantStart;
            } else if (cellDescriptor.getPregnantState() == RangeState.LAST) {
                int curveNormalColor = context.getResources().getColor(R.color.curve_normal);
                stageCircle.setColor(curveNormalColor);
                drawCircle(left, top, right, bottom, circleRadius, stageCircle, canvas);
                drawPregnant(context, left, top, right, bottom, canvas, R.drawable.icon_pregnant_end_white);

                return CircleType.PregnantEnd ;
            }
        }
        int circleColorType =  getCircleColor(context , cellDescriptor , true) ;
        stageCircle.setColor( circleColorType);
        drawCircle(left, top, right, bottom, circleRadius, stageCircle, canvas);
        return CircleType.Stage ;
    }


    /**
     * For an unselected cell: pregnancy start and end days get only a red icon with no circle, and
     * other days get a circle in the colour from getCircleColor with isSelected false. The method
     * returns None when that colour is the transparent one, which tells the caller nothing visible
     * sits behind the number.
     */
    static CircleType drawStageCircle(Context context , int left , int top , int right ,
                                 int bottom , int circleRadius  , Canvas canvas      , CellDescriptor  cellDescriptor , Paint stageCircle){
        if (cellDescriptor.getPregnantState() == RangeState.FIRST || cellDescriptor.getPregnantState() == RangeState.LAST) {
            if (cellDescriptor.getPregnantState() == RangeState.FIRST) {
                drawPregnant(context, left, top, right, bottom, canvas, R.drawable.icon_pregnant_start_red);
                return CircleType.PregnantStart ;
            } else if (cellDescriptor.getPregnantState() == RangeState.LAST) {
                drawPregnant(context, left, top, right, bottom, canvas, R.drawable.icon_pregnant_end);
                return CircleType.PregnantEnd ;
            }
        }
        int circleColorType =  getCircleColor(context , cellDescriptor , false ) ;
        stageCircle.setColor( circleColorType);
        drawCircle(left, top, right, bottom, circleRadius, stageCircle, canvas);
        return circleColorType != transparentColor ? CircleType.Stage : CircleType.None ;
    }


    /**
     * Picks the first matching state in this order: menstruation, ovulation day, fertile window,
     * then selection. A day in more than one range takes the earlier colour, and an unselected day
     * in none of them gets transparentColor.
     */
    static int getCircleColor(Context context,CellDescriptor cellDescriptor , boolean isSelected) {

        int circleColorType  ;
        if (cellDescriptor.getMenstruationState() != RangeState.NONE) {
            circleColorType = context.getResources().getColor(R.color.curve_menstruation);
            // Both times pass through the same day-begin conversion, so today compares equal and
            // stays opaque; only later days are faded.
            long millis = TimeUtil.getDateBeginTimeInMillis(cellDescriptor.getDate().getTime());
            long curMillis = TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis());
            if (millis > curMillis) {
                // Keeps the RGB of the menstruation colour and sets alpha to 127 of 255, so a
                // predicted menstruation day tomorrow draws at about half opacity.
                circleColorType = Color.argb(127, Color.red(circleColorType), Color.green(circleColorType), Color.blue(circleColorType));
            }

        }  else if (cellDescriptor.isOvulation()) {
            circleColorType = context.getResources().getColor(R.color.curve_circle_hole_ovulation_day);
        }  else if (cellDescriptor.getFertileState()  != RangeState.NONE) {
            circleColorType = context.getResources().getColor(R.color.curve_easy_pregnant);
        }else if ( isSelected ){
            circleColorType = context.getResources().getColor(R.color.curve_normal);
        }else{
            circleColorType = transparentColor ;
        }
        return circleColorType ;
    }

    static void drawCircle( int left , int top , int right ,
                            int bottom, int circleRadius, Paint stageCircle, Canvas canvas){
        // Centring uses integer division: a cell from left 0 to right 51 centres at 25.
        canvas.drawCircle((left + right) / 2
                , (top + bottom) / 2, circleRadius, stageCircle );
    }


    static void drawSexIcon(Context context , int startLeft , int startTop , int endLeft ,
                            int endTop  , Canvas canvas   , CircleType circleType , boolean isSelected ){
        // The white icon is used only where it sits on a filled circle: a Stage circle, or a
        // selected pregnancy start or end day. Every other case gets the red icon.
        int recourse =  circleType == CircleType.Stage || (  ( circleType == CircleType.PregnantEnd || circleType == CircleType.PregnantStart ) && isSelected ) ? R.drawable.icon_sex_white_small : R.drawable.icon_sex_red_small;

        drawIcon(context, startLeft, startTop, endLeft, endTop, canvas, recourse);
    }

    static void drawRecordIcon(Context context , int startLeft , int startTop , int endLeft ,
                            int endTop  , Canvas canvas    , CircleType  circleType , boolean isSelected ){
        // Same white-or-red choice as drawSexIcon.
        int recourse =  circleType == CircleType.Stage ||  (  ( circleType == CircleType.PregnantEnd || circleType == CircleType.PregnantStart ) && isSelected  ) ? R.drawable.icon_record_white : R.drawable.icon_record_red;

        drawIcon(context, startLeft, startTop, endLeft, endTop, canvas, recourse);
    }
    static void drawIcon(Context context , int startLeft , int startTop , int endLeft ,
                         int endTop  , Canvas canvas   , int resourId ){
        // The bitmap is decoded again on every call, and this runs once per marked cell on each
        // draw.
        Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(), resourId) ;

        int bitmapWidth = iconBitmap.getWidth();
        int bitmapHeight = iconBitmap.getHeight();
        // The icon is centred horizontally, with its bottom edge ICON_OFFSET pixels above endTop,
        // the cell's bottom. For a 24 pixel wide icon in a cell from 0 to 100, x is 38.
        canvas.drawBitmap(iconBitmap , (startLeft + endLeft) / 2 - bitmapWidth / 2
                ,endTop -  bitmapHeight - ICON_OFFSET   , new Paint() );
    }

    static void drawPregnant(Context context ,  int startLeft , int startTop , int endLeft ,
                      int endTop ,Canvas canvas  ,int resourceId ){
        Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        int bitmapWidth = iconBitmap.getWidth();
        int bitmapHeight = iconBitmap.getHeight();
        // Centred on both axes, so the icon takes the place of the day number; MonthView skips the
        // number for these cells.
        canvas.drawBitmap( iconBitmap, (startLeft + endLeft) / 2 - bitmapWidth / 2,
                (startTop  + endTop ) / 2 - bitmapHeight / 2, new Paint());
    }

    static void drawTextCenter(int left  , int top , int right , int bottom  ,Paint textPaint,Canvas canvas , String text  ){
        Rect textRect = new Rect();
        textRect.left  = left;
        textRect.top = top;
        textRect.right = right;
        textRect.bottom = bottom;
        // Changes the alignment of the passed paint, which stays set after the call; with CENTER,
        // the x given to drawText is the middle of the text.
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontTop = fontMetrics.top;//为基线到字体上边框的距离
        float fontBottom = fontMetrics.bottom;//为基线到字体下边框的距离
        // Because top is negative and bottom positive, this lowers the baseline by half their
        // combined span. With top -20 and bottom 6 the baseline is centerY + 7, which puts the
        // midpoint of the glyph box on the cell's centre.
        int baseLine1 = (int) (textRect.centerY() - fontTop / 2 - fontBottom / 2);//基线中间点的y轴计算公式
        canvas.drawText(text , textRect.centerX() ,  baseLine1 , textPaint);
    }

    /**
     * What a circle helper painted: None for nothing visible, PregnantStart or PregnantEnd for a
     * pregnancy icon (with a circle only when selected), and Stage for a visible circle.
     */
    public enum CircleType{
        None ,
        PregnantStart,
        PregnantEnd ,
        Stage ;
    }




}
