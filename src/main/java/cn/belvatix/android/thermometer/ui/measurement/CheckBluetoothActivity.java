/*
 * Checks Bluetooth and location before the screen moves on to device binding. onCreate calls
 * bindDevice, which shows a toast when BLE is unsupported, asks BelvatixBLE to enable Bluetooth
 * when it is off, and otherwise goes to checkLocation. A receiver registered for adapter state
 * changes calls checkLocation once Bluetooth turns on. checkLocation requests both location
 * permissions; on Android 6.0 and later, doBindDevice then verifies the GPS provider before
 * opening BindDescriptionActivity and finishing this screen. A denied permission instead shows a
 * dialog that can open the system settings page for this app.
 */
package cn.belvatix.android.thermometer.ui.measurement;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.ble.BelvatixBLE;
import cn.belvatix.android.thermometer.ui.measurement.bind.BindDescriptionActivity;

import com.basic.activity.BaseActivity;
import com.basic.controller.PermissionRequestManager;
import com.basic.util.Callback;

public class CheckBluetoothActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_bluetooth);
        addDefaultActionBar();
        setDefaultActionBarTitle(getString(R.string.bind));
        this.bindDevice();
        // Registered here and unregistered in onDestroy, so the receiver listens for the whole
        // lifetime of the screen.
        this.registerReceiver(blueStateBroadcastReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(blueStateBroadcastReceiver);
    }

    private BroadcastReceiver blueStateBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to 0; only STATE_ON triggers the next step, and every other
            // state is ignored.
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            switch (blueState) {
                case BluetoothAdapter.STATE_ON:
                    checkLocation();
                    break;
            }
        }
    };

    private void bindDevice() {
        if (!BelvatixBLE.getInstance().isSupportBLE()) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
        } else {
            if (!BelvatixBLE.getInstance().isBleEnable()) {
                // No location check runs here; it runs when the receiver sees STATE_ON.
                BelvatixBLE.getInstance().enableBle(this);
            } else {
                checkLocation();
            }
        }

    }

    private void checkLocation() {
        // Coarse and fine location are requested in one call, and the callback's allow flag
        // decides between binding and the explanation dialog.
        PermissionRequestManager.getInstance().checkAndRequestPermissions(this, new Callback() {
            @Override
            public void doCallback(final Boolean allow, final Object obj) {
                if(allow){
                    doBindDevice();
                }else{
                    noPermission();
                }
            }
        },Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void noPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog is not cancelable, so the user has to pick one of the two buttons; cancel
        // only closes it.
        builder.setCancelable(false).setMessage(getString(R.string.open_location_permission));
        builder.setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.goto_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gotoSettings();
                    }
                });
        builder.show();
    }

    private void doBindDevice() {
        // The GPS check runs only on Android 6.0 and later, and older versions go straight to
        // binding.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            try {
                boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (!gps) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setMessage(getString(R.string.location_disable)).setPositiveButton(R.string.i_know, null).show();
                    return;
                }
            } catch (IllegalArgumentException e) {
                Toast.makeText(this, R.string.no_location, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Intent intent = new Intent(this, BindDescriptionActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so leaving the binding screen does
        // not return here.
        this.finish();
    }

    private void gotoSettings() {
        Intent intent = new Intent();
        intent.setAction( Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package name is written into the URI rather than read from the context, and the
        // settings page opened is the one for that package.
        Uri uri = Uri.fromParts("package", "cn.belvatix.android.thermometer", null);
        intent.setData(uri);//根据包名跳转到系统自带的应用程序信息界面
        startActivity(intent);
    }

}
