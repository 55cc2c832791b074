/*
 * Draws one month as a 6 by 7 grid of day cells and turns taps into a selected cell. Drawing
 * starts at the descriptor's start time and moves a shared Calendar forward one day per cell. Days
 * inside the month get a background, stage circles, icons and ovulation marks from MonthDrawUtils,
 * and days from other months get only dimmed text. Selection is kept as a row and column (tapWeek,
 * tapDay), and a cell's day is the start plus row times 7 plus column days. A descriptor must be
 * set before the view draws anything, and the methods that read it need it set first.
 */
package com.bm.android.thermometer.module.calendar.newmonth;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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
import com.bm.android.thermometer.module.calendar.monthview.MonthDescriptor;

import java.util.Calendar;

public class MonthView extends View implements GestureDetector.OnGestureListener {

    /**
     * Called from judgeTap on each single tap with the tapped cell's time, worked out as the
     * descriptor's start plus the cell's day offset.
     */
    public interface DoClickListener {
        void doClickListener(long tapMillis);
    }

    private Paint noThisMonthPaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint tapCirclePaint = new Paint();
    private Paint stageCirclePaint = new Paint();
    private Paint backgroundPaint = new Paint();
    /**
     * Stays null until a setMonthDescribe call; until then onDraw draws nothing, and methods that
     * read it fail.
     */
    private MonthDescriptor monthDescribe;
    /**
     * itemWidth is the screen width divided by 7, using integer division, so 1080 px gives 154 px
     * per column; itemHeight is taken directly from CalendarParameter.
     */
    private int itemWidth, itemHeight;
    private static final int ITEM_HEIGHT_DP = CalendarParameter.CALENDAR_ITEM_HEIGHT;
    private static final int WEEK_LINE = 6;
    private static final int WEEK_NUMBER = 7;
    /**
     * Drawing cursor: onDraw advances it one day per cell and rewinds it to the start afterwards,
     * so every draw begins at the first cell.
     */
    private Calendar calendar = Calendar.getInstance();
    private GestureDetector detector;
    /**
     * -1/-1 means no cell is selected, and getSelectedMillis then returns -1.
     */
    private int tapWeek = -1, tapDay = -1;
    /**
     * Stored by initMillis and not read again in this class.
     */
    private long initMillis = -1;
    private DoClickListener doClickListener;
    private static final int TEXT_SIZE = 14;
    private static final int CIRCLE_RADIUS = CalendarParameter.CALENDAR_CIRCLE_SELECT_RADIUS;
    private static final int STAGE_CIRCLE_RADIUS = CalendarParameter.CALENDAR_CIRCLE_NORMAL_RADIUS;

    /**
     * Changes the month but keeps tapWeek and tapDay, so the same row and column stay selected in
     * the new month.
     */
    public void setMonthDescribe(MonthDescriptor monthDescribe) {
        this.monthDescribe = monthDescribe;
        resetCalendar();
        postInvalidate();
    }

    /**
     * Same as setMonthDescribe, but the caller is left to trigger the redraw.
     */
    public void setMonthDescribeWithoutPostInvalidate(MonthDescriptor monthDescribe) {
        this.monthDescribe = monthDescribe;
        resetCalendar();
    }

    public MonthView(Context context){
        this(context, null);
    }

    public MonthView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context is cast to Activity, so building this view with any other kind of context
        // throws ClassCastException.
        itemWidth = CommonUtil.getScreenWidth((Activity)context) / WEEK_NUMBER;
        itemHeight = ITEM_HEIGHT_DP;
        initPaint();
        // Without this the View skips onDraw and nothing gets drawn.
        setWillNotDraw(false);
        detector = new GestureDetector(context, this);
        setBackgroundColor(Color.TRANSPARENT);
    }

    private void initPaint() {
        noThisMonthPaint.setColor(getContext().getResources().getColor(R.color.colorCalendarNoThisMonth));
        noThisMonthPaint.setTextSize(CommonUtil.dpToPx(TEXT_SIZE));
        noThisMonthPaint.setAntiAlias(true);
        textPaint.setTextSize(CommonUtil.dpToPx(TEXT_SIZE));
        textPaint.setAntiAlias(true);
        tapCirclePaint.setColor(getContext().getResources().getColor(R.color.colorPrimary));
        tapCirclePaint.setStrokeWidth(CalendarParameter.CALENDAR_CIRCLE_PAINT_WIDTH);
        tapCirclePaint.setStyle(Paint.Style.STROKE);
        tapCirclePaint.setAntiAlias(true);
        stageCirclePaint.setStyle(Paint.Style.FILL);
        stageCirclePaint.setAntiAlias(true);
        backgroundPaint.setColor(getContext().getResources().getColor(R.color.calendar_background));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Needs monthDescribe to be non-null.
     */
    private void resetCalendar() {
        calendar.setTimeInMillis(monthDescribe.getStartTimeMillis());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event goes to the detector; because onDown returns true, the gesture stays
        // with this view and single taps reach onSingleTapUp.
        return detector.onTouchEvent(event);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (monthDescribe != null) {
            // Cells go row by row, so cell (week, day) is week*7+day days after the start.
            // getSelectedMillis and judgeTap rely on this numbering.
            for (int week = 0; week < WEEK_LINE; week++) {
                for (int day = 0; day < WEEK_NUMBER; day++) {
                    // Checked against the cursor's day. Leading and trailing days from other
                    // months skip all the decoration below.
                    boolean isThisMonth = monthDescribe.isThisMonth(calendar.getTimeInMillis()) == MonthDescriptor.Relationship.THIS;
                    boolean isSelected = week == tapWeek && day == tapDay;
                    int top = week * itemHeight;
                    int bottom = top + itemHeight;
                    int left = day * itemWidth;
                    int right = left + itemWidth;
                    CellDescriptor cellDescriptor = CalendarManager.getInstance().getCell(calendar.getTimeInMillis());
                    // False only when the cell is the 1st of its month and not in column 0. For
                    // example, the 1st in column 3 gives false, the 1st in column 0 gives true,
                    // and any other date gives true.
                    boolean needLeftContinuous = cellDescriptor.getValue() == 1 && (cellDescriptor.getValue() != 1 || day != 0) ? false : true;
                    // False only when the cell is the last day of the cursor's month and not in
                    // column 6. For example, the 30th of a 30-day month in column 2 gives false.
                    boolean needRightContinuous = cellDescriptor.getValue() == calendar.getActualMaximum(Calendar.DAY_OF_MONTH) && (cellDescriptor.getValue() != calendar.getActualMaximum(Calendar.DAY_OF_MONTH) || day != WEEK_NUMBER - 1) ? false : true;
                    // Stays None for days outside this month, so those always get their date text.
                    MonthDrawUtils.CircleType stageType = MonthDrawUtils.CircleType.None;
                    if (isThisMonth) {
                        if (!cellDescriptor.isInBlank()) {
                            MonthDrawUtils.drawMonthCalendarBackground(left, top, right, bottom, canvas, backgroundPaint, needLeftContinuous, needRightContinuous);
                        }
                        stageType = MonthDrawUtils.drawNormalStage(getContext(), left, top, right, bottom, STAGE_CIRCLE_RADIUS, canvas, cellDescriptor, stageCirclePaint, needLeftContinuous, needRightContinuous);
                        if (isSelected) {
                            MonthDrawUtils.drawSelectedStage(getContext(), left, top, right, bottom, CIRCLE_RADIUS, canvas, cellDescriptor, tapCirclePaint);
                        }
                        // A sex icon takes precedence, so the record icon is drawn only when there
                        // is no sex entry.
                        if (cellDescriptor.isHasSex()) {
                            MonthDrawUtils.drawSexIcon(getContext(), left, top, right, bottom, canvas, stageType, isSelected);
                        } else if (cellDescriptor.isHasRecord()){
                            MonthDrawUtils.drawRecordIcon(getContext(), left, top, right, bottom, canvas, stageType, isSelected);
                        }
                        MonthDrawUtils.drawOvulation(getContext(), left, top, right, bottom, STAGE_CIRCLE_RADIUS, canvas, cellDescriptor);
                    }
                    // Cells with any of the four pregnancy circle types get no date number.
                    boolean isPregnant = stageType == MonthDrawUtils.CircleType.PregnantStart || stageType == MonthDrawUtils.CircleType.PregnantEnd || stageType == MonthDrawUtils.CircleType.PregnantStartWithStage || stageType == MonthDrawUtils.CircleType.PregnantEndWithStage;
                    if (!isPregnant) {
                        MonthDrawUtils.drawTextCenter(left, top, right, bottom, getTextPaint(isThisMonth, isSelected, stageType == MonthDrawUtils.CircleType.Stage), MonthDrawUtils.isToday(calendar.getTimeInMillis()), canvas, String.valueOf(cellDescriptor.getValue()));
                    }
                    // Calendar.add rolls over month and year boundaries, so the 42 cells can run
                    // into the next month.
                    calendar.add(Calendar.DATE, 1);
                }
            }
            resetCalendar();
        }
    }

    /**
     * Other-month days always use the dimmed paint. Otherwise the shared textPaint is recoloured:
     * white when a stage circle is behind the text, and the title colour when not. The selected
     * and unselected branches pick the same colours.
     */
    private Paint getTextPaint(boolean isThisMonth, boolean isSelected, boolean hasStage) {
        if (!isThisMonth) {
            return noThisMonthPaint;
        } else {
            if (isSelected) {
                if (hasStage) {
                    textPaint.setColor(getContext().getResources().getColor(R.color.white));
                } else {
                    textPaint.setColor(getContext().getResources().getColor(R.color.colorTitle));
                }
            } else {
                if (hasStage) {
                    textPaint.setColor(getContext().getResources().getColor(R.color.white));
                } else {
                    textPaint.setColor(getContext().getResources().getColor(R.color.colorTitle));
                }
            }
            return textPaint;
        }
    }

    /**
     * Returns -1 when nothing is selected. Otherwise it adds row*7+column days to the start, so
     * row 2, column 3 gives 17 days. It uses a local Calendar so the drawing cursor is left alone.
     */
    public long getSelectedMillis() {
        if (tapWeek == -1 && tapDay == -1) {
            return -1;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(monthDescribe.getStartTimeMillis());
        calendar.add(Calendar.DAY_OF_MONTH, tapWeek * WEEK_NUMBER + tapDay);
        return calendar.getTimeInMillis();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claiming the down event is what lets the detector report onSingleTapUp later.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        float tapX = e.getX();
        float tapY = e.getY();
        judgeTap(tapX, tapY);
        postInvalidate();
        return true;
    }

    private void judgeTap(float tapX, float tapY) {
        // The column is capped at 6 because integer division can leave a few pixels past the last
        // column; x = 1079 with 154 px columns gives 7, which becomes 6. The row is not capped, so
        // a tap below the sixth row gives tapWeek 6 or more, and no drawn cell matches it.
        tapDay = Math.min((int) (tapX / itemWidth), WEEK_NUMBER - 1);
        tapWeek = (int) (tapY / itemHeight);
        //点击事件
        if (doClickListener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(monthDescribe.getStartTimeMillis());
            calendar.add(Calendar.DAY_OF_MONTH, tapWeek * WEEK_NUMBER + tapDay);
            doClickListener.doClickListener(calendar.getTimeInMillis());
        }
    }

    public MonthDescriptor.Relationship getRelationshipWithMonth(long selectedMillis) {
        // Needs monthDescribe to be non-null; the descriptor decides whether the time falls in
        // this month or the one before or after.
        return monthDescribe.isThisMonth(selectedMillis);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Scrolls and flings are not consumed here.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public void setDoClickListener(DoClickListener doClickListener) {
        this.doClickListener = doClickListener;
    }

    public int getTapWeek() {
        return tapWeek;
    }

    public int getTapDay() {
        return tapDay;
    }

    /**
     * Stores the time and selects its cell straight away, with a redraw.
     */
    public void initMillis(long initMonthMillis) {
        this.initMillis = initMonthMillis;
        setSelectedMillisAndInvalidate(initMillis);
    }

    public void setSelectedMillis(long selectedMillis) {
        // The day count is split into row and column as in getSelectedMillis, e.g. 17 gives row
        // 2, column 3. A count outside 0..41 matches no drawn cell, so nothing shows as selected.
        int differentDay = TimeUtil.daysBetween(selectedMillis, monthDescribe.getStartTimeMillis());
        tapWeek = differentDay / WEEK_NUMBER;
        tapDay = differentDay % WEEK_NUMBER;
    }

    /**
     * Same row and column split as setSelectedMillis, followed by a redraw.
     */
    public void setSelectedMillisAndInvalidate(long selectedMillis) {
        int differentDay = TimeUtil.daysBetween(selectedMillis, monthDescribe.getStartTimeMillis());
        tapWeek = differentDay / WEEK_NUMBER;
        tapDay = differentDay % WEEK_NUMBER;
        postInvalidate();
    }

    /**
     * Sets the row and column directly, with no range check; passing -1, -1 clears the selection.
     */
    public void setTapWeekAndDay(int tapWeek, int tapDay) {
        this.tapWeek = tapWeek;
        this.tapDay = tapDay;
        postInvalidate();
    }

    /**
     * Does the same as setTapWeekAndDay.
     */
    public void setTapWeekAndDayAndPost(int tapWeek, int tapDay) {
        this.tapWeek = tapWeek;
        this.tapDay = tapDay;
        postInvalidate();
    }
}
