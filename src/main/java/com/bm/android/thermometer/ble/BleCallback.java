package com.bm.android.thermometer.ble;

/**
 * Listener of a BelvatixBleDevice. Callbacks arrive on the main thread.
 */
public interface BleCallback {

    /**
     * @param state  what happened
     * @param object its payload: the device address for SCAN_SUC and CONNECTED, the number of
     *               adverts seen for SCAN_FAIL, a Temperature or Growp for MEASURE_GET, the raw
     *               samples (byte[]) for MEASURE_SAMPLE_GET, the battery percent (Integer) for
     *               GET_BATTERY, the percent done (Integer) for PROGRESS_OTA, the firmware
     *               version for ABANDON_VERSION; null otherwise
     */
    void callback(BleStatus state, Object object);

    enum BleStatus {
        ADAPTER_STATE_ON,
        ADAPTER_STATE_OFF,
        SCAN_START,
        SCAN_SUC,
        SCAN_FAIL,
        SCAN_ADDRESS_SUC,
        SCAN_ADDRESS_FAIL,
        CONNECTING,
        CONNECTED,
        DISCONNECTED,
        /** The device is subscribed and sends its readings from now on. */
        MEASURE_START,
        MEASURE_GET,
        MEASURE_SAMPLE_GET,
        GET_BATTERY,
        SET_ALARM,
        SET_MEASURE_MODEL,
        /** A request that the device did not answer after its retries. */
        OPERATE_FAIL,
        START_OTA,
        PROGRESS_OTA,
        END_OTA,
        /** The firmware is on the abandoned list; the connect sequence stops for an update. */
        ABANDON_VERSION
    }
}
