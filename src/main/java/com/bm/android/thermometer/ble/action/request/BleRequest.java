package com.bm.android.thermometer.ble.action.request;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.bm.android.thermometer.ble.BleCallback;
import com.bm.android.thermometer.ble.base.GattAttributes;

import java.util.Arrays;
import java.util.UUID;

/**
 * One GATT operation on one characteristic: a read, a write of value, or a subscription to its
 * notifications. The device's answer goes to analyzeData; once that accepts it, the request
 * reports its status with getObject as the payload.
 */
public class BleRequest {
    public enum Operation {
        READ, WRITE, SUBSCRIBE
    }

    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString(GattAttributes.CLIENT_CHARACTERISTIC_CONFIG);

    private final UUID serviceUUID;
    private final UUID characteristicUUID;
    private final Operation operation;
    private final byte[] value;
    private final BleCallback.BleStatus status;
    private byte[] expected;
    private boolean success;
    protected Object object;

    /**
     * @param value  what a WRITE writes; unused otherwise
     * @param status reported once the device has answered; null reports nothing
     */
    public BleRequest(String serviceUUID, String characteristicUUID,
                      Operation operation, byte[] value, BleCallback.BleStatus status) {
        this.serviceUUID = UUID.fromString(serviceUUID);
        this.characteristicUUID = UUID.fromString(characteristicUUID);
        this.operation = operation;
        this.value = value;
        this.status = status;
    }

    /**
     * Starts the operation. False when the device lacks the characteristic or the phone refused to
     * start it.
     */
    @SuppressWarnings("deprecation")
    public boolean execute(BluetoothGatt gatt) {
        success = false;
        BluetoothGattService service = gatt.getService(serviceUUID);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(characteristicUUID);
        if (characteristic == null) {
            return false;
        }
        switch (operation) {
            case READ:
                return gatt.readCharacteristic(characteristic);
            case WRITE:
                expected = value;
                characteristic.setValue(value);
                return gatt.writeCharacteristic(characteristic);
            default:
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                if (descriptor == null || !gatt.setCharacteristicNotification(characteristic, true)) {
                    return false;
                }
                // Indications are acknowledged by the phone, so they are taken where offered.
                expected = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0
                        ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                        : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
                descriptor.setValue(expected);
                return gatt.writeDescriptor(descriptor);
        }
    }

    /**
     * Takes the device's answer: for a read the characteristic's value, for a write the value
     * written, for a subscription the descriptor's value. False asks for the request again.
     */
    public boolean analyzeData(Context context, byte[] data) {
        if (operation == Operation.READ) {
            success = data != null && data.length > 0 && analyzeRead(context, data);
        } else {
            success = Arrays.equals(expected, data);
        }
        return success;
    }

    /**
     * Keeps what a read brought; false when the value is not usable.
     */
    protected boolean analyzeRead(Context context, byte[] data) {
        return true;
    }

    /** The status of the last answer: the request's status once accepted, else null. */
    public BleCallback.BleStatus getCurrentBleStatus() {
        return success ? status : null;
    }

    public Object getObject() {
        return object;
    }

    public UUID getCharacteristicUUID() {
        return characteristicUUID;
    }
}
