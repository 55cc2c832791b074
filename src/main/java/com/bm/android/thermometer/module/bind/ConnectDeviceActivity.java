/*
 * Connects to the thermometer whose address FeoDeviceManager has stored and reports the outcome.
 * doWorking starts a connection through the inherited bleDevice and records when the attempt
 * began. The cached BLE callback reacts to state changes: it asks the user to enable Bluetooth
 * when the adapter turns off, retries doWorking when it turns on, and calls end on connect or
 * disconnect. end logs a statistics event, opens ConnectFailedActivity on failure, records the
 * attempt's start time and result, and closes the screen.
 */
package com.bm.android.thermometer.module.bind;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.ble.BleCallback;
import com.bm.android.thermometer.ble.exceptions.NotEnableBleException;
import com.bm.android.thermometer.control.FeoDeviceManager;
import com.bm.android.thermometer.statistics.BelvatixStatistics;
import com.bm.android.thermometer.utils.BindUtils;

public class ConnectDeviceActivity extends BindDeviceSearchActivity {

    private BleCallback bleCallback;
    /**
     * Timestamp from TimeUtil.getTimestamp for the last connection attempt. It stays 0 until
     * doWorking actually reaches connect.
     */
    private int startTime;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_connect_device;
    }

    @Override
    protected void initView() {
        BelvatixStatistics.onEvent("BluetoothConnectStartedManually");
    }

    @Override
    protected void process() {
    }

    @Override
    protected void doWorking() {
        String address = FeoDeviceManager.getInstance().getAddress(this);
        // If there is no bleDevice or no stored address, no connection is tried and startTime is
        // left unchanged.
        if (bleDevice != null && !TextUtils.isEmpty(address)) {
            try {
                bleDevice.connect(address);
                // Taken only after connect returns without throwing, so a failed call never sets a
                // start time.
                startTime = TimeUtil.getTimestamp(System.currentTimeMillis());
            } catch (NotEnableBleException e) {
                // When Bluetooth is off, connect throws and the user is asked to enable it
                // instead.
                BindUtils.showRequestBleEnableDialog(this);
            }
        }
    }

    @Override
    protected BleCallback getBleCallback() {
        // Built once and cached, so every call returns the same callback instance.
        if (bleCallback == null) {
            bleCallback = new BleCallback() {
                @Override
                public void callback(BleStatus state, Object object) {
                    switch (state) {
                        case ADAPTER_STATE_OFF:
                            BindUtils.showRequestBleEnableDialog(ConnectDeviceActivity.this);
                            break;
                        case ADAPTER_STATE_ON:
                            // When the adapter comes back on, the connection attempt is repeated
                            // with the same stored address.
                            doWorking();
                            break;
                        case CONNECTED:
                            // 连接成功
                            end(true);
                            Toast.makeText(ConnectDeviceActivity.this, R.string.toast_connect_successfully, Toast.LENGTH_SHORT).show();
                            break;
                        case DISCONNECTED:
                            // 连接失败
                            end(false);
                            break;
                    }
                }
            };
        }
        return bleCallback;
    }

    @Override
    protected void end(boolean isSuccessful) {
        if (isSuccessful) {
            BelvatixStatistics.onEvent("BluetoothConnectSuccessfullyManually");
        } else {
            BelvatixStatistics.onEvent("BluetoothConnectFailedManually");
            Intent intent = new Intent(this, ConnectFailedActivity.class);
            startActivity(intent);
        }
        // startTime is still 0 here if connect was never reached.
        FeoDeviceManager.getInstance().recordConnect(this, startTime, isSuccessful);
        finish();
    }

    /**
     * Back only finishes the screen and skips end, so no statistics event, failure screen or
     * connect record is produced.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
