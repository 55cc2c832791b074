/*
 * Answers whether the device has a connected active network, with a variant that also warns the
 * user by toast.
 */
package com.bm.android.signup.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.basic.util.ToastManager;
import com.bm.android.signup.R;

/**
 * Network state checks.
 */
public class NetworkUtil {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Like isNetworkConnected, and tells the user with a toast when there is no network.
     */
    public static boolean checkNetwork(Context context) {
        boolean connected = isNetworkConnected(context);
        if (!connected) {
            ToastManager.showToastShort(context, R.string.remind_network_not_connected);
        }
        // The same result is returned whether or not the toast was shown.
        return connected;
    }
}
