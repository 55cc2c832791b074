package com.bm.android.thermometer.ble.exceptions;

/**
 * getBleDevice is asked for a device type that BelvatixBLE was not initialised with.
 */
public class NoDeviceExistException extends Exception {
}
