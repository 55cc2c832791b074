/*
 * Shows the blocking dialogs that gather what Bluetooth device binding needs: location permission,
 * Bluetooth switched on, and location services on. Each dialog is non-cancelable, and its positive
 * button passes the work to PermissionRequestManager or BelvatixBLE. The two switch-on dialogs set
 * a show listener that tints the negative button after the buttons exist.
 */
package cn.belvatix.android.thermometer.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.ble.BelvatixBLE;

import com.basic.controller.PermissionRequestManager;
import com.basic.util.Callback;

/**
 * Desc:绑定的一些工具类的方法
 */
public class BindUtils {
    /**
     * The dialog has only a positive button and cannot be cancelled, so the user must press it. cb
     * receives true, with the callback's obj, only when both location permissions are granted.
     */
    public static void showNoPermissionDialog(final Activity activity, final Callback cb) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false).setMessage(activity.getString(R.string.open_location_permission));
        builder.setPositiveButton(R.string.common_go_to_allow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionRequestManager.getInstance().checkAndRequestPermissions(activity, new Callback() {
                    @Override
                    public void doCallback(Boolean result, Object obj) {
                        // On denial the app's settings page opens for this package, and cb is not
                        // called.
                        if (!result)
                            BelvatixBLE.getInstance().gotoSettings(activity, "cn.belvatix.android.thermometer");
                        else {
                            cb.doCallback(true, obj);
                        }
                    }
                }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            }
        });
        builder.show();
    }

    /**
     * No negative button is set here, so the tint below applies only if getButton still returns
     * one.
     */
    public static void showRequestBleEnableDialog(final Activity activity) {

        AlertDialog dialog = new AlertDialog.Builder(activity).setCancelable(false)
                .setMessage(R.string.pairfemometer_bluetoothdialogue_text_requirebluetooth)
                .setPositiveButton(R.string.common_go_to_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BelvatixBLE.getInstance().enableBle(activity);
                    }
                }).create();
        // Buttons exist only once the dialog shows, so the tint is applied in the show listener
        // rather than before show().
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                Button btnNegative = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
                if (null != btnNegative) {
                    btnNegative.setTextColor(activity.getResources().getColor(R.color.black_transparent_53));
                }
            }
        });
        dialog.show();
    }

    public static void showOpenGpsDialog(final Activity activity) {
        // Here a cancel button exists and gets the tint; its null listener means pressing it just
        // dismisses the dialog.
        AlertDialog dialog = new AlertDialog.Builder(activity).setCancelable(false)
                .setMessage(R.string.location_disable).setNegativeButton(R.string.common_button_cancel, null)
                .setPositiveButton(R.string.common_go_to_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the user to the system location-services settings so GPS can be
                        // switched on.
                        BelvatixBLE.getInstance().gotoGPSSetting(activity);
                    }
                }).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                Button btnNegative = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
                if (null != btnNegative) {
                    btnNegative.setTextColor(activity.getResources().getColor(R.color.black_transparent_53));
                }
            }
        });

        dialog.show();
    }
}
