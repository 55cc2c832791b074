/*
 * Turns a numeric error code into a message for display.
 */
package com.bm.android.thermometer.network.basic;

public interface IErrorCode {
    String getMessage(int code);
}
