/*
 * A one-row week strip with one page per week, from the week holding the calendar's first month to
 * the week holding its last, drawn by three reused week views. It builds itself only when the
 * first REFRESH_CACHE_DONE event arrives; later events just redraw the three views. Every page
 * change runs through onPageSelected. A swipe moves the selected date by a week and pushes title,
 * day content, anchor and month updates to CalendarActionManager. A change requested through
 * refreshCurrent reuses outerMillis instead. Both paths then refresh the records. Touches are
 * ignored until setCanScroll(true).
 */
package com.bm.android.thermometer.module.calendar.widgets;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.calendar.CalendarActionManager;
import com.bm.android.thermometer.module.calendar.monthview.CalendarManager;
import com.bm.android.thermometer.module.calendar.newmonth.NewCalendarWeekView;

import java.util.Calendar;

@CoordinatorLayout.DefaultBehavior(CalendarSelectWeekViewPager.MySelectBehavior.class)
public class CalendarSelectWeekViewPager extends ViewPager {
    /**
     * Days per week. It is also the number of days between the starts of neighbouring pages.
     */
    public static final int WEEK_NUMBER=7;
    private long begin;
    private long end;
    private int oldIndex;
    private CalendarWeekAdapter adapter;
    /**
     * Page last handled by onPageSelected. A swipe is treated as backward only when the new page
     * is exactly one below it, and refreshCurrent compares against it to decide whether a page
     * change is needed.
     */
    private int oldPosition;
    private NewCalendarWeekView.DoClickListener doClickListener;
    private boolean needRefreshBySlide = true;
    public CalendarSelectWeekViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registration is what makes the pager build itself, because init only runs from the event
        // listener.
        LollypopEventBus.register(onEvent);
    }

    public CalendarSelectWeekViewPager(Context context) {
        this(context, null);
    }

    /**
     * begin and end are the starts of the first and last weeks. When the day count is a multiple
     * of 7, the page count is dd/7+1, so 14 days give 3 pages starting at begin, begin+7 and
     * begin+14.
     */
    private void init() {
        // 获取最小月份和最大月份。然后计算出时间范围
        long minMillis=CalendarManager.getInstance().getMinMonthDes().getRealStartTimeMillis();
        long maxMillis=CalendarManager.getInstance().getMaxMonthDes().getRealEndTimeMillis();
        begin=getDayBeginWeek(minMillis);
        end=getDayBeginWeek(maxMillis);
        int week;
        int dd= TimeUtil.daysBetween(end,begin);
        if(dd%WEEK_NUMBER==0){
            week = dd/ WEEK_NUMBER + 1;
        }else{
            week = dd/ WEEK_NUMBER;
        }
        adapter = new CalendarWeekAdapter(getContext(), begin,  week,new NewCalendarWeekView.DoClickListener() {
            @Override
            public void doClickListener(long timeMillis) {
                if(doClickListener!=null)
                    doClickListener.doClickListener(timeMillis);
            }
        });
        setAdapter(adapter);
        // index 的 参考日期是 select的起始月 起始周
        int currentIndex=TimeUtil.daysBetween(getDayBeginWeek(System.currentTimeMillis()), begin);
        if(currentIndex%CalendarSelectWeekViewPager. WEEK_NUMBER==0){
            oldPosition = currentIndex/CalendarSelectWeekViewPager. WEEK_NUMBER + 1;
        }else{
            oldPosition = currentIndex/CalendarSelectWeekViewPager. WEEK_NUMBER;
        }
        oldPosition--;
        setCurrentItem(oldPosition);
        refreshCurrent( TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()),false,false);
        // The listener is set after the first setCurrentItem, so the initial jump to today does
        // not run onPageSelected.
        setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrolled(int p, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int p) {
                // A page change not requested through refreshCurrent moves the selected date 7
                // days. A requested change uses outerMillis.
                long needMillis=0;
                if (!isFromCalendar&&!isFromContent) {
                    Log.d("TestTest", " week 自身 引起 week 滚动");
                    // The swipe path starts from the date CalendarActionManager holds as selected
                    // now, not from the page's week start.
                    long millis = TimeUtil.getTimeInMillis(CalendarActionManager.getInstance().getTimestamp());
                    Calendar cc=Calendar.getInstance();
                    cc.setTimeInMillis(millis);
                    // Only a step of exactly -1 goes back. Any other change, including a jump,
                    // goes forward 7 days. Only the forward step is capped at maxMillis.
                    if(p-oldPosition==-1){
                        cc.add(Calendar.DATE, -7);
                        needMillis=cc.getTimeInMillis();
                    }else {
                        cc.add(Calendar.DATE, 7);
                        needMillis=cc.getTimeInMillis();
                        // maxMillis is the real end of the last month, taken when init ran.
                        if(needMillis>=maxMillis){
                            needMillis=maxMillis;
                        }
                    }
                    // 更新周的 选中
                    int dayOffset = 7;
                    // This covers p-1, p and p+1, which are the three reused views. dayOffset is the
                    // day's offset from the first day of the week, 0..6. With Monday first,
                    // Wednesday gives (4-2+7)%7 = 2.
                    for (int i=-1;i<2;i++) {
                        // p-1 is -1 on the first page, and getItemByPosition wraps that to the
                        // last of the three views.
                        int index = p+i;
                        dayOffset = ((cc.get(Calendar.DAY_OF_WEEK) - cc.getFirstDayOfWeek()) + 7) % 7;
                        adapter.getItemByPosition(index).setNextSelected(dayOffset);
                    }
                    // 更新 头 内容区域
                    CalendarActionManager.getInstance().refreshTitle(TimeUtil.getTimestamp(needMillis));
                    CalendarActionManager.getInstance().refreshDayContent(needMillis);
                    // refresh content anchor
                    CalendarActionManager.getInstance().changeAnchor(needMillis);
                    // 更新 月
                    CalendarActionManager.getInstance().changeMonthView(needMillis);

                }else {
                    // 某处 指明 需要参考的 时间
                    needMillis = outerMillis;
                    // 来自于 日历
                    if(isFromCalendar) {
                        Log.d("TestTest", "calendarView 引起 week 滚动");
                        Calendar cc=Calendar.getInstance();
                        cc.setTimeInMillis(outerMillis);
                        // 更新周的 选中
                        int dayOffset = 7;
                        for (int i=-1;i<2;i++) {
                            int index = p+i;
                            dayOffset = ((cc.get(Calendar.DAY_OF_WEEK) - cc.getFirstDayOfWeek()) + 7) % 7;
                            adapter.getItemByPosition(index).setNextSelected(dayOffset);
                        }

                    }
                    // 来自内容区
                    if(isFromContent){
                        Log.d("TestTest", "content 引起 week 滚动");
                        Calendar cc=Calendar.getInstance();
                        cc.setTimeInMillis(outerMillis);
                        // 更新周的 选中
                        int dayOffset = 7;
                        for (int i=-1;i<2;i++) {
                            int index = p+i;
                            dayOffset = ((cc.get(Calendar.DAY_OF_WEEK) - cc.getFirstDayOfWeek()) + 7) % 7;
                            adapter.getItemByPosition(index).setNextSelected(dayOffset);
                        }
                    }
                }
                // Only the selected page is redrawn here, although its neighbours also received a
                // new selection.
                adapter.getItemByPosition(p).postInvalidate();
                oldPosition=p;
                // The flags are cleared so that the next page change not made through
                // refreshCurrent counts as a swipe.
                isFromCalendar =false;
                isFromContent=false;
                // This runs on both paths, using the swiped date or outerMillis.
                CalendarActionManager.getInstance().refreshQing(TimeUtil.getTimestamp(needMillis));
                CalendarActionManager.getInstance().refreshPeriodRecord(needMillis);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setDoClickListener(NewCalendarWeekView.DoClickListener doClickListener) {
        this.doClickListener = doClickListener;
    }
    private boolean isCanScroll = false;

    /**
     * Returns midnight on the first day of the week holding millis, using the default locale's
     * first day of the week.
     */
    private long getDayBeginWeek(long millis){
        long dayBeginMillis=TimeUtil.getDateBeginTimeInMillis(millis);
        Calendar DAY = Calendar.getInstance();
        DAY.setTimeInMillis(dayBeginMillis);
        DAY.set(Calendar.DAY_OF_WEEK, DAY.getFirstDayOfWeek());
        int fdw=DAY.get(Calendar.DAY_OF_WEEK);
        int ffw=DAY.getFirstDayOfWeek();
        // After the set above, fdw equals ffw, so needAddDay is -(7%7) = 0 and the date stays at
        // the week start chosen by set.
        int needAddDay=-(fdw+7-ffw)%7;
        DAY.add(Calendar.DATE,needAddDay);
        return DAY.getTimeInMillis();
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LollypopEventBus.unregister(onEvent);
    }

    private long outerMillis;
    private boolean isFromCalendar;
    private boolean isFromContent;

    /**
     * Does nothing until init has run. The flags and outerMillis must be set before
     * setCurrentItem, because ViewPager calls onPageSelected from inside that call and it reads
     * them.
     */
    public void refreshCurrent(long millis,boolean fromCalendar,boolean fromContent) {
        if(isInit) {
            this.isFromCalendar = fromCalendar;
            this.isFromContent = fromContent;
            // Same page formula as in init, so a date maps to the page whose week start matches
            // its own week start.
            int currentIndex = TimeUtil.daysBetween(getDayBeginWeek(millis), begin);
            int position = 0;
            if (currentIndex % WEEK_NUMBER == 0) {
                position = currentIndex / WEEK_NUMBER + 1;
            } else {
                position = currentIndex / WEEK_NUMBER;
            }
            position--;
            // Within the same week no page change happens and onPageSelected does not run. So the
            // day is selected directly and the flags are cleared here. For example, a Sunday with
            // Monday as the first day gives (1-2+7)%7 = 6.
            if (oldPosition != position) {
                this.outerMillis = millis;
                // The jump is not animated, and onPageSelected runs during this call with the
                // flags and outerMillis already set.
                setCurrentItem(position, false);
            } else {
                NewCalendarWeekView view = adapter.getPrimaryItem();
                Calendar cc=Calendar.getInstance();
                cc.setTimeInMillis(millis);
                int p=((cc.get(Calendar.DAY_OF_WEEK) - cc.getFirstDayOfWeek()) + 7) % 7;
                view.setNextSelected(p);
                this.isFromCalendar = false;
                this.isFromContent = false;
            }
        }
    }
    public void setCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While scrolling is disabled, touches are neither handled nor intercepted, so pages
        // change only through code.
        if (isCanScroll) {
            return super.onTouchEvent(ev);
        }
        return false;
    }
    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isCanScroll) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    /**
     * Moves the selection by nextSelected days from the tapped day. A result past either end of
     * the week sends CalendarActionManager to the next week at day 0 or the previous week at day
     * 6. isFromContent is set so that the resulting page change takes the requested-date path. For
     * example, tap day 6 plus 1 gives 7, which goes to the next week.
     */
    public void setNextSelected(int nextSelected) {
        NewCalendarWeekView calendarWeekView=adapter.getPrimaryItem();
        int cn=calendarWeekView.getTapDay()+nextSelected;
        if(cn>=7){
            isFromContent=true;
            needRefreshBySlide=false;
            CalendarActionManager.getInstance().scrollToNextWeek(0);
        }else if(cn<0){
            isFromContent=true;
            needRefreshBySlide=false;
            CalendarActionManager.getInstance().scrollToLastWeek(6);
        }else {
            calendarWeekView.setNextSelected(cn);
        }
    }

    /**
     * Scrolls one page to the right with animation, then selects day index p on the adapter's
     * current primary view.
     */
    public void gotoRight(int p) {
        CalendarSelectWeekViewPager.this.setCurrentItem(CalendarSelectWeekViewPager.this.getCurrentItem() + 1,true);
        NewCalendarWeekView currentWeekView = adapter.getPrimaryItem();
        currentWeekView.setNextSelected(p);
    }

    /**
     * The mirror of gotoRight: one page to the left, then day index p on the primary view.
     */
    public void gotoLeft(int p) {
        CalendarSelectWeekViewPager.this.setCurrentItem(CalendarSelectWeekViewPager.this.getCurrentItem() - 1,true);
        NewCalendarWeekView currentWeekView = adapter.getPrimaryItem();
        currentWeekView.setNextSelected(p);
    }

    public void selectDay(int selectDay){
        // The primary item stays null until the ViewPager first calls setPrimaryItem, hence the
        // check below.
        NewCalendarWeekView calendarWeekView=adapter.getPrimaryItem();
        if(calendarWeekView!=null)
            calendarWeekView.setNextSelected(selectDay);
    }

    public void refreshAnchor(int day){
        CoordinatorLayout.LayoutParams lp=(CoordinatorLayout.LayoutParams) getLayoutParams();
        // Any day outside 1..6, including 0, leaves the pager with no anchor.
        lp.setAnchorId(View.NO_ID);
        switch (day){
            case 1:
                lp.setAnchorId(R.id.tv_1);
                break;
            case 2:
                lp.setAnchorId(R.id.tv_2);
                break;
            case 3:
                lp.setAnchorId(R.id.tv_3);
                break;
            case 4:
                lp.setAnchorId(R.id.tv_4);
                break;
            case 5:
                lp.setAnchorId(R.id.tv_5);
                break;
            case 6:
                lp.setAnchorId(R.id.tv_6);
                break;
        }
        // The pager is centred on the anchor view, and setLayoutParams re-applies the changed
        // params so the CoordinatorLayout lays it out again.
        lp.anchorGravity= Gravity.CENTER;
        setLayoutParams(lp);
    }

    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent e) {
            // The first such event builds the pager and later ones only redraw the three week
            // views. isInit is set only after init returns.
            if (e.getEvent() == FemometerEvent.REFRESH_CACHE_DONE) {
                if(isInit){
                    for(int i=0;i<3;i++){
                        NewCalendarWeekView calendarWeekView = adapter.getItemByPosition(i);
                        calendarWeekView.postInvalidate();
                    }
                }else{
                    init();
                    isInit=true;
                }
            }

        }
    };

    private boolean isInit=false;

    /**
     * Serves weekNumber pages from three views reused in turn by position % 3. A page's week start
     * is min plus position*7 days, so page 4 uses datas[1] starting 28 days after min. destroyItem
     * removes nothing, so views stay attached until reused.
     */
    public static class CalendarWeekAdapter extends PagerAdapter {
        private NewCalendarWeekView[] datas = new NewCalendarWeekView[3];
        private long min;
        private NewCalendarWeekView currentView;
        private int weekNumber;

        private Calendar calendar;

        public CalendarWeekAdapter(Context context, long min, int weekNumber, NewCalendarWeekView.DoClickListener doClickListener) {
            this.min = min;
            this.weekNumber=weekNumber;
            for (int i = 0; i < 3; i++) {
                NewCalendarWeekView calendarWeekView = new NewCalendarWeekView(context);
                datas[i] = calendarWeekView;
                calendarWeekView.setDoClickListener(doClickListener);
            }
            calendar = Calendar.getInstance();
        }

        @Override
        public int getCount() {
            return weekNumber;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            NewCalendarWeekView view = datas[position % datas.length];
            calendar.setTimeInMillis(min);
            calendar.add(Calendar.DATE,position*CalendarSelectWeekViewPager.WEEK_NUMBER);
            view.setWeekStartTimeInMillis(calendar.getTimeInMillis());
            // A reused view may still be attached for an older page, and addView throws on a view
            // that already has a parent.
            if (view.getParent() != null) {
                container.removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the view the ViewPager reports as current, which getPrimaryItem returns.
            currentView = (NewCalendarWeekView) object;
        }

        public NewCalendarWeekView getItemByPosition(int position) {
            int p = position % datas.length;
            // Java's % keeps the sign of the dividend, so -1 % 3 is -1 and is lifted to 2.
            if (p < 0) {
                p = p + datas.length;
            }
            return datas[p];
        }

        public NewCalendarWeekView getPrimaryItem() {
            return currentView;
        }

    }
    /**
     * Declares no overrides. The DefaultBehavior annotation on the pager makes CoordinatorLayout
     * attach it to every instance.
     */
    public static class MySelectBehavior extends CoordinatorLayout.Behavior<CalendarSelectWeekViewPager> {
        public MySelectBehavior() {
        }

        public MySelectBehavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

    }
}
