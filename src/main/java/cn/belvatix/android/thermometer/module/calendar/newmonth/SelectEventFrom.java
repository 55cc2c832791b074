/*
 * Where a selection came from; gotoToday sets OUTER before moving the pager.
 */
package cn.belvatix.android.thermometer.module.calendar.newmonth;

public enum SelectEventFrom {
    UNKNOWN,
    INNER,
    OUTER
}
