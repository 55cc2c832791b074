/*
 * Keeps a FIFO queue, the one request in flight and its retry count, all guarded by synchronized
 * methods. Each send arms a main-thread timeout. start needs a connection whose services are
 * discovered. The add path starts the queue only when nothing is in flight and a connection has
 * been given by start. Until then, commands wait in the queue.
 */
package com.bm.android.thermometer.ble.action;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.belvatix.be.model.DeviceType;

import com.basic.util.Callback;
import com.bm.android.thermometer.ble.BleCallback;
import com.bm.android.thermometer.ble.action.request.BleRequest;
import com.bm.android.thermometer.ble.action.request.ReadDeviceTimeRequest;
import com.bm.android.thermometer.ble.base.BleConnection;
import com.bm.android.thermometer.ble.base.GattAttributes;
import com.bm.android.thermometer.ble.model.AlarmTimeModel;
import com.bm.android.thermometer.ble.utils.BatteryServiceUtil;
import com.bm.android.thermometer.ble.utils.CustomServiceUtil;
import com.bm.android.thermometer.ble.utils.DeviceInformationServiceUtil;
import com.bm.android.thermometer.ble.utils.MeasureModelServiceUtils;
import com.orhanobut.logger.Logger;

import java.util.LinkedList;
import java.util.UUID;

/**
 * Runs the requests to one connected device one at a time, as GATT allows: the reads that follow
 * a connection, then the subscriptions that start measuring, and the commands asked for later.
 * The owner hands each answer to getCurBleRequest and then calls doNextAction, or reDoAction when
 * the answer was not usable. A request that stays unanswered is sent again, and after
 * MAX_RETRY_TIMES it is reported as OPERATE_FAIL and skipped.
 */
public class BleActionManager {
    /**
     * Each send arms this 3 s timer; when it fires, timeoutRunnable sends the request again.
     */
    private static final long TIMEOUT = 3000L;
    /**
     * A request goes out at most four times, the first send and three retries, so about 12 s
     * without any answer ends in OPERATE_FAIL.
     */
    private static final int MAX_RETRY_TIMES = 3;

    private final BleConnection.IResponse response;
    private final IBleAction bleAction;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<BleRequest> queue = new LinkedList<>();
    private BluetoothGatt gatt;
    /**
     * Null means idle, which is how add decides whether to start the queue itself.
     */
    private BleRequest curBleRequest;
    private int retryTimes;

    /**
     * Only execute posts this, always after doNextAction or reDoAction removed it, so at most one
     * timeout is ever pending.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.w("ble request timeout");
            reDoAction();
        }
    };

    public BleActionManager(Context context, BleConnection.IResponse response, IBleAction bleAction) {
        this.response = response;
        this.bleAction = bleAction;
    }

    /**
     * Starts the sequence on a connection whose services are discovered.
     *
     * @param otaCallback receives the OTA service of the device (null when it has none)
     */
    public synchronized void start(BluetoothGatt gatt, boolean originalDataSwitcher, Callback otaCallback) {
        // Clears a previous sequence's queue and timer so they don't mix with the new one.
        end();
        this.gatt = gatt;
        // Runs at once, with the device's OTA service or null when the device has none.
        otaCallback.doCallback(true, gatt.getService(UUID.fromString(GattAttributes.OTA_SERVICE)));
        final DeviceType deviceType = bleAction.getDeviceType();
        // The order of the sequence is firmware, hardware, serial number, feature byte, device
        // clock, battery, and then the measure subscriptions. Measuring therefore starts only
        // after everything else has been read.
        queue.add(new BleRequest(GattAttributes.DEVICE_INFORMATION_SERVICE, GattAttributes.SOFTWARE_REVISION, BleRequest.Operation.READ, null, null) {
            @Override
            protected boolean analyzeRead(Context context, byte[] data) {
                DeviceInformationServiceUtil.setFirmwareVersion(context, deviceType, data);
                return true;
            }
        });
        queue.add(new BleRequest(GattAttributes.DEVICE_INFORMATION_SERVICE, GattAttributes.HARDWARE_REVISION, BleRequest.Operation.READ, null, null) {
            @Override
            protected boolean analyzeRead(Context context, byte[] data) {
                DeviceInformationServiceUtil.setHardwareVersion(context, deviceType, data);
                return true;
            }
        });
        queue.add(new BleRequest(GattAttributes.DEVICE_INFORMATION_SERVICE, GattAttributes.SN, BleRequest.Operation.READ, null, null) {
            @Override
            protected boolean analyzeRead(Context context, byte[] data) {
                DeviceInformationServiceUtil.setSN(context, deviceType, data);
                return true;
            }
        });
        queue.add(new BleRequest(GattAttributes.CUSTOM_SERVICE, GattAttributes.CUSTOM_READ, BleRequest.Operation.READ, null, null) {
            @Override
            protected boolean analyzeRead(Context context, byte[] data) {
                // The first byte is taken unsigned, so 0x80 gives 128 rather than -128.
                DeviceInformationServiceUtil.setFeatures(context, deviceType, data[0] & 0xFF);
                CustomServiceUtil.setDeviceInfo(data);
                return true;
            }
        });
        queue.add(new ReadDeviceTimeRequest());
        queue.add(createBatteryRequest());
        queue.addAll(bleAction.getMeasureRequests(originalDataSwitcher));
        // Nothing else starts the sequence; without this call the queue would wait for the next
        // add.
        doNextAction();
    }

    /**
     * Drops the pending requests, as when the connection is lost.
     */
    public synchronized void end() {
        // The connection is kept here, so commands added after this still run on it.
        handler.removeCallbacks(timeoutRunnable);
        queue.clear();
        curBleRequest = null;
    }

    public synchronized BleRequest getCurBleRequest() {
        return curBleRequest;
    }

    public synchronized void doNextAction() {
        handler.removeCallbacks(timeoutRunnable);
        retryTimes = 0;
        // On an empty queue this leaves curBleRequest null, so the next add starts at once.
        curBleRequest = queue.poll();
        if (curBleRequest != null) {
            execute();
        }
    }

    public synchronized void reDoAction() {
        handler.removeCallbacks(timeoutRunnable);
        // An answer or timeout arriving after end or after the queue drained does nothing.
        if (curBleRequest == null) {
            return;
        }
        retryTimes++;
        // With retryTimes at 3 a fourth failure makes it 4, which is over the limit. The request
        // is then reported and skipped rather than sent again.
        if (retryTimes > MAX_RETRY_TIMES) {
            Logger.e("ble request failed : " + curBleRequest.getCharacteristicUUID());
            response.refreshView(BleCallback.BleStatus.OPERATE_FAIL);
            doNextAction();
        } else {
            execute();
        }
    }

    private void execute() {
        Logger.i("ble request : " + curBleRequest.getCharacteristicUUID() + ", retry : " + retryTimes);
        // The timer goes out before the send, so a refused send is covered too. doNextAction below
        // removes it again.
        handler.postDelayed(timeoutRunnable, TIMEOUT);
        // A request the phone cannot start is not retried. It is reported at once and the next one
        // runs.
        if (!curBleRequest.execute(gatt)) {
            Logger.e("ble request could not start : " + curBleRequest.getCharacteristicUUID());
            response.refreshView(BleCallback.BleStatus.OPERATE_FAIL);
            doNextAction();
        }
    }

    private synchronized void add(BleRequest request) {
        queue.add(request);
        if (curBleRequest == null && gatt != null) {
            doNextAction();
        }
    }

    private BleRequest createBatteryRequest() {
        final DeviceType deviceType = bleAction.getDeviceType();
        return new BleRequest(GattAttributes.BATTERY_SERVICE, GattAttributes.BATTERY_LEVEL, BleRequest.Operation.READ, null, BleCallback.BleStatus.GET_BATTERY) {
            @Override
            protected boolean analyzeRead(Context context, byte[] data) {
                BatteryServiceUtil.setBatteryLevel(context, data, deviceType);
                // Payload of GET_BATTERY, taken unsigned as an Integer percent.
                object = data[0] & 0xFF;
                return true;
            }
        };
    }

    /**
     * Every command is a write to the refresh-setting characteristic. It counts as done only when
     * the value the device answers with equals the bytes written.
     */
    private BleRequest createCommand(byte[] command, BleCallback.BleStatus status) {
        return new BleRequest(GattAttributes.CUSTOM_SERVICE, GattAttributes.CUSTOM_REFRESH_SETTING, BleRequest.Operation.WRITE, command, status);
    }

    public void getBatteryLevel() {
        add(createBatteryRequest());
    }

    public void triggerBeep() {
        add(createCommand(new byte[]{CustomServiceUtil.OP_BEEP}, null));
    }

    public void enterDebug() {
        // The second byte chooses the mode: 1 enters debug mode and quitDebug sends 0.
        add(createCommand(new byte[]{CustomServiceUtil.OP_DEBUG, 1}, null));
    }

    public void quitDebug() {
        add(createCommand(new byte[]{CustomServiceUtil.OP_DEBUG, 0}, null));
    }

    /**
     * Switches the device to take a firmware image; its answer reports START_OTA.
     */
    public void doOta() {
        add(createCommand(new byte[]{CustomServiceUtil.OP_OTA}, BleCallback.BleStatus.START_OTA));
    }

    /**
     * Holding the lock adds all subscriptions together, even though the first add may already
     * start sending.
     */
    public synchronized void startMeasure(boolean originalDataSwitcher) {
        for (BleRequest request : bleAction.getMeasureRequests(originalDataSwitcher)) {
            add(request);
        }
    }

    public void setAlarm(AlarmTimeModel alarmTimeModel) {
        // The top bit marks a one-time alarm. Week bits 0x05 with once give 0x85, sent as
        // operation, week, hour and minute.
        int week = alarmTimeModel.getAlarmWeek() | (alarmTimeModel.isOnce() ? 0x80 : 0);
        add(createCommand(new byte[]{CustomServiceUtil.OP_ALARM, (byte) week,
                (byte) alarmTimeModel.getAlarmHour(), (byte) alarmTimeModel.getAlarmMin()}, BleCallback.BleStatus.SET_ALARM));
    }

    /**
     * The bytes are written exactly as given; the device's getUnitByte builds them.
     */
    public void setUnit(byte[] unit) {
        add(createCommand(unit, null));
    }

    public void setVoice(byte[] voice) {
        add(createCommand(voice, null));
    }

    /**
     * Once the device has taken the model, it is kept as the device type's current one.
     */
    public void setMeasureModel(final byte[] model) {
        final DeviceType deviceType = bleAction.getDeviceType();
        add(new BleRequest(GattAttributes.CUSTOM_SERVICE, GattAttributes.CUSTOM_REFRESH_SETTING, BleRequest.Operation.WRITE, model, BleCallback.BleStatus.SET_MEASURE_MODEL) {
            @Override
            public boolean analyzeData(Context context, byte[] data) {
                boolean success = super.analyzeData(context, data);
                if (success) {
                    // Stores the second byte of the command, so model must hold at least two
                    // bytes. This only happens once the device has echoed the exact bytes.
                    MeasureModelServiceUtils.setMeasureModel(context, model[1], deviceType);
                }
                return success;
            }
        });
    }
}
