package com.bm.android.thermometer.reminder;

/**
 * The days of a weekly reminder as bits of Reminder's weekdays: day n of Calendar.DAY_OF_WEEK is
 * the bit 2^n, so SUNDAY (1) is 2 and SATURDAY (7) is 128. UNKNOWN means no day is chosen.
 */
public enum ReminderWeek {
    UNKNOWN(1),
    SUNDAY(2),
    MONDAY(4),
    TUESDAY(8),
    WEDNESDAY(16),
    THURSDAY(32),
    FRIDAY(64),
    SATURDAY(128);

    private final int value;

    ReminderWeek(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
