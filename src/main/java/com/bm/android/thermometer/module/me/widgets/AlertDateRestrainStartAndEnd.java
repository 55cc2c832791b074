/*
 * Date picker with year, month and day wheels limited to the range between a start and an end
 * time. Each wheel's list depends on those above it: the start year offers months from startMonth,
 * the end year up to endMonth, and the start and end months cut the days in the same way. When a
 * wheel stops, onEndFling updates selectYear, selectMonth and selectDay, clamps them into range,
 * and schedules rebuilds of the lower lists through a shared Handler, months before days, then
 * reports the date to OnSelectDayListener. Saving reads the wheel texts and passes a Calendar to
 * the callback, and cancelling resets to today and notifies OnCancelListener.
 */
package com.bm.android.thermometer.module.me.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.wheel.TosGallery;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextAdapter;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextInfo;
import com.bm.android.thermometer.sys.widgets.wheel.WheelView;
import com.bm.android.thermometer.widgets.AlertV2BaseView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;

public class AlertDateRestrainStartAndEnd extends AlertV2BaseView implements TosGallery.OnEndFlingListener {

    private WheelView wheelYear, wheelMonth, wheelDay;
    /**
     * One entry per year from startYear to endYear inclusive, e.g. 2020 to 2022 gives three
     * entries at positions 0 to 2.
     */
    private ArrayList<WheelTextInfo> years = new ArrayList<WheelTextInfo>();
    /**
     * Month entries keep the zero-based Calendar month as id and the one-based number as text, so
     * the code turns text back into a month by subtracting 1.
     */
    private ArrayList<WheelTextInfo> months = new ArrayList<WheelTextInfo>();
    /**
     * getMonths and getDays clear and refill these same list objects and return them, so the
     * adapters keep seeing the same instances.
     */
    private ArrayList<WheelTextInfo> days = new ArrayList<WheelTextInfo>();
    private WheelTextAdapter wheelYearAdapter;
    private WheelTextAdapter wheelMonthAdapter;
    private WheelTextAdapter wheelDayAdapter;

    /**
     * Range ends as Calendar fields; months are zero-based as in Calendar.MONTH.
     */
    private int startYear;
    private int startMonth;
    private int startDay;

    private int endYear;
    private int endMonth;
    private int endDay;

    /**
     * Working selection, updated on each fling and clamped into range; the rebuild runnables read
     * it when they run later.
     */
    private int selectYear;
    private int selectMonth;
    private int selectDay;

    /**
     * Bound to the looper of the thread that builds the dialog, which is where the rebuild
     * runnables run.
     */
    private Handler handler = new Handler();
    private Runnable dayRunnable = new Runnable() {

        @Override
        public void run() {
            // Rebuilds the days for the current selection and keeps the same day number, clamped
            // to the list. E.g. a list starting at day 10 with selectDay 5 gives row 0 and
            // selectDay 10; a 30-day list with selectDay 31 gives row 29 and selectDay 30.
            days = getDays(selectYear, selectMonth);
            wheelDayAdapter.setData(days);
            int first = Integer.valueOf(days.get(0).text);
            int row = Math.max(0, Math.min(days.size() - 1, selectDay - first));
            selectDay = first + row;
            wheelDay.setSelection(row);
        }
    };

    private Runnable monthRunnable = new Runnable() {

        @Override
        public void run() {
            // getMonths also moves the month wheel itself, since wheelMonth exists by the time
            // this runs.
            months = getMonths(selectYear);
            wheelMonthAdapter.setData(months);
        }
    };

    public static final int MONTH_NUMBER = 12;

    /**
     * Times are epoch milliseconds. A start after the end is moved to the end, and a default
     * outside the range falls back to the start, so the year range is never empty.
     */
    public AlertDateRestrainStartAndEnd(Context context, long startTimeLong, long endTimeLong, long defaultSelectTimeLong) {
        super(context);

        if (startTimeLong > endTimeLong) {
            startTimeLong = endTimeLong;
        }
        if (defaultSelectTimeLong < startTimeLong || defaultSelectTimeLong > endTimeLong) {
            defaultSelectTimeLong = startTimeLong;
            Log.e("ERROR", "defaultSelectTime should between startTime and endTime");
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTimeLong);
        startYear = calendar.get(Calendar.YEAR);
        startMonth = calendar.get(Calendar.MONTH);
        startDay = calendar.get(Calendar.DATE);

        calendar.setTimeInMillis(endTimeLong);
        endYear = calendar.get(Calendar.YEAR);
        endMonth = calendar.get(Calendar.MONTH);
        endDay = calendar.get(Calendar.DATE);

        calendar.setTimeInMillis(defaultSelectTimeLong);
        selectYear = calendar.get(Calendar.YEAR);
        selectMonth = calendar.get(Calendar.MONTH);
        selectDay = calendar.get(Calendar.DATE);

        init();
    }

    private void init() {
        // Data first: initView hands these lists to the adapters and positions the wheels from
        // them.
        this.initData();
        this.initView();
    }

    private void initData() {
        for (int i = 0; i < endYear - startYear + 1; i++) {
            years.add(new WheelTextInfo(i, String.valueOf(startYear + i), false));
        }

        // wheelMonth is still null here, so getMonths only builds the list and may clamp
        // selectMonth without touching the wheel.
        months = getMonths(selectYear);
        days = getDays(selectYear, selectMonth);
    }

    private void initView() {
        this.initTitleView(R.layout.alert_date_v2, R.string.me_text_lastdateofperiod);
        this.setConfirmText(R.string.common_button_save);

        wheelYear = (WheelView) this.findViewById(R.id.wheel_year);
        wheelMonth = (WheelView) this.findViewById(R.id.wheel_month);
        wheelDay = (WheelView) this.findViewById(R.id.wheel_day);

        wheelYear.setTag("year");
        wheelMonth.setTag("month");
        wheelDay.setTag("days");

        wheelYear.setOnEndFlingListener(this);
        wheelMonth.setOnEndFlingListener(this);
        wheelDay.setOnEndFlingListener(this);

        wheelYearAdapter = new WheelTextAdapter(getContext());
        wheelYear.setAdapter(wheelYearAdapter);
        wheelYearAdapter.setData(years);

        wheelMonthAdapter = new WheelTextAdapter(getContext());
        wheelMonth.setAdapter(wheelMonthAdapter);
        wheelMonthAdapter.setData(months);

        wheelDayAdapter = new WheelTextAdapter(getContext());
        wheelDay.setAdapter(wheelDayAdapter);
        wheelDayAdapter.setData(days);

        // Positions are offsets into each list: in the start year the month list begins at
        // startMonth, and in the start month the day list begins at startDay; elsewhere the lists
        // begin at month 0 and day 1.
        wheelYear.setSelection(selectYear - startYear);
        if (selectYear == startYear) {
            wheelMonth.setSelection(selectMonth - startMonth);
        } else if (selectYear == endYear) {
            wheelMonth.setSelection(selectMonth);
        } else {
            wheelMonth.setSelection(selectMonth);
        }

        if (selectYear == startYear && selectMonth == startMonth) {
            wheelDay.setSelection(selectDay - startDay);
        } else if (selectYear == endYear && selectMonth == endMonth) {
            wheelDay.setSelection(selectDay - 1);
        } else {
            wheelDay.setSelection(selectDay - 1);
        }
    }

    /**
     * Builds the months offered for currentYear and finds the row of selectMonth. Lists that begin
     * at startMonth take the row as the list size at the match; the other lists begin at month 0,
     * so the row equals the month.
     */
    private ArrayList<WheelTextInfo> getMonths(int currentYear) {
        months.clear();
        int targetIndex = -1;
        if (startYear == endYear) {
            for (int i = startMonth; i < endMonth + 1; i++) {
                if (i == selectMonth) {
                    targetIndex = months.size();
                }
                months.add(new WheelTextInfo(i, String.valueOf(i + 1), false));
            }
        } else {
            if (currentYear == startYear) {
                for (int i = startMonth; i < MONTH_NUMBER; i++) {
                    if (i == selectMonth) {
                        targetIndex = months.size();
                    }
                    months.add(new WheelTextInfo(i, String.valueOf(i + 1), false));
                }
            } else if (currentYear == endYear) {
                for (int i = 0; i < endMonth + 1; i++) {
                    if (i == selectMonth) {
                        targetIndex = i;
                    }
                    months.add(new WheelTextInfo(i, String.valueOf(i + 1), false));
                }
            } else {
                for (int i = 0; i < MONTH_NUMBER; i++) {
                    if (i == selectMonth) {
                        targetIndex = i;
                    }
                    months.add(new WheelTextInfo(i, String.valueOf(i + 1), false));
                }
            }
        }
        // A selectMonth that is not offered moves to the nearer end of the list, e.g. a start year
        // with startMonth 3 and selectMonth 1: first text "4" gives 1 < 3, row 0, selectMonth 3.
        if (targetIndex == -1) {
            targetIndex = selectMonth < Integer.valueOf(months.get(0).text) - 1 ? 0 : months.size() - 1;
            selectMonth = Integer.valueOf(months.get(targetIndex).text) - 1;
        }
        if (wheelMonth != null && targetIndex != -1) {
            wheelMonth.setSelection(targetIndex);
        }
        return months;
    }

    /**
     * Builds the days offered for a month. Ids differ by branch: lists beginning at startDay use
     * the day number, the others use day minus 1, but the text is always the day number, and that
     * is what callers read.
     */
    private ArrayList<WheelTextInfo> getDays(int year, int month) {
        days.clear();

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        // Setting day 1 then rolling back one day wraps to the last day of the same month without
        // changing the month, e.g. February 2024 gives 29.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        int maxDays = calendar.get(Calendar.DAY_OF_MONTH);

        if (startYear == endYear && startMonth == endMonth) {
            for (int i = startDay; i < endDay + 1; i++) {
                days.add(new WheelTextInfo(i, String.valueOf(i), i == selectDay));
            }
        } else {
            if (year == startYear && month == startMonth) {
                for (int i = startDay; i < maxDays + 1; i++) {
                    days.add(new WheelTextInfo(i, String.valueOf(i), i == selectDay));
                }
            } else if (year == endYear && month == endMonth) {
                for (int i = 0; i < endDay; i++) {
                    days.add(new WheelTextInfo(i, String.valueOf(i + 1), i + 1 == selectDay));
                }
            } else {
                for (int i = 0; i < maxDays; i++) {
                    days.add(new WheelTextInfo(i, String.valueOf(i + 1), i + 1 == selectDay));
                }
            }
        }

        return days;
    }

    /**
     * A newer fling cancels the pending rebuild. Days wait 150 ms and months 100 ms, so the month
     * rebuild, which can move selectMonth, runs before the days are rebuilt from it.
     */
    private void updateDays() {
        handler.removeCallbacks(dayRunnable);
        handler.postDelayed(dayRunnable, 150);
    }

    private void updateMonths() {
        handler.removeCallbacks(monthRunnable);
        handler.postDelayed(monthRunnable, 100);
    }

    @Override
    protected void doConfirm() {
        // Values come from the wheel texts rather than the select fields, so the result matches
        // what the wheels show.
        int selectYear = Integer.valueOf(years.get(wheelYear.getSelectedItemPosition()).text);
        int selectMonth = Integer.valueOf(months.get(wheelMonth.getSelectedItemPosition()).text) - 1;
        int selectDay = Integer.valueOf(days.get(wheelDay.getSelectedItemPosition()).text);

        Calendar calendar = Calendar.getInstance();
        // Only year, month and day are set; the time of day stays at the current time from
        // getInstance.
        calendar.set(selectYear, selectMonth, selectDay);
        if (callback != null) {
            callback.doCallback(calendar);
        }

        this.dismissByAnimation();
    }

    @Override
    protected void doCancel() {
        // Reset runs before the base cancel and before the cancel listener.
        reset();
        super.doCancel();
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
    }

    /**
     * Puts the selection back to today, moves the year wheel to its last entry, rebuilds months
     * for today's year, and rebuilds days immediately instead of through the Handler.
     */
    private void reset() {
        Calendar calendar = Calendar.getInstance();
        selectYear = calendar.get(Calendar.YEAR);
        selectMonth = calendar.get(Calendar.MONTH);
        selectDay = calendar.get(Calendar.DATE);

        wheelYear.setSelection(wheelYearAdapter.getCount() - 1);
        wheelMonthAdapter.setData(getMonths(selectYear));
        dayRunnable.run();
    }

    /**
     * Caps selectDay at the length of the selected month, e.g. 31 becomes 28 for February 2023.
     */
    private void clampSelectDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(selectYear, selectMonth, 1);
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (selectDay > maxDays) {
            selectDay = maxDays;
        }
    }

    @Override
    public void onEndFling(TosGallery v) {
        int pos = v.getSelectedItemPosition();
        // The size checks skip positions outside the current lists.
        if (v == wheelDay && pos < days.size()) {
            WheelTextInfo info = days.get(pos);
            selectDay = Integer.valueOf(info.text);
            info.isSelected = true;
            Logger.d("天！" + info.text);
        } else if (v == wheelMonth && pos < months.size()) {
            WheelTextInfo info = months.get(pos);
            selectMonth = Integer.valueOf(info.text) - 1;
            clampSelectDay();
            info.isSelected = true;
            // The day list depends on the month, so it is rebuilt once the month changes.
            updateDays();
            Logger.d("月！" + info.text);
        } else if (v == wheelYear && pos < years.size()) {
            WheelTextInfo info = years.get(pos);
            selectYear = Integer.valueOf(info.text);
            // When moving to the start or end year, the month is clamped so the rebuilt lists do
            // not go before startMonth or past endMonth.
            if (selectYear == startYear && selectMonth < startMonth) {
                selectMonth = startMonth;
                // A day before startDay is also raised, since the list for startMonth in the start
                // year begins at startDay.
                if (selectDay < startDay) {
                    selectDay = startDay;
                }
            }
            if (selectYear == endYear && selectMonth > endMonth) {
                selectMonth = endMonth;
            }
            clampSelectDay();
            info.isSelected = true;
            // Both lower lists depend on the year; months use the shorter delay, so they settle
            // first.
            updateMonths();
            updateDays();
            Logger.d("年！" + info.text);
        }
        // Fires after every fling with the adjusted fields, even before the posted rebuilds have
        // run.
        if (onSelectDayListener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(selectYear, selectMonth, selectDay);
            onSelectDayListener.onSelectDay(calendar);
        }
    }

    public void enableConfirmButton(boolean isEnable) {
        // The disabled state is shown with a translucent white text color.
        tvConfirm.setTextColor(isEnable ? Color.WHITE : getResources().getColor(R.color.white_transparent_30));
        tvConfirm.setEnabled(isEnable);
    }

    private OnSelectDayListener onSelectDayListener;

    public void setOnSelectDayListener(OnSelectDayListener onSelectDayListener) {
        this.onSelectDayListener = onSelectDayListener;
    }

    public interface OnSelectDayListener {
        void onSelectDay(Calendar calendar);
    }

    private OnCancelListener onCancelListener;

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
