/*
 * Holds process-wide network settings: the app flag, a log switch kept only in memory, and a debug
 * flag persisted in the "NETWORK_TYPE" preferences. initialize stores the flag, installs the
 * interceptor and then chooses the server host from the persisted debug flag.
 */
package com.bm.android.thermometer.network.basic;

import android.content.Context;
import android.content.SharedPreferences;

import cn.belvatix.be.model.AppFlag;

import com.bm.android.thermometer.network.RestServerAPI;
import com.bm.android.thermometer.network.retrofit2.InterceptorManager;
import com.bm.android.thermometer.network.retrofit2.NetworkInterceptor;

public class BelvatixNetwork {

    private static BelvatixNetwork ourInstance = new BelvatixNetwork();

    public static BelvatixNetwork getInstance() {
        return ourInstance;
    }

    private BelvatixNetwork() {
    }

    private boolean showLogs;
    private AppFlag appFlag;

    public void initialize(Context context, NetworkInterceptor networkInterceptor, AppFlag appFlag) {
        this.appFlag = appFlag;
        InterceptorManager.getInstance().setNetworkInterceptor(networkInterceptor);
        setHost(context);
    }

    /**
     * Reads the persisted flag on each call; setDebugType alone does not switch hosts, so call
     * this afterward to apply a change.
     */
    public void setHost(Context context) {
        if (isDebugType(context)) {
            RestServerAPI.enterDebug();
        } else {
            RestServerAPI.enterNormal();
        }
    }

    public boolean isShowLogs() {
        return showLogs;
    }

    public void setShowLogs(boolean showLogs) {
        this.showLogs = showLogs;
    }

    /**
     * Used as both the preferences file name and the key inside it.
     */
    private static final String NETWORK_TYPE = "NETWORK_TYPE";

    public void setDebugType(Context context, boolean debug) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                NETWORK_TYPE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean(NETWORK_TYPE, debug);
        editor.apply();
    }

    /**
     * Defaults to false, so with nothing stored the normal host is chosen.
     */
    public boolean isDebugType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NETWORK_TYPE, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(NETWORK_TYPE, false);
    }

    /**
     * Null until initialize runs.
     */
    public AppFlag getAppFlag() {
        return appFlag;
    }
}
