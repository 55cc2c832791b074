package com.bm.android.thermometer.ble.exceptions;

/**
 * A scan needs the location permissions, and they are not granted.
 */
public class NoPermissionException extends Exception {
}
