/*
 * Sticky, bindable Android service that owns the GATT link to the thermometer. On creation it
 * builds a GattClient and, if a device id is cached and Bluetooth is enabled, connects at once.
 * When services are discovered it caches the characteristics of the six known services by UUID, so
 * processGattRequest can find them later. Write and data-available events go to GattDataManager
 * first and, if it does not handle them, back to GattClient as intents; all other events are
 * broadcast. A shared static Handler runs a 60-second connect timeout that callers start and
 * cancel.
 */
package cn.belvatix.android.thermometer.ble.service;

import android.app.Service;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import cn.belvatix.android.thermometer.ble.BleStatus;
import cn.belvatix.android.thermometer.ble.BleUuids;
import cn.belvatix.android.thermometer.ble.data.GattDataManager;
import cn.belvatix.android.thermometer.ble.gatt.GattClient;
import cn.belvatix.android.thermometer.ble.gatt.GattEvent;
import cn.belvatix.android.thermometer.ble.gatt.GattEventType;
import cn.belvatix.android.thermometer.ble.gatt.GattOperation;
import cn.belvatix.android.thermometer.ble.gatt.GattRequest;
import cn.belvatix.android.thermometer.ble.gatt.GattValueFormat;
import cn.belvatix.android.thermometer.model.dao.CacheModelDao;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 蓝牙BleService
 **/
public class BleTemperatureService extends BleBaseService {

    static final String TAG = BleTemperatureService.class.getSimpleName();

    public static final UUID serviceUuidMain = UUID.fromString(BleUuids.SERVICE_MAIN);

    public static final UUID serviceUuidSecond = UUID.fromString(BleUuids.SERVICE_SECOND);
    public static final UUID serviceUuidThird = UUID.fromString(BleUuids.SERVICE_THIRD);
    public static final UUID serviceUuidFourth = UUID.fromString(BleUuids.SERVICE_FOURTH);
    public static final UUID serviceUuidFifth = UUID.fromString(BleUuids.SERVICE_FIFTH);
    public static final UUID serviceUuidSixth = UUID.fromString(BleUuids.SERVICE_SIXTH);

    public static final UUID characteristicUuidSeventh = UUID.fromString(BleUuids.CHARACTERISTIC_SEVENTH);
    public static final UUID characteristicUuidEighth = UUID.fromString(BleUuids.CHARACTERISTIC_EIGHTH);
    public static final UUID characteristicUuidNinth= UUID.fromString(BleUuids.CHARACTERISTIC_NINTH);
    public static final UUID characteristicUuidTenth = UUID.fromString(BleUuids.CHARACTERISTIC_TENTH);
    public static final UUID characteristicUuidEleventh = UUID.fromString(BleUuids.CHARACTERISTIC_ELEVENTH);

    public static final UUID characteristicUuidTwelfth = UUID.fromString(BleUuids.CHARACTERISTIC_TWELFTH);
    public static final UUID characteristicUuidThirteenth = UUID.fromString(BleUuids.CHARACTERISTIC_THIRTEENTH);
    public static final UUID characteristicUuidFourteenth = UUID.fromString(BleUuids.CHARACTERISTIC_FOURTEENTH);

    GattClient gattClient;
    /**
     * Filled only by discoverCharacteristics and never cleared. A UUID that appears in more than
     * one service keeps the last characteristic seen, and entries from an earlier discovery stay
     * until they are overwritten.
     */
    private final Map<UUID, BluetoothGattCharacteristic> characteristics = new HashMap<>();
    private final IBinder binder = new BleServiceBinder(this);

    /**
     * Static, so every instance shares this Handler. Posts are removed per task instance, which
     * means onDestroy and cancelConnectTimeout only drop this instance's timeout.
     */
    private static Handler handler = new Handler();
    private Runnable connectTimeoutTask = new ConnectTimeoutTask(this);

    @Override
    public void onCreate() {

        Log.i(TAG, "启动 ble service");

        super.onCreate();

        // The base class setup runs before the GattClient is built and before connect is
        // attempted.
        initialize();

        gattClient = new GattClient(BleTemperatureService.this, new ServiceGattListener(BleTemperatureService.this));

        String deviceId = CacheModelDao.get().getDeviceId();
        // Auto-connect needs both a non-empty cached device id and Bluetooth enabled; a null or
        // empty id skips it, and the service just waits to be bound.
        if (!TextUtils.isEmpty(deviceId) && BleStatus.getInstance().isEnabled()) {
            connect(deviceId, true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "start command ble service");
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "bind ble service");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "unbind ble service");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // The timeout task sits on a static Handler that outlives this service, so it is removed
        // here to keep it from firing after destruction.
        handler.removeCallbacks(connectTimeoutTask);
        super.onDestroy();
    }

    @Override
    protected void broadcastUpdate(String action) {

        Log.i(TAG, "broadcastUpdate action : " + action);

        // Characteristics are cached before the client is told that discovery finished, so any
        // request processed after that point can find its characteristic in the map.
        if ("cn.belvatix.android.thermometer.ble.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            Log.i(TAG, "发现services，初始化所有characteristic");
            discoverCharacteristics(getSupportedGattServices());
            gattClient.onServicesDiscovered();
        }

        super.broadcastUpdate(action);
    }

    @Override
    protected void broadcastUpdateWithData(String action, GattEvent gattEvent) {

        final Intent intent = new Intent(action);
        String data;

        // A characteristic event with a write or data-available action is offered to
        // GattDataManager first; if it returns true, the event is consumed and no intent goes
        // anywhere. Otherwise the intent carries the characteristic's value and UUID.
        if (gattEvent.getType().equals(GattEventType.CHARACTERISTIC)) {
            if (action.equals("cn.belvatix.android.thermometer.ble.ACTION_GATT_WRITE")) {
                boolean handled = GattDataManager.getInstance().handleWrite(gattEvent.getCharacteristic(), gattEvent.getStatus());
                if (handled) {
                    return;
                }
            } else if (action.equals("cn.belvatix.android.thermometer.ble.ACTION_DATA_AVAILABLE")) {
                boolean handled = GattDataManager.getInstance().handleDataAvailable(gattEvent.getCharacteristic(), gattEvent.getStatus());
                if (handled) {
                    return;
                }
            }

            data = gattEvent.getCharacteristic().getUuid().toString();
            intent.putExtra("cn.belvatix.android.thermometer.ble.EXTRA_DATA", gattEvent.getCharacteristic().getValue());
        } else if (gattEvent.getType().equals(GattEventType.DESCRIPTOR)) {
            data = gattEvent.getDescriptor().getCharacteristic().getUuid().toString();
            intent.putExtra("cn.belvatix.android.thermometer.ble.EXTRA_DATA", gattEvent.getDescriptor().getValue());
        } else {
            // Any other event type sends a null UUID extra and no data extra.
            data = null;
        }

        intent.putExtra("cn.belvatix.android.thermometer.ble.EXTRA_DATA_STATUS", gattEvent.getStatus());
        intent.putExtra("cn.belvatix.android.thermometer.ble.EXTRA_DATA_UUID", data);

        // Results of these two actions, whether from characteristics or descriptors, go straight
        // back to the GattClient instead of out as a system broadcast.
        if (action.equals("cn.belvatix.android.thermometer.ble.ACTION_GATT_WRITE")
                || action.equals("cn.belvatix.android.thermometer.ble.ACTION_DATA_AVAILABLE")) {
            gattClient.onGattResult(intent);
        } else {
            sendBroadcast(intent);
        }
    }

    private void discoverCharacteristics(List<BluetoothGattService> gattServices) {

        // A null service list is ignored, so the map keeps whatever it held before.
        if (gattServices == null) {
            return;
        }

        for (BluetoothGattService gattService : gattServices) {

            if (serviceUuidMain.equals(gattService.getUuid())
                    || serviceUuidSecond.equals(gattService.getUuid())
                    || serviceUuidFourth.equals(gattService.getUuid())
                    || serviceUuidFifth.equals(gattService.getUuid())
                    || serviceUuidThird.equals(gattService.getUuid())
                    || serviceUuidSixth.equals(gattService.getUuid())) {

                for (BluetoothGattCharacteristic gattCharacteristic : gattService.getCharacteristics()) {
                    characteristics.put(gattCharacteristic.getUuid(), gattCharacteristic);
                }
            }

            // Every discovered service is registered with GattDataManager, known or not; only the
            // six listed above also get their characteristics cached.
            GattDataManager.getInstance().addService(gattService);
        }
    }

    /**
     * Turns a GattRequest into one GATT call on a cached characteristic. A null request, or a UUID
     * not cached by discovery, is dropped silently.
     */
    public void processGattRequest(GattRequest request) {

        if (request == null) {
            return;
        }

        BluetoothGattCharacteristic gattCharacteristic = characteristics.get(request.getUuid());

        if (gattCharacteristic == null) {
            return;
        }

        // The value is set before any operation, reads included. BYTE copies the raw bytes, UINT16
        // writes the integer at the request's offset, and any other format leaves the current
        // value as it is.
        if (request.getFormat().equals(GattValueFormat.BYTE)) {
            gattCharacteristic.setValue(request.getValue());
        } else if (request.getFormat().equals(GattValueFormat.UINT16)) {
            gattCharacteristic.setValue(request.getIntValue(), BluetoothGattCharacteristic.FORMAT_UINT16, request.getOffset());
        }

        if (request.getOperation().equals(GattOperation.READ)) {
            readCharacteristic(gattCharacteristic);

        } else if (request.getOperation().equals(GattOperation.WRITE)) {
            writeCharacteristic(gattCharacteristic);

        } else if (request.getOperation().equals(GattOperation.SET_NOTIFICATION)) {
            // Notification setup reports no GATT callback of its own here. Its boolean result is
            // turned into status 1 on success or 0 on failure and fed through the write path, so
            // GattDataManager or GattClient sees it like a write result.
            boolean notificationSuccess = setCharacteristicNotification(gattCharacteristic, request.isNotificationEnabled());
            int notificationStatus = notificationSuccess ? 1 : 0;
            broadcastUpdateWithData("cn.belvatix.android.thermometer.ble.ACTION_GATT_WRITE", new GattEvent(gattCharacteristic, notificationStatus));

        } else if (request.getOperation().equals(GattOperation.SET_INDICATION)) {
            // Indication setup is passed the request's raw byte value.
            setCharacteristicIndication(gattCharacteristic, request.getValue());
        }
    }

    public void handleInputStream(InputStream inputStream) {
        // Stream handling is delegated entirely to GattDataManager, with this service passed as
        // the context.
        GattDataManager.getInstance().handleInputStream(BleTemperatureService.this, inputStream);
    }

    public void startConnectTimeout() {
        Log.i(TAG, "连接着蓝牙，进入连接超时计时");
        // Fires once after 60000 ms, which is 60 s. Calling this again before cancelConnectTimeout
        // queues a second run of the same task.
        handler.postDelayed(connectTimeoutTask, 60000L);
    }

    public void cancelConnectTimeout() {
        Log.i(TAG, "取消连接超时计时");
        handler.removeCallbacks(connectTimeoutTask);
    }

    public GattClient getGattClient() {
        return gattClient;
    }
}
