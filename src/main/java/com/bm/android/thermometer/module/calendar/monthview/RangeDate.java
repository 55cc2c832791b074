package com.bm.android.thermometer.module.calendar.monthview;

import java.util.Date;

/**
 * The window of days that a period edge may be dragged within, as found by MonthAdapter's
 * findMenstruationStart and findMenstruationEnd.
 */
public class RangeDate {
    private Date start;
    private Date end;

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }
}
