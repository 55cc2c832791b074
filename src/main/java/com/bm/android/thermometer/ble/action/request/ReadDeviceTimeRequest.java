package com.bm.android.thermometer.ble.action.request;

import android.content.Context;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.ble.base.GattAttributes;
import com.orhanobut.logger.Logger;

import java.util.Calendar;

/**
 * Reads the device's clock (Current Time 0x2A2B: year as a little-endian short, month, day,
 * hours, minutes, seconds, ...) and keeps how far the phone is ahead of it.
 */
public class ReadDeviceTimeRequest extends BleRequest {

    /**
     * Seconds to add to a time stamp of the device's clock to get the phone's time.
     */
    public static int deviceTimeOffset;

    public ReadDeviceTimeRequest() {
        super(GattAttributes.CURRENT_TIME_SERVICE, GattAttributes.CURRENT_TIME, Operation.READ, null, null);
    }

    @Override
    protected boolean analyzeRead(Context context, byte[] data) {
        if (data.length < 7) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set((data[0] & 0xFF) | ((data[1] & 0xFF) << 8), data[2] - 1, data[3], data[4], data[5], data[6]);
        deviceTimeOffset = TimeUtil.getTimestamp(System.currentTimeMillis()) - TimeUtil.getTimestamp(calendar.getTimeInMillis());
        Logger.i("ble device time offset : " + deviceTimeOffset);
        return true;
    }
}
