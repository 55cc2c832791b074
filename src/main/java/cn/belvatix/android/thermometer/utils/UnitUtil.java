/*
 * Builds localised strings of a count plus a unit word and fills a format string resource with
 * them. The singular word is used for values of 1 or less, zero included, and the plural
 * otherwise.
 */
package cn.belvatix.android.thermometer.utils;

import android.content.Context;

import cn.belvatix.android.thermometer.R;

public class UnitUtil {
    /**
     * Minutes and seconds each pick their own singular or plural word independently.
     */
    public static String getMinuteSecond(Context context, int minutes, int seconds){
        String minuteUnit;
        if (minutes <= 1) {
            minuteUnit = context.getString(R.string.common_unit_minute);
        } else {
            minuteUnit = context.getString(R.string.common_unit_minutes);
        }
        String s;
        if (seconds <= 1) {
            s = context.getString(R.string.common_unit_second);
        } else {
            s = context.getString(R.string.common_unit_seconds);
        }
        return context.getString(R.string.format_measured_time,
                minutes, minuteUnit, seconds, s);
    }

    public static String getSleepTime(Context context, double sleepHours){
        int hours = (int) sleepHours;
        // Minutes come from the whole-minute total: 7.5 hours gives 450 % 60 = 30 minutes and 7
        // hours, while 1.99 gives (int) 119.4 = 119, so 1 hour 59 minutes; fractions of a minute
        // are dropped.
        int minutes = (int) (sleepHours * 60) % 60;
        String hourUnit;
        if (hours <= 1) {
            hourUnit = context.getString(R.string.common_unit_hour);
        } else {
            hourUnit = context.getString(R.string.common_unit_hours);
        }
        String s;
        if (minutes <= 1) {
            s = context.getString(R.string.common_unit_minute);
        } else {
            s = context.getString(R.string.common_unit_minutes);
        }
        return context.getString(R.string.sleep_text_sleeptime, hours, hourUnit,
                minutes, s);
    }

    public static String getSearchFoundResult(Context context, long count){
        String s;
        if (count <= 1) {
            s = context.getString(R.string.common_unit_result);
        } else {
            s = context.getString(R.string.common_unit_results);
        }
        // The count is cast to int for the format, so values beyond int range wrap.
        return context.getString(R.string.search_text_haveresuts, (int) count, s);
    }


    public static String getSexRecords(Context context, int times) {
        String s;
        if (times <= 1) {
            s = context.getString(R.string.common_unit_record);
        } else {
            s = context.getString(R.string.common_unit_records);
        }
        // Formats with String.format in the default locale, not through the format arguments of
        // getString.
        return String.format(context.getString(R.string.home_easyrecord_sex_text_sexrecords), times, s);
    }

}
