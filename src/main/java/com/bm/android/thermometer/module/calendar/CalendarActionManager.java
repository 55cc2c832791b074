/*
 * Singleton that holds references to the calendar screen's views and relays actions between them:
 * the month view, the week selector pager, the day content pager, the nested scroll view and the
 * title texts. init(rootView) must run before any other method, because every view field is null
 * until then. Only refreshQing and refreshPeriodRecord check for that null. refreshTitle(int)
 * remembers its timestamp so refreshTitle() can redraw it later. The layout methods read measured
 * heights and positions, so their results only make sense after layout has run.
 */
package com.bm.android.thermometer.module.calendar;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.newmonth.NewCalendarMonthView;
import com.bm.android.thermometer.module.calendar.newmonth.SelectEventFrom;
import com.bm.android.thermometer.module.calendar.widgets.CalendarContentViewPager;
import com.bm.android.thermometer.module.calendar.widgets.CalendarNestedScrollView;
import com.bm.android.thermometer.module.calendar.widgets.CalendarSelectWeekViewPager;
import com.bm.android.thermometer.utils.BodyStatusUtil;

import java.util.Calendar;

/**
 * 关于日历页面,各个View之间的联动操作集中管理
 */
public class CalendarActionManager {
    public static final String TAG = "CalendarActionManager";
    /**
     * Created once, eagerly; each call to init replaces the view references it holds.
     */
    private static final CalendarActionManager instance = new CalendarActionManager();
    private View calendarAll;
    private View llAllContent;
    private View rlTimeBar;
    private View rlWeek;

    private NewCalendarMonthView calendarView;

    private CalendarSelectWeekViewPager calendarSelectWeekViewPager;
    private CalendarContentViewPager calendarContentViewPager;
    private CalendarNestedScrollView nestedScrollView;

    private TextView tvCalendarTime;
    private TextView tvCycleDays;
    private View tvToday;

    /**
     * Last value passed to refreshTitle(int). It is in TimeUtil's timestamp unit, not
     * milliseconds, since it is converted with getTimeInMillis and compared with
     * getTimestamp(System.currentTimeMillis()).
     */
    private int timestamp;


    private CalendarActionManager() {
    }

    /**
     * The casts require views of exactly these types under these ids; any other view type throws
     * ClassCastException.
     */
    public void init(View rootView) {
        calendarView = (NewCalendarMonthView) rootView.findViewById(R.id.calendar);
        calendarSelectWeekViewPager = (CalendarSelectWeekViewPager) rootView.findViewById(R.id.select_cycle);
        calendarContentViewPager = (CalendarContentViewPager) rootView.findViewById(R.id.calendar_content);
        nestedScrollView = (CalendarNestedScrollView) rootView.findViewById(R.id.scroll_content);

        tvCalendarTime = (TextView) rootView.findViewById(R.id.tv_calendar_time);
        tvCycleDays = (TextView) rootView.findViewById(R.id.tv_cycle_days);

        llAllContent = rootView.findViewById(R.id.ll_all_content);
        rlTimeBar = rootView.findViewById(R.id.rl_time_bar);
        rlWeek = rootView.findViewById(R.id.rl_week);
        calendarAll = rootView.findViewById(R.id.calendar_all);

        tvToday = rootView.findViewById(R.id.tv_calendar);
    }

    /**
     * 获取CalendarActionManager的实例
     *
     * @return 实例对象
     */
    public static CalendarActionManager getInstance() {
        return instance;
    }

    /**
     * 通知日历切换月视图
     *
     * @param targetMillis 目标时间的毫秒数
     */
    public void changeMonthView(long targetMillis) {
        calendarView.scrollToTarget(targetMillis);
    }

    /**
     * 滚动到下一周
     *
     * @param dayOfWeek 周天为1,周一为2,周二为3,周三为4,周四为5,周五为6,周六为7
     */
    public void scrollToNextWeek(int dayOfWeek) {
        calendarSelectWeekViewPager.gotoRight(dayOfWeek);
    }

    /**
     * 滚动到上一周
     *
     * @param dayOfWeek 周天为1,周一为2,周二为3,周三为4,周四为5,周五为6,周六为7
     */
    public void scrollToLastWeek(int dayOfWeek) {
        calendarSelectWeekViewPager.gotoLeft(dayOfWeek);
    }

    /**
     * 选中一个周中的一天
     *
     * @param dayOfWeek 周天为1,周一为2,周二为3,周三为4,周四为5,周五为6,周六为7
     */
    public void setWeekDaySelected(int dayOfWeek) {
        calendarSelectWeekViewPager.selectDay(dayOfWeek);

    }

    /**
     * 改变日历中的锚点,锚点为当前时间在本月中的第几周
     *
     * @param currentTimeStamp 当前的时间戳
     */
    public void changeAnchor(long currentTimeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeStamp);
        // With a minimum of one day, a partial first week counts as week 1. For example, with
        // Sunday as the first day of the week, a month that starts on a Saturday puts the 1st in
        // week 1 and the 2nd in week 2. The first day of the week follows the default locale.
        calendar.setMinimalDaysInFirstWeek(1);
        int weekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH);
        calendarSelectWeekViewPager.refreshAnchor(weekOfMonth);
    }

    /**
     * 刷新本周的日历内容
     *
     * @param currentSelectTimeStamp 当前选初的时间戳
     * @param isInitSelected,为true时，日历中会中间显示当前选中的那页
     */
    public void refreshWeekContent(long currentSelectTimeStamp, boolean isInitSelected, boolean needInNextSelect) {
        calendarSelectWeekViewPager.refreshCurrent(currentSelectTimeStamp, isInitSelected, needInNextSelect);
    }

    /**
     * 滚动到下一周的同一天
     * @param dayOfWeek 周天为1,周一为2,周二为3,周三为4,周四为5,周五为6,周六为7
     */
    public void scrollToNext(int dayOfWeek) {
        calendarSelectWeekViewPager.setNextSelected(dayOfWeek);

    }

    /**
     * 因为外部跳转过来导致的日历内容更新
     * @param currentTimeStamp  当前的时间戳
     */
    public void refreshDayContent(long currentTimeStamp) {
        // The static source flag is set before the content change, so the pager can tell that this
        // selection came from outside rather than from a swipe.
        CalendarContentViewPager.selectEventFrom = SelectEventFrom.OUTER;
        calendarContentViewPager.setCurrentContent(currentTimeStamp);
    }

    /**
     * 刷新日历上面的时间抬头
     */
    public void refreshTitle() {
        // Redraws with the stored timestamp, which is 0 if refreshTitle(int) has never been
        // called.
        refreshTitle(timestamp);
    }

    /**
     * 刷新日历上面的时间抬头
     * @param timestamp 当前的时间戳
     */
    public void refreshTitle(int timestamp) {
        this.timestamp = timestamp;
        tvCalendarTime.setText(TimeUtil.showYearMonthDayComplexFormat(calendarView.getContext(), timestamp));
        // The cycle-days line is always made visible; it is never hidden here.
        tvCycleDays.setVisibility(View.VISIBLE);
        tvCycleDays.setText(BodyStatusUtil.getCycleDays(tvCycleDays.getContext(), TimeUtil.getTimeInMillis(timestamp)));
        // The jump-to-today view is hidden only when the shown day is the current day.
        if (TimeUtil.isTheSameDay(timestamp, TimeUtil.getTimestamp(System.currentTimeMillis()))) {
            tvToday.setVisibility(View.GONE);
        } else {
            tvToday.setVisibility(View.VISIBLE);
        }
    }

    public int getTimestamp() {
        return timestamp;
    }

    /**
     * 位置矫正
     */
    public void refreshScrollLocation() {
        // Posted so the code runs after layout, when calendarAll has its measured height.
        calendarContentViewPager.post(new Runnable() {
            @Override
            public void run() {
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) nestedScrollView.getLayoutParams();
                // The scroll content starts 3 px below the calendar block; for example, a 600 px
                // calendar gives a top margin of 603.
                layoutParams.topMargin = (int) (calendarAll.getHeight()
                        + 3);
                nestedScrollView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 说明来怎么初始化Content的高度和偏移值
     */
    public void initEmptyLocation() {
        // The space left under the month view is the container height, minus the time bar and week
        // row, minus the month view's bottom edge (calendarAll Y + month height). For example,
        // 1800 - 120 - 80 - (-200 + 900) = 900; a calendar moved up gives more space.
        int top = (int) (llAllContent.getHeight() - rlTimeBar.getHeight()
                - rlWeek.getHeight() - (
                calendarAll.getY() + calendarView.getHeight()));
        calendarContentViewPager.setEmptyLocation(top);
    }

    /**
     * Null checks let these refreshes be called safely before init.
     */
    public void refreshQing(int timeStamp) {
        if (calendarView != null) {
            calendarView.refreshQing(timeStamp);
        }
    }

    /**
     * 刷新日历数据
     *
     * @param timestamp    时间戳
     */
    public void refreshPeriodRecord(long timestamp) {
        if (calendarView != null) {
            calendarView.refreshPeriodRecord(timestamp);
        }
    }
}
