/*
 * Supplies a record date, as a long, to whatever holds this listener.
 */
package com.bm.android.thermometer.module.calendar;

public interface OnRecordDateListener {
    long getRecordDate();
}
