/*
 * Checks how HealthThermometerServiceUtil reads a Health Thermometer measurement: the IEEE 11073
 * FLOAT temperature in hundredths of a degree Celsius, and the thermometer's own fields after the
 * optional ones.
 */
package com.bm.android.thermometer.ble.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HealthThermometerServiceUtilTest {

    /**
     * A flags byte, then a 24-bit mantissa low byte first, then the exponent byte; no optional
     * fields follow.
     */
    private static byte[] measurement(int flags, int mantissa, int exponent) {
        return new byte[]{(byte) flags, (byte) mantissa, (byte) (mantissa >> 8), (byte) (mantissa >> 16), (byte) exponent};
    }

    /**
     * Flag bit 0 set marks Fahrenheit, which is converted to Celsius: 97.88 °F is 36.6 °C, so
     * 3660.
     */
    @Test
    public void decodesTheFloatInHundredthsOfACelsiusDegree() {
        assertEquals(3657, HealthThermometerServiceUtil.getValue(measurement(0, 3657, -2)));
        assertEquals(3660, HealthThermometerServiceUtil.getValue(measurement(0, 366, -1)));
        // 36575 × 10^-3 is 36.575 °C, rounded to 3658.
        assertEquals(3658, HealthThermometerServiceUtil.getValue(measurement(0, 36575, -3)));
        // the 24-bit mantissa is signed
        assertEquals(-150, HealthThermometerServiceUtil.getValue(measurement(0, -15, -1)));
        // 97.88 °F
        assertEquals(3660, HealthThermometerServiceUtil.getValue(measurement(1, 9788, -2)));
    }

    @Test
    public void findsTheThermometersOwnFieldsAfterTheOptionalOnes() {
        byte[] data = {0x06, 0x49, 0x0E, 0, (byte) -2, (byte) 0xEA, 0x07, 12, 17, 6, 30, 0, 2, 1, (byte) 0xFB, (byte) 0xFF};
        assertEquals(1, HealthThermometerServiceUtil.getCalculateFlag(data));
        assertEquals(-5, HealthThermometerServiceUtil.decodeIndoorTemperature(data));
        // A measurement that ends after the float has no indoor field, and Short.MIN_VALUE marks
        // that.
        assertEquals(Short.MIN_VALUE, HealthThermometerServiceUtil.decodeIndoorTemperature(measurement(0, 3657, -2)));
    }
}
