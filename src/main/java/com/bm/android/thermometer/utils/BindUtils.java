/*
 * Shows the confirmation dialogs used while binding a device over Bluetooth: location permission,
 * enabling Bluetooth, and turning on location services. Each dialog's confirm button hands the
 * activity to BelvatixBLE or PermissionRequestManager, which do the actual work.
 */
package com.bm.android.thermometer.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import com.basic.controller.PermissionRequestManager;
import com.basic.util.Callback;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.ble.BelvatixBLE;

/**
 * 绑定设备过程 需求的工具类
 */

public class BindUtils {

    /**
     * On confirm, requests coarse and fine location. If refused, it opens this app's settings
     * through BelvatixBLE, and only when permission is granted is cb called with true and the
     * result object.
     */
    public static void showNoPermissionDialog(Activity activity, Callback cb) {
        DialogUtils.showOkCancelDialog(activity, 0, R.string.open_location_permission, 0, null, R.string.common_go_to_allow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionRequestManager.getInstance()
                        .checkAndRequestPermissions(activity, new Callback() {
                    @Override
                    public void doCallback(Boolean result, Object obj) {
                        if (! result) {
                            BelvatixBLE.getInstance().gotoSettings(activity, "com.bm.android.thermometer");
                        }
                        else {
                            cb.doCallback(true, obj);
                        }
                    }
                }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }, false);
    }

    /**
     * Confirm asks BelvatixBLE to turn Bluetooth on for the activity.
     */
    public static void showRequestBleEnableDialog(Activity activity) {
        DialogUtils.showOkCancelDialog(activity, 0, R.string.pairfemometer_bluetoothdialogue_text_requirebluetooth, 0, null, R.string.common_go_to_allow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BelvatixBLE.getInstance().enableBle(activity);
            }
        }, false);
    }

    /**
     * Unlike the other two dialogs, this one passes a cancel label; confirm opens the location
     * settings.
     */
    public static void showOpenGpsDialog(Activity activity) {
        DialogUtils.showOkCancelDialog(activity, 0, R.string.location_disable, R.string.common_button_cancel, null, R.string.common_go_to_allow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BelvatixBLE.getInstance().gotoGPSSetting(activity);
            }
        }, false);
    }

}
