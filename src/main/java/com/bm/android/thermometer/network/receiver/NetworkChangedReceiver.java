/*
 * Broadcast receiver that, on each connectivity-change broadcast, reads the current Wi-Fi and
 * mobile network states from ConnectivityManager and logs them; the two state fields are read only
 * by that log line.
 */
package com.bm.android.thermometer.network.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.orhanobut.logger.Logger;

public class NetworkChangedReceiver extends BroadcastReceiver {
    public static final String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * Last seen states: a network type whose info is null keeps its previous value, or null if it
     * was never seen, so the log can show an earlier state.
     */
    private NetworkInfo.State wifiState = null;
    private NetworkInfo.State mobileState = null;

    public NetworkChangedReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if(ACTION.equals(intent.getAction())) {

            ConnectivityManager cm  =  (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if(cm != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
                wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            }

            if (cm != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
                mobileState = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            }

            Logger.i("change network wifiState : " + wifiState + ", mobileState : " + mobileState);

        }
    }
}
