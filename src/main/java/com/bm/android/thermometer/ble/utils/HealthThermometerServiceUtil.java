package com.bm.android.thermometer.ble.utils;

import com.basic.util.TimeUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;

/**
 * Reads the Temperature Measurement characteristic (0x2A1C) of the Health Thermometer service:
 * a flags byte, the temperature as an IEEE-11073 32-bit FLOAT (24-bit mantissa and 8-bit
 * exponent, both signed, little-endian), then a time stamp when flags bit 1 is set and a
 * temperature type byte when flags bit 2 is set. The thermometer appends two fields of its own:
 * a byte that is nonzero for a predicted reading, then the indoor temperature in whole degrees
 * Celsius as a little-endian short.
 */
public class HealthThermometerServiceUtil {
    private static final int FLAG_FAHRENHEIT = 1;
    private static final int FLAG_TIMESTAMP = 1 << 1;
    private static final int FLAG_TEMPERATURE_TYPE = 1 << 2;
    private static final int TIMESTAMP_LENGTH = 7;

    /**
     * The temperature in hundredths of a degree Celsius, rounded half up; a reading in Fahrenheit
     * is converted.
     */
    public static int getValue(byte[] data) {
        int mantissa = (data[1] & 0xFF) | ((data[2] & 0xFF) << 8) | (data[3] << 16);
        int exponent = data[4];
        BigDecimal value = new BigDecimal(mantissa).scaleByPowerOfTen(exponent);
        if ((data[0] & FLAG_FAHRENHEIT) != 0) {
            value = value.subtract(new BigDecimal(32)).multiply(new BigDecimal(5))
                    .divide(new BigDecimal(9), 4, RoundingMode.HALF_UP);
        }
        return value.scaleByPowerOfTen(2).setScale(0, RoundingMode.HALF_UP).intValue();
    }

    /**
     * The device's time stamp in seconds, read in the phone's time zone; the current time when the
     * reading carries none.
     */
    public static int getTimestamp(byte[] data) {
        if ((data[0] & FLAG_TIMESTAMP) == 0) {
            return TimeUtil.getTimestamp(System.currentTimeMillis());
        }
        int year = (data[5] & 0xFF) | ((data[6] & 0xFF) << 8);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, data[7] - 1, data[8], data[9], data[10], data[11]);
        return TimeUtil.getTimestamp(calendar.getTimeInMillis());
    }

    /**
     * Nonzero for a reading that the device predicted; 0 when the reading has no such byte.
     */
    public static int getCalculateFlag(byte[] data) {
        int offset = getVendorOffset(data);
        return data.length > offset ? data[offset] : 0;
    }

    /**
     * The indoor temperature in degrees Celsius, or Short.MIN_VALUE when the reading has none.
     */
    public static short decodeIndoorTemperature(byte[] data) {
        int offset = getVendorOffset(data) + 1;
        if (data.length < offset + 2) {
            return Short.MIN_VALUE;
        }
        return (short) ((data[offset] & 0xFF) | (data[offset + 1] << 8));
    }

    private static int getVendorOffset(byte[] data) {
        int offset = 5;
        if ((data[0] & FLAG_TIMESTAMP) != 0) {
            offset += TIMESTAMP_LENGTH;
        }
        if ((data[0] & FLAG_TEMPERATURE_TYPE) != 0) {
            offset++;
        }
        return offset;
    }
}
