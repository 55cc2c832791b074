/*
 * A three-wheel date picker covering the 100 years up to and including the current year. On
 * confirm it returns the chosen date as a Calendar unless that date falls after today. onEndFling
 * keeps curYear, curMonth (0-based, as Calendar uses) and curDay in step with the wheels. A year
 * or month change schedules a rebuild of the day list, sized to that month's length, 100 ms later.
 * Cancel moves all three wheels back to today before the base class cancels.
 */
package com.bm.android.thermometer.widgets;

import android.content.Context;
import android.os.Handler;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.sys.widgets.wheel.TosGallery;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextAdapter;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextInfo;
import com.bm.android.thermometer.sys.widgets.wheel.WheelView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;

public class AlertDate extends AlertV2BaseView implements TosGallery.OnEndFlingListener{

    private int title;
    private WheelView wheelYear;
    private WheelTextAdapter wheelYearAdapter;
    private WheelView wheelMonth;
    private WheelTextAdapter wheelMonthAdapter;
    private WheelView wheelDay;
    private WheelTextAdapter wheelDayAdapter;
    private ArrayList<WheelTextInfo> years = new ArrayList<>();
    private ArrayList<WheelTextInfo> months = new ArrayList<>();
    private ArrayList<WheelTextInfo> days = new ArrayList<>();
    /**
     * The number of year entries; the last one is always the current year.
     */
    private static final int YEAR_RANGE = 100;
    private static final int MONTH_RANGE = 12;
    private int curYear;
    private int curMonth;
    private int curDay;
    private Handler handler = new Handler();
    /**
     * Rebuilds the day list for the newly chosen month and clamps curDay so it exists there. For
     * example, a curDay of 31 becomes 30 after switching to a 30-day month.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            days = getDays(curYear, curMonth);
            curDay = Math.min(curDay, days.size());
            wheelDayAdapter.setData(days);
        }
    };

    public AlertDate(Context context, int title) {
        super(context);
        this.title = title;
        init();
    }

    private void init() {

        this.initData();

        this.initView();

    }

    private void initData() {
        Calendar calendar = Calendar.getInstance();
        curYear = calendar.get(Calendar.YEAR);
        curMonth = calendar.get(Calendar.MONTH);
        curDay = calendar.get(Calendar.DAY_OF_MONTH);

        for(int i = 0; i < YEAR_RANGE; i ++) {
            // If the current year is Y, i = 0 gives Y-99 and i = 99 gives Y.
            years.add(new WheelTextInfo(i, String.valueOf(curYear - YEAR_RANGE + i + 1), false));
        }

        for(int i = 0; i < MONTH_RANGE; i ++) {
            months.add(new WheelTextInfo(i, String.valueOf(i + 1), false));
        }

        // Uses today's year and month, and marks today's day as selected through curDay.
        days = getDays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
    }


    private void initView() {
        this.initTitleView(R.layout.alert_date_v2, title);

        this.setConfirmText(R.string.common_button_save);

        wheelYear = (WheelView) this.findViewById(R.id.wheel_year);
        wheelMonth = (WheelView) this.findViewById(R.id.wheel_month);
        wheelDay = (WheelView) this.findViewById(R.id.wheel_day);

        wheelYear.setOnEndFlingListener(this);
        wheelMonth.setOnEndFlingListener(this);
        wheelDay.setOnEndFlingListener(this);

        wheelYearAdapter = new WheelTextAdapter(this.getContext());
        wheelYear.setAdapter(wheelYearAdapter);
        wheelYearAdapter.setData(years);

        wheelMonthAdapter = new WheelTextAdapter(this.getContext());
        wheelMonth.setAdapter(wheelMonthAdapter);
        wheelMonthAdapter.setData(months);

        wheelDayAdapter = new WheelTextAdapter(this.getContext());
        wheelDay.setAdapter(wheelDayAdapter);
        wheelDayAdapter.setData(days);

        // Position YEAR_RANGE - 1 is the current year, and curDay - 1 is the day's position
        // because day labels start at 1.
        wheelYear.setSelection(YEAR_RANGE - 1);
        wheelMonth.setSelection(curMonth);
        wheelDay.setSelection(curDay - 1);

    }

    private ArrayList<WheelTextInfo> getDays(int year, int month) {
        // The same list object is cleared and refilled each time, so the days field and the
        // returned list are one and the same.
        days.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        // Setting the day to 1 first stops a day such as the 31st from spilling into the next
        // month when the target month is shorter.
        calendar.set(Calendar.DATE, 1);
        // Rolling day 1 back by one wraps to the last day of the same month without changing the
        // month; for February in a non-leap year this yields 28.
        calendar.roll(Calendar.DATE, -1);
        int dayOfMonth = calendar.get((Calendar.DAY_OF_MONTH));
        for(int i = 0; i < dayOfMonth; i ++) {
            // Only the entry that matches the current curDay is marked selected.
            days.add(new WheelTextInfo(i, String.valueOf(i+1), i == curDay - 1));
        }

        return days;
    }

    private void updateDays() {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 100);
    }

    @Override
    protected void doConfirm() {
        Calendar calendar = Calendar.getInstance();
        // curMonth is already 0-based, so it goes straight into Calendar.set.
        calendar.set(curYear, curMonth, curDay);

        // Both times are cut to the start of their day, so any date up to and including today
        // passes, and only later dates trigger the toast while the dialog stays open.
        long lastPeriodTime = TimeUtil.getDateBeginTimeInMillis(calendar.getTimeInMillis());
        long currentTime = TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis());

        if (lastPeriodTime > currentTime) {
            ToastUtil.showDefaultToast(R.string.can_not_choose_future_time);
        } else {
            if (callback != null) {
                callback.doCallback(calendar);
            }
            this.dismissByAnimation();
        }
    }

    @Override
    protected void doCancel() {
        // The wheels must go back to today before dismissal so the next showing starts fresh
        // instead of from the cancelled choice.
        reset();
        super.doCancel();
    }

    private void reset() {
        Calendar calendar = Calendar.getInstance();
        curYear = calendar.get(Calendar.YEAR);
        curMonth = calendar.get(Calendar.MONTH);
        curDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The last year entry is always the current year.
        wheelYear.setSelection(wheelYearAdapter.getCount() - 1);
        wheelMonth.setSelection(curMonth);
        wheelDay.setSelection(curDay - 1);
    }

    @Override
    public void onEndFling(TosGallery v) {
        int pos = v.getSelectedItemPosition();
        if(v == wheelDay) {
            WheelTextInfo info = days.get(pos);
            // Day labels are real day numbers, so parsing the text gives curDay without adding
            // one.
            curDay = Integer.valueOf(info.text);
            info.isSelected = true;
            Logger.d("天！" + info.text);
        } else if(v == wheelMonth) {
            WheelTextInfo info = months.get(pos);
            curMonth = Integer.valueOf(info.text) - 1;//月份从0开始计算
            info.isSelected = true;
            updateDays();
            Logger.d("月！" + info.text);
        } else if (v == wheelYear) {
            WheelTextInfo info = years.get(pos);
            // Year labels hold the full year, so parsing yields the calendar year directly.
            curYear = Integer.valueOf(info.text);
            info.isSelected = true;
            updateDays();
            Logger.d("年！" + info.text);
        }
    }
}
