/*
 * Receives a single result value of any type from a widget.
 */
package com.basic.widgets;

public interface BaseAlertCallback {
    public void doCallback(Object value);
}
