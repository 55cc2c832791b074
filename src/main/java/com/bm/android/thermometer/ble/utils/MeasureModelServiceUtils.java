package com.bm.android.thermometer.ble.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.belvatix.be.model.DeviceType;

import com.basic.util.ACache;

/**
 * The measure model last set on each device type: normal measures to the end, fast predicts the
 * result early.
 */
public class MeasureModelServiceUtils {
    public enum MeasureModel {
        NORMAL(1),
        FAST(2);

        private final int value;

        MeasureModel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** The stored model's value; NORMAL when none is stored. */
    public static int getMeasureModel(Context context, DeviceType deviceType) {
        String value = ACache.get(context).getAsString("measureModel" + deviceType);
        return TextUtils.isEmpty(value) ? MeasureModel.NORMAL.getValue() : Integer.parseInt(value);
    }

    public static void setMeasureModel(Context context, int measureModel, DeviceType deviceType) {
        ACache.get(context).put("measureModel" + deviceType, String.valueOf(measureModel));
    }
}
