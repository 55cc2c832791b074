/*
 * Pages through MonthView months, with the adapter sized to the month descriptor count, and
 * forwards their taps to one listener. initView must run once before use; 500 ms later it jumps,
 * without animation, to today's page. When the user swipes, the date selected on the previous page
 * moves by the number of pages in months and is selected on the new page, and the shared title,
 * day, anchor and week views are refreshed. scrollToTarget selects a date in the current month or
 * moves one page, and it marks the change as OUTER so that carry-over is skipped.
 */
package com.bm.android.thermometer.module.calendar.newmonth;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.module.calendar.CalendarActionManager;
import com.bm.android.thermometer.module.calendar.monthview.CalendarManager;
import com.bm.android.thermometer.module.calendar.monthview.MonthDescriptor;

import java.util.Calendar;

public class MonthViewPager extends ViewPager {

    private MonthAdapter monthAdapter;
    private int lastPosition;
    private MonthView.DoClickListener doClickListener;
    /**
     * Static, so every pager shares it. OUTER makes the next onPageSelected skip the carry-over
     * once, and that call then resets it to INNER.
     */
    public static SelectEventFrom selectEventFrom = SelectEventFrom.INNER;//保证第一次滑动后选择内部事件

    public MonthViewPager(Context context) {
        this(context, null);
    }

    public MonthViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView() {
        int targetPosition = CalendarManager.getInstance().getTodayPosition();
        // The listener field is read at each tap, so setDoClickListener works whether it is called
        // before or after initView.
        monthAdapter = new MonthAdapter(getContext(), new MonthView.DoClickListener() {
            @Override
            public void doClickListener(long tapMillis) {
                if (doClickListener != null) {
                    doClickListener.doClickListener(tapMillis);
                }
            }
        }, targetPosition, CalendarManager.getInstance().getMonthDescriptors().size());
        setAdapter(monthAdapter);
        // Starts at the page the pager shows until the delayed jump to today.
        lastPosition = getCurrentItem();
        setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //上一个月的选中日期
                long selectedMillis = monthAdapter.getMonthViewByPosition(lastPosition).getSelectedMillis();
                // The > 0 check rules out -1, which means no date was selected.
                if (selectedMillis > 0 && selectEventFrom == SelectEventFrom.INNER) {
                    Calendar selectedMonth = Calendar.getInstance();
                    selectedMonth.setTimeInMillis(selectedMillis);
                    // Moving from page 10 to page 11 turns 15 March into 15 April. Calendar clamps
                    // overflow, so 31 January plus one month gives the last day of February.
                    selectedMonth.add(Calendar.MONTH, position - lastPosition);
                    monthAdapter.getMonthViewByPosition(position).setSelectedMillisAndInvalidate(selectedMonth.getTimeInMillis());
                    CalendarActionManager.getInstance().refreshTitle(TimeUtil.getTimestamp(selectedMonth.getTimeInMillis()));
                    CalendarActionManager.getInstance().refreshDayContent(selectedMonth.getTimeInMillis());
                    CalendarActionManager.getInstance().changeAnchor(selectedMonth.getTimeInMillis());
                    CalendarActionManager.getInstance().refreshWeekContent(selectedMonth.getTimeInMillis(), true, false);
                }
                lastPosition = position;
                selectEventFrom = SelectEventFrom.INNER;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        postDelayed(new Runnable() {
            @Override
            public void run() {
                //默认选中今天
                // Set before the jump so that it carries the selection over by zero months.
                lastPosition = targetPosition;
                MonthViewPager.this.setCurrentItem(targetPosition, false);
            }
        }, 500);
    }

    public void setDoClickListener(MonthView.DoClickListener doClickListener) {
        this.doClickListener = doClickListener;
    }

    public void scrollToTarget(long selectedMillis) {
        // Goes by the adapter's primary item, which is the page currently on screen.
        MonthView curMonthView = monthAdapter.getPrimaryItem();
        MonthDescriptor.Relationship relationship = curMonthView.getRelationshipWithMonth(selectedMillis);
        if (relationship == MonthDescriptor.Relationship.THIS) {
            curMonthView.setSelectedMillisAndInvalidate(selectedMillis);
        } else {
            // Any relationship other than THIS or NEXT is treated as the previous page.
            int currentItem = relationship == MonthDescriptor.Relationship.NEXT ? getCurrentItem() + 1 : getCurrentItem() - 1;
            // Set before the page changes so that onPageSelected keeps this date instead of
            // carrying the old selection over; the target view gets the selection first.
            selectEventFrom = SelectEventFrom.OUTER;
            monthAdapter.getMonthViewByPosition(currentItem).setSelectedMillisAndInvalidate(selectedMillis);
            setCurrentItem(currentItem, false);
        }
    }
}
