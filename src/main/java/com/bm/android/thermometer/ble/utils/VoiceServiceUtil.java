/*
 * Handles a voice level, either read from the first byte of a device payload or stored in ACache
 * under a key per device type. A stored value that is missing or not a number falls back to MAX
 * (4). VoiceLevel maps the codes 1, 2 and 4 to named levels.
 */
package com.bm.android.thermometer.ble.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.belvatix.be.model.DeviceType;

import com.basic.util.ACache;
import com.orhanobut.logger.Logger;

public class VoiceServiceUtil {
    public enum VoiceLevel {
        MUTE(1),
        MID(2),
        MAX(4);

        private final int value;
        VoiceLevel (int value){
            this.value = value;
        }

        public int getValue(){
            return this.value;
        }

        /**
         * Any code other than 1, 2 or 4 maps to MAX. A null argument throws when it is unboxed for
         * the comparison.
         */
        public static VoiceLevel fromValue(Integer voice) {
            for (VoiceLevel x : VoiceLevel.values()) {
                if (x.getValue() == voice) {
                    return x;
                }
            }
            return MAX;
        }

    }

    public static int getVoiceLevel(byte[] value){
        if(null != value){
            // Returns the raw signed byte, so bytes above 127 come back negative. A null array
            // gives 0, and an empty array throws.
            return value[0];
        }
        return 0;
    }
    public static int getVoiceLevel(Context context, DeviceType deviceType){
        // The key is "voice" followed by the device type's string form, the same key that
        // setVoiceLevel writes.
        String v = ACache.get(context).getAsString("voice"+deviceType);
        if(!TextUtils.isEmpty(v)){
            try{
                return Integer.parseInt(v);
            }catch (NumberFormatException e){
                Logger.e("Voice NA");
            }
        }
        return VoiceLevel.MAX.getValue();
    }
    public static void setVoiceLevel(Context context, int level, DeviceType deviceType)  {
        // Saved as a decimal string for the parse above, and not checked against the VoiceLevel
        // codes.
        ACache.get(context).put("voice"+ deviceType, level+"");
    }
}
