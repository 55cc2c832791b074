package com.bm.android.thermometer.ble.exceptions;

/**
 * The phone has no Bluetooth LE.
 */
public class NotSupportBleException extends Exception {
}
