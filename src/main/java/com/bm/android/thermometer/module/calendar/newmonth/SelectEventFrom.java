/*
 * Lists the sources a calendar selection event can come from: unknown, inner or outer.
 */
package com.bm.android.thermometer.module.calendar.newmonth;

public enum SelectEventFrom {
    UNKNOWN,
    INNER,
    OUTER,
}
