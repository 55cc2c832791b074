/*
 * Static drawing helpers for one day cell of a month grid. Each method gets the cell bounds and a
 * Canvas, and draws one of these: menstruation and fertile range bars, a selection circle,
 * pregnancy start or end icons, an ovulation icon, record and sex icons, or centered day text.
 * drawSelectedStage and drawNormalStage return a CircleType describing what lies under the cell,
 * and the caller passes it on to drawSexIcon and drawRecordIcon to choose grey or white icons.
 * Colors travel through the caller's Paint, and transparentColor is the value that marks a cell
 * with no colored range.
 */
package com.bm.android.thermometer.module.calendar.newmonth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.CalendarParameter;
import com.bm.android.thermometer.module.calendar.monthview.CellDescriptor;
import com.bm.android.thermometer.module.calendar.monthview.RangeState;
import com.bm.android.thermometer.module.curve.temperature.TemperatureUtils;

class MonthDrawUtils {

    /**
     * Distance by which drawIcon lifts the record and sex icons above the bottom of the content
     * area.
     */
    private static final int ICON_OFFSET = CalendarParameter.CALENDAR_VERTICAL_ICON_OFFSET;
    /**
     * Zero is the fully transparent ARGB color. getCircleColor returns it for cells with no
     * menstruation or fertile state, and other methods compare paint colors against it.
     */
    private static int transparentColor = 0;

    /**
     * The strip is CALENDAR_CONTENT_HEIGHT tall and centered vertically. On a continuous side it
     * reaches the cell edge so that neighbouring cells join; otherwise that side stops at half of
     * CALENDAR_CONTENT_WIDTH from the center. Example: left 0, right 100, width 60 and no left
     * continuation give bLeft 20.
     */
    static void drawMonthCalendarBackground(
            int left,
            int top,
            int right,
            int bottom,
            Canvas canvas,
            Paint paint,
            boolean needLeftContinuous,
            boolean needRightContinuous) {
        //绘制日历背景
        int centerx = (left + right) / 2;
        int centery = (top + bottom) / 2;
        int bTop = centery - CalendarParameter.CALENDAR_CONTENT_HEIGHT / 2;
        int bBottom = centery + CalendarParameter.CALENDAR_CONTENT_HEIGHT / 2;
        int bLeft = needLeftContinuous ? left : (centerx - CalendarParameter.CALENDAR_CONTENT_WIDTH / 2);
        int bRight = needRightContinuous ? right : (centerx + CalendarParameter.CALENDAR_CONTENT_WIDTH / 2);
        canvas.drawRect(bLeft, bTop, bRight, bBottom, paint);
    }

    /**
     * Draws a selected cell as a filled circle, adds a pregnancy icon on a pregnancy first or last
     * day, and returns the CircleType that results.
     */
    static CircleType drawSelectedStage(Context context, int left, int top, int right, int bottom,
                                        int radius, Canvas canvas, CellDescriptor cellDescriptor, Paint paint) {
        CircleType circleType = CircleType.Stage;
        if (cellDescriptor.getPregnantState() == RangeState.FIRST ||
                cellDescriptor.getPregnantState() == RangeState.LAST) {
            if (cellDescriptor.getPregnantState() == RangeState.FIRST) {
                // Only whether this color is transparent matters, because drawSelectedCircleStage
                // replaces it with colorPrimary or white.
                int color = getCircleColor(context, cellDescriptor);
                paint.setColor(color);
                //绘制怀孕期,注意起始结束日期的状态
                drawSelectedCircleStage(context, left, top, right, bottom, radius, paint, canvas);
                //绘制怀孕开始结束符号
                drawPregnant(context, left, top, right, bottom, canvas, getPrenatalStartIcon(cellDescriptor));

                // Here the WithStage variants depend only on menstruation, so a day that is only
                // fertile still yields plain PregnantStart.
                if (cellDescriptor.getMenstruationState() != RangeState.NONE) {
                    circleType = CircleType.PregnantStartWithStage;
                } else {
                    circleType = CircleType.PregnantStart;
                }

            } else if (cellDescriptor.getPregnantState() == RangeState.LAST) {
                int color = getCircleColor(context, cellDescriptor);
                paint.setColor(color);
                //绘制怀孕期,注意起始结束日期的状态
                drawSelectedCircleStage(context, left, top, right, bottom, radius, paint, canvas);
                //绘制怀孕开始结束符号
                drawPregnant(context, left, top, right, bottom, canvas, getPrenatalEndIcon(cellDescriptor));
                if (cellDescriptor.getMenstruationState() != RangeState.NONE) {
                    circleType = CircleType.PregnantEndWithStage;
                } else {
                    circleType = CircleType.PregnantEnd;
                }
            }
        }

        // Any day that is not a pregnancy boundary gets the plain selection circle and reports
        // Stage, even when no range lies behind it.
        if (circleType == CircleType.Stage) {
            //绘制经期或者日期圈
            int color = getCircleColor(context, cellDescriptor);
            paint.setColor(color);
            drawSelectedCircleStage(context, left, top, right, bottom, radius, paint, canvas);
        }
        return circleType;
    }

    /**
     * True when TimeUtil.daysBetween reports zero days between the given time and now.
     */
    static boolean isToday(long millis) {
        long betweenDays = TimeUtil.daysBetween(millis, System.currentTimeMillis());
        if (betweenDays == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Draws an unselected cell's range bar and, on pregnancy boundary days, the pregnancy icon on
     * top of it. The returned CircleType records whether a colored bar sits behind the cell.
     */
    static CircleType drawNormalStage(Context context, int left, int top, int right, int bottom,
                                      int radius, Canvas canvas, CellDescriptor cellDescriptor, Paint paint,
                                      boolean needLeftContinuous, boolean needRightContinuous) {
        CircleType circleType = CircleType.None;
        if (cellDescriptor.getPregnantState() == RangeState.FIRST ||
                cellDescriptor.getPregnantState() == RangeState.LAST) {
            if (cellDescriptor.getPregnantState() == RangeState.FIRST) {
                // drawStage picks its own colors from the cell's fertile and menstruation states
                // and restores the paint's incoming color afterwards, so the color set here is the
                // one the paint keeps.
                int color = getCircleColor(context, cellDescriptor);
                paint.setColor(color);
                //绘制怀孕期,注意起始结束日期的状态
                drawStage(context, left, top, right, bottom, radius, paint, canvas, cellDescriptor, needLeftContinuous, needRightContinuous);
                //绘制怀孕开始结束符号
                drawPregnant(context, left, top, right, bottom, canvas, getPrenatalStartIcon(cellDescriptor));
                circleType = CircleType.PregnantStart;
            } else if (cellDescriptor.getPregnantState() == RangeState.LAST) {
                int color = getCircleColor(context, cellDescriptor);
                paint.setColor(color);
                //绘制怀孕期,注意起始结束日期的状态
                drawStage(context, left, top, right, bottom, radius, paint, canvas, cellDescriptor, needLeftContinuous, needRightContinuous);
                //绘制怀孕开始结束符号
                drawPregnant(context, left, top, right, bottom, canvas, getPrenatalEndIcon(cellDescriptor));
                circleType = CircleType.PregnantEnd;
            }
        }

        //绘制经期或者日期圈
        int color = getCircleColor(context, cellDescriptor);
        // A non-transparent color means a menstruation or fertile bar exists. On a pregnancy
        // boundary that bar was already drawn above, so only the type is upgraded to its WithStage
        // form. Otherwise the bar is drawn here and the type becomes Stage.
        if (color != transparentColor) {
            if (circleType != CircleType.None) {
                if (circleType == CircleType.PregnantStart) {
                    circleType = CircleType.PregnantStartWithStage;
                } else {
                    circleType = CircleType.PregnantEndWithStage;
                }
            } else {
                circleType = CircleType.Stage;
                paint.setColor(color);
                drawStage(context, left, top, right, bottom, radius, paint, canvas, cellDescriptor, needLeftContinuous, needRightContinuous);
            }
        } else if (circleType == CircleType.None) {
            paint.setColor(color);
            //画连续的背景
            drawStage(context, left, top, right, bottom, radius, paint, canvas, cellDescriptor, needLeftContinuous, needRightContinuous);
        }
        return circleType;
    }

    /**
     * Red icon on a bare cell, white icon when a menstruation or fertile bar lies beneath it.
     */
    private static int getPrenatalStartIcon(CellDescriptor cellDescriptor) {
        int start;
        if (cellDescriptor.getFertileState() == RangeState.NONE && cellDescriptor.getMenstruationState() == RangeState.NONE) {
            start = R.drawable.icon_pregnant_start_red;
        } else {
            start = R.drawable.icon_pregnant_start_white;
        }
        return start;
    }

    /**
     * Same red-or-white rule as the start icon, with the abortion icon used instead of the
     * pregnancy end icon when the cell is marked as a miscarriage.
     */
    private static int getPrenatalEndIcon(CellDescriptor cellDescriptor) {
        int end;
        if (cellDescriptor.getFertileState() == RangeState.NONE && cellDescriptor.getMenstruationState() == RangeState.NONE) {
            if (cellDescriptor.isMiscarriage()) {
                end = R.drawable.icon_abortion_red;
            } else {
                end = R.drawable.icon_pregnant_end;
            }
        } else {
            if (cellDescriptor.isMiscarriage()) {
                end = R.drawable.icon_abortion_white;
            } else {
                end = R.drawable.icon_pregnant_end_white;
            }
        }
        return end;
    }

    private static int getCircleColor(Context context, CellDescriptor cellDescriptor) {
        //绘制经期或者日期圈
        int color;
        // Menstruation is checked first, so a day that falls in both ranges takes the period
        // color.
        if (cellDescriptor.getMenstruationState() != RangeState.NONE) {
            color = context.getResources().getColor(R.color.colorPeriod);
            // Days after today keep the period hue at alpha 127 of 255, about half opacity. Both
            // sides are reduced to the start of their day, so any time today counts as today and
            // not as the future.
            if (TimeUtil.getDateBeginTimeInMillis(cellDescriptor.getDate().getTime())
                    > TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis())) {
                //将来日期的颜色要设置透明度
                color = Color.argb(127, Color.red(color), Color.green(color), Color.blue(color));
            }
        } else if (cellDescriptor.getFertileState() != RangeState.NONE) {
            color = context.getResources().getColor(R.color.colorPregnancy);
        } else {
            // No range: callers read this value as nothing to color.
            color = transparentColor;
        }
        return color;
    }

    /**
     * 绘制月经期线段或者怀孕期线段
     */
    private static void drawStage(Context context, int left, int top, int right, int bottom,
                                  int radius, Paint paint, Canvas canvas, CellDescriptor cellDescriptor,
                                  boolean needLeftContinuous, boolean needRightContinuous) {

        // On a side without continuation the bar is cut to half of CALENDAR_CONTENT_WIDTH from the
        // center. On a continuous side the bar runs to the cell edge to meet the neighbour.
        int centerx = (left + right) / 2;
        int centery = (top + bottom) / 2;
        if (!needLeftContinuous) {
            left = centerx - CalendarParameter.CALENDAR_CONTENT_WIDTH / 2;
        }
        if (!needRightContinuous) {
            right = centerx + CalendarParameter.CALENDAR_CONTENT_WIDTH / 2;
        }
        // Saved so the paint leaves this method with the color it came in with, whichever range
        // colors were used.
        int originColor = paint.getColor();
        // The fertile bar is drawn before the menstruation bar with the same geometry, so where
        // both apply the menstruation bar covers it.
        if (cellDescriptor.getFertileState() != RangeState.NONE) {
            //绘制怀孕期
            paint.setColor(context.getResources().getColor(R.color.colorPregnancy));
            if (cellDescriptor.getFertileState() == RangeState.FIRST) {
                drawStageStart(canvas, paint, centerx, centery, radius, right);
            } else if (cellDescriptor.getFertileState() == RangeState.MIDDLE) {
                drawStageMiddle(canvas, paint, centery, left, right, radius);
            } else if (cellDescriptor.getFertileState() == RangeState.LAST) {
                drawStageLast(canvas, paint, centerx, centery, radius, left);
                RectF rectF = new RectF(centerx - radius, centery - radius, centerx + radius,
                        centery + radius);
                canvas.drawArc(rectF, -90, 180, true, paint);
                canvas.drawRect(left, centery - radius, centerx, centery + radius, paint);
            }
        }
        if (cellDescriptor.getMenstruationState() != RangeState.NONE) {
            int colorTemp = context.getResources().getColor(R.color.colorPeriod);
            if (TimeUtil.getDateBeginTimeInMillis(cellDescriptor.getDate().getTime())
                    > TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis())) {
                // Future menstruation days use colorPredictPeriod instead of the period color.
                colorTemp = context.getResources().getColor(R.color.colorPredictPeriod);
            }
            //绘制经期
            paint.setColor(colorTemp);
            if (cellDescriptor.getMenstruationState() == RangeState.FIRST) {
                drawStageStart(canvas, paint, centerx, centery, radius, right);
            } else if (cellDescriptor.getMenstruationState() == RangeState.MIDDLE) {
                drawStageMiddle(canvas, paint, centery, left, right, radius);
            } else if (cellDescriptor.getMenstruationState() == RangeState.LAST) {
                drawStageLast(canvas, paint, centerx, centery, radius, left);
                RectF rectF = new RectF(centerx - radius, centery - radius, centerx + radius,
                        centery + radius);
                canvas.drawArc(rectF, -90, 180, true, paint);
                canvas.drawRect(left, centery - radius, centerx, centery + radius, paint);
            }
        }
        paint.setColor(originColor);
    }

    /**
     * 绘制排卵日小圈
     */
    public static void drawOvulation(Context context, int left, int top, int right, int bottom,
                                     int radius, Canvas canvas, CellDescriptor cellDescriptor) {
        int centerx = (left + right) / 2;
        int centery = (top + bottom) / 2;
        // Nothing is drawn unless the cell is an ovulation day. The icon's top-left corner sits at
        // the top-left of the circle's bounding square, moved further left by
        // CALENDAR_HORIZONTAL_ICON_OFFSET. Every call decodes the bitmap from resources again.
        if (cellDescriptor.isOvulation()) {
            Bitmap bmp;
            if (cellDescriptor.isPredictedOvulation()) {
                bmp = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.icon_ovulationday_future);
            } else {
                bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_ovulationday);
            }
            canvas.drawBitmap(bmp, centerx - radius - CalendarParameter.CALENDAR_HORIZONTAL_ICON_OFFSET,
                    centery - radius, new Paint());
        }
    }

    /**
     * Android arcs start at three o'clock and sweep clockwise, so a start of 90 with a sweep of
     * 180 fills the left half-disc, and the rectangle runs from the center to right. Example: cell
     * 0 to 100, radius 20, content width 60, no right continuation: the half-disc spans x 30 to 50
     * and the rectangle 50 to 80, both 40 tall.
     */
    private static void drawStageStart(Canvas canvas, Paint paint, int centerx, int centery,
                                       int radius, int right) {
        RectF rectF = new RectF(centerx - radius, centery - radius, centerx + radius,
                centery + radius);
        canvas.drawArc(rectF, 90, 180, true, paint);
        canvas.drawRect(centerx, centery - radius, right, centery + radius, paint);
    }

    /**
     * Full-width rectangle, twice the radius tall, for days inside a range.
     */
    private static void drawStageMiddle(Canvas canvas, Paint paint, int centery, int left, int right,
                                        int radius) {
        canvas.drawRect(left, centery - radius, right, centery + radius, paint);
    }

    /**
     * Mirror of drawStageStart: a start of -90 with a sweep of 180 fills the right half-disc, and
     * the rectangle runs from left to the center.
     */
    private static void drawStageLast(Canvas canvas, Paint paint, int centerx, int centery,
                                      int radius, int left) {
        RectF rectF = new RectF(centerx - radius, centery - radius, centerx + radius,
                centery + radius);
        canvas.drawArc(rectF, -90, 180, true, paint);
        canvas.drawRect(left, centery - radius, centerx, centery + radius, paint);
    }

    /**
     * 绘制选中日期的圆圈
     */
    private static void drawSelectedCircleStage(Context context, int left, int top, int right, int bottom,
                                                int radius, Paint paint, Canvas canvas) {
        int centerx = (left + right) / 2;
        int centery = (top + bottom) / 2;

        // Fills a circle of the given radius at the cell center, in colorPrimary if the paint
        // arrives transparent and in white otherwise. The paint keeps that new color after the
        // call.
        int originColor = paint.getColor();
        if (originColor == transparentColor) {
            paint.setColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            paint.setColor(context.getResources().getColor(R.color.white));
        }
        canvas.drawCircle(centerx, centery, radius, paint);
    }

    static void drawSexIcon(Context context, int left, int top, int right, int bottom, Canvas canvas, CircleType circleType, boolean isSelected) {
        int sexIcon;
        sexIcon = R.drawable.icon_sex_grey;
        // Uses the small white icon for Stage and both WithStage types, and the grey icon for
        // every other type, None included.
        if (circleType == CircleType.Stage ||
                circleType == CircleType.PregnantEndWithStage ||
                circleType == CircleType.PregnantStartWithStage) {
            sexIcon = R.drawable.icon_sex_white_small;
        } else if (circleType == CircleType.PregnantStart || circleType == CircleType.PregnantEnd) {
            sexIcon = R.drawable.icon_sex_grey;
        }
        drawIcon(context, left, top, right, bottom, canvas, sexIcon);
    }

    static void drawRecordIcon(Context context, int left, int top, int right, int bottom, Canvas canvas, CircleType circleType, boolean isSelected) {
        int recordIcon;
        recordIcon = R.drawable.icon_record_grey;
        // Same grey-or-white choice as drawSexIcon, applied to the record icons.
        if (circleType == CircleType.Stage ||
                circleType == CircleType.PregnantEndWithStage ||
                circleType == CircleType.PregnantStartWithStage) {
            recordIcon = R.drawable.icon_record_white;
        } else if (circleType == CircleType.PregnantStart || circleType == CircleType.PregnantEnd) {
            recordIcon = R.drawable.icon_record_grey;
        }
        drawIcon(context, left, top, right, bottom, canvas, recordIcon);
    }

    /**
     * Centers the bitmap horizontally and rests its bottom ICON_OFFSET above the bottom of the
     * content area. Example: cell top 0, bottom 100, content height 60, bitmap 10 tall, offset 4:
     * contentBottom is 80, so the bitmap top is at 66.
     */
    private static void drawIcon(Context context, int left, int top, int right, int bottom, Canvas canvas, int resourceId) {

        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resourceId);
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int centery = (top + bottom) / 2;

        int contentBottom = centery + CalendarParameter.CALENDAR_CONTENT_HEIGHT / 2;

        canvas.drawBitmap(bmp, (left + right) / 2 - width / 2, contentBottom - height - ICON_OFFSET,
                new Paint());
    }

    /**
     * Centers the bitmap on the cell in both directions, on top of whatever circle or bar was
     * drawn first.
     */
    private static void drawPregnant(Context context, int left, int top, int right, int bottom,
                                     Canvas canvas, int resourceId) {
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
                resourceId);
        int width = bmp.getWidth();
        int height = bmp.getHeight();

        canvas.drawBitmap(bmp, (left + right) / 2 - width / 2, (bottom + top) / 2 - height / 2,
                new Paint());
    }

    /**
     * 画文字并居中
     */
    static void drawTextCenter(int left, int top, int right, int bottom, Paint paint, boolean isToday,
                               Canvas canvas, String text) {
        Rect rect = new Rect();
        rect.left = left;
        rect.top = top;
        rect.right = right;
        rect.bottom = bottom;

        // Today's number is bold at 17dp and other days are regular at 14dp. The paint keeps this
        // typeface, size and center alignment after the call.
        if (isToday) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(TemperatureUtils.convertDpToPixel(17));
        } else {
            paint.setTypeface(Typeface.DEFAULT);
            paint.setTextSize(TemperatureUtils.convertDpToPixel(14));
        }
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fontTop = fontMetrics.top;
        float fontBottom = fontMetrics.bottom;
        // FontMetrics top is negative and bottom is positive relative to the baseline, so
        // subtracting their half-sum shifts the baseline until the glyph box is centered. Example:
        // centerY 50, top -20 and bottom 6 give 50 + 10 - 3 = 57.
        int baseLine = (int) (rect.centerY() - fontTop / 2 - fontBottom / 2);
        canvas.drawText(text, rect.centerX(), baseLine, paint);
    }

    /**
     * Returned by drawSelectedStage and drawNormalStage, and read by drawSexIcon and
     * drawRecordIcon to choose icon colors.
     */
    public enum CircleType {
        None, //无
        PregnantStart, //怀孕期开始
        PregnantEnd, //怀孕期结束
        Stage, //经期或者易孕期,或者选中
        PregnantStartWithStage, //怀孕期开始,带背景
        PregnantEndWithStage,   //怀孕期结束,带背景
    }
}
