/*
 * Holds the shared keys of the BLE layer. They include two action strings that tag responses as
 * write confirmations or incoming data, and a lower bound for device timestamps. UUIDs are parsed
 * once from GattAttributes strings, so callers compare them with UUID.equals rather than by
 * matching strings.
 */
package com.bm.android.thermometer.ble.base;

import java.util.UUID;

public class Constants {
    public static final int INTERVAL = 1;
    /**
     * Device timestamps below this, or later than the current time, are treated as an unset clock
     * and shifted by the device time offset.
     */
    public static final int TIME_LOWER_LIMIT = 1420041600;
            // 2015.1.1.0.0.0
    public static final String ACTION_GATT_WRITE = "com.bm.android.thermometer.ble.ACTION_GATT_WRITE";
    public static final String ACTION_DATA_AVAILABLE = "com.bm.android.thermometer.ble.ACTION_DATA_AVAILABLE";
    public static final UUID UUID_HEALTH_THERMOMETER_SERVICE = UUID.fromString(GattAttributes.HEALTH_THERMOMETER_SERVICE);
    public static final UUID UUID_GROWP_SERVICE = UUID.fromString(GattAttributes.GROWP_SERVICE);
    public static final UUID UUID_BATTERY_SERVICE = UUID.fromString(GattAttributes.BATTERY_SERVICE);
    public static final UUID UUID_DEVICE_INFORMATION_SERVICE = UUID.fromString(GattAttributes.DEVICE_INFORMATION_SERVICE);
    public static final UUID UUID_CUSTOM_SERVICE = UUID.fromString(GattAttributes.CUSTOM_SERVICE);
    public static final UUID UUID_CURRENT_TIME_SERVICE = UUID.fromString(GattAttributes.CURRENT_TIME_SERVICE);
    public static final UUID UUID_REFERENCE_TIME_UPDATE_SERVICE = UUID.fromString(GattAttributes.REFERENCE_TIME_UPDATE_SERVICE);
    /**
     * Data on this UUID, UUID_GROWP_MEASUREMENT and UUID_SAMPLE_DATA is parsed as a measurement;
     * data on every other characteristic goes to the pending request.
     */
    public static final UUID UUID_TEMPERATE_MEASUREMENT = UUID.fromString(GattAttributes.TEMPERATURE_MEASUREMENT);
    public static final UUID UUID_GROWP_MEASUREMENT = UUID.fromString(GattAttributes.GROWP_MEASUREMENT);
    public static final UUID UUID_MEASUREMENT_INTERVAL = UUID.fromString(GattAttributes.MEASUREMENT_INTERVAL);
    public static final UUID UUID_BATTERY_LEVEL = UUID.fromString(GattAttributes.BATTERY_LEVEL);
    /**
     * A successful read on this characteristic triggers the check against abandoned firmware
     * versions.
     */
    public static final UUID UUID_SOFTWARE_REVISION = UUID.fromString(GattAttributes.SOFTWARE_REVISION);
    public static final UUID UUID_HARDWARE_REVISION = UUID.fromString(GattAttributes.HARDWARE_REVISION);
    public static final UUID UUID_SN = UUID.fromString(GattAttributes.SN);
    public static final UUID UUID_CUSTOM_READ = UUID.fromString(GattAttributes.CUSTOM_READ);
    public static final UUID UUID_CUSTOM_REFRESH_SETTING = UUID.fromString(GattAttributes.CUSTOM_REFRESH_SETTING);
    public static final UUID UUID_CURRENT_TIME = UUID.fromString(GattAttributes.CURRENT_TIME);
    public static final UUID UUID_TIME_UPDATE_CONTROL_POINT = UUID.fromString(GattAttributes.TIME_UPDATE_CONTROL_POINT);
    public static final UUID UUID_SAMPLE_DATA = UUID.fromString(GattAttributes.SAMPLE_DATA_UUID);
}
