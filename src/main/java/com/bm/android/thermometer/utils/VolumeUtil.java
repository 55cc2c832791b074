/*
 * Reads, labels and stores the basal thermometer's voice level through VoiceServiceUtil, passing
 * DeviceType.BASAL_THERMOMETER in every call.
 */
package com.bm.android.thermometer.utils;

import android.content.Context;

import cn.belvatix.be.model.DeviceType;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.ble.utils.VoiceServiceUtil;

public class VolumeUtil {

    public static String getVolumeString(Context context) {
        int volume = VoiceServiceUtil.getVoiceLevel(context, DeviceType.BASAL_THERMOMETER);

        // MUTE shows the low label and MID the medium label; every other value, known or not,
        // falls to the high label.
        if (volume == VoiceServiceUtil.VoiceLevel.MUTE.getValue()) {
            return context.getString(R.string.setting_volume_low);
        } else if (volume == VoiceServiceUtil.VoiceLevel.MID.getValue()) {
            return context.getString(R.string.setting_volume_medium);
        } else {
            return context.getString(R.string.setting_volume_high);
        }
    }

    /**
     * Returns the raw stored level, the same value getVolumeString maps to a label.
     */
    public static int getCurrentVolume(Context context) {
        return VoiceServiceUtil.getVoiceLevel(context, DeviceType.BASAL_THERMOMETER);
    }

    public static void saveVolume(Context context, int volume) {
        VoiceServiceUtil.setVoiceLevel(context, volume, DeviceType.BASAL_THERMOMETER);
    }
}
