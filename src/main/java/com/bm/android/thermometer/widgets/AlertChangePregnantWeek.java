/*
 * A two-wheel dialog for picking how far a pregnancy has gone, as a week and a day. On confirm it
 * hands back a Calendar moved back from today by that many days. initData sets the wheels' upper
 * bounds from the menstruation start date, and sets the starting selection from periodInfo itself.
 * refreshDays rebuilds the day list for curWeek: week 0 offers days 1 to 6, the last week offers 0
 * to endDays, and every other week offers 0 to 6. Flinging the week wheel updates curWeek and
 * schedules a day-list rebuild 100 ms later, while flinging the day wheel only updates curDay.
 */
package com.bm.android.thermometer.widgets;

import android.content.Context;
import android.os.Handler;

import cn.belvatix.be.model.PeriodInfo;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.wheel.TosGallery;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextAdapter;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextInfo;
import com.bm.android.thermometer.sys.widgets.wheel.WheelView;
import com.bm.android.thermometer.utils.BodyStatusUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;

public class AlertChangePregnantWeek extends AlertV2BaseView implements TosGallery.OnEndFlingListener{

    private WheelView wheelWeek;
    private WheelTextAdapter wheelYearAdapter;
    private WheelView wheelDay;
    private WheelTextAdapter wheelDayAdapter;
    private ArrayList<WheelTextInfo> weeks = new ArrayList<>();
    private ArrayList<WheelTextInfo> days = new ArrayList<>();
    private PeriodInfo periodInfo;
    private int curWeek;
    private int curDay;
    private int endDays;
    private Handler handler = new Handler();
    /**
     * Runs after a week change. If the new week is the last, partly elapsed week, curDay is
     * clamped to endDays so it stays inside the shorter list before the list is rebuilt and
     * reselected.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (curWeek == weeks.size() - 1 && curDay > endDays) {
                curDay = endDays;
            }
            refreshDays();
            wheelDayAdapter.setData(days);
            // In week 0 the list starts at day 1, so day d sits at position d-1, and elsewhere day
            // d sits at position d; for example, week 0 with day 3 selects position 2.
            wheelDay.setSelection(curWeek == 0 ? curDay- 1 : curDay );
        }
    };

    public AlertChangePregnantWeek(Context context, PeriodInfo periodInfo) {
        super(context);
        this.periodInfo = periodInfo;
        init();
    }

    private void init() {

        this.initData();

        this.initView();

    }

    private void initData() {
        // Only the menstruation start is copied in, as the pregnancy start, so endWeek and endDays
        // measure from that date and set how far the wheels reach.
        PeriodInfo p = new PeriodInfo();
        p.setPregnancyStartTime(periodInfo.getMenstruationStartTime());
        int endWeek = BodyStatusUtil.getWeeksOfPregnancy(p, TimeUtil.getTimestamp(System.currentTimeMillis()));
        endDays = BodyStatusUtil.getDaysOfPregnancy(p, TimeUtil.getTimestamp(System.currentTimeMillis()));

        curWeek = BodyStatusUtil.getWeeksOfPregnancy(periodInfo, TimeUtil.getTimestamp(System.currentTimeMillis()));
        // The loop runs to endWeek inclusive, so weeks.size() - 1 equals endWeek, which is how
        // refreshDays and the runnable recognise the last week.
        for(int i = 0; i <= endWeek; i ++) {
            weeks.add(new WheelTextInfo(i, String.valueOf(i), i == curWeek));
        }

        // curDay must be set before refreshDays, which uses it to mark the selected day entry.
        curDay = BodyStatusUtil.getDaysOfPregnancy(periodInfo, TimeUtil.getTimestamp(System.currentTimeMillis()));
        refreshDays();
    }


    private void initView() {
        this.initTitleView(R.layout.alert_change_pregnant_week, R.string.me_pregnancy_time);

        wheelWeek = (WheelView) this.findViewById(R.id.wheel_week);
        wheelWeek.setOnEndFlingListener(this);
        wheelYearAdapter = new WheelTextAdapter(this.getContext());
        wheelYearAdapter.setData(weeks);
        wheelWeek.setAdapter(wheelYearAdapter);
        wheelWeek.setSelection(curWeek);

        wheelDay = (WheelView) this.findViewById(R.id.wheel_day);
        wheelDay.setOnEndFlingListener(this);
        wheelDayAdapter = new WheelTextAdapter(this.getContext());
        wheelDayAdapter.setData(days);
        wheelDay.setAdapter(wheelDayAdapter);
        wheelDay.setSelection(curWeek == 0 ? curDay - 1 : curDay);
    }


    private void refreshDays(){
        days.clear();

        // Together with the inclusive loop below, countDays 6 gives seven entries, days 0 to 6.
        int countDays = 6;
        int startIndex = 0;

        if(curWeek == weeks.size() - 1){
            countDays = endDays;
        }

        if(curWeek == 0){
            startIndex = 1;
        }

        // The entry id is its list position and its text is the real day number. For example, week
        // 0 yields positions 0 to 5 labelled 1 to 6, and a last week with endDays 4 yields labels
        // 0 to 4.
        for(int i = startIndex; i<= countDays; i++){
            days.add(new WheelTextInfo(i - startIndex, String.valueOf(i), i == curDay));
        }
    }

    private void updateDays() {
        // Removing the pending runnable first means rapid week flings lead to one rebuild, 100 ms
        // after the last fling.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 100);
    }

    @Override
    protected void doConfirm() {
        Calendar calendar = Calendar.getInstance();

        // For example, week 2 and day 3 give 17 days, so the calendar moves back 16 days; a total
        // of 0 leaves today unchanged.
        int days = curWeek * 7 + curDay;
        calendar.add(Calendar.DAY_OF_MONTH, (days == 0) ? 0 : (-days + 1));
        if (callback != null) {
            callback.doCallback(calendar);
        }
        this.dismissByAnimation();
    }


    @Override
    public void onEndFling(TosGallery v) {
        int pos = v.getSelectedItemPosition();
        if (v == wheelDay) {
            WheelTextInfo info = days.get(pos);
            // The label text is parsed rather than the position used, which absorbs the one-step
            // shift of week 0's list.
            curDay = Integer.valueOf(info.text);
            info.isSelected = true;
            Logger.d("curDay : " + curDay);
        } else if (v == wheelWeek) {
            WheelTextInfo info = weeks.get(pos);
            curWeek = Integer.valueOf(info.text);
            info.isSelected = true;
            updateDays();
            Logger.d("curDay : " + curWeek);
        }
    }
}
