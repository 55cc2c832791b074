/*
 * Maps each reminder kind to the integer code stored with a reminder. fromValue scans all
 * constants in order and returns UNKNOWN for any code without a match, for example 9.
 */
package com.bm.android.thermometer.reminder;

/**
 * 提醒类型
 */

public enum ReminderType {
    UNKNOWN(0),

    ONCE(1),

    EVERY_DAY(2),

    EVERY_WEEK(3),

    MICRO_CLASS(4),

    OVULATION_TEST_PAPER_PEAK(5),

    OVULATION_TEST_PAPER_WEAKLY(6),
    PRENATAL_SCHEDULE(7);

    private final int value;

    ReminderType(int value) {
        this.value = value;
    }

    public static ReminderType fromValue(int value) {
        for (ReminderType reminderType : values()) {
            if (reminderType.getValue() == value) {
                return reminderType;
            }
        }
        return UNKNOWN;
    }

    public int getValue() {
        return value;
    }
}
