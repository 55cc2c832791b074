package com.bm.android.thermometer.ble.utils;

import android.content.Context;

import com.basic.util.ACache;

/**
 * Reads the advertisement of a found device.
 */
public class ScanInfoUtils {
    private static final int TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;

    /**
     * Keeps the version flag that the device advertises: the first byte after the company
     * identifier in its manufacturer-specific data. Nothing is kept when the record has none.
     */
    public static void setVersionFlag(Context context, byte[] scanRecord) {
        if (scanRecord == null) {
            return;
        }
        // The record is a list of [length, type, data...] structures; a length of 0 ends it.
        int index = 0;
        while (index + 1 < scanRecord.length && scanRecord[index] != 0) {
            int length = scanRecord[index] & 0xFF;
            int type = scanRecord[index + 1] & 0xFF;
            if (type == TYPE_MANUFACTURER_SPECIFIC_DATA && length >= 4 && index + 4 < scanRecord.length) {
                ACache.get(context).put("versionFlag", String.valueOf(scanRecord[index + 4] & 0xFF));
                return;
            }
            index += length + 1;
        }
    }
}
