/*
 * Bound Android service that keeps one BLE thermometer connection, issues device commands over it
 * and reports everything to registered listeners. A scan hit or a direct connect call hands the
 * address to bleAutoConnect, which reports link changes through changeConnectState and GATT
 * traffic through response. On connection the action manager starts its request sequence; incoming
 * data goes first to OTA acknowledgements, then to the temperature and sample handlers, and
 * otherwise to the current action request. Every status reaches the listeners on the main thread
 * through doBleCallback. Connect and command methods rely on onCreate having built
 * bleActionManager, which happens only when a Bluetooth adapter was obtained.
 */
package cn.belvatix.android.thermometer.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.belvatix.android.thermometer.ble.action.BleActionImpl;
import cn.belvatix.android.thermometer.ble.action.BleActionManager;
import cn.belvatix.android.thermometer.ble.action.IBleAction;
import cn.belvatix.android.thermometer.ble.action.request.ReadDeviceTimeRequest;
import cn.belvatix.android.thermometer.ble.action.response.BleResponse;
import cn.belvatix.android.thermometer.ble.action.response.BleResponseType;
import cn.belvatix.android.thermometer.ble.exceptions.BleException;
import cn.belvatix.android.thermometer.ble.model.AlarmTimeModel;
import cn.belvatix.android.thermometer.ble.model.Temperature;
import cn.belvatix.android.thermometer.ble.ota.OtaManager;
import cn.belvatix.android.thermometer.ble.utils.BatteryServiceUtil;
import cn.belvatix.android.thermometer.ble.utils.DeviceInformationServiceUtil;
import cn.belvatix.android.thermometer.ble.utils.HealthThermometerServiceUtil;

import com.basic.util.Callback;
import com.basic.util.ClsUtil;
import com.basic.util.TimeUtil;
import com.orhanobut.logger.Logger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleAutoConnectService extends Service {
    /**
     * Owns the GATT connection; its gatt is what both the action manager and the OTA manager write
     * through.
     */
    private final BleAutoConnect bleAutoConnect = new BleAutoConnect();
    private BluetoothAdapter bluetoothAdapter;
    private BleActionManager bleActionManager;
    /**
     * Set true only on the CONNECTED event and cleared in disConnected; connect ignores calls
     * while it is true.
     */
    private boolean isConnected;
    /**
     * A Handler built with no Looper binds to the creating thread, which for a Service is the main
     * thread.
     */
    private final Handler connectTimeoutHandler = new Handler();
    /**
     * Read only when a connection comes up, so a change through the setter takes effect on the
     * next connection.
     */
    private boolean originalTemperatureSwitcher = true;
    private final OtaManager otaManager = new OtaManager();
    private BleScan bleScan;
    /**
     * Last address passed to connect while disconnected; kept even if that connect failed, so
     * clearTimeout can schedule a retry, and cleared by destroy.
     */
    private String deviceAddress;
    private final Handler mainThreadHandler = new Handler();
    // ble callback
    private final Object bleCallbackLock = new Object();
    /**
     * Listener list, only touched while holding bleCallbackLock.
     */
    private final List<BleCallback> bleCallbackList = new ArrayList<>();
    // binder
    private final IBinder binder = new LocalBinder();

    private BleAutoConnect.IChangeConnectState changeConnectState = new BleAutoConnect.IChangeConnectState() {
        @Override
        public void change(BleAutoConnect.ConnectState state) {
            switch (state) {
                case CONNECTED:
                    Logger.i("ble connect successfully and handle services");
                    isConnected = true;
                    // callback
                    doBleCallback(BleCallback.BleStatus.CONNECTED, deviceAddress);
                    // start the action sequence on the connected gatt
                    bleActionManager.start(bleAutoConnect.getBluetoothGatt(), originalTemperatureSwitcher, new Callback() {
                        @Override
                        public void doCallback(Boolean isSuc, Object object) {
                            otaManager.initCharacteristic((BluetoothGattService) object);
                        }
                    });
                    // 连接时间
                    BelvatixBLE.getInstance().setConnectTime(TimeUtil.getTimestamp(System.currentTimeMillis()));
                    break;
                case DIS_CONNECT:
                    // Logs only a real drop of an established link, but disConnected still runs on
                    // every DIS_CONNECT, so listeners get DISCONNECTED even after a failed
                    // attempt.
                    if (isConnected) {
                        Logger.i("ble state disconnect");
                    }
                    disConnected();
                    break;
            }
        }
    };

    private final BleAutoConnect.IResponse response = new BleAutoConnect.IResponse() {
        @Override
        public void receiveDataFromDevice(String action, BleResponse response) {
            String uuidString = null;
            byte[] data = new byte[0];
            if (response.getType().equals(BleResponseType.CHARACTERISTIC)) {
                // ota
                if (action.equals("cn.belvatix.android.thermometer.ble.ACTION_GATT_WRITE")) {
                    // OTA sees write and read acknowledgements first; a true result means it
                    // consumed the event and no other handler sees it.
                    if (otaManager.ackWrite(response.getCharacteristic(), response.getStatus())) {
                        return;
                    }
                } else if (action.equals("cn.belvatix.android.thermometer.ble.ACTION_DATA_AVAILABLE")) {
                    if (otaManager.ackRead(response.getCharacteristic(), response.getStatus())) {
                        return;
                    }
                }
                data = response.getCharacteristic().getValue();
                uuidString = response.getCharacteristic().getUuid().toString();
            } else if (response.getType().equals(BleResponseType.DESCRIPTOR)) {
                // Descriptor events are keyed by their parent characteristic's UUID, so they route
                // the same way as that characteristic's data.
                data = response.getDescriptor().getValue();
                uuidString = response.getDescriptor().getCharacteristic().getUuid().toString();
            }
            // ble get data. then doView
            if (action.equals("cn.belvatix.android.thermometer.ble.ACTION_GATT_WRITE")
                    || action.equals("cn.belvatix.android.thermometer.ble.ACTION_DATA_AVAILABLE")) {
                handleReceiveData(action, uuidString, data);
            }
        }

        @Override
        public void refreshView(BleCallback.BleStatus status) {
            // A failed operation schedules a delayed reconnect before the status is forwarded.
            if (status.equals(BleCallback.BleStatus.OPERATE_FAIL)) {
                reconnect();
            }
            doBleCallback(status, null);
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // On either early return bluetoothAdapter or bleActionManager stays null; startScan then
        // returns false and destroy does nothing.
        if (bluetoothManager == null) {
            Logger.i("Unable to initialize BluetoothManager.");
            return;
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Logger.i("Unable to obtain a BluetoothAdapter.");
            return;
        }
        bleActionManager = new BleActionManager(this, response, createBleAction());
    }

    /**
     * Factory hook: a subclass can override it to supply a different command implementation to the
     * action manager.
     */
    protected IBleAction createBleAction() {
        return new BleActionImpl();
    }

    /**
     * Only one BleScan is ever built, so the scanName from the first call stays in use. Each
     * SCAN_SUC result calls connect with the found address. Returns false only when no adapter
     * exists.
     */
    public boolean startScan(String scanName) {
        if (bluetoothAdapter == null) {
            Logger.i("BluetoothAdapter is null");
            return false;
        }
        if (bleScan == null) {
            bleScan = new BleScan(bluetoothAdapter, scanName);
        }
        bleScan.doScan(new BleCallback() {
            @Override
            public void callback(BleStatus status, Object object) {
                switch (status) {
                    case SCAN_SUC:
                        BluetoothDevice device = (BluetoothDevice) object;
                        try {
                            connect(device.getAddress());
                        } catch (BleException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        return true;
    }

    public void stopScan() {
        if (bleScan != null) {
            bleScan.stopScan();
        }
    }

    // connect according to the address
    public void connect(String deviceAddress) throws BleException {
        if (TextUtils.isEmpty(deviceAddress)) {
            throw new BleException("bluetooth address is null");
        }
        // While connected the call does nothing, and deviceAddress keeps its old value. A false
        // start result is reported as DISCONNECTED.
        if (!isConnected) {
            // report disconnected if the connection cannot be started
            if (!bleAutoConnect.connect(this, bluetoothAdapter, deviceAddress, changeConnectState, response)) {
                doBleCallback(BleCallback.BleStatus.DISCONNECTED, null);
            }
            this.deviceAddress = deviceAddress;
        }
    }

    // close handle
    public void destroy() {
        Logger.i("ble connect destroyed");
        // Skipped when onCreate failed. Scanning stops first, since each scan hit calls connect.
        // Cached firmware, SN and hardware values are then cleared to empty strings and the
        // battery level to 0.
        if (bleActionManager != null) {
            stopScan();
            disConnected();
            deviceAddress = null;
            bleAutoConnect.destroy();
            // clear value
            DeviceInformationServiceUtil.setFirmwareVersion(this, "");
            BatteryServiceUtil.setBatteryLevel(this, 0);
            DeviceInformationServiceUtil.setSN(this, "");
            DeviceInformationServiceUtil.setHardwareVersion(this, "");
        }
    }

    public void reconnect() {
        bleAutoConnect.delayReconnect();
    }

    private void disConnected() {
        // Runs even when no link existed. It resets the flag, ends the action sequence and zeroes
        // the stored connect time.
        isConnected = false;
        // callback
        doBleCallback(BleCallback.BleStatus.DISCONNECTED, null);
        bleActionManager.end();
        // 设置连接时间为0
        BelvatixBLE.getInstance().setConnectTime(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroy();
    }

    private void handleReceiveData(String action, String uuidString, byte[] data) {
        // Read notifications from the temperature-measurement and sample-data characteristics
        // bypass the action queue. Everything else, including every write acknowledgement, is
        // treated as the reply to the current request.
        UUID uuid = UUID.fromString(uuidString);
        if (action.equals("cn.belvatix.android.thermometer.ble.ACTION_DATA_AVAILABLE")) {
            if (Constants.UUID_TEMPERATE_MEASUREMENT.equals(uuid)) {
                receiveTemperature(data);
                return;
            }
            if (Constants.UUID_SAMPLE_DATA.equals(uuid)) {
                receiveSampleData(data);
                return;
            }
        }
        // regarded as ble action
        if (bleActionManager.getCurBleRequest() != null) {
            // analyzeData returns whether the request is finished: false repeats the same request,
            // true moves on to the next. The request's status and object are sent to listeners
            // before either step.
            boolean isEnd = bleActionManager.getCurBleRequest().analyzeData(this, data);
            // callback
            doBleCallback(bleActionManager.getCurBleRequest().getCurrentBleStatus(), bleActionManager.getCurBleRequest().getObject());
            if (!isEnd) {
                bleActionManager.reDoAction();
            } else {
                bleActionManager.doNextAction();
            }
        }
    }

    protected void receiveTemperature(byte[] data) {
        int v = HealthThermometerServiceUtil.getValue(data);
        int cal = HealthThermometerServiceUtil.getCalculateFlag(data);
        int timestamp = HealthThermometerServiceUtil.getTimestamp(data);

        int originTimestamp = timestamp;
        int currentTimestamp = TimeUtil.getTimestamp(System.currentTimeMillis());
        // device time is implausible, correct it with the known offset
        if (timestamp < 1420041600 || timestamp > currentTimestamp) {
            timestamp += ReadDeviceTimeRequest.deviceTimeOffset;
        }

        String sb = "ble receive data:" +
                ClsUtil.Bytes2HexString(data) + ", " +
                "temperature:" + v + ", " +
                "saveTime:" + TimeUtil.getTimeInMillisShow(TimeUtil.getTimeInMillis(timestamp)) + ", " +
                "originalTimestamp : " + originTimestamp;
        Logger.i(sb);

        Temperature temperature = new Temperature();
        // Any positive flag counts as calculated; zero or negative means not.
        temperature.setCalculate(cal > 0);
        temperature.setTemperatureInt(v);
        temperature.setMeasureTimestamp(timestamp);
        doBleCallback(BleCallback.BleStatus.MEASURE_GET, temperature);
    }

    private void receiveSampleData(byte[] data) {
        doBleCallback(BleCallback.BleStatus.MEASURE_SAMPLE_GET, data);
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setTimeout() {
        // 5 * 60 * 1000 = 300000 ms, so the device is put to sleep five minutes later unless an
        // OTA transfer is running or the link is down. Any pending reconnect is also cancelled so
        // the timeout is not undone by a retry.
        connectTimeoutHandler.postDelayed(connectTimeoutRunnable, 5 * 60 * 1000);
        bleAutoConnect.removeReconnect();
    }

    public void clearTimeout() {
        // Schedules a reconnect only when a target address is known but the link is down.
        // removeCallbacks drops every pending post of the sleep runnable, including duplicates
        // from repeated setTimeout calls.
        if (!isConnected() && !TextUtils.isEmpty(deviceAddress)) {
            bleAutoConnect.delayReconnect();
        }
        connectTimeoutHandler.removeCallbacks(connectTimeoutRunnable);
    }

    private final Runnable connectTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!otaManager.isTransferring() && BleAutoConnectService.this.isConnected()) {
                Logger.i("ble make device go into sleep model");
                makeDeviceSleep();
            }
        }
    };

    public void setOriginalTemperatureSwitcher(boolean originalTemperatureSwitcher) {
        this.originalTemperatureSwitcher = originalTemperatureSwitcher;
    }

    public void registerBleCallback(BleCallback bleCallback) {
        synchronized (bleCallbackLock) {
            // The same listener can be added twice and will then be called twice per event.
            bleCallbackList.add(bleCallback);
        }
    }

    public void unregisterBleCallback(BleCallback bleCallback) {
        synchronized (bleCallbackLock) {
            for (BleCallback callback : bleCallbackList) {
                // Matches by hashCode rather than equals and removes only the first match.
                // Breaking right after remove keeps the for-each iterator from throwing.
                if (callback.hashCode() == bleCallback.hashCode()) {
                    bleCallbackList.remove(callback);
                    break;
                }
            }
        }
    }

    protected void doBleCallback(final BleCallback.BleStatus status, final Object o) {
        // A null status, such as a request with no current status, is dropped silently.
        if (status == null) {
            return;
        }
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (bleCallbackLock) {
                    // The loop runs over a copy, so a listener may register or unregister during
                    // its callback. The lock is reentrant on the same thread.
                    for (BleCallback bleCallback : new ArrayList<BleCallback>(bleCallbackList)) {
                        bleCallback.callback(status, o);
                    }
                }
            }
        });
    }

    public void startOta(InputStream inputStream) {
        // Uses whatever gatt is current; OTA progress and results are forwarded to listeners like
        // any other status.
        otaManager.start(inputStream, bleAutoConnect.getBluetoothGatt(), new BleCallback() {
            @Override
            public void callback(BleStatus status, Object object) {
                doBleCallback(status, object);
            }
        });
    }

    public void makeDeviceSleep() {
        // This and the following command methods only delegate to the action manager, which needs
        // to exist; onCreate creates it only when an adapter was found.
        bleActionManager.makeDeviceSleep();
    }

    public void getBatteryLevel() {
        bleActionManager.getBatteryLevel();
    }

    public void triggerBeep() {
        bleActionManager.triggerBeep();
    }

    public void enterDebug() {
        bleActionManager.enterDebug();
    }

    public void quitDebug() {
        bleActionManager.quitDebug();
    }

    public void doOta() {
        bleActionManager.doOta();
    }

    public void startMeasure(boolean originalTemperature) {
        bleActionManager.startMeasure(originalTemperature);
    }

    public void setAlarm(AlarmTimeModel alarmTimeModel) {
        bleActionManager.setAlarm(alarmTimeModel);
    }

    public void setUnit(boolean celsius) {
        bleActionManager.setUnit(celsius);
    }

    public void refreshCache(){
        // Delegates the GATT cache refresh to the connection owner.
        bleAutoConnect.refreshCache();
    }

    public class LocalBinder extends Binder {
        /**
         * Hands callers in the same process the service instance itself, so they can call its
         * public methods directly.
         */
        public BleAutoConnectService getService() {
            return BleAutoConnectService.this;
        }
    }
}
