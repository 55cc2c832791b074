package com.bm.android.thermometer.ble;

import cn.belvatix.be.model.DeviceType;

import com.bm.android.thermometer.ble.exceptions.NoPermissionException;
import com.bm.android.thermometer.ble.exceptions.NotEnableBleException;
import com.bm.android.thermometer.ble.model.AlarmTimeModel;

import java.io.InputStream;

/**
 * One Bluetooth device of a type: scan, connection, commands and firmware update. Results reach
 * the registered BleCallbacks.
 */
public interface BelvatixBleDevice {

    enum UnitType {
        C, F, KG, LB, JIN, CM, INCH
    }

    enum VoiceType {
        MUTE, MID, MAX
    }

    enum MeasureModel {
        FAST, NORMAL
    }

    void destroy();

    /** Reports SCAN_SUC with the address of the nearest device of this type, or SCAN_FAIL. */
    void scan() throws NoPermissionException, NotEnableBleException;

    void connect(String macAddress) throws NotEnableBleException;

    boolean isConnected();

    boolean isConnecting();

    boolean isAutoConnect();

    /** Whether measuring also asks for the raw samples (MEASURE_SAMPLE_GET). */
    void setOriginalDataSwitcher(boolean originalDataSwitcher);

    void registerBleCallback(BleCallback bleCallback);

    void unregisterBleCallback(BleCallback bleCallback);

    void getBatteryLevel();

    byte[] getUnitByte(UnitType unitType);

    byte[] getVoiceByte(VoiceType voiceType);

    byte[] getMeasureModel(MeasureModel measureModel);

    void triggerBeep();

    void enterDebug();

    void quitDebug();

    void doOta(InputStream is);

    void startMeasure();

    void setAlarm(AlarmTimeModel alarmTimeModel);

    void setUnit(UnitType unitType);

    void setVoice(VoiceType voiceType);

    void setMeasureModel(MeasureModel measureModel);

    /** A device with one of these firmware versions is reported as ABANDON_VERSION. */
    void addAbandonVersions(String version);

    boolean isDoingOTA();

    DeviceType getDeviceType();
}
