package com.bm.android.thermometer.temperature;

/**
 * Events posted on LollypopEventBus about temperatures.
 */
public enum RefreshCode {
    /**
     * The thermometer has handed over all its stored readings.
     */
    MEASURE_SAMPLE_GET_COMPLETE,
    /**
     * The pending temperatures were uploaded.
     */
    UPLOAD_TEMPERATURE_SUC
}
