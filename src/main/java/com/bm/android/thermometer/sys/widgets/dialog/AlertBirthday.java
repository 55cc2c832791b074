/*
 * Birthday picker built on AlertDate. The year wheel covers the hundred years before the current
 * year. The starting selection is either the stored birthday or the current date shifted back
 * twenty years. initBirthday replaces the value and rebuilds the year and month lists. initData
 * then selects the matching rows and records them as the last indexes.
 */
package com.bm.android.thermometer.sys.widgets.dialog;

import android.content.Context;

import com.basic.controller.LanguageManager;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.sys.widgets.R;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextAdapter;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextInfo;

import java.util.Calendar;

/**
 * 生日设置
 */
public class AlertBirthday extends AlertDate {
    /**
     * A birthday in the form TimeUtil.getTimeInMillis accepts; zero or below means none. During
     * AlertDate's constructor, initData runs before this initializer, so it reads 0 then, which
     * takes the same default branch as -1.
     */
    private int birthday = -1;

    public AlertBirthday(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        initTitleView(R.layout.alert_date, getContext().getString(R.string.baby_birthday));
    }

    public void initBirthday(int birthday) {
        this.birthday = birthday;
        // Cleared here because initData appends to years and months; the dates list is cleared by
        // updateDays itself.
        years.clear();
        months.clear();
        initData();
    }

    @Override
    protected void initData() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR); // 当年
        // With current year Y, the wheel lists Y-100 through Y-1 (100 rows), and the default
        // curYear Y-20 sits at row 80.
        startYear = year - 100; // 起始年:今年往前移N年后的年份

        int initYear = 0;
        if(this.birthday > 0) {
            // Month and day then come from the birthday; in the default case they stay today's
            // month and day, with only the year shifted by initYear.
            c.setTimeInMillis(TimeUtil.getTimeInMillis(this.birthday));
        } else {
            initYear = -20;
        }
        int initValue = c.get(Calendar.YEAR); // 当前值：年份
        curMonth = c.get(Calendar.MONTH); // 当前值：月份
        curDate = c.get(Calendar.DATE); // 当前值：号数

        curYear = initValue + initYear;

        for (int i = startYear; i <= year - 1; i++) {
            if (LanguageManager.getInstance().isChinese(getContext())) {
                years.add(new WheelTextInfo(i, String.valueOf(i) + getContext().getString(R.string.common_year), (i == curYear)));
            } else {
                years.add(new WheelTextInfo(i, String.valueOf(i), (i == curYear)));
            }
        }
        ((WheelTextAdapter) yearWheel.getAdapter()).setData(years);
        for (int i = 0; i < MONTH_NAME.length; i++) {
            if (LanguageManager.getInstance().isChinese(getContext())) {
                months.add(new WheelTextInfo(i, MONTH_NAME[i] + getContext().getString(R.string.common_month), (i == curMonth)));
            } else {
                months.add(new WheelTextInfo(i, MONTH_NAME[i], (i == curMonth)));
            }
        }
        ((WheelTextAdapter) monthWheel.getAdapter()).setData(months);
        updateDays();

        monthWheel.setSelection(curMonth);
        // The year row is the offset from startYear, and the day row is curDate-1 because the day
        // list starts at 1.
        yearWheel.setSelection(curYear - startYear);
        dateWheel.setSelection(curDate - 1);
        lastIndexDay = curDate - 1;
        lastIndexMonth = curMonth;
        lastIndexYear = curYear - startYear;
    }
}
