/*
 * A callback with one method that receives a keyword string and returns nothing.
 */
package com.bm.android.thermometer.module.discovery;

public interface OnSearchListener {
    void onSearch(String keyword);
}
