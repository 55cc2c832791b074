/*
 * Builds display strings for class screens: absolute URLs from relative avatar and image paths, a
 * resize query on an image URL, counts shortened with K and M, and class start and message times
 * labelled relative to the current day. All methods are static and keep no state. The two time
 * methods read the device clock through Calendar on each call and compare the given timestamp with
 * start-of-day timestamps from TimeUtil.
 */
package com.bm.android.thermometer.microclass.control.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.belvatix.be.model.microclass.MicroClass;
import cn.belvatix.be.model.microclass.MicroClassInformation;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.microclass.R;

import java.text.DecimalFormat;
import java.util.Calendar;

public class Utils {

    /**
     * Returns "" for null or empty input and leaves anything starting with "http" unchanged, which
     * includes https. Any other value is appended to the fixed avatar host with no slash added, so
     * "a/1.png" just gains that host as a prefix.
     */
    public static String getAvatarFullPath(String relativePath) {
        String imgUrl;
        if (TextUtils.isEmpty(relativePath)) {
            imgUrl = "";
        } else if (relativePath.startsWith("http")) {
            imgUrl = relativePath;
        } else {
            imgUrl = "http://avatar.app.example/" + relativePath;
        }
        return imgUrl;
    }

    /**
     * Same three cases as getAvatarFullPath, but relative paths are prefixed with the image host
     * over https.
     */
    public static String getImageFullPath(String relativePath) {
        String imgUrl;
        if (TextUtils.isEmpty(relativePath)) {
            imgUrl = "";
        } else if (relativePath.startsWith("http")) {
            imgUrl = relativePath;
        } else {
            imgUrl = "https://images.app.example/" + relativePath;
        }
        return imgUrl;
    }

    /**
     * Drops at most one trailing slash so the query attaches to the resource name, then appends
     * width and height. For "x.jpg/" with 100 and 200 the result is
     * "x.jpg?imageView2/1/w/100/h/200"; null or empty input gives "".
     */
    public static String getThumbNailPath(String imgUrl, int width, int height) {
        if (TextUtils.isEmpty(imgUrl)) {
            return "";
        } else {
            StringBuilder stringBuffer = new StringBuilder(imgUrl);
            if (imgUrl.endsWith("/")) {
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            }
            stringBuffer.append("?imageView2/1/w/").append(width).append("/h/").append(height);

            return stringBuffer.toString();
        }
    }

    /**
     * Values below 1000, negatives included, are printed as they are. Larger values are scaled to
     * thousands or millions and formatted with one decimal place, so 1234 gives "1.2K" and 2500000
     * gives "2.5M".
     */
    public static String getCountString(int originData) {
        String ret = "";
        DecimalFormat df = new DecimalFormat("#.0");
        if (originData < 1000) {
            ret = originData + "";
        } else if (originData < 1000000) {
            double k = originData / 1000.0;
            String kStr = df.format(k);
            // 999999 scales to 999.999, which formats as "1000.0", so it is shown as "1.0M" rather
            // than "1000.0K".
            if (kStr.equals("1000.0")) { // rounded up to a thousand K
                ret = "1.0M";
            } else {
                ret = kStr + "K";
            }
        } else {
            double m = originData / 1000000.0;
            String mStr = df.format(m);
            ret = mStr + "M";
        }

        return ret;
    }

    /**
     * Only pending classes get a relative day label. Live classes show the living text, and every
     * other status shows the start date without a time.
     */
    public static String getMcTimeString(Context context, MicroClassInformation microClassInformation) {
        int startTime = microClassInformation.getMicroClass().getStartTimestamp();
        MicroClass.Status status = MicroClass.Status.fromValue(microClassInformation.getMicroClass().getStatus());

        String timeText;
        switch (status) {
            case PENDING:
                // The same Calendar is advanced one day at a time, so today, nextDate and dayAfter
                // are the starts of today, tomorrow and the day after.
                Calendar calendar = Calendar.getInstance();
                int today = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(calendar.getTime().getTime()));
                calendar.add(Calendar.DATE, +1);
                int nextDate = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(calendar.getTime().getTime()));
                calendar.add(Calendar.DATE, +1);
                int dayAfter = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(calendar.getTime().getTime()));

                // Start times before today get the full month-day and hour-minute form, as do
                // starts beyond the day after tomorrow.
                if (startTime < today) {
                    timeText = TimeUtil.showMonthDayComplexFormat(context, microClassInformation.getMicroClass().getStartTimestamp())
                            + " " + TimeUtil.showHourMinuteFormat(context, startTime);
                } else if (startTime < nextDate) {
                    timeText = context.getString(R.string.feo_text_today) + TimeUtil.showHourMinuteFormat(context, startTime);
                } else if (startTime < dayAfter) {
                    timeText = context.getString(R.string.feo_text_tomorrow) + TimeUtil.showHourMinuteFormat(context, startTime);
                } else if (startTime < dayAfter + 24 * 3600) {
                    timeText = context.getString(R.string.feo_text_day_after) + TimeUtil.showHourMinuteFormat(context, startTime);
                } else {
                    timeText = TimeUtil.showMonthDayComplexFormat(context, microClassInformation.getMicroClass().getStartTimestamp())
                            + " " + TimeUtil.showHourMinuteFormat(context, startTime);
                }
                break;
            case LIVE:
                timeText = context.getString(R.string.micro_class_class_is_living);
                break;
            default:
                timeText = TimeUtil.showMonthDayComplexFormat(context, microClassInformation.getMicroClass().getStartTimestamp());
                break;
        }

        return timeText;
    }

    /**
     * Gives the full date and time for messages older than yesterday, the yesterday label and time
     * for yesterday, and only the time for today. Timestamps from tomorrow onward match no branch
     * and return "".
     */
    public static String getMcMessageTimeString(Context context, int timeStamp) {
        String timeText = "";

        Calendar calendar = Calendar.getInstance();
        int today = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(calendar.getTime().getTime()));
        calendar.add(Calendar.DATE, +1);
        int nextDate = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(calendar.getTime().getTime()));
        // After moving forward one day, going back two lands on yesterday, so lastDay is the start
        // of yesterday.
        calendar.add(Calendar.DATE, -2);
        int lastDay = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(calendar.getTime().getTime()));

        if (timeStamp < lastDay) {
            timeText = TimeUtil.showYearMonthDayFormat(context, timeStamp) + " " + TimeUtil.showHourMinuteFormat(context, timeStamp);
        } else if (timeStamp < today) {
            timeText = context.getString(R.string.feo_mc_message_yesterday) + " " + TimeUtil.showHourMinuteFormat(context, timeStamp);
        } else if (timeStamp < nextDate) {
            timeText = TimeUtil.showHourMinuteFormat(context, timeStamp);
        }

        return timeText;
    }
}
