/*
 * Wraps one Bluetooth LE thermometer or growth-scale connection behind the BelvatixBleDevice
 * interface. It covers scanning by a per-type device name, connecting, and turning characteristic
 * and descriptor events into BleCallback statuses. Events from BleConnection pass through
 * receiveDataFromDevice, where OtaManager may consume them first. The rest go to
 * handleReceiveData, which either parses measurement notifications or feeds the reply to
 * BleActionManager's current request and then advances or retries its queue. Statuses from every
 * path end in doBleCallback, which posts them to each registered callback through one Handler. The
 * connection timestamp and the OTA input stream are shared state: they are set on connect and
 * doOta, and read when measurements or START_OTA arrive.
 */
package com.bm.android.thermometer.ble.base;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Handler;

import cn.belvatix.be.model.DeviceType;
import cn.belvatix.be.model.bodystatus.Growth;
import cn.belvatix.be.unit.LengthUnit;
import cn.belvatix.be.unit.WeightUnit;

import com.basic.controller.PermissionRequestManager;
import com.basic.util.Callback;
import com.basic.util.ClsUtil;
import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.ble.BleCallback;
import com.bm.android.thermometer.ble.BelvatixBleDevice;
import com.bm.android.thermometer.ble.action.BleActionManager;
import com.bm.android.thermometer.ble.action.IBleAction;
import com.bm.android.thermometer.ble.action.request.ReadDeviceTimeRequest;
import com.bm.android.thermometer.ble.action.response.BleResponse;
import com.bm.android.thermometer.ble.action.response.BleResponseType;
import com.bm.android.thermometer.ble.exceptions.NoPermissionException;
import com.bm.android.thermometer.ble.exceptions.NotEnableBleException;
import com.bm.android.thermometer.ble.model.AlarmTimeModel;
import com.bm.android.thermometer.ble.model.Growp;
import com.bm.android.thermometer.ble.model.Temperature;
import com.bm.android.thermometer.ble.ota.OtaManager;
import com.bm.android.thermometer.ble.utils.CustomServiceUtil;
import com.bm.android.thermometer.ble.utils.DeviceInformationServiceUtil;
import com.bm.android.thermometer.ble.utils.GrowpServiceUtil;
import com.bm.android.thermometer.ble.utils.HealthThermometerServiceUtil;
import com.orhanobut.logger.Logger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class BelvatixBleDeviceImpl implements BelvatixBleDevice {

    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    private final BleConnection bleConnection = new BleConnection();
    private final BleScan bleScan = new BleScan();
    private final OtaManager otaManager = new OtaManager();
    /**
     * new Handler() binds to the looper of the thread running the constructor, so every listener
     * callback runs on that thread.
     */
    private final Handler mainThreadHandler = new Handler();
    private BleActionManager bleActionManager;
    /**
     * Copy-on-write lets the posted delivery loop iterate while callbacks register or unregister,
     * and lets unregister remove an entry while it is iterating.
     */
    private final List<BleCallback> bleCallbackList = new CopyOnWriteArrayList<>();
    /**
     * Firmware versions that, once read from the software revision characteristic, stop the action
     * queue and report ABANDON_VERSION.
     */
    private final List<String> abandonVersions = new ArrayList<>();
    /**
     * Passed to BleActionManager when the connection starts and again on each startMeasure.
     */
    private boolean originalDataSwitcher;
    /**
     * Set when the state reaches CONNECTED, in TimeUtil.getTimestamp units, and reset to 0 on
     * disconnect. It is stamped as createTime on every measurement.
     */
    private int connectTime;
    /**
     * Firmware stream stored by doOta and handed to OtaManager when START_OTA passes through
     * doBleCallback.
     */
    private InputStream is;
    private DeviceType deviceType;

    /**
     * Order matters here. The response listener must exist before both BleActionManager and
     * BleConnection take it. The state-change listener uses bleActionManager, so both are built
     * before bleConnection.init.
     */
    public BelvatixBleDeviceImpl(Context context, DeviceType deviceType, IBleAction bleAction) {
        this.context = context;
        this.deviceType = deviceType;
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        assert bluetoothManager != null;
        this.bluetoothAdapter = bluetoothManager.getAdapter();
        BleConnection.IResponse response = new BleConnection.IResponse() {
            @Override
            public void receiveDataFromDevice(String action, BleResponse bleResponse) {
                String uuid = null;
                byte[] data = new byte[0];
                // For characteristic events, OtaManager gets the first chance to claim write acks
                // and reads. A claimed event returns at once and never reaches the action queue or
                // the measurement parsers.
                if (bleResponse.getType().equals(BleResponseType.CHARACTERISTIC)) {
                    // characteristic
                    if (action.equals(Constants.ACTION_GATT_WRITE)) {
                        if (otaManager.ackWrite(bleResponse.getCharacteristic(),
                                bleResponse.getStatus())) {
                            return;
                        }
                    } else if (action.equals(Constants.ACTION_DATA_AVAILABLE)) {
                        if (otaManager.ackRead(bleResponse.getCharacteristic(),
                                bleResponse.getStatus())) {
                            return;
                        }
                    }
                    data = bleResponse.getCharacteristic().getValue();
                    uuid = bleResponse.getCharacteristic().getUuid().toString();
                } else if (bleResponse.getType().equals(BleResponseType.DESCRIPTOR)) {
                    // descriptor
                    data = bleResponse.getDescriptor().getValue();
                    // Descriptor events are keyed by their owning characteristic's UUID, so
                    // handleReceiveData routes them like that characteristic.
                    uuid = bleResponse.getDescriptor()
                                      .getCharacteristic()
                                      .getUuid()
                                      .toString();
                }
                // Only write confirmations and incoming data go on; any other action stops here.
                if (action.equals(Constants.ACTION_GATT_WRITE) ||
                        action.equals(Constants.ACTION_DATA_AVAILABLE)) {
                    handleReceiveData(action, uuid, data);
                }
            }

            @Override
            public void refreshView(BleCallback.BleStatus bleState) {
                doBleCallback(bleState, null);
            }
        };
        bleActionManager = new BleActionManager(context, response, bleAction);
        BleConnection.IChangeConnectState iChangeConnectState = new BleConnection.IChangeConnectState() {
            @Override
            public void change(BleConnection.ConnectState connectState) {
                switch (connectState) {
                    case CONNECTED:
                        // CONNECTED is ignored while BleConnection has no GATT, so no status is
                        // reported and the queue does not start.
                        if (bleConnection.getBluetoothGatt() != null) {
                            doBleCallback(BleCallback.BleStatus.CONNECTED,
                                    bleConnection.getDevice().getAddress());
                            // Starts the request queue on the new GATT. The callback receives a
                            // GATT service, which OtaManager keeps for later transfers.
                            bleActionManager.start(bleConnection.getBluetoothGatt(),
                                    originalDataSwitcher,
                                    new Callback() {
                                        @Override
                                        public void doCallback(Boolean action, Object object) {
                                            otaManager.initCharacteristic(
                                                    (BluetoothGattService) object);
                                        }
                                    });
                            connectTime = TimeUtil.getTimestamp(System
                                    .currentTimeMillis());
                        }
                        break;
                    case DIS_CONNECT:
                        // The queue is ended and connectTime cleared before listeners hear
                        // DISCONNECTED.
                        disConnected();
                        doBleCallback(BleCallback.BleStatus.DISCONNECTED, null);
                        break;
                    case CONNECTING:
                        doBleCallback(BleCallback.BleStatus.CONNECTING, null);
                        break;
                }
            }
        };
        bleConnection.init(context, this.bluetoothAdapter, iChangeConnectState, response);

        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // EXTRA_STATE defaults to 0, which matches neither STATE_OFF nor STATE_ON, so an
                // intent without it does nothing.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_OFF:
                        Logger.i("ble BluetoothAdapter blueState: STATE_OFF");
                        doBleCallback(BleCallback.BleStatus.ADAPTER_STATE_OFF, null);
                        // Listeners see ADAPTER_STATE_OFF first; destroy then adds DISCONNECTED
                        // and forces the link closed.
                        destroy();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Logger.i("ble BluetoothAdapter blueState: STATE_ON");
                        doBleCallback(BleCallback.BleStatus.ADAPTER_STATE_ON, null);
                        break;
                }
            }
        };

        context.registerReceiver(broadcastReceiver,
                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    public void destroy() {
        Logger.i("ble connect destroyed");
        // Ends the queue, reports DISCONNECTED and forces BleConnection to drop the link, in that
        // order.
        if (bleActionManager != null) {
            disConnected();
            doBleCallback(BleCallback.BleStatus.DISCONNECTED, null);
            bleConnection.forceDisconnect();
        }
    }

    @Override
    public void scan() throws NoPermissionException, NotEnableBleException {
        // Permission is checked before the adapter state. Either failure throws before any status
        // is reported.
        if (!hasPermission(context)) {
            throw new NoPermissionException();
        }
        if (!isBleEnable()) {
            throw new NotEnableBleException();
        }
        logGps();
        if (bluetoothAdapter == null) {
            Logger.i("ble scan bluetoothAdapter is null");
        } else {
            String deviceName = "";
            // The name filter handed to BleScan depends on deviceType; a type not listed keeps the
            // initial value.
            switch (this.deviceType) {
                case BASAL_THERMOMETER:
                    deviceName = "BONGMI";
                    break;
                case SMARTTHERMO:
                    deviceName = "BONGMI-ET";
                    break;
                case GROWP:
                    deviceName = "BONGMI-WH";
                    break;
                default:
                    break;
            }
            Logger.i("ble start to scan " + deviceName);
            doBleCallback(BleCallback.BleStatus.SCAN_START, null);
            bleScan.doScan(bluetoothAdapter, deviceName, new BleCallback() {
                @Override
                public void callback(BleStatus bleState, Object object) {
                    switch (bleState) {
                        case SCAN_SUC:
                            // find device
                            BluetoothDevice bluetoothDevice = (BluetoothDevice) object;
                            doBleCallback(BleStatus.SCAN_SUC, bluetoothDevice.getAddress());
                            break;
                        case SCAN_FAIL:
                            doBleCallback(BleStatus.SCAN_FAIL, object);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void connect(String macAddress) throws NotEnableBleException {
        if (!isBleEnable()) {
            throw new NotEnableBleException();
        }
        logGps();
        // Progress comes back through the IChangeConnectState listener set up in the constructor,
        // not from this call.
        bleConnection.connect(macAddress);
    }

    private void disConnected() {
        bleActionManager.end();
        connectTime = 0;
    }

    /**
     * Routes a write confirmation or an incoming value either to a measurement parser or to the
     * request BleActionManager is waiting on.
     */
    private void handleReceiveData(final String intentAction, String uuid, byte[] data) {
        UUID charUuid = UUID.fromString(uuid);
        // Only incoming data is checked against the three notification UUIDs. Write confirmations
        // always go to the current request.
        if (intentAction.equals(Constants.ACTION_DATA_AVAILABLE)) {
            // health temperature
            if (Constants.UUID_TEMPERATE_MEASUREMENT.equals(charUuid)) {
                receiveTemperature(data);
                return;
            }

            if (Constants.UUID_SAMPLE_DATA.equals(charUuid)) {
                receiveSampleData(data);
                return;
            }

            // growp
            if (Constants.UUID_GROWP_MEASUREMENT.equals(charUuid)) {
                receiveGrowp(data);
                return;
            }
        }
        // Anything that is not a measurement notification is taken as a reply to the current
        // request; with no current request it is ignored.
        if (bleActionManager.getCurBleRequest() != null) {
            // analyzeData parses the reply. Its status and object are reported whether or not
            // parsing succeeded.
            boolean success = bleActionManager.getCurBleRequest().analyzeData(context, data);
            doBleCallback(bleActionManager.getCurBleRequest().getCurrentBleStatus(),
                    bleActionManager.getCurBleRequest().getObject());
            // A failed parse repeats the same request; a successful one moves the queue on.
            if (!success) {
                bleActionManager.reDoAction();
            } else {
                // After a successful firmware-version read, a version listed in abandonVersions
                // ends the queue and reports ABANDON_VERSION instead of continuing.
                if (Constants.UUID_SOFTWARE_REVISION.equals(bleActionManager.getCurBleRequest().getCharacteristicUUID())) {
                    String version = DeviceInformationServiceUtil.getFirmwareVersion(context, deviceType);
                    if (abandonVersions.contains(version)) {
                        bleActionManager.end();
                        doBleCallback(BleCallback.BleStatus.ABANDON_VERSION, version);
                        return;
                    }
                }
                bleActionManager.doNextAction();
            }
        }
    }

    private void receiveTemperature(byte[] data) {
        int value = HealthThermometerServiceUtil.getValue(data);
        int isBackground = HealthThermometerServiceUtil.getCalculateFlag(
                data);
        int timestamp = HealthThermometerServiceUtil.getTimestamp(data);
        int originalTime = timestamp;
        int currentTimestamp = TimeUtil.getTimestamp(System.currentTimeMillis());
        // device clock not set or ahead: shift by the known device time offset
        if ((originalTime < Constants.TIME_LOWER_LIMIT) || originalTime > currentTimestamp) {
            // For example, a reading stamped 5000 with a deviceTimeOffset of 1600000000 is stored
            // as 1600005000, while originalTime keeps 5000 for the log line.
            timestamp += ReadDeviceTimeRequest.deviceTimeOffset;
        }

        String str = "ble receive data:" + ClsUtil.Bytes2HexString(
                data) + ", temperature:" + value + ", saveTime:" + TimeUtil
                .showFullFormat(context, new Date(TimeUtil.getTimeInMillis(timestamp)))
                + ", originalTimestamp : " + originalTime;
        Logger.i(str);

        // indoor temperature, only valid above absolute zero
        short curValue = HealthThermometerServiceUtil.decodeIndoorTemperature(data);
        if (curValue > -273) {
            CustomServiceUtil.setEarmoIndoorTemperature(curValue);
        }

        Temperature temperature = new Temperature();
        // Any positive flag value counts as calculated.
        temperature.setCalculate(isBackground > 0);
        temperature.setTemperatureInt(value);
        temperature.setMeasureTimestamp(timestamp);
        // createTime is the moment the connection started, not the arrival of this reading; it is
        // 0 before CONNECTED has been seen.
        temperature.setCreateTime(connectTime);
        doBleCallback(BleCallback.BleStatus.MEASURE_GET, temperature);
    }

    /**
     * One reading can produce two MEASURE_GET events, height first and then weight, each only when
     * its value is positive; a reading with neither value positive produces none. Each event
     * carries a Growth serialized to JSON, with its unit fixed to centimetres or kilograms.
     */
    private void receiveGrowp(byte[] data) {
        double height = GrowpServiceUtil.getHeight(data);
        double weight = GrowpServiceUtil.getWeight(data);
        int timestamp = GrowpServiceUtil.getTimestamp(data);
        int originalTime = timestamp;
        int currentTimestamp = TimeUtil.getTimestamp(System.currentTimeMillis());
        // Same clock correction as in receiveTemperature: an early or future timestamp is shifted
        // by deviceTimeOffset.
        if ((originalTime < Constants.TIME_LOWER_LIMIT) || originalTime > currentTimestamp) {
            timestamp += ReadDeviceTimeRequest.deviceTimeOffset;
        }
        String str = "ble receive data:" + ClsUtil.Bytes2HexString(data) + ", height:" + height +
                ", weight:" + weight + ", saveTime:" + TimeUtil
                .showFullFormat(context, new Date(TimeUtil.getTimeInMillis(timestamp))) +
                ", originalTimestamp : " + originalTime;
        Logger.i(str);
        if (height > 0.0) {
            Growp growp = new Growp();
            Growth growth = new Growth();
            growth.setHeight(height);
            growth.setLengthUnit(LengthUnit.CM.getValue());
            String detail = GsonUtil.getGson().toJson(growth);
            growp.setDetail(detail);
            growp.setMeasureTimestamp(timestamp);
            growp.setCreateTime(connectTime);
            doBleCallback(BleCallback.BleStatus.MEASURE_GET, growp);
        }
        if (weight > 0.0) {
            Growp growp = new Growp();
            Growth growth = new Growth();
            growth.setWeight(weight);
            growth.setWeightUnit(WeightUnit.KILOGRAM.getValue());
            String detail = GsonUtil.getGson().toJson(growth);
            growp.setDetail(detail);
            growp.setMeasureTimestamp(timestamp);
            growp.setCreateTime(connectTime);
            doBleCallback(BleCallback.BleStatus.MEASURE_GET, growp);
        }
    }

    private void receiveSampleData(byte[] data) {
        // Raw sample bytes go to listeners unparsed.
        doBleCallback(BleCallback.BleStatus.MEASURE_SAMPLE_GET, data);
    }

    @Override
    public boolean isConnected() {
        return bleConnection.isConnected();
    }

    @Override
    public boolean isConnecting() {
        return bleConnection.isConnecting();
    }

    @Override
    public boolean isAutoConnect() {
        return bleConnection.isAutoConnect();
    }

    @Override
    public void setOriginalDataSwitcher(boolean originalDataSwitcher) {
        this.originalDataSwitcher = originalDataSwitcher;
    }

    @Override
    public void registerBleCallback(BleCallback bleCallback) {
        // Duplicates are judged by hashCode, not by equals or identity, so of two callbacks with
        // equal hash codes only the first is kept.
        for (BleCallback callback : bleCallbackList) {
            if (callback.hashCode() == bleCallback.hashCode()) {
                return;
            }
        }
        bleCallbackList.add(bleCallback);
    }

    @Override
    public void unregisterBleCallback(BleCallback bleCallback) {
        // Removes at most one entry, the first whose hashCode matches.
        for (BleCallback callback : bleCallbackList) {
            if (callback.hashCode() == bleCallback.hashCode()) {
                bleCallbackList.remove(callback);
                break;
            }
        }
    }

    private void doBleCallback(final BleCallback.BleStatus bleState, final Object object) {
        // A null status is dropped without notifying anyone.
        if (bleState != null) {
            switch (bleState) {
                case START_OTA:
                    // START_OTA starts the transfer synchronously on the calling thread, before
                    // listeners hear the status.
                    this.startOta(is);
                    break;
            }
            // Delivery is posted, so listeners run later on the handler's thread, in registration
            // order, and never inside this call.
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (BleCallback bleCallback : bleCallbackList) {
                        bleCallback.callback(bleState, object);
                    }
                }
            });
        }
    }

    private void startOta(InputStream is) {
        // OtaManager's progress statuses loop back through doBleCallback, so they reach listeners
        // the same way as every other status.
        otaManager.start(is, bleConnection.getBluetoothGatt(), new BleCallback() {
            @Override
            public void callback(BleStatus bleState, Object object) {
                doBleCallback(bleState, object);
            }
        });
    }

    @Override
    public void getBatteryLevel() {
        bleActionManager.getBatteryLevel();
    }

    @Override
    public byte[] getUnitByte(UnitType unitType) {
        // Maps each unit to its CustomServiceUtil command bytes; a value not listed returns null.
        byte[] unit = null;
        switch (unitType) {
            case C:
                unit = CustomServiceUtil.SET_UNIT_C;
                break;
            case F:
                unit = CustomServiceUtil.SET_UNIT_F;
                break;
            case KG:
                unit = CustomServiceUtil.SET_UNIT_KG;
                break;
            case LB:
                unit = CustomServiceUtil.SET_UNIT_LBS;
                break;
            case JIN:
                unit = CustomServiceUtil.SET_UNIT_JIN;
                break;
            case CM:
                unit = CustomServiceUtil.SET_UNIT_CM;
                break;
            case INCH:
                unit = CustomServiceUtil.SET_UNIT_IN;
                break;
        }
        return unit;
    }

    @Override
    public byte[] getVoiceByte(VoiceType voiceType) {
        // Maps each voice level to its command bytes; a value not listed returns null.
        byte[] voice = null;
        switch (voiceType) {
            case MUTE:
                voice = CustomServiceUtil.VOICE_QUIET;
                break;
            case MID:
                voice = CustomServiceUtil.VOICE_LOW;
                break;
            case MAX:
                voice = CustomServiceUtil.VOICE_HIGH;
                break;
        }
        return voice;
    }

    @Override
    public byte[] getMeasureModel(MeasureModel measureModel) {
        byte[] model = null;
        switch (measureModel) {
            case FAST:
                model = CustomServiceUtil.SET_MEASURE_MODEL_FAST;
                break;
            case NORMAL:
                // NORMAL sends the slow measure-mode command.
                model = CustomServiceUtil.SET_MEASURE_MODEL_SLOW;
                break;
        }
        return model;
    }

    /**
     * BleAction start
     */

    @Override
    public void triggerBeep() {
        bleActionManager.triggerBeep();
    }

    @Override
    public void enterDebug() {
        bleActionManager.enterDebug();
    }

    @Override
    public void quitDebug() {
        bleActionManager.quitDebug();
    }

    @Override
    public void doOta(InputStream is) {
        // Only queues the OTA action. The stream waits in this.is until a START_OTA status reaches
        // doBleCallback.
        bleActionManager.doOta();
        this.is = is;
    }

    @Override
    public void startMeasure() {
        // Uses the current originalDataSwitcher value at the time of the call.
        bleActionManager.startMeasure(originalDataSwitcher);
    }

    @Override
    public void setAlarm(AlarmTimeModel alarmTimeModel) {
        bleActionManager.setAlarm(alarmTimeModel);
    }

    @Override
    public void setUnit(UnitType unitType) {
        // Unit, voice and measure-model setters each convert the enum to command bytes before
        // queueing.
        bleActionManager.setUnit(getUnitByte(unitType));
    }

    @Override
    public void setVoice(VoiceType voiceType) {
        bleActionManager.setVoice(getVoiceByte(voiceType));
    }

    @Override
    public void setMeasureModel(MeasureModel measureModel) {
        bleActionManager.setMeasureModel(getMeasureModel(measureModel));
    }

    /**
     * BleAction end
     */

    @Override
    public void addAbandonVersions(String version) {
        // Duplicates are allowed. Matching in handleReceiveData uses List.contains, which relies
        // on String.equals.
        abandonVersions.add(version);
    }

    @Override
    public boolean isDoingOTA() {
        return otaManager.isTransferring();
    }

    @Override
    public DeviceType getDeviceType() {
        return deviceType;
    }

    private boolean hasPermission(Context context) {
        boolean hasPermission = false;
        // Both coarse and fine location must be granted; if either is missing, scan throws
        // NoPermissionException.
        if (PermissionRequestManager.getInstance().checkPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (PermissionRequestManager.getInstance().checkPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                hasPermission = true;
            }
        }
        Logger.i("ble hasPermission : " + hasPermission);
        return hasPermission;
    }

    private boolean isBleEnable() {
        // A device without an adapter counts as disabled, so scan and connect throw
        // NotEnableBleException.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    private void logGps() {
        // Only logs whether GPS is on; scanning and connecting continue either way.
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            Logger.i("ble is GPS enable : " + locationManager.isProviderEnabled(
                    LocationManager.GPS_PROVIDER));
        }
    }
}
