/*
 * Declares a single method, hideStatusView, for implementers to provide.
 */
package com.bm.android.thermometer.microclass.control;

public interface IMicroClassBar {
    void hideStatusView();
}
