/*
 * Carries a single integer code, fixed when the event is constructed.
 */
package com.bm.android.thermometer.network.basic;

public class NetworkEvent {
    private int code;

    public NetworkEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
