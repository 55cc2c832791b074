package com.bm.android.thermometer.ble.action.response;

/**
 * 响应类型
 */
public enum BleResponseType {

    /**
     * Tells a receiver whether a response came from a characteristic or from a descriptor.
     */
    CHARACTERISTIC,  // 读写characteristic的返回
    DESCRIPTOR,  // 写descriptor的返回
    OTHERS,  // 其它的返回

}
