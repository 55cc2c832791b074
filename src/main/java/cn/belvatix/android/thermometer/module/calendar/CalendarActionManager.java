/*
 * A process-wide singleton that routes calendar actions between the month view, the week-strip
 * pager, the day-content pager and the title bar of one calendar screen. init(root) must run
 * before any other call, because every method dereferences the views it looks up; calling it again
 * rebinds to the new root. The last title timestamp is kept so refreshTitle() can redraw it and
 * getTimestamp can report it. The layout helpers compute positions from measured view heights, so
 * they only give sensible values after layout.
 */
package cn.belvatix.android.thermometer.module.calendar;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.calendar.newmonth.NewCalendarMonthView;
import cn.belvatix.android.thermometer.module.calendar.newmonth.SelectEventFrom;
import cn.belvatix.android.thermometer.module.calendar.widgets.CalendarContentViewPager;
import cn.belvatix.android.thermometer.module.calendar.widgets.CalendarNestedScrollView;
import cn.belvatix.android.thermometer.module.calendar.widgets.CalendarSelectWeekViewPager;
import cn.belvatix.android.thermometer.utils.BodyStatusUtil;

import com.basic.util.TimeUtil;

import java.util.Calendar;

public class CalendarActionManager {

    public static final String TAG = "CalendarActionManager";

    /**
     * Created eagerly; it holds the view references from the last init, so they stay reachable
     * until replaced.
     */
    private static final CalendarActionManager instance = new CalendarActionManager();
    private NewCalendarMonthView calendarView;
    private CalendarSelectWeekViewPager calendarSelectWeekViewPager;
    private CalendarContentViewPager calendarContentViewPager;
    private TextView tvCalendarTime;
    private TextView tvCycleDays;
    private View llAllContent;
    private View rlTimeBar;
    private View calendarAll;
    private View rlWeek;
    private CalendarNestedScrollView nestedScrollView;
    private View tvToday;
    /**
     * A timestamp in the unit produced by TimeUtil.getTimestamp, not milliseconds; it stays 0
     * until refreshTitle(int) is first called.
     */
    private int timestamp;

    private CalendarActionManager(){}

    /**
     * Every id must exist under root; a missing one leaves its field null, and the method using it
     * throws later.
     */
    public void init(View root){
        calendarView = root.findViewById(R.id.calendar);
        calendarSelectWeekViewPager = root.findViewById(R.id.select_cycle);
        calendarContentViewPager = root.findViewById(R.id.calendar_content);
        nestedScrollView = root.findViewById(R.id.scroll_content);
        tvCalendarTime = root.findViewById(R.id.tv_calendar_time);
        tvCycleDays = root.findViewById(R.id.tv_cycle_days);
        llAllContent = root.findViewById(R.id.ll_all_content);
        rlTimeBar = root.findViewById(R.id.rl_time_bar);
        rlWeek = root.findViewById(R.id.rl_week);
        calendarAll =  root.findViewById(R.id.calendar_all);
        tvToday = root.findViewById(R.id.tv_calendar);
    }

    public static CalendarActionManager getInstance(){
        return instance;
    }

    /**
     * Takes epoch milliseconds and passes them straight to the month view.
     */
    public void changeMonthView(long timeMillis){
        calendarView.scrollToTarget(timeMillis);
    }

    //滑动到下个星期
    public void scrollToNextWeek(int nextIndex){
        calendarSelectWeekViewPager.gotoRight(nextIndex);
    }

    //滑动到上个星期
    public void scrollToLastWeek(int nextIndex){
        calendarSelectWeekViewPager.gotoLeft(nextIndex);
    }

    //改变滚轴数据
    public void setWeekDaySelected(int index) {
        calendarSelectWeekViewPager.selectDay(index);
    }

    //月拖到周滑动，改变初始周数据
    public void changeAnchor(long millis) {
        // Uses the default time zone and locale. With minimal days set to 1, the week holding the
        // 1st always counts as week 1. For example, with Sunday-first weeks and the 1st on a
        // Saturday, the 2nd is already week 2.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.setMinimalDaysInFirstWeek(1);
        int index = calendar.get(Calendar.WEEK_OF_MONTH);
        calendarSelectWeekViewPager.refreshAnchor(index);
    }

    //周拖到月滑动
    public void refreshWeekContent(long millis, boolean isFromCalendar, boolean isFromContent) {
        calendarSelectWeekViewPager.refreshCurrent(millis,isFromCalendar, isFromContent);
    }

    public void scrollToNext(int diff) {
        calendarSelectWeekViewPager.setNextSelected(diff);
    }

    public void refreshDayContent(long millis) {
        // The static flag is set before the call so the pager sees this selection tagged OUTER.
        // Being static, the flag is shared by every pager instance.
        CalendarContentViewPager.selectEventFrom = SelectEventFrom.OUTER;
        calendarContentViewPager.setCurrentContent(millis);
    }

    public void refreshTitle(){
        // Redraws with the stored value, which is 0 if refreshTitle(int) has never been called.
        refreshTitle(timestamp);
    }

    public void refreshTitle(int timestamp){
        this.timestamp = timestamp;
        tvCalendarTime.setText(TimeUtil.showYearMonthDayComplexFormat(calendarView.getContext(), timestamp));
        tvCycleDays.setVisibility(View.VISIBLE);
        // Cycle text is computed from the same day converted to milliseconds.
        tvCycleDays.setText(BodyStatusUtil.getCycleDays(tvCycleDays.getContext(), TimeUtil.getTimeInMillis(timestamp)));
        // Both sides are in the same timestamp unit; the today button is hidden only while the
        // shown day is today.
        if(TimeUtil.isTheSameDay(timestamp, TimeUtil.getTimestamp(System.currentTimeMillis()))) {
            tvToday.setVisibility(View.GONE);
        } else {
            tvToday.setVisibility(View.VISIBLE);
        }
    }

    public int getTimestamp(){
        return timestamp;
    }

    public void refreshScrollLocation(){
        // post defers the work until after the pending layout pass, so calendarAll.getHeight() is
        // measured rather than 0 on first use.
        calendarContentViewPager.post(new Runnable() {
            @Override
            public void run() {
                CoordinatorLayout.LayoutParams l = (CoordinatorLayout.LayoutParams) nestedScrollView.getLayoutParams();
                // Places the scroll content 3 px below the calendar block; for example, a height
                // of 900 gives a top margin of 903.
                l.topMargin = calendarAll.getHeight() + 3;
                nestedScrollView.setLayoutParams(l);
            }
        });
    }

    public void initEmptyLocation(){
        // The space left below the calendar is total height minus time bar, week row and the
        // calendar's bottom edge. For example, 2000 - 120 - 80 - (300 + 900) = 600. The cast
        // truncates, and the result is negative if the calendar reaches past the content.
        int scrollAllView = (int) (llAllContent.getHeight() - rlTimeBar.getHeight() - rlWeek.getHeight() - (calendarAll.getY() + calendarView.getHeight()));
        calendarContentViewPager.setEmptyLocation(scrollAllView);
    }

    public void refreshQing(int timestamp){
        calendarView.refreshQing(timestamp);
    }
}
