/*
 * Formats durations and counts into localized strings. Any value of 1 or less, so 0 and negatives
 * too, takes the singular unit, and larger values take the plural unit.
 */
package com.bm.android.thermometer.utils;

import android.content.Context;

import com.bm.android.thermometer.R;

public class UnitUtil {

    public static String getMinuteSecond(Context context, int min, int sec) {
        String minUnit, secUnit;

        if (min <= 1) {
            minUnit = context.getString(R.string.common_unit_minute);
        } else {
            minUnit = context.getString(R.string.common_unit_minutes);
        }

        if (sec <= 1) {
            secUnit = context.getString(R.string.common_unit_second);
        } else {
            secUnit = context.getString(R.string.common_unit_seconds);
        }

        return context.getString(R.string.format_measured_time, min, minUnit, sec, secUnit);
    }

    public static String getSleepTime(Context context, double sleepTime) {
        int hour = (int) sleepTime;
        // Whole hours come from the integer part and minutes from the fraction: 7.5 gives 7 hours
        // and (int) 450.0 % 60 = 30 minutes. 7.999 gives 479 % 60 = 59, since minutes are
        // truncated, not rounded.
        int min = (int) (sleepTime * 60) % 60;

        String hourUnit, minUnit;

        if (hour <= 1) {
            hourUnit = context.getString(R.string.common_unit_hour);
        } else {
            hourUnit = context.getString(R.string.common_unit_hours);
        }

        if (min <= 1) {
            minUnit = context.getString(R.string.common_unit_minute);
        } else {
            minUnit = context.getString(R.string.common_unit_minutes);
        }

        return context.getString(R.string.sleep_text_sleeptime, hour, hourUnit, min, minUnit);
    }

    public static String getSearchFoundResult(Context context, long size) {
        String resultUnit;

        if (size <= 1) {
            resultUnit = context.getString(R.string.common_unit_result);
        } else {
            resultUnit = context.getString(R.string.common_unit_results);
        }
        // The count is narrowed to int for the format argument, so a size above Integer.MAX_VALUE
        // wraps.
        return context.getString(R.string.search_text_haveresuts, (int) size, resultUnit);
    }

    public static String getSexRecords(Context context, int size) {
        String sexRecord = size <= 1 ? context.getString(R.string.common_unit_record) : context.getString(R.string.common_unit_records);
        // Unlike the other methods, this one fetches the pattern first and fills it with
        // String.format.
        return String.format(context.getString(R.string.home_easyrecord_sex_text_sexrecords), size, sexRecord);
    }
}
