/*
 * Marks a day as outside a range, or at its first, middle or last day.
 */
package com.bm.android.thermometer.module.calendar.monthview;

public enum RangeState {
    NONE,
    FIRST,
    MIDDLE,
    LAST
}
