/*
 * Carries one byte array as an event; the constructor stores the given array reference as is and
 * the getter returns that same reference.
 */
package com.bm.android.thermometer.microclass;

public class BelvatixClipEvent {

    private byte[] datas;

    public BelvatixClipEvent(byte[] datas) {
        this.datas = datas;
    }

    public byte[] getDatas() {
        return datas;
    }
}
