package com.bm.android.thermometer.ble.model;

import android.content.Context;
import android.text.TextUtils;

import com.basic.util.ACache;
import com.basic.util.GsonUtil;

/**
 * The thermometer's measurement alarm. alarmWeek is a mask of weekdays, bit 0 for Monday to bit 6
 * for Sunday; 0 means the alarm is off. The last alarm set on the device is kept on the phone.
 */
public class AlarmTimeModel {
    public static final int EVERY_DAY = 0x7F;
    private static final String KEY = "alarmTimeModel";

    private int alarmWeek;
    private int alarmHour;
    private int alarmMin;
    /** Rings once on the next matching day instead of every week. */
    private boolean once;

    public AlarmTimeModel(int alarmWeek, int alarmHour, int alarmMin, boolean once) {
        this.alarmWeek = alarmWeek;
        this.alarmHour = alarmHour;
        this.alarmMin = alarmMin;
        this.once = once;
    }

    /**
     * The stored alarm, or an alarm that is off when none is stored.
     */
    public static AlarmTimeModel getSingle(Context context) {
        String json = ACache.get(context).getAsString(KEY);
        AlarmTimeModel model = TextUtils.isEmpty(json) ? null : GsonUtil.getGson().fromJson(json, AlarmTimeModel.class);
        return model == null ? new AlarmTimeModel(0, 0, 0, false) : model;
    }

    public static void updateSingle(Context context, int week, int hour, int min) {
        ACache.get(context).put(KEY, GsonUtil.getGson().toJson(new AlarmTimeModel(week, hour, min, false)));
    }

    public int getAlarmWeek() {
        return alarmWeek;
    }

    public void setAlarmWeek(int alarmWeek) {
        this.alarmWeek = alarmWeek;
    }

    public int getAlarmHour() {
        return alarmHour;
    }

    public int getAlarmMin() {
        return alarmMin;
    }

    public boolean isOnce() {
        return once;
    }
}
