/*
 * Formats times and converts between wheel-picker positions and 0–23 hours, following the 12- or
 * 24-hour setting kept by TimeUtil. getHourFormatList and getAmPmList build the wheel items,
 * getActualSelectIndex maps an hour to an hour-wheel index, and getActualWheelTime maps the
 * selected wheel positions back to an hour.
 */
package com.bm.android.thermometer.utils;

import android.content.Context;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.ble.model.AlarmTimeModel;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextInfo;
import com.bm.android.thermometer.sys.widgets.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间工具类
 */
public class FeoTimeUtil {

    public static String showHourMinuteFormat(Context context, int timestamp) {
        // Uses the 24-hour or 12-hour format, depending on the current setting.
        return TimeUtil.is24HourView(context) ? TimeUtil.showHourMinuteFormat(context, timestamp)
                : TimeUtil.showHourMinuteFormatWith12Format(context, timestamp);
    }

    /**
     * 获取蓝牙响铃时间
     *
     * @param alarmTime
     */
    public static String getAlarmTime(Context context, AlarmTimeModel alarmTime) {
        String s;

        if (alarmTime != null) {
            // Today's date with the alarm's hour and minute set. Seconds are left as they are, and
            // only hour and minute are formatted.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, alarmTime.getAlarmHour());
            calendar.set(Calendar.MINUTE, alarmTime.getAlarmMin());

            s = showHourMinuteFormat(context, TimeUtil.getTimestamp(calendar.getTimeInMillis()));
        } else {
            // Shown when no alarm model is given.
            s = "NA";
        }
        return s;
    }


    /**
     * 上下午列表
     */
    public static ArrayList<WheelTextInfo> getAmPmList(Context context) {
        ArrayList<WheelTextInfo> ampmList = new ArrayList<>();
        // Id 0 is AM and id 1 is PM, matching getActualWheelTime, which treats position 0 as AM.
        ampmList.add(new WheelTextInfo(0, context.getString(R.string.common_time_am), false));
        ampmList.add(new WheelTextInfo(1, context.getString(R.string.common_time_pm), false));
        return ampmList;
    }

    /**
     * 获取小时列表
     */
    public static ArrayList<WheelTextInfo> getHourFormatList(Context context) {
        ArrayList<WheelTextInfo> hourList = new ArrayList<>();
        boolean is24HourView = TimeUtil.is24HourView(context);
        if (is24HourView) {
            // 24-hour mode: 24 items with ids 0–23 and labels "00" to "23".
            for (int i = 0; i < 24; i++) {
                String s = String.format(Locale.getDefault(), "%02d", i);
                hourList.add(new WheelTextInfo(i, s, false));
            }
        } else {
            //12点以内
            hourList.add(new WheelTextInfo(0, String.valueOf(12), false));
            // 12-hour mode: 12 items. The first has id 0 and label "12", followed by "01" to "11",
            // so position p means hour p in the morning or p+12 in the afternoon.
            for (int i = 1; i < 12; i++) {
                String s = String.format(Locale.getDefault(), "%02d", i);
                hourList.add(new WheelTextInfo(i, s, false));
            }
        }
        return hourList;
    }

    /**
     * 是否为12小时制上午
     */
    public static boolean isAM(int hour) {
        return hour < 12;
    }

    /**
     * 获取正确的选择项index
     * 12小时制上午选中index一致，下午index-12
     *
     * @param index
     * @return
     */
    public static int getActualSelectIndex(Context context, int index) {
        boolean am = isAM(index);
        // In 12-hour mode afternoon hours drop by 12: 15 gives index 3 ("03") and 12 gives index 0
        // ("12"). In 24-hour mode the index equals the hour.
        return !TimeUtil.is24HourView(context) && !am ? index - 12 : index;
    }

    /**
     * 获取上下午wheel正确的选中时间
     * <p/>
     * 设置时间时，根据index获取时间(24小时制没有上下午转换，12小时制要根据时间来转换时间)
     *
     * @param hourWheel
     * @param ampmWheel 0代表上午1代表下午
     * @param hourList
     * @return
     */
    public static int getActualWheelTime(Context context, WheelView hourWheel, WheelView ampmWheel,
                                         ArrayList<WheelTextInfo> hourList) {
        boolean am = ampmWheel.getSelectedItemPosition() == 0;

        // The hour comes from the selected item's label text, not its id. For example, "07" parses
        // to 7.
        int hour = Integer.valueOf(hourList.get(hourWheel.getSelectedItemPosition()).text);

        if (!TimeUtil.is24HourView(context)) {
            //12小时制转换
            hour = hour == 12 ? 0 : hour;
            if (!am) {
                hour += 12;
            }
        }
        return hour;
    }

    /**
     * 是否使用24小时制，用于展示时间值24小时制或12小时制
     */
    public static boolean is24HourView(Context context) {
        return TimeUtil.is24HourView(context);
    }

    public static void set24HourView(Context context, boolean is24HourView) {
        TimeUtil.set24HourView(context, is24HourView);
    }
}
