/*
 * Returns a record date as a long to whoever asks.
 */
package cn.belvatix.android.thermometer.module.calendar;

public interface OnRecordDateListener {
    long getRecordDate();
}
