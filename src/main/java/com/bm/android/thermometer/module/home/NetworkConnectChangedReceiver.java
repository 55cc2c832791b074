package com.bm.android.thermometer.module.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.basic.util.CommonUtil;

/**
 * Registered by HomeFragment for connectivity and Wi-Fi changes; on each broadcast it tells the
 * listener whether a network is connected now.
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    private NetworkChangedListener networkChangedListener;

    public void setNetworkChangedListener(NetworkChangedListener networkChangedListener) {
        this.networkChangedListener = networkChangedListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (networkChangedListener == null) {
            return;
        }
        if (CommonUtil.isNetworkConnect(context)) {
            networkChangedListener.doNetwork();
        } else {
            networkChangedListener.doNoNetwork();
        }
    }

    public interface NetworkChangedListener {
        void doNoNetwork();

        void doNetwork();
    }
}
