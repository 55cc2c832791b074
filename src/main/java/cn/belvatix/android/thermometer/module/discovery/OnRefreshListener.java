/*
 * Callback interface with a single refresh method taking no arguments.
 */
package cn.belvatix.android.thermometer.module.discovery;

public interface OnRefreshListener {

    void onRefresh();
}
