/*
 * Renders one month page of the calendar and turns single taps into a selected cell. A
 * MonthDescriptor must be set before drawing does anything, and its start time anchors both the
 * grid walk in onDraw and every conversion between a cell and a date. onDraw steps a shared
 * Calendar one day per cell, reads each day's CellDescriptor from CalendarManager and hands
 * circles, icons and the number to MonthDrawUtils. It uses the CircleType each circle call returns
 * to choose icon and text colours. The selection is kept as a row and column pair, written by taps
 * or by the setters, and read back as a date by getSelectedMillis.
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
import cn.belvatix.android.thermometer.module.calendar.monthview.MonthDescriptor;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;

import java.util.Calendar;

/**
 * Draws one month as a fixed grid of 6 rows by 7 columns, 42 cells, starting at
 * monthDescribe.getStartTimeMillis(). Cells outside the month are shown in a faded paint.
 */
public class MonthView extends View implements GestureDetector.OnGestureListener {

    private static final int TEXT_SIZE = 14 ;
    private static final int WEEK_LINE = 6 ;
    private static final int WEEK_NUMBER = 7 ;
    private static   final int ITEM_HEIGHT_DP = CalendarParameter.CALENDAR_ITEM_HEIGHT ;

    private static   final int CIRCLE_RADIUS = CalendarParameter.CALENDAR_CIRCLE_SELECT_RADIUS;
    private static   final int STAGE_CIRCLE_RADIUS = CalendarParameter.CALENDAR_CIRCLE_NORMAL_RADIUS;

    private MonthDescriptor monthDescribe ;

    /**
     * Faded paint for the numbers of days outside this month; such cells get no circle or icon.
     */
    private Paint noThisMonthPaint = new Paint();

    private Paint textPaint = new Paint();

    /**
     * White text for numbers drawn over a filled circle.
     */
    private Paint tapPaint = new Paint() ;

    private Paint tapCirclePaint = new Paint() ;

    private Paint stageCirclePaint = new Paint();

    /**
     * Drawing cursor: set to the grid start, advanced one day per cell in onDraw and then reset,
     * so it must point at the start whenever a draw begins.
     */
    private Calendar calendar = Calendar.getInstance();

    private DoClickListener  doClickListener ;

    /**
     * Row and column of the selected cell; -1 for both means no selection.
     */
    private   int tapWeek  = -1   ,tapDay = -1 ;

    private int  itemWidth, itemHeight ;

    private long initMillis  = -1 ;

    private GestureDetector detector ;

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context,  @Nullable AttributeSet attrs ) {
        this(context, attrs, 0);
    }

    public MonthView(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an Activity, since it is cast to get the screen width. Each column
        // is one seventh of that width, rounded down, so a 1080 pixel width gives 154.
        this.itemWidth =  CommonUtil.getScreenWidth((Activity) context) / WEEK_NUMBER ;
        // Used as is for the row height, in the same units as the cell coordinates.
        this.itemHeight = ITEM_HEIGHT_DP ;
        initPaint();
        setWillNotDraw(false);
        detector = new GestureDetector(context ,this) ;
        setBackgroundColor(0);
    }

    public void setMonthDescribe(MonthDescriptor monthDescribe) {
        this.monthDescribe = monthDescribe;
        resetCalendar();
        postInvalidate();
    }

    /**
     * Like setMonthDescribe but leaves the redraw to the caller; MonthAdapter uses it while adding
     * the view to the pager.
     */
    public void setMonthDescribeWithoutPostInvalidate(MonthDescriptor monthDescribe) {
        this.monthDescribe = monthDescribe;
        resetCalendar();
    }


    private void initPaint() {
        noThisMonthPaint.setColor(getContext().getResources().getColor(R.color.black_transparent_12));
        noThisMonthPaint.setTextSize(CommonUtil.dpToPx(TEXT_SIZE)  );
        noThisMonthPaint.setAntiAlias(true);
        textPaint.setColor(getContext().getResources().getColor(R.color.black_transparent_53));
        textPaint.setTextSize(CommonUtil.dpToPx(TEXT_SIZE)  );
        textPaint.setAntiAlias(true);
        tapPaint.setColor(getContext().getResources().getColor(R.color.white));
        tapPaint.setTextSize(CommonUtil.dpToPx(TEXT_SIZE)  );
        tapPaint.setAntiAlias(true);
        tapCirclePaint.setColor(getContext().getResources().getColor(R.color.primary_color));
        tapCirclePaint.setStyle(Paint.Style.FILL);
        tapCirclePaint.setAntiAlias(true);
        stageCirclePaint.setStyle(Paint.Style.FILL);
        stageCirclePaint.setAntiAlias(true);
    }

    /**
     * Needs monthDescribe to be set; a null descriptor fails here.
     */
    private void resetCalendar() {
        calendar.setTimeInMillis(monthDescribe.getStartTimeMillis());
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns what the detector reports, which for a press is onDown's true; that keeps the
        // rest of the gesture coming so onSingleTapUp can fire.
        return detector.onTouchEvent(event) ;
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if( monthDescribe != null ){
            for (int week = 0; week < WEEK_LINE ; week ++) {
                for (int day = 0; day < WEEK_NUMBER ; day ++) {
                    // Leading and trailing cells from neighbouring months fail this test and get
                    // only faded text.
                    boolean isThisMonth =  monthDescribe.isThisMonth(calendar.getTimeInMillis())  == MonthDescriptor.Relationship.THIS;
                    boolean isTap =  ( week ==  tapWeek &&   day == tapDay  ) ;
                    // For row 2, column 3 with cells of 154 by 120 pixels, the cell spans x 462 to
                    // 616 and y 240 to 360.
                    int left = day * itemWidth  ;
                    int top =  week * itemHeight  ;
                    int right =  left + itemWidth    ;
                    int bottom = top  + itemHeight ;

                    CellDescriptor cellDescriptor = CalendarManager.getInstance().getCell( calendar.getTimeInMillis());
                    MonthDrawUtils.CircleType stageMapType = MonthDrawUtils.CircleType.None;
                    if( isThisMonth){
                        // A tapped cell outside the month draws no circle, because the isThisMonth
                        // check comes first.
                        if( isTap ){
                            int circleRadius = CIRCLE_RADIUS  ;
                            stageMapType = MonthDrawUtils.drawSelectedCircle(getContext() , left, top, right,
                                    bottom, circleRadius, canvas, cellDescriptor, tapCirclePaint);
                        }else {
                            int circleRadius = STAGE_CIRCLE_RADIUS  ;
                            stageMapType = MonthDrawUtils.drawStageCircle(getContext() , left, top,
                                    right, bottom, circleRadius, canvas, cellDescriptor, stageCirclePaint);

                        }
                        // A day with both sex and record marks shows only the sex icon.
                        if ( cellDescriptor.isHasSex() ){
                            MonthDrawUtils.drawSexIcon(getContext() , left, top, right, bottom, canvas, stageMapType , isTap);
                        }else if ( cellDescriptor.isHasRecord() ){
                            MonthDrawUtils.drawRecordIcon(getContext() , left, top, right, bottom, canvas, stageMapType , isTap);
                        }
                    }
                    // Pregnancy start and end cells show their icon in place of the number.
                    // Outside the month the type stays None, so those cells always get text.
                    boolean isPregnant   = stageMapType ==  MonthDrawUtils.CircleType.PregnantStart || stageMapType ==  MonthDrawUtils.CircleType.PregnantEnd;
                    if( !isPregnant  ){
                        // Inside the month, white text goes only over a Stage circle and the
                        // normal paint elsewhere; outside the month the faded paint is always
                        // used.
                        Paint drawPaint = isThisMonth ?   stageMapType == MonthDrawUtils.CircleType.Stage ? tapPaint : textPaint : noThisMonthPaint;
                        MonthDrawUtils.drawTextCenter(   left,    top,
                                right,   bottom,  drawPaint,  canvas,   cellDescriptor.getValue() + "" );
                    }

                    // One step per cell in row order, so cell (week, day) shows the start plus
                    // week*7+day days, matching getSelectedMillis.
                    calendar.add(Calendar.DAY_OF_MONTH , 1);
                }
            }
            // After 42 steps the cursor sits six weeks past the start; resetting it lets the next
            // draw begin at the first cell again.
            resetCalendar();
        }
    }


    public long   getSelectedMillis(){
        // -1 signals no selection; MonthViewPager treats only positive values as a date.
        if( tapWeek  == -1 && tapDay == -1 ){
            return -1 ;
        }
        // A local Calendar leaves the drawing cursor untouched. Row 2, column 3, for example, is
        // 17 days after the grid start.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(monthDescribe.getStartTimeMillis());
        calendar.add(Calendar.DAY_OF_MONTH , tapWeek * 7 + tapDay );
        return  calendar.getTimeInMillis()   ;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the press, so the detector keeps receiving this gesture's later
        // events.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        judgeTap(x, y);
        // Redraws so the new selection's circle appears; the old one goes away because only one
        // row and column pair is kept.
        postInvalidate();
        return true;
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

    public void setDoClickListener(DoClickListener doClickListener) {
        this.doClickListener = doClickListener;
    }

    private void judgeTap(float x, float y ) {

         // The column is clamped because rounding the column width down can leave a few pixels on
         // the right: with a 1080 pixel screen, 7 × 154 is 1078, so x = 1079 gives 7, clamped to
         // 6. The row is not clamped, so a tap below the six rows gives row 6 or more, which
         // matches no drawn cell.
         tapDay = Math.min((int) (x / itemWidth), WEEK_NUMBER - 1) ;
         tapWeek = (int) (y / itemHeight);

        // The reported date is that of the tapped cell even when it belongs to a neighbouring
        // month; the selection is updated whether or not a listener is set.
        if( doClickListener != null ){
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(monthDescribe.getStartTimeMillis());
            calendar.add(Calendar.DAY_OF_MONTH , tapWeek * 7 + tapDay );
            doClickListener.doClickListener(calendar.getTimeInMillis());
        }

    }

    public MonthDescriptor.Relationship  getRelationshipWithMonth(long timeMillis  ){
        // Fails if no month descriptor has been set.
        return  monthDescribe.isThisMonth( timeMillis ) ;
    }

    public int getTapWeek() {
        return tapWeek;
    }

    public int getTapDay() {
        return tapDay;
    }

    /**
     * Also selects the given day and redraws; MonthAdapter calls it once with today's day-begin
     * time.
     */
    public void initMillis(long initMillis  ) {
        this.initMillis = initMillis;
        setSelectedMillisAndInvalidate(initMillis);
    }

    /**
     * The inverse of getSelectedMillis. For example, 17 days after the start gives row 2, column
     * 3. Dates before the start give negative values, and dates 42 or more days after it give row
     * 6 or beyond; neither matches a drawn cell.
     */
    public void setSelectedMillis( long timeMillis  ){
        int days = TimeUtil.daysBetween( timeMillis ,monthDescribe.getStartTimeMillis());
        this.tapWeek = days / 7 ;
        this.tapDay = days % 7 ;
    }

    /**
     * Same conversion as setSelectedMillis, followed by a redraw.
     */
    public void setSelectedMillisAndInvalidate( long timeMillis  ){
        int days = TimeUtil.daysBetween( timeMillis ,monthDescribe.getStartTimeMillis());
        this.tapWeek = days / 7 ;
        this.tapDay = days % 7 ;
        postInvalidate();
    }


    /**
     * Sets a raw row and column with no range check and redraws.
     */
    public void setTapWeekAndDay(int tapWeek, int tapDay  ) {
        this.tapWeek = tapWeek;
        this.tapDay = tapDay;
        postInvalidate();
    }

    public void setTapWeekAndDayAndPost(int tapWeek, int tapDay  ) {
        this.tapWeek = tapWeek;
        this.tapDay = tapDay;
        postInvalidate();
    }


    /**
     * Callback that receives the date of a tapped cell as computed in judgeTap.
     */
    public interface DoClickListener {
        void doClickListener( long timeMillis );
    }

}
