/*
 * Draws one week as seven equal cells across the screen width. Each cell is looked up in
 * CalendarManager by its date and painted through MonthDrawUtils with a selection or stage circle,
 * an optional sex or record icon, and the day number. One Calendar field steps forward a day per
 * cell during onDraw and is reset to the week start afterwards. Touches go through a
 * GestureDetector; a single tap turns x into a column, stores it in tapDay and reports that day's
 * millis. tapDay -1 means no day is selected.
 */
package cn.belvatix.android.thermometer.module.calendar.newmonth;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.calendar.CalendarParameter;
import cn.belvatix.android.thermometer.module.calendar.monthview.CalendarManager;
import cn.belvatix.android.thermometer.module.calendar.monthview.CellDescriptor;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;

import java.util.Calendar;

/**
 * One row of seven day cells starting at weekStartTimeInMillis. A tap selects a day and reports
 * its millis to the listener.
 */
public class NewCalendarWeekView extends View implements GestureDetector.OnGestureListener {

    private static final int TEXT_SIZE = 14;
    private static final int WEEK_NUMBER = 7;

    private static final int ITEM_HEIGHT_DP = CalendarParameter.CALENDAR_ITEM_HEIGHT;

    //选中的时候的圆的半径
    private static final int CIRCLE_RADIUS = CalendarParameter.CALENDAR_CIRCLE_SELECT_RADIUS;
    //阶段时候圆的半径
    private static final int STAGE_CIRCLE_RADIUS = CalendarParameter.CALENDAR_CIRCLE_NORMAL_RADIUS;

    public interface DoClickListener {
        void doClickListener(long timeMillis);
    }

    private DoClickListener doClickListener;

    /**
     * -1 means no week has been set yet; onDraw draws nothing until one is.
     */
    private long weekStartTimeInMillis = -1;

    private Paint textPaint = new Paint();

    private Paint tapPaint = new Paint();

    private Paint tapCirclePaint = new Paint();

    private Paint stageCirclePaint = new Paint();

    //当前绘制的日期
    private Calendar calendar = Calendar.getInstance();

    //选中的天数
    private int tapDay = -1;

    /**
     * Integer part of screen width / 7. For example, 1080 / 7 gives 154, leaving 2 pixels unused
     * at the right edge.
     */
    private int itemWidth;

    private int itemHeight;

    private boolean hasInit = false;

    private long initMillis;


    public NewCalendarWeekView(Context context) {
        this(context, null);
    }

    public NewCalendarWeekView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewCalendarWeekView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The context must be an Activity, since it is cast to one to read the screen width.
        itemWidth = CommonUtil.getScreenWidth((Activity) context) / WEEK_NUMBER;
        itemHeight = ITEM_HEIGHT_DP;

        //画笔
        initPaint();

        //手势
        detector = new GestureDetector(context, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
    }

    /**
     * Moves the row to a new week and posts a redraw.
     */
    public void setWeekStartTimeInMillis(long weekStartTimeInMillis) {
        this.weekStartTimeInMillis = weekStartTimeInMillis;
        resetCalendar();
        postInvalidate();
    }

    /**
     * Same as setWeekStartTimeInMillis but leaves the redraw to the caller.
     */
    public void setMonthDescribeWithoutPostInvalidate(long weekStartTimeInMillis) {
        this.weekStartTimeInMillis = weekStartTimeInMillis;
        resetCalendar();
    }

    private GestureDetector detector;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector; onDown returns true, so the detector keeps getting the
        // rest of the gesture and can report the tap.
        return detector.onTouchEvent(event);
    }

    private void initPaint() {
        textPaint.setColor(getContext().getResources().getColor(R.color.black_transparent_53));
        textPaint.setTextSize(CommonUtil.dpToPx(TEXT_SIZE));
        textPaint.setAntiAlias(true);

        tapPaint.setColor(getContext().getResources().getColor(R.color.white));
        tapPaint.setTextSize(CommonUtil.dpToPx(TEXT_SIZE));
        tapPaint.setAntiAlias(true);

        tapCirclePaint.setColor(getContext().getResources().getColor(R.color.primary_color));
        tapCirclePaint.setStyle(Paint.Style.FILL);
        tapCirclePaint.setAntiAlias(true);

        stageCirclePaint.setStyle(Paint.Style.FILL);
        stageCirclePaint.setAntiAlias(true);
    }

    private void resetCalendar() {
        calendar.setTimeInMillis(weekStartTimeInMillis);//第一个日期
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // No week start yet means there is nothing to draw.
        if (weekStartTimeInMillis == -1) {
            return;
        }

        for (int i = 0; i < 7; ++i) {
            boolean tapIt = false;
            if (i == tapDay) {
                tapIt = true;
            }

            int left = itemWidth * i;
            int top = 0;
            int right = left + itemWidth;
            int bottom = top + itemHeight;

            //填充圆点的描述
            CellDescriptor cellDescriptor = CalendarManager.getInstance().getCell(calendar.getTimeInMillis());


            //绘制一级圈，用于选中
            //绘制一级圈，用于阶段
            MonthDrawUtils.CircleType circleType;
            // The chosen cell gets the selection circle; other cells get the stage circle. The
            // returned circle type decides the icon style and the text paint below.
            if (tapIt) {
                circleType = MonthDrawUtils.drawSelectedCircle(getContext(), left, top, right, bottom, CIRCLE_RADIUS, canvas, cellDescriptor, tapCirclePaint);
            } else {
                circleType = MonthDrawUtils.drawStageCircle(getContext(), left, top, right, bottom, STAGE_CIRCLE_RADIUS, canvas, cellDescriptor, stageCirclePaint);
            }

            // A sex mark takes priority over a record mark; only one icon is drawn per cell.
            if (cellDescriptor.isHasSex()) {
                MonthDrawUtils.drawSexIcon(getContext(), left, top, right, bottom, canvas, circleType, tapIt);
            } else if (cellDescriptor.isHasRecord()) {
                MonthDrawUtils.drawRecordIcon(getContext(), left, top, right, bottom, canvas, circleType, tapIt);
            }


            //显示日期数字
            boolean isPregnant = circleType == MonthDrawUtils.CircleType.PregnantStart
                    || circleType == MonthDrawUtils.CircleType.PregnantEnd;

            // Pregnant start and end cells show no number. Cells with any circle use the white
            // tapPaint; cells without one use the grey textPaint.
            if (!isPregnant) {
                MonthDrawUtils.drawTextCenter(left, top, right, bottom, circleType != MonthDrawUtils.CircleType.None ? tapPaint : textPaint, canvas, String.valueOf(cellDescriptor.getValue()));
            }

            // Advances the shared calendar to the next cell's date.
            calendar.add(Calendar.DATE, 1);
        }

        // Puts the calendar back on the week's first day, so the next draw starts at the same
        // place.
        resetCalendar();
    }

    /**
     * Returns -1 when nothing is selected. Otherwise it returns week start plus tapDay days, using
     * a local Calendar so the drawing calendar is not moved; tapDay 3 gives the fourth day of the
     * row.
     */
    public long getSelectedMillis() {
        if (tapDay == -1) {
            return -1;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(weekStartTimeInMillis);
            calendar.add(Calendar.DATE, tapDay);
            return calendar.getTimeInMillis();
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }


    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        float x = e.getX();
        judgeTap(x);
        postInvalidate();
        return true;
    }

    private void judgeTap(float x) {
        // The column is x / itemWidth, capped at 6. With itemWidth 154, a tap at x = 1079 gives 7,
        // which the cap turns into 6, so taps in the leftover pixels still pick the last day.
        tapDay = Math.min((int) (x / itemWidth), WEEK_NUMBER - 1);

        // The listener is optional; with none set, the tap only moves the selection.
        if (doClickListener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(weekStartTimeInMillis);
            calendar.add(Calendar.DATE, tapDay);

            doClickListener.doClickListener(calendar.getTimeInMillis());
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public int getTapDay() {
        return tapDay;
    }

    /**
     * Stores the starting millis, then selects that date and redraws.
     */
    public void initMillis(long initMonthMillis) {
        initMillis = initMonthMillis;
        setSelectedMillisAndInvalidate(initMonthMillis);
    }

    public void setSelectedMillis(long timeMillis) {
        // The column is the day count between the dates mod 7; for example, 9 days gives column 2.
        // No redraw is posted.
        int days = TimeUtil.daysBetween(timeMillis, weekStartTimeInMillis);
        tapDay = days % 7;
    }

    public void setSelectedMillisAndInvalidate(long timeMillis) {
        int days = TimeUtil.daysBetween(timeMillis, weekStartTimeInMillis);
        tapDay = days % 7;
        postInvalidate();
    }

    public void setTapWeekAndDay(int tapWeek, int tapDay) {
        this.tapDay = tapDay;
        postInvalidate();
    }

    public void setTapWeekAndDayAndPost(int tapWeek, int tapDay) {
        this.tapDay = tapDay;
        postInvalidate();
    }

    /**
     * Stores newNext mod 7 and redraws when nothing was selected or newNext differs from tapDay.
     * For example, tapDay 2 with newNext 9 stores 2 again and still redraws.
     */
    public void setNextSelected(int newNext) {
        if (tapDay == -1) {
            tapDay = newNext % 7;
            postInvalidate();
        } else if (tapDay != newNext) {
            tapDay = newNext % 7;
            postInvalidate();
        }
    }

    /**
     * May be null; judgeTap checks before calling it.
     */
    public void setDoClickListener(DoClickListener doClickListener) {
        this.doClickListener = doClickListener;
    }

}
