/*
 * Manages one GATT connection to a BLE device and reports progress through IChangeConnectState and
 * IResponse. connect checks the adapter and the address, tears down any earlier GATT, then goes
 * through doConnect. doConnect marks the state as connecting and posts connectRunnable one second
 * later; that runnable opens the GATT and arms a 90-second timeout. Connection-state and
 * service-discovery callbacks are posted to mainThreadHandler, where a drop or a timeout during or
 * after a connection leads to reconnect with autoConnect set. init must be called before connect,
 * because the adapter and listeners it stores are used without null checks.
 */
package com.bm.android.thermometer.ble.base;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.bm.android.thermometer.ble.BleCallback;
import com.bm.android.thermometer.ble.action.response.BleResponse;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Method;

/**
 * 连接
 */
public class BleConnection {

    private Context                           context;
    private BluetoothDevice                   device;
    private BluetoothAdapter                  bluetoothAdapter;
    private BluetoothGatt                     bluetoothGatt;
    private IChangeConnectState               changeConnectState;
    private IResponse                         response;
    /**
     * True while a reconnect is under way. reconnect sets it; connect and callbackConnect clear
     * it. While it is true, connect skips its already-connecting and already-connected checks.
     */
    private boolean                           autoConnect;
    /**
     * Set by callbackConnecting and cleared by callbackConnect and clearGatt. Together with
     * isConnected it decides whether a disconnect is reported to the listener or triggers
     * reconnect.
     */
    private boolean                           isConnecting;
    private boolean                           isConnected;

    /** 用于处理连接 */
    private final Handler mainThreadHandler = new Handler();

    /** runnable，用于执行连接操作 */
    @SuppressLint("NewApi")
    private final Runnable connectRunnable  = new Runnable() {
        @SuppressLint("NewApi")
        @Override
        public void run() {
            String str = "null";
            if (null != bluetoothGatt) {
                str = bluetoothGatt.toString();
            }
            Logger.i("ble begin connect gatt auto connect : " + autoConnect + ", bluetoothGatt ： " + str);
            // From API 23 the LE transport is requested explicitly, so a dual-mode device is
            // opened over LE rather than classic Bluetooth.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                bluetoothGatt = device.connectGatt(context, autoConnect, gattCallback,
                        BluetoothDevice.TRANSPORT_LE);
            } else {
                bluetoothGatt = device.connectGatt(context, autoConnect, gattCallback);
            }

            // 如果是自动连接就不设置超时了
            if (autoConnect) {
                // With autoConnect the platform keeps the connection pending without a limit, so
                // no timeout is armed. The listener is told DIS_CONNECT right away while the GATT
                // keeps waiting for the device.
                changeConnectState.change(ConnectState.DIS_CONNECT);
            } else {
                // 设置连接超时
                mainThreadHandler.postDelayed(connectTimeout, 90000L);
            }
        }
    };

    /** runnable，用于处理连接超时 */
    private final Runnable connectTimeout   = new Runnable() {
        @Override
        public void run() {
            Logger.i("ble connect timeout after 90000");
            // Only a connection still in progress or established is restarted; if clearGatt has
            // already reset both flags, the expired timeout does nothing.
            if (isConnected || isConnecting) {
                reconnect();
            }
        }
    };

    /** gatt 连接的callback */
    private final BluetoothGattCallback     gattCallback    = new BluetoothGattCallback() {

        /**
         * 处理连接改变（新状态）
         *
         * @param gatt
         *            连接的对象
         * @param status
         *            连接时的状态
         * @param newState
         *            连接到了新的状态。
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, final int status, final int newState) {
            /* 切换到主线程处理 */
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
            // Transitional states are only logged; the decision waits for a CONNECTED or
            // DISCONNECTED report.
            if ((newState == BluetoothProfile.STATE_CONNECTING) || (newState == BluetoothProfile.STATE_DISCONNECTING)) {
                Logger.i("ble connection state change, new state : " + newState);
                return;
            }
            // Success needs both the CONNECTED state and GATT_SUCCESS; a CONNECTED report with any
            // other status falls into the disconnect branch.
            if ((newState == BluetoothProfile.STATE_CONNECTED) && (status == BluetoothGatt.GATT_SUCCESS)) {// 连接成功，服务发现
                // @see #onServicesDiscovered(BluetoothGatt, int)
                Logger.i("ble begin discoverServices, new state : " + newState);
                // The link counts as up only after onServicesDiscovered succeeds, so until then
                // the state is reported as CONNECTING again.
                gatt.discoverServices();
                callbackConnecting();
            } else {// disconnected

                Logger.e("ble connection state change, new state : " + newState + ", status : " + status + ", autoConnect : " + autoConnect + ", isConnecting : " + isConnecting + ", isConnected : " + isConnected);
                // Both flags false means nothing was in progress, for example after clearGatt, so
                // the failure is reported instead of retried. A drop while connecting or already
                // connected goes to reconnect instead.
                if (!isConnecting && !isConnected) {
                    // 这是个直接连接，出错了直接告诉APP
                    callbackDisconnect();
                } else {
                    // 清理掉连接超时，以免 reconnect 被再次调用
                    mainThreadHandler.removeCallbacks(connectTimeout);
                    // 之前的连接过程中出错了，就尝试着去自动去重新连接
                    reconnect();
                }
            }
                }
            });
        }

        /**
         * 处理发现的服务。
         *
         * @param gatt
         *            连接的对象
         * @param status
         *            服务发现的，返回的状态，成功或是失败
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, final int status) {
            /* 切换到主线程处理 */
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        Logger.i("ble services discovered success");
                        callbackConnect();
                    } else {
                        Logger.e("ble services discovered error status : " + status);
                        callbackDisconnect();
                    }
                }
            });
        }

        /**
         * Characteristic读的回调
         */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Unlike the state callbacks, data callbacks are not posted to mainThreadHandler;
            // IResponse receives them on the thread Android delivers GATT callbacks on.
            BleResponse bleResponse = new BleResponse(characteristic, status);
            response.receiveDataFromDevice("com.bm.android.thermometer.ble.ACTION_DATA_AVAILABLE", bleResponse);
        }

        /**
         * Characteristic中的数据有变化，会回调这里
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
            // Notifications carry no status, so GATT_SUCCESS is passed in its place.
            BleResponse bleResponse = new BleResponse(c, BluetoothGatt.GATT_SUCCESS);
            response.receiveDataFromDevice("com.bm.android.thermometer.ble.ACTION_DATA_AVAILABLE", bleResponse);
        }

        /**
         * Characteristic写的回调
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            // Characteristic and descriptor writes share the same action string, so the receiver
            // has to tell them apart from the BleResponse it gets.
            BleResponse bleResponse = new BleResponse(c, status);
            response.receiveDataFromDevice("com.bm.android.thermometer.ble.ACTION_GATT_WRITE", bleResponse);
        }

        /**
         * Descriptor写的回调
         */
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            BleResponse bleResponse = new BleResponse(descriptor, status);
            response.receiveDataFromDevice("com.bm.android.thermometer.ble.ACTION_GATT_WRITE", bleResponse);
        }
    };

    /**
     * 连接初始化
     *
     * @param context
     *            上下文
     * @param bluetoothAdapter
     *            蓝牙的 adapter
     * @param changeConnectState
     *            处理连接状态改变的listener
     * @param response
     *            处理回调的listener
     */
    public void init(Context context, BluetoothAdapter bluetoothAdapter, IChangeConnectState changeConnectState, IResponse response) {
        // Only stores references; no connection work happens until connect is called.
        this.context = context;
        this.bluetoothAdapter = bluetoothAdapter;
        this.changeConnectState = changeConnectState;
        this.response = response;
    }

    /**
     * 连接，如果当前已经连接上了，就会直接回调连接成功了
     *
     * @param address
     *            需要连接的蓝牙 address
     */
    @SuppressLint("NewApi")
    public void connect(String address) {
        Logger.i("ble connect");

        // A disabled adapter makes connect a silent no-op, and no state callback is issued.
        if(!bluetoothAdapter.isEnabled()){
            Logger.i("ble bluetoothAdapter is not enable");
            return;
        }
        // Malformed addresses are rejected here because getRemoteDevice in doConnect throws
        // IllegalArgumentException for them.
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            Logger.e("ble connect with wrong address：" + address);
            return;
        }

        // 如果不是自动连接，先检查当前的连接状态
        if (!autoConnect) {
            // 正在连接，直接回调连接中状态
            if (isConnecting) {
                Logger.i("ble connect isConnecting");
                callbackConnecting();
                return;
            } else if (isConnected) {
                // 已经连接上了，直接回调至连接状态
                callbackConnect();
                Logger.i("ble connect isConnected");
                return;
            }
        }

        // Closes any earlier GATT before a fresh direct connection; clearGatt only acts if a
        // connect was in progress or a connection was up.
        clearGatt();
        // 直接进行连接，不使用自动连接
        autoConnect = false;
        doConnect(address);
    }

    /**
     * 重连上当前的蓝牙设备，重连的时候直接设置 autoConnect 为true了
     */
    private void reconnect() {
        // Reuses the last device and switches to autoConnect, so this time connectRunnable arms no
        // timeout.
        Logger.i("ble reconnect");
        clearGatt();
        autoConnect = true;
        doConnect(device.getAddress());
    }

    /**
     * 进入连接状态，并且进行连接
     *
     * @param address
     *            连接的 address
     */
    private void doConnect(String address) {
        // connecting now
        callbackConnecting();
        // The device is kept so that reconnect can read its address again.
        this.device = bluetoothAdapter.getRemoteDevice(address);
        Logger.i("ble do connect : " + address);
        // 延迟后执行连接
        mainThreadHandler.postDelayed(connectRunnable, 1000L);
    }

    /**
     * 强制断开连接
     */
    void forceDisconnect() {
        Logger.i("ble forceDisconnect");
        // Cancelling the queued connectRunnable and timeout before clearing keeps a delayed
        // connect from opening a new GATT after the disconnect.
        mainThreadHandler.removeCallbacks(connectRunnable);
        mainThreadHandler.removeCallbacks(connectTimeout);
        clearGatt();
    }

    /**
     * 清理连接
     */
    private synchronized void clearGatt() {
        // Guarded by the flags, so a second call, or one after callbackDisconnect, does nothing.
        // Synchronized because it can be reached both from connect on the caller's thread and from
        // handler callbacks.
        if (isConnected || isConnecting) {
            Logger.i("ble do clear gatt");
            isConnected = false;
            isConnecting = false;
            try {
                if (bluetoothGatt != null) {
                    bluetoothGatt.disconnect();
                    // The GATT is disconnected and refreshed first; it is then closed and the
                    // field nulled, so getBluetoothGatt and later calls see no connection.
                    refreshDeviceCache(bluetoothGatt);
                }
                if (bluetoothGatt != null) {
                    bluetoothGatt.close();
                    bluetoothGatt = null;
                }
            } catch (Exception e) {
                Logger.i("clearGatt exception : " + e.getMessage());
            }
        }
    }

    /**
     * 通过反射调用 refresh 清理蓝牙缓存
     *
     * @param gatt
     *            连接的 gatt
     */
    private void refreshDeviceCache(BluetoothGatt gatt) {
        try {
            // Looks up a method named refresh on the GATT object's runtime class by reflection; if
            // the lookup or the call throws, the error is only logged.
            Method localMethod = gatt.getClass().getMethod("refresh");
            if (localMethod != null) {
                localMethod.invoke(gatt);
            }
        } catch (Exception localException) {
            Logger.e("ble An exception occurs while refreshing device");
        }
    }

    /**
     * 连接成功的回调
     */
    private void callbackConnect() {
        Logger.i("ble change state connected");

        // 在连接上了之后就不需要处理超时了
        mainThreadHandler.removeCallbacks(connectTimeout);

        isConnecting = false;
        isConnected = true;
        // 连接上之后重置自动连接标志
        autoConnect = false;
        changeConnectState.change(ConnectState.CONNECTED);
    }

    /**
     * 断开连接的回调
     */
    private void callbackDisconnect() {
        Logger.i("ble change state disconnect");

        // 移除连接超时
        mainThreadHandler.removeCallbacks(connectTimeout);

        // clearGatt resets both flags before DIS_CONNECT is reported, so a later disconnect
        // callback from the stack takes the direct-report branch rather than reconnecting.
        clearGatt();// clear resource
        changeConnectState.change(ConnectState.DIS_CONNECT);
    }

    /**
     * 处理连接过程状态
     */
    private void callbackConnecting() {
        Logger.i("ble change state connecting");
        isConnecting = true;
        // 现在已经进入了连接
        changeConnectState.change(ConnectState.CONNECTING);
    }

    /**
     * Gives package code the live GATT; null before connectRunnable first runs and after clearGatt
     * has closed it.
     */
    BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public boolean isConnecting() {
        return isConnecting;
    }

    public boolean isConnected() {
        return isConnected;
    }

    boolean isAutoConnect() {
        return autoConnect;
    }

    /**
     * 连接状态
     */
    enum ConnectState {
        CONNECTED, DIS_CONNECT, CONNECTING
    }

    interface IChangeConnectState {

        void change(ConnectState cs);

    }

    public interface IResponse {

        void receiveDataFromDevice(String action, BleResponse bleResponse);

        void refreshView(BleCallback.BleStatus bleStatus);

    }

}
