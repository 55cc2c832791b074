/*
 * Two bare constants, START and END, with no codes or behaviour.
 */
package cn.belvatix.android.thermometer.model;

public enum StatusPeriodType {
    START,
    END;
}
