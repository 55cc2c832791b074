/*
 * Holds a pregnancy's start and end dates and answers day-level questions about them. Both dates
 * must be set before any query method is used.
 */
package com.bm.android.thermometer.module.calendar.monthview;

import com.basic.util.TimeUtil;

import java.io.Serializable;
import java.util.Date;

public class PregnantDate implements Serializable {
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

    public boolean isInThisPregnant(long millis) {
        // Compares day-begin times, so any time on the start or end day counts and both ends are
        // inclusive.
        long time = TimeUtil.getDateBeginTimeInMillis(millis);
        return time <= TimeUtil.getDateBeginTimeInMillis(end.getTime()) && time >= TimeUtil.getDateBeginTimeInMillis(start.getTime());
    }

    public boolean isPregnantStart(long millis) {
        return TimeUtil.daysBetween(millis, start.getTime()) == 0;
    }

    public boolean isPregnantEnd(long millis) {
        return TimeUtil.daysBetween(millis, end.getTime()) == 0;
    }

    /**
     * Uses the same daysBetween call as isPregnantStart, so the start day gives 0.
     */
    public int getDayFromStart(long millis) {
        return TimeUtil.daysBetween(millis, start.getTime());
    }

    @Override
    public String toString() {
        return "PregnantDate{" +
                "start=" + start +
                ", end=" + end +
                '}';
    }
}
