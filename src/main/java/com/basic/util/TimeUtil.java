package com.basic.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time helpers. A "timestamp" is whole seconds since 1970 (an int, as the server and the
 * database keep it); "millis" are milliseconds. Day arithmetic follows the calendar of the default
 * time zone, so a day that is 23 or 25 hours long still counts as one day.
 */
public class TimeUtil {

    private static final String PREFS_NAME = "time_util";
    private static final String KEY_24_HOUR_VIEW = "is_24_hour_view";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Milliseconds to a timestamp in seconds.
     */
    public static int getTimestamp(long timeInMillis) {
        return (int) (timeInMillis / 1000);
    }

    public static int millisToTimestamp(long timeInMillis) {
        return getTimestamp(timeInMillis);
    }

    /**
     * Timestamp in seconds with the seconds of its minute dropped.
     */
    public static int getTimestampInMinute(long timeInMillis) {
        return getTimestamp(timeInMillis / 60000 * 60000);
    }

    /**
     * A timestamp in seconds to milliseconds.
     */
    public static long getTimeInMillis(int timestamp) {
        return timestamp * 1000L;
    }

    /**
     * Start (00:00:00.000) of the day that holds timeInMillis.
     */
    public static long getDateBeginTimeInMillis(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The moment timeInMillis moved by the given number of calendar days (negative goes back).
     */
    public static Calendar addDays(long timeInMillis, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar;
    }

    /**
     * Number of calendar days between the two moments, whichever comes first: two moments of the
     * same day give 0, 23:59 and 00:01 of the next day give 1.
     */
    public static int daysBetween(long timeInMillis1, long timeInMillis2) {
        long begin1 = getDateBeginTimeInMillis(timeInMillis1);
        long begin2 = getDateBeginTimeInMillis(timeInMillis2);
        // Rounding absorbs the hour that a daylight saving change adds or removes.
        return (int) Math.round(Math.abs(begin2 - begin1) / (double) DAY_MILLIS);
    }

    /**
     * Same as {@link #daysBetween(long, long)} for two timestamps in seconds.
     */
    public static int daysBetween(int timestamp1, int timestamp2) {
        return daysBetween(getTimeInMillis(timestamp1), getTimeInMillis(timestamp2));
    }

    public static boolean isTheSameDay(int timestamp1, int timestamp2) {
        return daysBetween(timestamp1, timestamp2) == 0;
    }

    /**
     * The day of timeInMillis at the current hour and minute.
     */
    public static long getNowHourMinuteInOneDay(long timeInMillis) {
        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        calendar.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static String getDefaultTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Offset of the default time zone from UTC now, in minutes (480 for UTC+8).
     */
    public static int getDefaultTimeZoneValue() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    }

    /**
     * Moves a timestamp that stands for a wall-clock time in the zone fromTimeZoneId to the same
     * wall-clock time in the zone toTimeZoneId: midnight in UTC+8 becomes midnight in UTC. An
     * empty source zone leaves the timestamp as it is.
     */
    public static int getTimeByTimeZone(String fromTimeZoneId, String toTimeZoneId, int timestamp) {
        if (fromTimeZoneId == null || fromTimeZoneId.isEmpty() || fromTimeZoneId.equals(toTimeZoneId)) {
            return timestamp;
        }
        long millis = getTimeInMillis(timestamp);
        int fromOffset = TimeZone.getTimeZone(fromTimeZoneId).getOffset(millis);
        int toOffset = TimeZone.getTimeZone(toTimeZoneId).getOffset(millis);
        return getTimestamp(millis + fromOffset - toOffset);
    }

    /**
     * Whether times show on a 24-hour clock: the app's own setting, else the device's.
     */
    public static boolean is24HourView(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.contains(KEY_24_HOUR_VIEW)) {
            return prefs.getBoolean(KEY_24_HOUR_VIEW, true);
        }
        return DateFormat.is24HourFormat(context);
    }

    public static void set24HourView(Context context, boolean is24HourView) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_24_HOUR_VIEW, is24HourView).apply();
    }

    public static String getWeekday(Context context, long timeInMillis) {
        return format(context, "EEEE", new Date(timeInMillis));
    }

    public static String showFullFormat(Context context, Date date) {
        return format(context, "yyyyMMddHHmmss", date);
    }

    public static String showFullFormatWithoutSecond(Context context, Date date) {
        return format(context, is24HourView(context) ? "yyyyMMddHHmm" : "yyyyMMddhhmma", date);
    }

    public static String showFullMonthFormat(Context context, Date date) {
        return format(context, "yyyyMMMM", date);
    }

    public static String showYearMonthFormat(Context context, int timestamp) {
        return format(context, "yyyyMMM", new Date(getTimeInMillis(timestamp)));
    }

    public static String showHourMinuteFormat(Context context, int timestamp) {
        return format(context, "HHmm", new Date(getTimeInMillis(timestamp)));
    }

    public static String showHourMinuteFormatWith12Format(Context context, int timestamp) {
        return format(context, "hhmma", new Date(getTimeInMillis(timestamp)));
    }

    public static String showHourMinuteSecFormat(Context context, Date date) {
        return format(context, is24HourView(context) ? "HHmmss" : "hhmmssa", date);
    }

    public static String showMonthDayFormat(Context context, Date date) {
        return format(context, "MMdd", date);
    }

    public static String showMonthDayFormat(Context context, long timeInMillis) {
        return showMonthDayFormat(context, new Date(timeInMillis));
    }

    public static String showMonthDayComplexFormat(Context context, Date date) {
        return format(context, "MMMd", date);
    }

    public static String showMonthDayComplexFormat(Context context, int timestamp) {
        return showMonthDayComplexFormat(context, new Date(getTimeInMillis(timestamp)));
    }

    public static String showYearMonthDayFormat(Context context, Date date) {
        return format(context, "yyyyMMdd", date);
    }

    public static String showYearMonthDayFormat(Context context, int timestamp) {
        return showYearMonthDayFormat(context, new Date(getTimeInMillis(timestamp)));
    }

    public static String showYearMonthDayComplexFormat(Context context, Date date) {
        return format(context, "yyyyMMMd", date);
    }

    public static String showYearMonthDayComplexFormat(Context context, int timestamp) {
        return showYearMonthDayComplexFormat(context, new Date(getTimeInMillis(timestamp)));
    }

    public static String showYearMonthDayWeekComplexFormat(Context context, Date date) {
        return format(context, "yyyyMMMdEEEE", date);
    }

    /**
     * Formats with the pattern that the app's current language orders best for the given fields.
     */
    private static String format(Context context, String skeleton, Date date) {
        Locale locale = context.getResources().getConfiguration().locale;
        // 'c' (the stand-alone weekday) that the pattern may hold is Android's own; 'E' is the same
        // field for every SimpleDateFormat.
        String pattern = DateFormat.getBestDateTimePattern(locale, skeleton).replace('c', 'E');
        return new SimpleDateFormat(pattern, locale).format(date);
    }
}
