/*
 * Year, month and day picker made of three WheelViews bound in initTitleView. Each wheel is backed
 * by a WheelTextInfo list whose index field holds the value: the year number, a month from 0 to
 * 11, or a day from 1 upward. A fling maps the row back to that value and updates curYear,
 * curMonth or curDate. A year or month change rebuilds the day list to fit the month. Confirm
 * builds a Calendar from the three values and passes it to the inherited callback. The constructor
 * calls init(), which subclasses override to call initTitleView and through it their initData.
 */
package com.bm.android.thermometer.sys.widgets.dialog;

import android.content.Context;
import android.view.View;

import com.basic.util.CommonUtil;
import com.bm.android.thermometer.sys.widgets.R;
import com.bm.android.thermometer.sys.widgets.wheel.TosGallery;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextAdapter;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextInfo;
import com.bm.android.thermometer.sys.widgets.wheel.WheelView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;

public class AlertDate extends AlertBaseView implements View.OnClickListener, TosGallery.OnEndFlingListener {

    /**
     * Twelve labels in Calendar month order, so list position equals the 0-based month index.
     */
    protected static final String[] MONTH_NAME = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11",
            "12"};
    /**
     * February's 28 is replaced in updateDays by a leap-year check.
     */
    protected static final int[] DAYS_PER_MONTH = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    protected WheelView yearWheel;
    protected WheelView monthWheel;
    protected WheelView dateWheel;
    protected final ArrayList<WheelTextInfo> months = new ArrayList<WheelTextInfo>();
    protected final ArrayList<WheelTextInfo> years = new ArrayList<WheelTextInfo>();
    protected final ArrayList<WheelTextInfo> dates = new ArrayList<WheelTextInfo>();
    protected WheelTextAdapter yearAdapter;
    protected WheelTextAdapter monthsAdapter;
    protected WheelTextAdapter dateAdapter;

    protected int curDate = 0;
    protected int curMonth = 0;
    protected int curYear = 0;
    protected int startYear = 0;

    protected int lastIndexDay;
    protected int lastIndexMonth;
    protected int lastIndexYear;

    public AlertDate(Context context) {
        super(context);
        // Runs during construction, before subclass field initializers, so an overriding init and
        // anything it calls see subclass fields at their default values.
        init();
    }

    protected void init() {
    }

    @Override
    protected void initTitleView(int viewId, String title) {
        super.initTitleView(viewId, title);
        yearWheel = (WheelView) findViewById(R.id.wheel_year);
        monthWheel = (WheelView) findViewById(R.id.wheel_month);
        dateWheel = (WheelView) findViewById(R.id.wheel_date);
        yearWheel.setOnEndFlingListener(this);
        monthWheel.setOnEndFlingListener(this);
        dateWheel.setOnEndFlingListener(this);
        yearAdapter = new WheelTextAdapter(getContext());
        monthsAdapter = new WheelTextAdapter(getContext());
        dateAdapter = new WheelTextAdapter(getContext());
        // Each wheel gets its own adapter; the data lists are pushed into them later by initData
        // and updateDays.
        dateWheel.setAdapter(dateAdapter);
        monthWheel.setAdapter(monthsAdapter);
        yearWheel.setAdapter(yearAdapter);

        initData();
    }

    protected void initData() {
    }

    protected void setYear(int year) {
        if (curYear != year) {
            curYear = year;
            updateDays();
        }
    }

    protected void setMonth(int month) {
        if (month != curMonth) {
            curMonth = month;
            updateDays();
        }
    }

    protected void updateDays() {
        // 设置号数的长度
        dates.clear();
        int maxDays = DAYS_PER_MONTH[curMonth];
        // Month index 1 is February: 29 days in leap years, 28 otherwise.
        if (1 == curMonth) {
            boolean isLeap = isLeapYear(curYear);
            if (isLeap) {
                maxDays = 29;
            } else {
                maxDays = 28;
            }
        }
        // Keeps the chosen day valid when the month shrinks: day 31 becomes 30 after a switch to a
        // 30-day month.
        if (curDate > maxDays) {
            curDate = maxDays;
        }

        for (int i = 1; i <= maxDays; i++) {
            // Each entry's index is the day number i, so row r holds day r+1.
            String date =  CommonUtil.convert10ToString(i);
            dates.add(new WheelTextInfo(i, date, (i == curDate)));
        }
        ((WheelTextAdapter) dateWheel.getAdapter()).setData(dates);
    }

    protected void setDay(int date) {
        curDate = date;
    }

    /**
     * month is 0-based like Calendar.MONTH. year must lie in the wheel's range, since its row is
     * year minus startYear. The day is clamped by updateDays before its row is chosen.
     */
    public void setData(int year, int month, int day) {
        curYear = year;
        curMonth = month;
        curDate = day;
        updateDays();

        monthWheel.setSelection(month);
        yearWheel.setSelection(year - startYear);
        dateWheel.setSelection(curDate - 1);
    }

    /**
     * 是否闰年
     */
    private boolean isLeapYear(int year) {
        // Gregorian rule: a year is leap if divisible by 4 but not by 100, or if divisible by 400.
        return ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0));
    }

    @Override
    protected void doConfirm() {
        if (callback != null) {
            Calendar c = Calendar.getInstance();
            // Calendar.set changes only year, month and day, so hour, minute and second stay those
            // of the moment getInstance was called.
            c.set(curYear, curMonth, curDate);
            callback.doCallback(c);
        }
        dismissByAnimation();
    }

    @Override
    public void onEndFling(TosGallery v) {
        int pos = v.getSelectedItemPosition();

        // Marks the entry selected and applies its stored value, not the row number; only year and
        // month changes rebuild the days, through setYear and setMonth.
        if (v == dateWheel) {
            WheelTextInfo info = dates.get(pos);
            info.isSelected = true;
            setDay(info.index);
            Logger.d("天！" + curDate);
        } else if (v == monthWheel) {
            WheelTextInfo info = months.get(pos);
            info.isSelected = true;
            setMonth(info.index);
            Logger.d("月！" + curMonth);
        } else if (v == yearWheel) {
            WheelTextInfo info = years.get(pos);
            info.isSelected = true;
            setYear(info.index);
            Logger.d("年！" + curYear);
        }
    }
}
