/*
 * Requests Android runtime permissions through RxPermissions and limits how often the storage
 * permission prompt appears for each family member. requestPermissions computes a TimeUtil value
 * from the current time and compares it with the value last stored in that member's
 * SharedPreferences file. It asks only when the two differ, and it stores the new value once the
 * request reports back. checkAndRequestPermissions does the asking and passes the result to a
 * Callback; checkPermission only reads the current grant state.
 */
package com.basic.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.basic.util.Callback;
import com.basic.util.TimeUtil;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class PermissionRequestManager {
    private static final String REQUEST_PERMISSION_TIME = "REQUEST_PERMISSION_TIME";
    /**
     * Created eagerly as a single instance; the private constructor keeps it the only one.
     */
    private static PermissionRequestManager instance = new PermissionRequestManager();

    private PermissionRequestManager() { }

    public static PermissionRequestManager getInstance() {
        return instance;
    }

    public void requestPermissions(final Activity activity, final int familyMemberId) {
        if (PermissionRequestManager.getInstance().checkShowRequest(activity, familyMemberId)) {//每天显示一次
            checkAndRequestPermissions(activity, new Callback() {
                @Override
                public void doCallback(Boolean success, Object obj) {
                    // Stored whether or not the permission was granted, so a denial also
                    // suppresses the prompt until the computed value changes.
                    int currentTime = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()));
                    PermissionRequestManager.this.setRequestPermissionTime(activity, currentTime, familyMemberId);
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * check if needs to show request permissions
     *
     * @param context the {@link Context}
     * @return true if show
     */
    private boolean checkShowRequest(Context context, int familyMemberId) {

        int lastRequestTime = getRequestPermissionTime(context, familyMemberId);
        int currentTime = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()));
        // A member with nothing stored reads 0, which differs from any nonzero current value, so
        // the first call asks.
        return currentTime != lastRequestTime;
    }

    private void setRequestPermissionTime(Context context, int timestamp, int familyMemberId) {
        // Each family member gets a separate preferences file; for example, id 5 uses
        // "REQUEST_PERMISSION_TIME5". Every file holds the value under the same key.
        SharedPreferences sharedPreferences = context.getSharedPreferences(REQUEST_PERMISSION_TIME + familyMemberId, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(REQUEST_PERMISSION_TIME, timestamp);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read that follows already sees the new value.
        editor.apply();
    }

    private int getRequestPermissionTime(Context context, int familyMemberId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(REQUEST_PERMISSION_TIME + familyMemberId, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(REQUEST_PERMISSION_TIME, 0);
    }


    public boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void checkAndRequestPermissions(final Activity activity, final Callback callback, final String... permissions) {
        RxPermissions rxPermissions = new RxPermissions(activity); // Where activity is the current activity
        rxPermissions
                .request(permissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        StringBuilder permissionsLog = new StringBuilder();
                        for (String permission : permissions) {
                            // Names are appended with no separator, only to build the log line.
                            permissionsLog.append(permission);
                        }
                        Logger.i("permissions : " + permissionsLog + " : " + aBoolean);
                        callback.doCallback(aBoolean, null);
                    }
                });
    }

}
