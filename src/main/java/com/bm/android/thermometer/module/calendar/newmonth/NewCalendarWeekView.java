/*
 * A one-row week strip that draws seven equal-width day cells, starting from a start-of-week
 * timestamp, and lets the user pick one of them by tapping. Callers set the week with
 * setWeekStartTimeInMillis or setMonthDescribeWithoutPostInvalidate, and choose the highlighted
 * day with one of the setSelected or setTap methods. onDraw asks the CalendarManager singleton for
 * each day's CellDescriptor and hands the drawing to MonthDrawUtils. Taps go through a
 * GestureDetector to judgeTap, which stores the column in tapDay and reports that day's millis to
 * the DoClickListener.
 */
package com.bm.android.thermometer.module.calendar.newmonth;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.CalendarParameter;
import com.bm.android.thermometer.module.calendar.monthview.CalendarManager;
import com.bm.android.thermometer.module.calendar.monthview.CellDescriptor;

import java.util.Calendar;

/**
 * 自定义周视图，每周一行，没有日历下边距，一个周item_width相等，高度固定
 */
public class NewCalendarWeekView extends View implements GestureDetector.OnGestureListener {

    /**
     * 相关属性
     */
    private final static int TEXT_SIZE = 14;
    /**
     * Column count: one column per weekday, used both for the cell width and to clamp tap
     * positions.
     */
    private final static int WEEK_NUMBER = 7;
    private final static int ITEM_HEIGHT_DP = CalendarParameter.CALENDAR_ITEM_HEIGHT;
    private final static int CIRCLE_RADIUS = CalendarParameter.CALENDAR_CIRCLE_SELECT_RADIUS;
    private final static int STAGE_CIRCLE_RADIUS = CalendarParameter.CALENDAR_CIRCLE_NORMAL_RADIUS;


    /**
     * 视图变量
     */
    private int itemWidth, itemHeight;

    /**
     * 记录 选中的day
     */
    private int tapDay;

    /**
     * 绘图使用的变量
     */
    private Calendar calendar;
    /**
     * Start of the shown week; -1 means no week has been set yet, and onDraw draws nothing in that
     * state.
     */
    private long weekStartTimeInMillis ;
    private DoClickListener doClickListener;
    private Paint textPaint;
    private Paint tapCirclePaint, stageCirclePaint, backgroundPaint;

    /**
     * Receives every touch from onTouchEvent and calls back into this view's OnGestureListener
     * methods.
     */
    private GestureDetector detector;

    private long initMillis;

    /**
     * 构造函数
     */
    public NewCalendarWeekView(Context context) {
        this(context, null);

    }

    public NewCalendarWeekView(Context context,
                               @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewCalendarWeekView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // -1 is the "no week set" value that onDraw checks before it draws anything.
        weekStartTimeInMillis = -1;
        textPaint = new Paint();
        tapCirclePaint = new Paint();
        stageCirclePaint = new Paint();
        backgroundPaint = new Paint();
        calendar = Calendar.getInstance();
        // -1 means no day is highlighted, and getSelectedMillis returns -1 in that state.
        tapDay = -1;
        // The context must be an Activity, or this cast throws. Integer division drops the
        // remainder: a 1080 px screen gives 154 px cells, which leaves 2 px unused at the right
        // edge.
        itemWidth = CommonUtil.getScreenWidth((Activity) context)/WEEK_NUMBER;
        itemHeight = ITEM_HEIGHT_DP;
        initPaint();
        detector = new GestureDetector(context, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
    }

    /**
     * 设置本周起始时间并重绘
     */
    public void setWeekStartTimeInMillis(long weekStartTimeInMillis) {
        this.weekStartTimeInMillis = weekStartTimeInMillis;
        // The shared calendar must point at the week start, because onDraw advances it from there.
        resetCalendar();
        postInvalidate();
    }


    /**
     * Same as setWeekStartTimeInMillis but without a redraw, so the caller must invalidate the
     * view itself.
     */
    public void setMonthDescribeWithoutPostInvalidate(long weekStartTimeInMillis) {
        this.weekStartTimeInMillis = weekStartTimeInMillis;
        resetCalendar();
    }


    private boolean hasInit = false;

    private void initPaint() {
        textPaint.setTextSize(CommonUtil.dpToPx(TEXT_SIZE));
        textPaint.setAntiAlias(true);

        tapCirclePaint.setColor(getContext().getResources().getColor(R.color.colorPrimary));
        tapCirclePaint.setStrokeWidth(CalendarParameter.CALENDAR_CIRCLE_PAINT_WIDTH);
        tapCirclePaint.setStyle(Paint.Style.STROKE);
        tapCirclePaint.setAntiAlias(true);

        stageCirclePaint.setStyle(Paint.Style.FILL);
        stageCirclePaint.setAntiAlias(true);

        //设置日期背景颜色
        backgroundPaint.setColor(getContext().getResources().getColor(R.color.calendar_background));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 使用 timestamp，重置日历
     */
    private void resetCalendar() {
        // Moves the shared drawing calendar back to the week start. onDraw calls this after its
        // loop, so the next draw again begins at day 0.
        calendar.setTimeInMillis(weekStartTimeInMillis);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touch handling is delegated to the gesture detector, which returns true from the
        // first touch because onDown returns true.
        return detector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (weekStartTimeInMillis == -1) {
            return;
        }
        // Column index day runs 0..6. The cell spans day*itemWidth to (day+1)*itemWidth, and the
        // calendar is moved forward one day at the end of each pass.
        for (int day = 0; day < WEEK_NUMBER; day++) {
            boolean isTapDay = false;
            if (day == tapDay) {
                isTapDay = true;
            }
            int left = day * itemWidth;
            int top = 0;
            int right = left + itemWidth;
            int bottom = top + itemHeight;
            CellDescriptor cellDescriptor = CalendarManager.getInstance().getCell(calendar.getTimeInMillis());
            // The cell background is drawn only for cells that the descriptor does not mark as
            // blank.
            if(!cellDescriptor.isInBlank()){
                MonthDrawUtils.drawMonthCalendarBackground(left, top, right, bottom, canvas, backgroundPaint, true, true);
            }
            // The returned circle type controls which icon variant is drawn below, whether the day
            // number is drawn, and which text colour is used.
            MonthDrawUtils.CircleType circleType = MonthDrawUtils.drawNormalStage(getContext(), left, top, right, bottom, STAGE_CIRCLE_RADIUS, canvas, cellDescriptor, stageCirclePaint,true, true);
            if (isTapDay) {
                MonthDrawUtils.drawSelectedStage(getContext(), left, top, right, bottom, CIRCLE_RADIUS, canvas, cellDescriptor, tapCirclePaint);
            }
            // A sex icon takes priority: the record icon is drawn only when the cell has a record
            // but no sex entry.
            if(cellDescriptor.isHasSex()){
                MonthDrawUtils.drawSexIcon(getContext(), left, top, right, bottom, canvas,  circleType, isTapDay);
            }else if(cellDescriptor.isHasRecord()){
                MonthDrawUtils.drawRecordIcon(getContext(), left, top, right, bottom, canvas, circleType, isTapDay);
            }
            MonthDrawUtils.drawOvulation(getContext(),left, top, right, bottom, STAGE_CIRCLE_RADIUS, canvas, cellDescriptor);
            boolean isPregnant = false;
            // The day number is not drawn for any of the four pregnancy start/end circle types.
            if (circleType == MonthDrawUtils.CircleType.PregnantStart || circleType == MonthDrawUtils.CircleType.PregnantEnd
                    ||circleType==MonthDrawUtils.CircleType.PregnantEndWithStage||circleType==MonthDrawUtils.CircleType.PregnantStartWithStage) {
                isPregnant = true;
            }
            if(!isPregnant) {
                MonthDrawUtils.drawTextCenter(left, top, right, bottom, getTextPaint(isTapDay, circleType == MonthDrawUtils.CircleType.Stage), MonthDrawUtils.isToday(calendar.getTimeInMillis()), canvas, String.valueOf(cellDescriptor.getValue()));
            }
            // This mutates the shared calendar; the resetCalendar call after the loop undoes it.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        resetCalendar();
    }


    /**
     * Sets the colour on the single shared textPaint and returns it. The colour depends on
     * isShowStage: white on a stage circle, the title colour otherwise.
     */
    private Paint getTextPaint(boolean isTapDay,boolean isShowStage){
        if(isTapDay){
            if(isShowStage){
                textPaint.setColor(getContext().getResources().getColor(R.color.white));
            }else{
                textPaint.setColor(getContext().getResources().getColor(R.color.colorTitle));
            }
        }else{
            if(isShowStage){
                textPaint.setColor(getContext().getResources().getColor(R.color.white));
            }else{
                textPaint.setColor(getContext().getResources().getColor(R.color.colorTitle));
            }
        }
        return textPaint;
    }


    /**
     * Builds the result with a local Calendar so the drawing calendar is left alone. For example,
     * tapDay 3 returns the week start plus three days.
     */
    public long getSelectedMillis() {
        if (tapDay == -1) {
            return -1;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(weekStartTimeInMillis);
        calendar.add(Calendar.DAY_OF_MONTH, tapDay);
        return calendar.getTimeInMillis();
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        judgeTap(x);
        postInvalidate();
        return true;
    }


    /**
     * 点击判定
     */
    private void judgeTap(float x) {
        // The tap's x position is converted to a column index and capped at 6. With 154 px cells,
        // x = 1079 gives 7, which is capped to 6 so taps in the leftover right-edge pixels select
        // the last day.
        int day = Math.min((int) (x / itemWidth), WEEK_NUMBER - 1);
        tapDay = day;
        if (doClickListener != null) {
            // A separate Calendar is used here so the drawing calendar is not moved.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(weekStartTimeInMillis);
            calendar.add(Calendar.DAY_OF_MONTH, day);
            doClickListener.doClickListener(calendar.getTimeInMillis());
        }
    }

    public int getTapDay() {
        return tapDay;
    }

    /**
     * Stores the initial timestamp and highlights its weekday within the current week.
     * weekStartTimeInMillis should already be set.
     */
    public void initMillis(long initMonthMillis) {
        this.initMillis = initMonthMillis;
        setSelectedMillisAndInvalidate(initMonthMillis);
    }

    public void setSelectedMillis(long timeInMillis) {
        // The highlighted column is the day difference taken modulo 7; if daysBetween returns 9,
        // tapDay becomes 2. Java keeps the sign, so a negative difference gives a negative tapDay,
        // which matches no column in onDraw.
        int daysBetween = TimeUtil.daysBetween(timeInMillis, weekStartTimeInMillis);
        tapDay = daysBetween % 7;
    }

    /**
     * Same as setSelectedMillis, followed by a redraw.
     */
    public void setSelectedMillisAndInvalidate(long timeInMillis) {
        int daysBetween = TimeUtil.daysBetween(timeInMillis, weekStartTimeInMillis);
        tapDay = daysBetween % 7;
        postInvalidate();
    }

    /**
     * Sets the highlighted column directly. day is expected in 0..6 because onDraw compares it
     * with column indexes.
     */
    public void setTapWeekAndDay(int week, int day) {
        tapDay = day;
        postInvalidate();
    }

    public void setTapWeekAndDayAndPost(int week, int day) {
        tapDay = day;
        postInvalidate();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    /**
     * Keeps tapDay within 0..6 using modulo 7. The redraw is skipped only when a day is already
     * selected and newNext equals it.
     */
    public void setNextSelected(int newNext) {
        if (tapDay == -1) {
            tapDay = newNext % 7;
            postInvalidate();
        } else {
            if (tapDay != newNext) {
                tapDay = newNext % 7;
                postInvalidate();
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public void setDoClickListener(DoClickListener doClickListener) {
        this.doClickListener = doClickListener;
    }


    /**
     * Receives the timestamp of the tapped day: the week start plus the tapped column's day
     * offset.
     */
    public interface DoClickListener {
        void doClickListener(long selectedMillis);
    }
}
