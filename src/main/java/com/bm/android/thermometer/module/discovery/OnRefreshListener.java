/*
 * A callback with one method that takes no arguments and returns nothing.
 */
package com.bm.android.thermometer.module.discovery;

public interface OnRefreshListener {
    void onRefresh();
}
