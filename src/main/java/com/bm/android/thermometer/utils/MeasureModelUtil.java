/*
 * Reads, labels and stores the basal thermometer's measurement mode through
 * MeasureModelServiceUtils, passing DeviceType.BASAL_THERMOMETER in every call.
 */
package com.bm.android.thermometer.utils;

import android.content.Context;

import cn.belvatix.be.model.DeviceType;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.ble.utils.MeasureModelServiceUtils;

public class MeasureModelUtil {

    public static String getMeasureModelString(Context context) {
        // Only the FAST value yields the fast label; any other stored value, including an unknown
        // one, shows the normal label.
        int model = MeasureModelServiceUtils.getMeasureModel(context, DeviceType.BASAL_THERMOMETER);
        return model == MeasureModelServiceUtils.MeasureModel.FAST.getValue() ? context.getString(R.string.test_mode_fast) : context.getString(R.string.test_mode_normal);
    }

    public static int getCurrentMeasureModel(Context context) {
        return MeasureModelServiceUtils.getMeasureModel(context, DeviceType.BASAL_THERMOMETER);
    }

    public static void saveMeasureModel(Context context, int measureModel) {
        MeasureModelServiceUtils.setMeasureModel(context, measureModel, DeviceType.BASAL_THERMOMETER);
    }
}
