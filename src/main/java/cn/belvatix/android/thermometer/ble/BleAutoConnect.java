/*
 * Keeps a GATT connection to one Bluetooth device and retries it after failures, timeouts and
 * adapter on/off changes. connect must be called first: it stores the context, adapter and
 * callbacks and registers the adapter-state receiver. destroy ends the cycle. Connecting, tearing
 * down and timeouts all run as runnables on one Handler, and gattLock guards assignment of
 * bluetoothGatt. isReconnecting stops overlapping attempts, and autoConnect decides whether a
 * failed state change schedules another retry. Connection results go to IChangeConnectState.
 * Characteristic and descriptor traffic goes to IResponse, tagged with an action string.
 */
package cn.belvatix.android.thermometer.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import cn.belvatix.android.thermometer.ble.action.response.BleResponse;

import com.orhanobut.logger.Logger;

import java.lang.reflect.Method;

public class BleAutoConnect {

    private BluetoothAdapter bluetoothAdapter;

    protected BluetoothGatt bluetoothGatt;

    private IChangeConnectState changeConnectState;

    private BluetoothDevice device;

    private Context context;

    /**
     * The no-arg Handler uses the Looper of the thread that builds this object, so every delayed
     * connect, teardown and timeout runs on that thread in posted order.
     */
    private final Handler mainThreadHandler = new Handler();

    /**
     * Serialises the posted blocks that create or close bluetoothGatt; getBluetoothGatt reads the
     * field without it.
     */
    private final Object gattLock = new Object();

    private IResponse response;

    /**
     * Holds the result of bluetoothGatt.connect() from connectRunnable and is cleared on teardown.
     * While it is true, a failed state change schedules no further connectRunnable.
     */
    private boolean autoConnect;

    private boolean isReconnecting;

    private final BroadcastReceiver blueStateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra yields 0, which matches neither case, so the intent is ignored; the
            // turning-on and turning-off states are ignored as well.
            final int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);

            switch (blueState) {
                case BluetoothAdapter.STATE_ON:
                    Logger.i("ble bleAutoConnect blueState: STATE_ON");
                    reconnect();
                    break;
                case BluetoothAdapter.STATE_OFF:
                    Logger.i("ble bleAutoConnect blueState: STATE_OFF");
                    // Only the GATT is torn down; device is kept, so a later STATE_ON can
                    // reconnect to it.
                    disconnect();
                    break;
            }

        }
    };

    /**
     * The fields are overwritten even when the address is invalid. Returns false for a bad address
     * or a disabled adapter. Returns true once an attempt is scheduled or already running, not
     * once it is connected.
     */
    public boolean connect(Context context, BluetoothAdapter bluetoothAdapter, String deviceAddress,
                           IChangeConnectState changeConnectState, IResponse response) {

        boolean result = false;

        this.context = context;
        this.bluetoothAdapter = bluetoothAdapter;

        this.changeConnectState = changeConnectState;

        this.response = response;

        if (!BluetoothAdapter.checkBluetoothAddress(deviceAddress)) {
            Logger.e("ble connect with wrong address：" + deviceAddress);
        } else {

            // getRemoteDevice does not check reachability; success or failure arrives later
            // through gattCallback.
            device = bluetoothAdapter.getRemoteDevice(deviceAddress);

            context.registerReceiver(blueStateBroadcastReceiver,
                    new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

            result = reconnect();
        }
        return result;
    }

    private Runnable delayConnectRunnable = new Runnable() {

        @Override
        public void run() {
            // device is null after destroy, so a run that is still pending then does nothing.
            if (device != null) {
                final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                final int ConnectState = bluetoothManager.getConnectionState(device, BluetoothProfile.GATT);
                if (ConnectState != BluetoothProfile.STATE_CONNECTED) {
                    reconnect();
                }
            }
        }
    };

    /**
     * Fires after 2000 ms. removeReconnect drops every pending post of this runnable, however many
     * were queued.
     */
    public void delayReconnect() {
        mainThreadHandler.postDelayed(delayConnectRunnable, 2000);
    }

    public void removeReconnect() {
        mainThreadHandler.removeCallbacks(delayConnectRunnable);
    }

    /**
     * Returns true while an attempt is already in flight and starts no second one. isReconnecting
     * is cleared by a settled connection callback, by connectRunnable, by destroy, or when the
     * delayed connect finds Bluetooth off or no device.
     */
    private boolean reconnect() {

        boolean result = false;

        Logger.d("ble isReconnecting : " + isReconnecting);

        if (bluetoothAdapter.isEnabled() && device != null) {
            if (isReconnecting) {
                result = true;
            } else {
                isReconnecting = true;
                // The teardown is posted with no delay and the new connect with 2000 ms on the
                // same handler. The old GATT is therefore closed before the new one is assigned,
                // and pending timers are cancelled first.
                disconnect();
                mainThreadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        synchronized (gattLock) {
                            if (bluetoothAdapter.isEnabled() && device != null) {
                                Logger.i("ble begin connect gatt");

                                // The four-argument connectGatt with TRANSPORT_LE exists from API
                                // 23 (M); older versions use the three-argument form. Both ask for
                                // a direct connection (false).
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    bluetoothGatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
                                } else {
                                    bluetoothGatt = device.connectGatt(context, false, gattCallback);
                                }

                                // A 20-second watchdog: unless a successful connected callback
                                // removes connectRunnable first, connectRunnable retries.
                                mainThreadHandler.postDelayed(connectRunnable, 20000);

                            } else {
                                isReconnecting = false;
                            }
                        }
                    }
                }, 2000);

                result = true;
            }
        }

        return result;
    }

    /**
     * Retries on the existing GATT object with disconnect then connect and stores the outcome in
     * autoConnect. If the GATT was already torn down, it falls back to a full reconnect.
     */
    private Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            isReconnecting = false;
            if (bluetoothGatt != null) {
                bluetoothGatt.disconnect();
                autoConnect = bluetoothGatt.connect();
                Logger.d("ble autoConnect : " + autoConnect);
            } else {
                reconnect();
            }
        }
    };

    public void refreshCache() {
        if (bluetoothGatt != null) {
            refreshDeviceCache(bluetoothGatt);
        }
    }

    /**
     * The receiver is unregistered only if connect ran with a valid address. Nulling device then
     * stops pending delayed runnables from reconnecting.
     */
    public void destroy() {

        if (context != null && device != null) {
            context.unregisterReceiver(blueStateBroadcastReceiver);
        }
        device = null;

        isReconnecting = false;

        disconnect();

    }

    /**
     * Cancels both timers, then posts the teardown, so the GATT is still open when this returns.
     * Clearing autoConnect lets the next failed state change schedule a retry again.
     */
    private void disconnect() {

        mainThreadHandler.removeCallbacks(connectRunnable);
        removeReconnect();
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (gattLock) {
                    if (bluetoothGatt != null) {
                        bluetoothGatt.disconnect();
                        refreshDeviceCache(bluetoothGatt);
                        bluetoothGatt.close();
                        bluetoothGatt = null;
                        autoConnect = false;
                    }
                }
            }
        });

    }


    /**
     * getMethod throws instead of returning null when no public refresh method exists. That case,
     * like any failed invoke, is caught and returns false.
     */
    private boolean refreshDeviceCache(BluetoothGatt gatt) {
        try {
            Method refreshMethod = gatt.getClass().getMethod("refresh");
            if (refreshMethod != null) {
                return (Boolean) refreshMethod.invoke(gatt);
            }
        } catch (Exception e) {
            Logger.e("ble An exception occurs while refreshing device");
        }
        return false;
    }

    protected final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {

            // Intermediate states are only logged and leave isReconnecting set.
            if (newState == BluetoothProfile.STATE_CONNECTING || newState == BluetoothProfile.STATE_DISCONNECTING) {
                Logger.i("ble connection state change, new state : " + newState);

            } else {

                isReconnecting = false;

                // A STATE_CONNECTED with any status other than GATT_SUCCESS takes the failure
                // branch. On success, CONNECTED is reported later, from onServicesDiscovered,
                // after discovery succeeds.
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {

                    Logger.i("ble begin discoverServices, new state : " + newState);
                    gatt.discoverServices();
                    mainThreadHandler.removeCallbacks(connectRunnable);
                    removeReconnect();
                } else {
                    Logger.e("ble connection state change, new state : " + newState);
                    changeConnectState.change(ConnectState.DIS_CONNECT);
                    // Retry after 2000 ms unless the last connectRunnable connect() call returned
                    // true.
                    if (!autoConnect) {
                        mainThreadHandler.postDelayed(connectRunnable, 2000);
                    }
                }

            }

        }

        // New services discovered
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, final int status) {

            // Posting moves the state report and any reconnect onto the handler's thread,
            // alongside the timers.
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        Logger.i("ble services discovered success");
                        changeConnectState.change(ConnectState.CONNECTED);
                        removeReconnect();
                    } else {
                        Logger.e("ble services discovered error status : " + status);
                        // A failed discovery restarts the full cycle: teardown, then a fresh
                        // connect after 2000 ms.
                        reconnect();
                    }

                }
            });

        }

        // Result of a characteristic read operation
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic tempCharacteristic,
                                         int status) {
            // Not posted, so response runs on whichever thread delivers this callback. Reads and
            // notifications share ACTION_DATA_AVAILABLE.
            BleResponse bleResponse = new BleResponse(tempCharacteristic, status);
            response.receiveDataFromDevice("cn.belvatix.android.thermometer.ble.ACTION_DATA_AVAILABLE", bleResponse);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic tempCharacteristic) {
            // A notification carries no status, so GATT_SUCCESS is passed in its place.
            BleResponse bleResponse = new BleResponse(tempCharacteristic, BluetoothGatt.GATT_SUCCESS);
            response.receiveDataFromDevice("cn.belvatix.android.thermometer.ble.ACTION_DATA_AVAILABLE", bleResponse);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic tempCharacteristic, int status) {
            BleResponse bleResponse = new BleResponse(tempCharacteristic, status);
            // Characteristic writes and descriptor writes share ACTION_GATT_WRITE, so receivers
            // tell them apart through the BleResponse.
            response.receiveDataFromDevice("cn.belvatix.android.thermometer.ble.ACTION_GATT_WRITE", bleResponse);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor tempCharacteristic, int status) {
            BleResponse bleResponse = new BleResponse(tempCharacteristic, status);
            response.receiveDataFromDevice("cn.belvatix.android.thermometer.ble.ACTION_GATT_WRITE", bleResponse);
        }

    };

    /**
     * Null before the first posted connect runs and after teardown; read without gattLock.
     */
    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    public enum ConnectState {
        CONNECTED,
        DIS_CONNECT
    }

    public interface IChangeConnectState {
        void change(ConnectState connectState);
    }

    public interface IResponse {
        void refreshView(BleCallback.BleStatus status);

        void receiveDataFromDevice(String action, BleResponse response);
    }

}
