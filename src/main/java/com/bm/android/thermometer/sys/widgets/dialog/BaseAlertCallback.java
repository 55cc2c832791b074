/*
 * Receives a popup's result, such as a Calendar, view id or text.
 */
package com.bm.android.thermometer.sys.widgets.dialog;

public interface BaseAlertCallback {
	void doCallback(Object obj);
}
