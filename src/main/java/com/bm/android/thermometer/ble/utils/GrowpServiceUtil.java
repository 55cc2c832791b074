/*
 * Decodes a device's measurement payload, which each method reads on its own with no shared state.
 * Bit 1 of the flags byte at index 0 marks a date-time block at indexes 3 to 9, which becomes a
 * timestamp. Weight is the little-endian 16-bit value at indexes 1 and 2, and height the one at
 * indexes 13 and 14, each scaled by 0.1.
 */
package com.bm.android.thermometer.ble.utils;

import com.basic.util.TimeUtil;

import java.util.Calendar;

public class GrowpServiceUtil {
    private static final int SHIFT_LEFT_8BITS = 8;
    private static final int SECOND_BIT_MASK = 1 << 1;
    private static final int HIDE_MSB_8BITS_OUT_OF_16BITS = 0xFF;
    private static final int HIDE_MSB_8BITS_OUT_OF_32BITS = 0xFFFFFF;

    public static int getTimestamp(byte[] value){
        int timeStamp = 0;
        // An empty array or a clear bit 1 skips decoding and returns 0.
        if(value.length > 0 && (value[0] & SECOND_BIT_MASK) != 0){
            // The year is little-endian: value[3]=0x10 and value[4]=0x01 give 0x0110, which is
            // 272.
            int year = ((value[4] & 0xFF) << 8) | (value[3] & 0xFF);
            int month = value[5];
            int day = value[6];
            int hour = value[7];
            int min = value[8];
            int second = value[9];
            Calendar cal = Calendar.getInstance();
            // Calendar months are zero-based, so the payload month is reduced by one.
            cal.set(year,month-1,day,hour,min,second);
            timeStamp = TimeUtil.getTimestamp(cal.getTimeInMillis());
        }
        return timeStamp;
    }
    /**
     *
     * @return weight value
     */
    public static double getWeight(byte[] value){
        int bt0 = convertNegativeByteToPositiveShort(value[1]); // 数据范围是 0 - 255 而不是 -128 - 127
        int bt1 = convertNegativeByteToPositiveShort(value[2]);
        // With value[1]=0x2C and value[2]=0x01, val is 0x012C = 300 and the result is 30.0. The
        // mask does not change any 16-bit value.
        int val = ((bt1 << SHIFT_LEFT_8BITS) | bt0) & HIDE_MSB_8BITS_OUT_OF_32BITS;
        return val * 0.1;
    }

    /**
     *
     * @return height value
     */
    public static double getHeight(byte[] value){
        int bt0 = convertNegativeByteToPositiveShort(value[13]); // 数据范围是 0 - 255 而不是 -128 - 127
        int bt1 = convertNegativeByteToPositiveShort(value[14]);
        int val = ((bt1 << SHIFT_LEFT_8BITS) | bt0) & HIDE_MSB_8BITS_OUT_OF_32BITS;
        return val * 0.1;
    }
    /**
     * Maps signed bytes to 0 to 255, so -1 becomes 255.
     */
    private static short convertNegativeByteToPositiveShort(byte b) {
        if (b < 0) {
            return (short) (b & 0xFF);
        } else {
            return (short) (b);
        }
    }
}
