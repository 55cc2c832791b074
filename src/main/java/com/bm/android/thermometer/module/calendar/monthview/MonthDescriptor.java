/*
 * Describes one month page: its month, year, a date inside it, a label, and the row count that
 * MonthAdapter sets. The constructor derives four instants once: the first and last day of the
 * month, and the first and last day of the full weeks that cover it. Those weeks are aligned to
 * the Calendar's first day of the week. Membership tests compare a time against the month's first
 * and last day, and timeInMillisWeekIndex steps from the first grid day in whole weeks.
 */
package com.bm.android.thermometer.module.calendar.monthview;

import com.basic.util.TimeUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 月份描述对象
 */
public class MonthDescriptor {
    public enum Relationship {
        LAST, THIS, NEXT
    }

    /*** 月 */
    private final int month;

    /*** 年 */
    private final int year;

    private final Date date;

    /*** 标签 */
    private String label;

    /*** 行数:决定月份view显示行数 */
    private int rows;

    /**
     * 月份月初第一个日子的时间
     */
    private long realStartTimeMillis;

    /**
     * 月份月末最后一个日子的时间
     */
    private long realEndTimeMillis;


    /*** 日历view的第一个日子的时间  */
    private long startTimeMillis;


    /**
     * 日历view的最后一个日子的时间
     */
    private long endTimeMillis;

    /**
     * 月份构造函数
     *
     * @param month        月份
     * @param year         年份
     * @param timeInMillis 时间
     * @param label        标签
     */
    MonthDescriptor(final int month, final int year, Date timeInMillis, final String label) {
        this.month = month;
        this.year = year;
        this.date = timeInMillis;
        this.label = label;
        initMuTime(timeInMillis.getTime());
    }


    /**
     * All four bounds start from the day-begin time that TimeUtil returns, so the last-day bound
     * keeps that time of day. A later time on the last day therefore counts as outside the month.
     */
    private void initMuTime(long timeMillis) {
        long dateBeginTimeInMillis = TimeUtil.getDateBeginTimeInMillis(timeMillis);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateBeginTimeInMillis);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        realStartTimeMillis = calendar.getTimeInMillis();

        //计算日历view显示到的第一个日子
        int firstDayInWeekOfMonth = calendar.get(Calendar.DAY_OF_WEEK);//该月第一天在这周的第几天
        int firstDayInWeek = calendar.getFirstDayOfWeek();//一周的第一天
        // Moves back to the start of the week. For example, with Sunday (1) as the first day and
        // the month starting on Wednesday (4), it moves (4 + 7 - 1) % 7 = 3 days back.
        calendar.add(Calendar.DAY_OF_MONTH, -(firstDayInWeekOfMonth + 7 - firstDayInWeek) % 7);
        startTimeMillis = calendar.getTimeInMillis();

        //计算最后一个日子
        calendar.setTimeInMillis(dateBeginTimeInMillis);
        // After setting the last day of the month, the step below moves (firstDayInWeek + 6 -
        // dayOfWeek) % 7 days forward to the end of the week. For example, with Sunday first and
        // the month ending on Tuesday (3), it moves (1 + 6 - 3) % 7 = 4 days, to Saturday.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));//设置为当前月的最后一天
        realEndTimeMillis = calendar.getTimeInMillis();


        //计算日历view显示到的最后一个日子

        calendar.add(Calendar.DAY_OF_MONTH, (firstDayInWeek + 6 - calendar.get(Calendar.DAY_OF_WEEK)) % 7);
        endTimeMillis = calendar.getTimeInMillis();
    }

    /**
     * 获取位于当前的月
     *
     * @return 月
     */
    public int getMonth() {
        return month;
    }

    /**
     * 获取位于当前的年
     *
     * @return 年
     */
    public int getYear() {
        return year;
    }

    /**
     * 获取当前月描述对应的时间 会是一个月的某一天
     *
     * @return 时间
     */
    public Date getDate() {
        return date;
    }

    /**
     * 获取标签
     *
     * @return 标签
     */
    public String getLabel() {
        return label;
    }

    void setLabel(String label) {
        this.label = label;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public long getEndTimeMillis() {
        return endTimeMillis;
    }

    public long getRealEndTimeMillis() {
        return realEndTimeMillis;
    }

    public long getRealStartTimeMillis() {
        return realStartTimeMillis;
    }


    /**
     * Returns LAST before the first day, NEXT after the last day, and THIS otherwise; both bounds
     * are inclusive.
     */
    public Relationship isThisMonth(long targetTimeMillis) {
        return targetTimeMillis < realStartTimeMillis ? Relationship.LAST : (targetTimeMillis > realEndTimeMillis ? Relationship.NEXT : Relationship.THIS);
    }

    /**
     * 根据第几周，返回对应的时间
     *
     * @param index 第几周
     * @return 该周第一天的时间
     */
    public long timeInMillisWeekIndex(int index) {
        // The index is 1-based: 1 gives startTimeMillis and 3 gives 14 days later, while 0 or less
        // steps before the grid.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTimeMillis);
        calendar.add(Calendar.DAY_OF_MONTH, (index - 1) * 7);
        return calendar.getTimeInMillis();
    }

    /**
     * Uses the same inclusive bounds as the THIS case of isThisMonth.
     */
    public boolean isInThisMonth(long targetTimeMillis) {
        return targetTimeMillis >= realStartTimeMillis && targetTimeMillis <= realEndTimeMillis;
    }

}
