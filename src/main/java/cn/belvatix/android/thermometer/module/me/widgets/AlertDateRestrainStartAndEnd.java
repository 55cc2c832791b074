/*
 * Shows a dialog with three wheels (year, month, day) that only offer dates between a start time
 * and an end time. The constructor turns the three millisecond times into year, 0-based month and
 * day fields. initData fills the shared years, months and days lists, and initView binds them to
 * the wheels and selects the starting rows. When a wheel stops, onEndFling updates the select
 * fields and posts delayed rebuilds of the month and day lists, which pull the selection back into
 * range. doConfirm reads the rows shown and hands a Calendar to the base class callback, and
 * cancelling moves the wheels back to today.
 */
package cn.belvatix.android.thermometer.module.me.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.sys.widgets.wheel.TosGallery;
import cn.belvatix.android.thermometer.sys.widgets.wheel.WheelTextAdapter;
import cn.belvatix.android.thermometer.sys.widgets.wheel.WheelTextInfo;
import cn.belvatix.android.thermometer.sys.widgets.wheel.WheelView;
import cn.belvatix.android.thermometer.widgets.AlertV2BaseView;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 带有日历选择的弹窗
 */
public class AlertDateRestrainStartAndEnd extends AlertV2BaseView implements TosGallery.OnEndFlingListener {

    /**
     * Month count used as the exclusive upper bound when a year's month list runs to December.
     */
    public static final int MONTH_NUMBER = 12;
    private WheelView wheelYear, wheelMonth, wheelDay;
    private WheelTextAdapter wheelYearAdapter, wheelMonthAdapter, wheelDayAdapter;
    /**
     * getMonths and getDays clear and refill these same list objects in place and return them, so
     * assigning their result back leaves each field pointing at the same list.
     */
    private ArrayList<WheelTextInfo> years = new ArrayList<>();
    private ArrayList<WheelTextInfo> months = new ArrayList<>();
    private ArrayList<WheelTextInfo> days = new ArrayList<>();
    private OnSelectDayListener onSelectDayListener;

    /**
     * Created on the thread that builds the dialog, and runs the delayed list rebuilds there.
     */
    private Handler handler = new Handler();
    /**
     * Rebuilds the day list for the selected year and month and moves the day wheel to the
     * matching row. The list need not start at 1, so the row is selectDay minus the first day
     * shown, clamped into the list.
     */
    private Runnable dayRunnable = new Runnable() {
        @Override
        public void run() {
            days = getDays(selectYear, selectMonth);
            wheelDayAdapter.setData(days);
            int first = Integer.valueOf(days.get(0).text);
            // Example: a start month listing 15..31 with selectDay 3 gives row -12 → 0, so
            // selectDay becomes 15. An end month listing 1..10 with selectDay 28 gives row 27 → 9,
            // so selectDay becomes 10.
            int row = Math.max(0, Math.min(days.size() - 1, selectDay - first));
            selectDay = first + row;
            wheelDay.setSelection(row);
        }
    };

    /**
     * getMonths itself moves the month wheel and pulls selectMonth into range, so only the adapter
     * needs the new list here.
     */
    private Runnable monthRunnable = new Runnable() {
        @Override
        public void run() {
            months = getMonths(selectYear);
            wheelMonthAdapter.setData(months);
        }
    };
    /**
     * Bounds and current selection as Calendar fields: months are 0-based and days are
     * day-of-month. The start fields are an inclusive lower bound and the end fields an inclusive
     * upper bound.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    private int endYear;
    private int endMonth;
    private int endDay;
    private int selectYear;
    private int selectMonth;
    private int selectDay;

    public AlertDateRestrainStartAndEnd(Context context, long startCalendar, long endCalendar, long defaultMillis) {
        super(context);
        // An inverted range collapses to the end time alone, so the year and month loops never run
        // backwards.
        if (startCalendar > endCalendar) {
            startCalendar = endCalendar;
        }
        // A default outside the range falls back to the start time, which keeps the initial wheel
        // rows inside the lists.
        if (defaultMillis < startCalendar || defaultMillis > endCalendar) {
            defaultMillis = startCalendar;
            Log.e("ERROR", "defaultSelectTime should between" +
                    " startTime and endTime");
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startCalendar);
        startYear = calendar.get(Calendar.YEAR);
        startMonth = calendar.get(Calendar.MONTH);
        startDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(endCalendar);
        endYear = calendar.get(Calendar.YEAR);
        endMonth = calendar.get(Calendar.MONTH);
        endDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(defaultMillis);
        selectYear = calendar.get(Calendar.YEAR);
        selectMonth = calendar.get(Calendar.MONTH);
        selectDay = calendar.get(Calendar.DAY_OF_MONTH);
        init();
    }

    private void init() {
        initData();
        initView();
    }

    private void initData() {
        // One row per year from startYear to endYear inclusive. For example, 2020..2023 gives four
        // rows, and a year's row is year - startYear.
        for (int i = 0; i < endYear - startYear + 1; i++) {
            years.add(new WheelTextInfo(i, String.valueOf(startYear + i), false));
        }
        // This must run after the select fields are set, because getMonths and getDays mark and
        // clamp against selectMonth and selectDay. wheelMonth is still null here, so getMonths
        // only clamps and does not move a wheel.
        months = getMonths(selectYear);
        days = getDays(selectYear, selectMonth);
    }


    private void initView() {
        initTitleView(R.layout.alert_date_v2, R.string.me_text_lastdateofperiod);
        setConfirmText(R.string.common_button_save);
        wheelYear = (WheelView) findViewById(R.id.wheel_year);
        wheelMonth = (WheelView) findViewById(R.id.wheel_month);
        wheelDay = (WheelView) findViewById(R.id.wheel_day);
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

        // Row indexes depend on where each list starts. The start year's month list begins at
        // startMonth, so its row is selectMonth - startMonth, while other years begin at January
        // and use selectMonth directly. For example, a start in August (7) with October (9)
        // selected gives row 2.
        wheelYear.setSelection(selectYear - startYear);
        if (selectYear == startYear) {
            wheelMonth.setSelection(selectMonth - startMonth);
        } else if (selectYear == endYear) {
            wheelMonth.setSelection(selectMonth);
        } else {
            wheelMonth.setSelection(selectMonth);
        }
        // The day list works the same way: the start month begins at startDay and other months
        // begin at day 1. A start on the 20th with the 25th selected gives row 5; in any other
        // month the 25th is row 24.
        if (selectYear == startYear && selectMonth == startMonth) {
            wheelDay.setSelection(selectDay - startDay);
        } else if (selectYear == endYear && selectMonth == endMonth) {
            wheelDay.setSelection(selectDay - 1);
        } else {
            wheelDay.setSelection(selectDay - 1);
        }


    }


    /**
     * 获取月
     *
     * @param year 年
     * @return
     */
    private ArrayList<WheelTextInfo> getMonths(int year) {
        // The months field is reused as the result, so it is emptied first. position tracks the
        // row of selectMonth. The first two branches start at startMonth, so position is the list
        // size at insertion; the last two start at January, so position equals i. Each row's text
        // is the 1-based month number.
        months.clear();
        int position = -1;
        // A single-year range ignores the year argument and lists startMonth..endMonth only.
        if (startYear == endYear) {
            for (int i = startMonth; i < endMonth + 1; i++) {
                if (i == selectMonth) {
                    position = months.size();
                }
                months.add(new WheelTextInfo(i, String.valueOf(i + 1), false));
            }
        } else if (year == startYear) {
            for (int i = startMonth; i < MONTH_NUMBER; i++) {
                if (i == selectMonth) {
                    position = months.size();
                }
                months.add(new WheelTextInfo(i, String.valueOf(i + 1), false));
            }

        } else if (year == endYear) {
            for (int i = 0; i < endMonth + 1; i++) {
                if (i == selectMonth) {
                    position = i;
                }
                months.add(new WheelTextInfo(i, String.valueOf(i + 1), false));
            }
        } else {
            for (int i = 0; i < MONTH_NUMBER; i++) {
                if (i == selectMonth) {
                    position = i;
                }
                months.add(new WheelTextInfo(i, String.valueOf(i + 1), false));
            }

        }

        // When selectMonth is not listed, the first row is taken if selectMonth lies before the
        // first shown month, otherwise the last row, and selectMonth is rewritten to match. For
        // example, an end year ending in April (3) with selectMonth 10: 10 < 0 is false, so the
        // last row is taken and selectMonth becomes 3.
        if (position == -1) {
            position = selectMonth < Integer.valueOf(months.get(0).text) - 1 ? 0 : months.size() - 1;
            selectMonth = Integer.valueOf(months.get(position).text) - 1;
        }
        // During initData the wheel does not exist yet; initView selects the month row itself in
        // that case.
        if (wheelMonth != null && position != -1) {
            wheelMonth.setSelection(position);
        }
        return months;
    }

    /**
     * 获取某年某月，最大天数
     *
     * @param year 年
     * @param min  月
     * @return
     */
    private ArrayList<WheelTextInfo> getDays(int year, int min) {
        days.clear();
        // Setting day 1 and then rolling -1 wraps to the month's last day without changing the
        // month; February 2024 gives 29. maxDate caps the lists that run to the end of the month.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, min);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        int maxDate = calendar.get(Calendar.DATE);
        // The branches mirror getMonths. A single-month range lists startDay..endDay, the start
        // month startDay..maxDate, the end month 1..endDay, and any other month 1..maxDate. Each
        // row's text is the day number, and the flag marks the row equal to selectDay. The first
        // constructor argument is the day in the first two branches and day minus one in the last
        // two; this class only reads text.
        if (startYear == endYear && startMonth == endMonth) {
            for (int i = startDay; i < endDay + 1; i++) {
                days.add(new WheelTextInfo(i, String.valueOf(i), (i == selectDay)));
            }
        } else if (year == startYear && min == startMonth) {
            for (int i = startDay; i < maxDate + 1; i++) {
                days.add(new WheelTextInfo(i, String.valueOf(i), (i == selectDay)));
            }
        } else if (year == endYear && min == endMonth) {
            for (int i = 0; i < endDay; i++) {
                days.add(new WheelTextInfo(i, String.valueOf(i + 1), (i + 1 == selectDay)));
            }
        } else {
            for (int i = 0; i < maxDate; i++) {
                days.add(new WheelTextInfo(i, String.valueOf(i + 1), (i + 1 == selectDay)));
            }
        }
        return days;
    }

    /**
     * 延迟加载日期数据
     */
    private void updateDays() {
        // Removing the pending post first means a burst of flings yields a single rebuild, 150 ms
        // after the last fling.
        handler.removeCallbacks(dayRunnable);
        handler.postDelayed(dayRunnable, 150);
    }

    /**
     * 延迟加载月数据
     */
    private void updateMonths() {
        // At 100 ms, this rebuild runs before the 150 ms day rebuild posted by the same fling. The
        // days are therefore built from the selectMonth that getMonths has clamped.
        handler.removeCallbacks(monthRunnable);
        handler.postDelayed(monthRunnable, 100);
    }


    @Override
    protected void doConfirm() {
        // Reads the rows currently shown rather than the select fields. The month text is 1-based,
        // so 1 is subtracted for Calendar. set(year, month, day) leaves the time of day at the
        // current time.
        int year = Integer.valueOf(years.get(wheelYear.getSelectedItemPosition()).text);
        int month = Integer.valueOf(months.get(wheelMonth.getSelectedItemPosition()).text) - 1;
        int day = Integer.valueOf(days.get(wheelDay.getSelectedItemPosition()).text);
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        if (callback != null) {
            callback.doCallback(calendar);
        }
        dismissByAnimation();
    }

    @Override
    protected void doCancel() {
        reset();
        super.doCancel();
    }

    /**
     * Moves the selection to today and the year wheel to its last row, then rebuilds the months
     * for today's year. dayRunnable is run directly instead of being posted, so the day list and
     * row update immediately.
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
     * Caps selectDay at the month's actual length; for example, 31 after switching to February
     * 2023 becomes 28. Days below the range are left to the clamping in dayRunnable.
     */
    private void clampSelectDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(selectYear, selectMonth, 1);
        int maxDate = calendar.getActualMaximum(Calendar.DATE);
        if (selectDay > maxDate) {
            selectDay = maxDate;
        }
    }

    @Override
    public void onEndFling(TosGallery v) {
        // The size checks skip a row index past the end of a list that has just shrunk.
        int pos = v.getSelectedItemPosition();
        if (v == wheelDay && (pos < days.size())) {
            WheelTextInfo info = days.get(pos);
            selectDay = Integer.valueOf(info.text);
            info.isSelected = true;
            Logger.d("天！" + info.text);
        } else if (v == wheelMonth && (pos < months.size())) {
            WheelTextInfo info = months.get(pos);
            selectMonth = Integer.valueOf(info.text) - 1;
            clampSelectDay();
            info.isSelected = true;
            updateDays();
            Logger.d("月！" + info.text);
        } else if (v == wheelYear && (pos < years.size())) {
            WheelTextInfo info = years.get(pos);
            selectYear = Integer.valueOf(info.text);
            // Moving to the start year from a month before startMonth jumps to startMonth and
            // raises the day to at least startDay.
            if (selectYear == startYear && selectMonth < startMonth) {
                selectMonth = startMonth;
                if (selectDay < startDay) {
                    selectDay = startDay;
                }
            }
            clampSelectDay();
            info.isSelected = true;
            // Months are rebuilt before days (100 ms versus 150 ms), so the day list uses the
            // month left after clamping.
            updateMonths();
            updateDays();
            Logger.d("年！" + info.text);
        }
        // The listener runs right away, before the delayed rebuilds, so it sees only the clamping
        // done above. It also runs when no branch matched, in which case it reports the unchanged
        // selection.
        if (onSelectDayListener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(selectYear, selectMonth, selectDay);
            onSelectDayListener.onSelectDay(calendar);
        }
    }

    public void enableConfirmButton(boolean boo) {
        // tvConfirm comes from the base view. The disabled state uses the white_transparent_30
        // colour and also stops clicks.
        tvConfirm.setTextColor(boo ? Color.WHITE : getResources().getColor(R.color.white_transparent_30));
        tvConfirm.setEnabled(boo);
    }


    public void setOnSelectDayListener(OnSelectDayListener onSelectDayListener) {
        this.onSelectDayListener = onSelectDayListener;
    }

    /**
     * Receives the selection after every wheel stops; the Calendar keeps the current time of day.
     */
    public interface OnSelectDayListener {
        void onSelectDay(Calendar calendar);
    }
}
