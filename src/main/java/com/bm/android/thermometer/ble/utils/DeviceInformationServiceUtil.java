package com.bm.android.thermometer.ble.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.belvatix.be.model.DeviceType;

import com.basic.util.ACache;

import java.nio.charset.Charset;

/**
 * What each device type last told about itself: the Device Information service's strings
 * (firmware 0x2A28, hardware 0x2A27, serial number 0x2A25) and the features that the
 * thermometer's custom service announces. Empty strings and no features until a device was read.
 */
public class DeviceInformationServiceUtil {
    public static final int FEATURE_ALARM = 1;
    public static final int FEATURE_VOLUME = 1 << 1;
    public static final int FEATURE_MEASURE_MODEL = 1 << 2;

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static void setFirmwareVersion(Context context, DeviceType deviceType, byte[] value) {
        put(context, "firmware" + deviceType, value);
    }

    public static String getFirmwareVersion(Context context, DeviceType deviceType) {
        return get(context, "firmware" + deviceType);
    }

    public static void setHardwareVersion(Context context, DeviceType deviceType, byte[] value) {
        put(context, "hardware" + deviceType, value);
    }

    public static String getHardwareVersion(Context context, DeviceType deviceType) {
        return get(context, "hardware" + deviceType);
    }

    public static void setSN(Context context, DeviceType deviceType, byte[] value) {
        put(context, "sn" + deviceType, value);
    }

    public static String getSN(Context context, DeviceType deviceType) {
        return get(context, "sn" + deviceType);
    }

    /** Keeps the FEATURE_ bits that the device announced. */
    public static void setFeatures(Context context, DeviceType deviceType, int features) {
        ACache.get(context).put("features" + deviceType, String.valueOf(features));
    }

    public static boolean canOpenAlarm(DeviceType deviceType, Context context) {
        return hasFeature(context, deviceType, FEATURE_ALARM);
    }

    public static boolean canSetVolume(Context context) {
        return hasFeature(context, DeviceType.BASAL_THERMOMETER, FEATURE_VOLUME);
    }

    public static boolean canSetMeasureModel(Context context) {
        return hasFeature(context, DeviceType.BASAL_THERMOMETER, FEATURE_MEASURE_MODEL);
    }

    /** Forgets what was read from the device of this type, as after unbinding it. */
    public static void clear(Context context, DeviceType deviceType) {
        ACache cache = ACache.get(context);
        cache.put("firmware" + deviceType, "");
        cache.put("hardware" + deviceType, "");
        cache.put("sn" + deviceType, "");
        cache.put("features" + deviceType, "0");
    }

    private static boolean hasFeature(Context context, DeviceType deviceType, int feature) {
        String features = ACache.get(context).getAsString("features" + deviceType);
        return !TextUtils.isEmpty(features) && (Integer.parseInt(features) & feature) != 0;
    }

    private static void put(Context context, String key, byte[] value) {
        // GATT strings may end in NUL padding.
        ACache.get(context).put(key, new String(value, UTF_8).trim());
    }

    private static String get(Context context, String key) {
        String value = ACache.get(context).getAsString(key);
        return value == null ? "" : value;
    }
}
