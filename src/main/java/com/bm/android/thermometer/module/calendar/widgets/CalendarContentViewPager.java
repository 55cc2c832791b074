/*
 * Day-by-day pager whose page index counts days from the start of the earliest calendar month to
 * the end of the latest, backed by three NewRecordOnDayView instances reused in rotation. Setup
 * waits for the REFRESH_CACHE_DONE bus event because the month range comes from CalendarManager,
 * and until then setCurrentContent() does nothing. A page selected by swiping pushes the new day
 * to the month view, title, anchor and period record through CalendarActionManager. A selection
 * started elsewhere sets selectEventFrom so that push is skipped once. Touch paging stays off
 * unless enabled, and the pager's height follows the current page's content.
 */
package com.bm.android.thermometer.module.calendar.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.calendar.CalendarActionManager;
import com.bm.android.thermometer.module.calendar.monthview.CalendarManager;
import com.bm.android.thermometer.module.calendar.newmonth.SelectEventFrom;
import com.bm.android.thermometer.module.calendar.widgets.record.item.NewRecordOnDayView;
import com.orhanobut.logger.Logger;

import java.util.Calendar;

public class CalendarContentViewPager extends ViewPager {
    private CalendarContentViewAdapter adapter;
    /**
     * Off by default, which blocks swiping only; code can still change pages.
     */
    private boolean isCanScroll = false;
    /**
     * -1 means no minimum, since any measured height is at least 0.
     */
    private int minHeight = -1;

    private long minMillis, maxMillis;
    /**
     * Handed to the adapter only when init() runs, so it must be set before REFRESH_CACHE_DONE
     * arrives.
     */
    private NewRecordOnDayView.OnEventListener onEvenListener;
    /**
     * Last selected page, used to turn a new selection into a step count for scrollToNext().
     */
    private int oldPosition;


    /**
     * Static, so every instance shares it; other views set it before moving this pager so
     * onPageSelected skips the sync, and it goes back to INNER after each selection.
     */
    public static SelectEventFrom selectEventFrom = SelectEventFrom.UNKNOWN;

    public CalendarContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        LollypopEventBus.register(onEvent);
    }

    public CalendarContentViewPager(Context context) {
        this(context, null);
    }

    private boolean initDone = false;
    private void init() {
        // Runs once; later cache refreshes only reload the current page.
        if (!initDone) {
            minMillis = CalendarManager.getInstance().getMinMonthDes().getRealStartTimeMillis();
            maxMillis = CalendarManager.getInstance().getMaxMonthDes().getRealEndTimeMillis();
            // Page index is days since minMillis, e.g. a minimum ten days before today opens on
            // page 10.
            oldPosition = TimeUtil.daysBetween(minMillis, System.currentTimeMillis());

            adapter = new CalendarContentViewAdapter(getContext(), minMillis, maxMillis, onEvenListener);
            setAdapter(adapter);
            setCurrentItem(oldPosition, false);

            setOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Turns the page index back into a day: page 12 is minMillis plus 12 days.
                    long selectMillis = TimeUtil.addDays(minMillis, i).getTimeInMillis();
                    // 从内部触发的选中行为做特殊处理
                    if (selectEventFrom == SelectEventFrom.INNER) {
                        Log.d("TestTest", "content 自身 引起 content 滚动");
                        CalendarActionManager.getInstance().changeMonthView(selectMillis);
                        // The step is the signed page difference: going from page 10 to 12 gives
                        // 2, and to 9 gives -1.
                        CalendarActionManager.getInstance().scrollToNext(i - oldPosition);
                        CalendarActionManager.getInstance().refreshTitle(TimeUtil.getTimestamp(selectMillis));
                        CalendarActionManager.getInstance().changeAnchor(selectMillis);
                        CalendarActionManager.getInstance().refreshPeriodRecord(selectMillis);
                    }

                    selectEventFrom = SelectEventFrom.INNER;
                    oldPosition = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            initDone = true;
        }
    }

    public void setCanScroll(boolean canScroll) {
        isCanScroll = canScroll;
    }

    /**
     * 设置最小高度
     *
     * @param minHeight
     */
    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false from both touch methods passes the events on to the parent and stops
        // swiping.
        if (!isCanScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isCanScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setCurrentContent(long currentContent) {
        if (!initDone) {
            return;
        }

        // If the current page already shows that day, its data is reloaded in place. Otherwise the
        // pager jumps without animation to that day's index and refreshes the view in that slot,
        // e.g. three days after minMillis is position 3, which is slot 0.
        NewRecordOnDayView newRecordOnDayView = adapter.getPrimaryItem();
        if (currentContent == newRecordOnDayView.getMillis()) {
            // 自身更新，更新数据
            newRecordOnDayView.refresh(currentContent);
            selectEventFrom = SelectEventFrom.INNER;
        } else {
            int position = TimeUtil.daysBetween(minMillis, currentContent);
            setCurrentItem(position, false);
            adapter.getItemByPosition(position).refresh();
        }
    }

    public void setEmptyLocation(int emptyLocation) {
        // Slots 0 to 2 cover all three reused day views, attached or not.
        for (int i = 0; i < 3; i++) {
            if (adapter != null && adapter.getItemByPosition(i) != null)
                adapter.getItemByPosition(i).setEmptyLocation(emptyLocation);
        }
    }

    public void setOnEventListener(NewRecordOnDayView.OnEventListener onEventListener) {
        this.onEvenListener = onEventListener;
    }

    public static class CalendarContentViewAdapter extends PagerAdapter {

        /**
         * Three views are enough because ViewPager by default keeps the current page and one
         * neighbour on each side, and those positions modulo 3 fall in three distinct slots.
         */
        private NewRecordOnDayView[] datas = new NewRecordOnDayView[3];
        private long min;
        private long max;
        private NewRecordOnDayView currentView;

        public CalendarContentViewAdapter(Context context, long min, long max, NewRecordOnDayView
                .OnEventListener onEventListener) {
            this.min = min;
            this.max = max;

            for (int i = 0; i < datas.length; i++) {
                NewRecordOnDayView newRecordOnDayView = new NewRecordOnDayView(context);
                datas[i] = newRecordOnDayView;
                newRecordOnDayView.setOnEventListener(onEventListener);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // destroyItem does nothing, so a reused view may still be attached from an earlier
            // position; it is detached, added again and reloaded for its new day.
            NewRecordOnDayView newRecordOnDayView = datas[position % datas.length];
            if (newRecordOnDayView.getParent() != null) {
                container.removeView(newRecordOnDayView);
            }

            container.addView(newRecordOnDayView);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(min);
            cal.add(Calendar.DAY_OF_MONTH, position);

            newRecordOnDayView.refresh(cal.getTimeInMillis());
            return newRecordOnDayView;
        }

        @Override
        public int getCount() {
            // The range is inclusive, so a min and max on the same day give one page.
            int count = TimeUtil.daysBetween(min, max) + 1;
            return count;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            currentView = (NewRecordOnDayView) object;
        }

        public NewRecordOnDayView getPrimaryItem() {
            return currentView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public NewRecordOnDayView getItemByPosition(int location) {
            // Java's remainder keeps the sign, so -1 % 3 is -1, which is shifted to slot 2.
            int l = location % datas.length;
            if (l < 0) {
                l += datas.length;
            }
            return datas[l];
        }
    }

    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            // init() must run first because it creates the adapter; a time-format change that
            // arrives before then is ignored.
            if (event.getEvent() == FemometerEvent.REFRESH_CACHE_DONE) {
                init();
                NewRecordOnDayView newRecordOnDayView = adapter.getPrimaryItem();
                newRecordOnDayView.refresh();
            } else if (event.getEvent() == FemometerEvent.REFRESH_TIME_FORMAT) {
                if (adapter == null) {
                    return;
                }
                NewRecordOnDayView newRecordOnDayView = adapter.getPrimaryItem();
                newRecordOnDayView.refresh();
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in the constructor, so the bus stops calling into a detached
        // view.
        LollypopEventBus.unregister(onEvent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // 取当前页的测量高度与最小高度中的较大值
            int index = getCurrentItem();
            // Without an adapter the height stays 0, giving an exact height of 0; if anything
            // throws, the incoming height spec is used unchanged.
            int height = 0;
            if (getAdapter() != null) {
                View v = ((CalendarContentViewAdapter) getAdapter()).getItemByPosition(index);
                if (v != null) {
                    // Measuring with an unspecified height gives the page's full content height.
                    v.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec
                            .UNSPECIFIED));
                    int h = v.getMeasuredHeight();
                    height = Math.max(h, minHeight);
                }
            }
            // 按求得的高度生成精确的测量规则
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec
                    .EXACTLY);
        } catch (Exception e) {
            Logger.i("CalendarContentViewPager.onMeasure():exception");
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
