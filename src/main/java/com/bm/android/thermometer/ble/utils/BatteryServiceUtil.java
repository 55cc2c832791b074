package com.bm.android.thermometer.ble.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.belvatix.be.model.DeviceType;

import com.basic.util.ACache;
import com.basic.util.TimeUtil;

/**
 * The battery level that each device type last reported (Battery service 0x180F, level 0x2A19),
 * with the time it was read.
 */
public class BatteryServiceUtil {

    /**
     * Keeps the level (0 to 100) read from the device, stamped with the current time.
     */
    public static void setBatteryLevel(Context context, byte[] value, DeviceType deviceType) {
        ACache cache = ACache.get(context);
        cache.put("battery" + deviceType, String.valueOf(value[0] & 0xFF));
        cache.put("batteryTime" + deviceType, String.valueOf(TimeUtil.getTimestamp(System.currentTimeMillis())));
    }

    /** The last level in percent, 0 when none was read. */
    public static int getBatteryLevel(Context context, DeviceType deviceType) {
        return getInt(context, "battery" + deviceType);
    }

    /** The growth scale's last level in percent. */
    public static int getWeightBatteryLevel(Context context) {
        return getBatteryLevel(context, DeviceType.GROWP);
    }

    /** When the level was read, in seconds; 0 when never. */
    public static int getBatteryTimestamp(Context context, DeviceType deviceType) {
        return getInt(context, "batteryTime" + deviceType);
    }

    private static int getInt(Context context, String key) {
        String value = ACache.get(context).getAsString(key);
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }
}
