package com.bm.android.thermometer.ble.utils;

import com.google.gson.JsonObject;

/**
 * The thermometer's own service. Commands are written to CUSTOM_REFRESH_SETTING as an opcode and
 * its arguments; CUSTOM_READ reports the device: the features byte (see
 * DeviceInformationServiceUtil) and the restart count as a little-endian unsigned short.
 */
public class CustomServiceUtil {
    public static final byte OP_UNIT = 0x01;
    public static final byte OP_VOICE = 0x02;
    public static final byte OP_MEASURE_MODEL = 0x03;
    /** Followed by the week mask (bit 7 set for a one-time alarm), hour and minute. */
    public static final byte OP_ALARM = 0x04;
    public static final byte OP_BEEP = 0x05;
    /** Followed by 1 to enter the debug mode and 0 to leave it. */
    public static final byte OP_DEBUG = 0x06;
    /** Switches the device to receive a firmware image over the OTA service. */
    public static final byte OP_OTA = 0x07;

    public static final byte[] SET_UNIT_C = {OP_UNIT, 0};
    public static final byte[] SET_UNIT_F = {OP_UNIT, 1};
    public static final byte[] SET_UNIT_KG = {OP_UNIT, 2};
    public static final byte[] SET_UNIT_LBS = {OP_UNIT, 3};
    public static final byte[] SET_UNIT_JIN = {OP_UNIT, 4};
    public static final byte[] SET_UNIT_CM = {OP_UNIT, 5};
    public static final byte[] SET_UNIT_IN = {OP_UNIT, 6};

    public static final byte[] VOICE_QUIET = {OP_VOICE, (byte) VoiceServiceUtil.VoiceLevel.MUTE.getValue()};
    public static final byte[] VOICE_LOW = {OP_VOICE, (byte) VoiceServiceUtil.VoiceLevel.MID.getValue()};
    public static final byte[] VOICE_HIGH = {OP_VOICE, (byte) VoiceServiceUtil.VoiceLevel.MAX.getValue()};

    public static final byte[] SET_MEASURE_MODEL_FAST = {OP_MEASURE_MODEL, (byte) MeasureModelServiceUtils.MeasureModel.FAST.getValue()};
    public static final byte[] SET_MEASURE_MODEL_SLOW = {OP_MEASURE_MODEL, (byte) MeasureModelServiceUtils.MeasureModel.NORMAL.getValue()};

    private static int restartTimes;
    private static short earmoIndoorTemperature = Short.MIN_VALUE;

    /** Keeps the restart count from a CUSTOM_READ value. */
    public static void setDeviceInfo(byte[] value) {
        restartTimes = value.length >= 3 ? (value[1] & 0xFF) | ((value[2] & 0xFF) << 8) : 0;
    }

    /**
     * The device's debug counters as DeviceDebugInfo JSON.
     */
    public static String getDeviceInfo() {
        JsonObject info = new JsonObject();
        info.addProperty("restartTimes", restartTimes);
        return info.toString();
    }

    /** The indoor temperature in degrees Celsius that came with the last reading. */
    public static void setEarmoIndoorTemperature(short value) {
        earmoIndoorTemperature = value;
    }

    public static void clearEarmoIndoorTemperature() {
        earmoIndoorTemperature = Short.MIN_VALUE;
    }
}
