/*
 * Hooks sign-up data sync into the app: syncDataWithServer passes its context and callback
 * straight to the inherited syncTemperatureAndBodyStatus.
 */
package com.bm.android.thermometer;

import android.content.Context;

import com.bm.android.signup.BaseSyncData;

import com.basic.util.Callback;

class FemometerSyncData extends BaseSyncData {
    @Override
    public void syncDataWithServer(Context context, Callback cb) {
        syncTemperatureAndBodyStatus(context, cb);
    }
}
