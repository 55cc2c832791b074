/*
 * Holds one GATT answer as either a characteristic or a descriptor, never both. The type tells
 * which of the two getters is not null, and the status carries the code the GATT callback gave.
 */
package com.bm.android.thermometer.ble.action.response;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * One answer from the device: the characteristic or descriptor that it concerns, with the GATT
 * status.
 */
public class BleResponse {
    private final BleResponseType type;
    private final BluetoothGattCharacteristic characteristic;
    private final BluetoothGattDescriptor descriptor;
    /**
     * The GATT status as passed in, where BluetoothGatt.GATT_SUCCESS, 0, means the operation
     * succeeded.
     */
    private final int status;

    public BleResponse(BluetoothGattCharacteristic characteristic, int status) {
        this.type = BleResponseType.CHARACTERISTIC;
        this.characteristic = characteristic;
        this.descriptor = null;
        this.status = status;
    }

    public BleResponse(BluetoothGattDescriptor descriptor, int status) {
        this.type = BleResponseType.DESCRIPTOR;
        this.characteristic = null;
        this.descriptor = descriptor;
        this.status = status;
    }

    public BleResponseType getType() {
        return type;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public BluetoothGattDescriptor getDescriptor() {
        return descriptor;
    }

    public int getStatus() {
        return status;
    }
}
