/*
 * Keeps one true/false flag per signed-in user in the private "deviceFlag" preferences file. The
 * key comes from the user id that UserBusinessManager reports at the moment of each call, so every
 * account reads and writes its own value.
 */
package com.bm.android.thermometer.user.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.bm.android.thermometer.user.controller.UserBusinessManager;

public class DeviceUserStorage {
    private static final String DEVICE_FLAG = "deviceFlag";

    public static void saveIsDeviceUser(Context context, boolean isDeviceUser) {
        SharedPreferences sp = context.getSharedPreferences(DEVICE_FLAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The key is the id as decimal text; for example, id 42 gives the key "42". Saving before
        // the id is known stores the flag under whatever id is returned then.
        editor.putBoolean(String.valueOf(UserBusinessManager.getInstance().getUserId(context)), isDeviceUser);
        editor.apply();
    }

    public static boolean isDeviceUser(Context context) {
        SharedPreferences sp = context.getSharedPreferences(DEVICE_FLAG, Context.MODE_PRIVATE);
        // Answers false for any user who has never had a value saved.
        return sp.getBoolean(String.valueOf(UserBusinessManager.getInstance().getUserId(context)), false);
    }
}
