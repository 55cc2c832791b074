package com.bm.android.thermometer.ble.base;

/**
 * GATT services and characteristics of the devices. The standard ones carry their Bluetooth SIG
 * numbers; the thermometer's own services share one 128-bit base.
 */
public class GattAttributes {
    private static final String SIG_BASE = "-0000-1000-8000-00805f9b34fb";
    private static final String OWN_BASE = "-5c2d-4b8e-9f10-2c6d8e4b1a70";

    public static final String HEALTH_THERMOMETER_SERVICE = "00001809" + SIG_BASE;
    public static final String TEMPERATURE_MEASUREMENT = "00002a1c" + SIG_BASE;
    public static final String MEASUREMENT_INTERVAL = "00002a21" + SIG_BASE;

    public static final String BATTERY_SERVICE = "0000180f" + SIG_BASE;
    public static final String BATTERY_LEVEL = "00002a19" + SIG_BASE;

    public static final String DEVICE_INFORMATION_SERVICE = "0000180a" + SIG_BASE;
    public static final String SN = "00002a25" + SIG_BASE;
    public static final String HARDWARE_REVISION = "00002a27" + SIG_BASE;
    public static final String SOFTWARE_REVISION = "00002a28" + SIG_BASE;

    public static final String CURRENT_TIME_SERVICE = "00001805" + SIG_BASE;
    public static final String CURRENT_TIME = "00002a2b" + SIG_BASE;
    public static final String REFERENCE_TIME_UPDATE_SERVICE = "00001806" + SIG_BASE;
    public static final String TIME_UPDATE_CONTROL_POINT = "00002a16" + SIG_BASE;

    /** Client Characteristic Configuration descriptor, written to subscribe. */
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902" + SIG_BASE;

    /** Settings and commands: CUSTOM_READ reports the device, CUSTOM_REFRESH_SETTING takes commands. */
    public static final String CUSTOM_SERVICE = "7a3e0001" + OWN_BASE;
    public static final String CUSTOM_READ = "7a3e0002" + OWN_BASE;
    public static final String CUSTOM_REFRESH_SETTING = "7a3e0003" + OWN_BASE;
    /** Raw samples of a measurement, little-endian shorts in hundredths of a degree. */
    public static final String SAMPLE_DATA_UUID = "7a3e0004" + OWN_BASE;

    public static final String GROWP_SERVICE = "7a3e0010" + OWN_BASE;
    public static final String GROWP_MEASUREMENT = "7a3e0011" + OWN_BASE;

    /** Firmware update: OTA_CONTROL starts, ends and reports a transfer, OTA_DATA takes the image. */
    public static final String OTA_SERVICE = "7a3e0020" + OWN_BASE;
    public static final String OTA_CONTROL = "7a3e0021" + OWN_BASE;
    public static final String OTA_DATA = "7a3e0022" + OWN_BASE;
}
