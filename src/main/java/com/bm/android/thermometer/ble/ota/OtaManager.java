/*
 * Holds one firmware transfer at a time, with state shared between start, the acknowledgement
 * methods and the timeout. initCharacteristic must run before start, or start fails with
 * OPERATE_FAIL. After start, the caller passes each write result to ackWrite and each read result
 * to ackRead; each acknowledgement triggers the next write, so only one GATT operation is ever
 * pending. Every write and the final read arm a five-second timeout, and all outcomes go through
 * finish, which reports the result once.
 */
package com.bm.android.thermometer.ble.ota;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.bm.android.thermometer.ble.BleCallback;
import com.bm.android.thermometer.ble.base.GattAttributes;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * Sends a firmware image over the OTA service: OTA_CONTROL gets START with the image size, the
 * image goes to OTA_DATA in CHUNK_SIZE pieces, each written once the last is acknowledged, then
 * OTA_CONTROL gets END with the image's CRC-32. Reading OTA_CONTROL then gives 0 when the device
 * took the image. Sizes and the CRC are little-endian. Progress goes out as PROGRESS_OTA in
 * percent, the result as END_OTA or OPERATE_FAIL.
 */
public class OtaManager {
    private static final UUID UUID_OTA_CONTROL = UUID.fromString(GattAttributes.OTA_CONTROL);
    private static final UUID UUID_OTA_DATA = UUID.fromString(GattAttributes.OTA_DATA);
    public static final byte CONTROL_START = 1;
    public static final byte CONTROL_END = 2;
    /** What fits in one write at the default ATT MTU. */
    private static final int CHUNK_SIZE = 20;
    private static final long TIMEOUT = 5000L;

    /**
     * Bound to the main looper, so the timeout runs on the main thread; because finish is
     * synchronized, it cannot interleave with an acknowledgement.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Both stay null until initCharacteristic finds them; start refuses to begin without them.
     */
    private BluetoothGattCharacteristic controlCharacteristic;
    private BluetoothGattCharacteristic dataCharacteristic;
    private BluetoothGatt gatt;
    private BleCallback callback;
    private byte[] image;
    /**
     * Bytes of the image that the device has acknowledged; it is also where the next chunk starts.
     */
    private int offset;
    /**
     * Last percent sent, so PROGRESS_OTA is sent only when the whole-number value changes.
     */
    private int percent;
    /**
     * True from the START write until finish; acknowledgements that arrive outside this window are
     * ignored.
     */
    private boolean transferring;

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.e("ble ota timeout at " + offset);
            finish(BleCallback.BleStatus.OPERATE_FAIL);
        }
    };

    /**
     * Takes the OTA characteristics from the device's OTA service; null when it has none.
     */
    public void initCharacteristic(BluetoothGattService service) {
        controlCharacteristic = service == null ? null : service.getCharacteristic(UUID_OTA_CONTROL);
        dataCharacteristic = service == null ? null : service.getCharacteristic(UUID_OTA_DATA);
    }

    public synchronized void start(InputStream is, BluetoothGatt gatt, BleCallback callback) {
        this.gatt = gatt;
        this.callback = callback;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // The whole image is buffered first, because the END command needs its total length
            // and CRC; read returns -1 at the end of the stream, which ends the loop.
            while ((n = is.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            image = out.toByteArray();
        } catch (IOException e) {
            Logger.e("ble ota read firmware error : " + e.getMessage());
            callback.callback(BleCallback.BleStatus.OPERATE_FAIL, null);
            return;
        }
        // Checked only after the image is read, so a missing service is reported after the stream
        // has been consumed.
        if (gatt == null || controlCharacteristic == null || dataCharacteristic == null) {
            Logger.e("ble ota service not found");
            callback.callback(BleCallback.BleStatus.OPERATE_FAIL, null);
            return;
        }
        // Reset for every transfer, so a second start after finish begins from zero.
        transferring = true;
        offset = 0;
        percent = 0;
        write(controlCharacteristic, withInt(CONTROL_START, image.length));
    }

    /**
     * Takes a write acknowledgement; false when it is not the transfer's.
     */
    public synchronized boolean ackWrite(BluetoothGattCharacteristic characteristic, int status) {
        // Returning false lets the caller route writes on other characteristics elsewhere.
        if (!transferring || !isOta(characteristic)) {
            return false;
        }
        // Cancels the pending timeout; the next write arms a fresh one.
        handler.removeCallbacks(timeoutRunnable);
        if (status != BluetoothGatt.GATT_SUCCESS) {
            finish(BleCallback.BleStatus.OPERATE_FAIL);
            return true;
        }
        if (UUID_OTA_DATA.equals(characteristic.getUuid())) {
            // The acknowledged chunk's own length advances offset. For a 1000-byte image, the
            // first 20-byte chunk gives 20 * 100 / 1000 = 2 percent.
            offset += characteristic.getValue().length;
            int newPercent = offset * 100 / image.length;
            if (newPercent != percent) {
                percent = newPercent;
                callback.callback(BleCallback.BleStatus.PROGRESS_OTA, percent);
            }
        } else if (characteristic.getValue()[0] == CONTROL_END) {
            handler.postDelayed(timeoutRunnable, TIMEOUT);
            if (!gatt.readCharacteristic(controlCharacteristic)) {
                finish(BleCallback.BleStatus.OPERATE_FAIL);
            }
            return true;
        }
        // Also reached after the START acknowledgement, with offset 0, which sends the first
        // chunk. For an empty image it goes straight to END.
        if (offset < image.length) {
            // The last chunk may be short: for 1005 bytes at offset 1000, length is 5.
            int length = Math.min(CHUNK_SIZE, image.length - offset);
            byte[] chunk = new byte[length];
            System.arraycopy(image, offset, chunk, 0, length);
            write(dataCharacteristic, chunk);
        } else {
            CRC32 crc = new CRC32();
            crc.update(image);
            // CRC32.getValue holds 32 bits in a long; the int cast keeps those bits for withInt.
            write(controlCharacteristic, withInt(CONTROL_END, (int) crc.getValue()));
        }
        return true;
    }

    /**
     * Takes the device's verdict on the image; false when the read is not the transfer's.
     */
    public synchronized boolean ackRead(BluetoothGattCharacteristic characteristic, int status) {
        if (!transferring || !UUID_OTA_CONTROL.equals(characteristic.getUuid())) {
            return false;
        }
        handler.removeCallbacks(timeoutRunnable);
        byte[] value = characteristic.getValue();
        // Success needs a successful read, a non-empty value and a first byte of 0; anything else
        // fails the update.
        boolean success = status == BluetoothGatt.GATT_SUCCESS && value != null && value.length > 0 && value[0] == 0;
        finish(success ? BleCallback.BleStatus.END_OTA : BleCallback.BleStatus.OPERATE_FAIL);
        return true;
    }

    public boolean isTransferring() {
        return transferring;
    }

    /**
     * setValue and the one-argument writeCharacteristic are deprecated on newer Android APIs.
     */
    @SuppressWarnings("deprecation")
    private void write(BluetoothGattCharacteristic characteristic, byte[] value) {
        // Armed before the write, so a write that is never acknowledged still ends the transfer.
        handler.postDelayed(timeoutRunnable, TIMEOUT);
        characteristic.setValue(value);
        // False means the write was not started, so no acknowledgement will come.
        if (!gatt.writeCharacteristic(characteristic)) {
            finish(BleCallback.BleStatus.OPERATE_FAIL);
        }
    }

    private synchronized void finish(BleCallback.BleStatus status) {
        handler.removeCallbacks(timeoutRunnable);
        // The guard makes finish run once: a late timeout or acknowledgement after the result
        // changes nothing.
        if (transferring) {
            transferring = false;
            image = null;
            callback.callback(status, null);
        }
    }

    private boolean isOta(BluetoothGattCharacteristic characteristic) {
        return UUID_OTA_CONTROL.equals(characteristic.getUuid()) || UUID_OTA_DATA.equals(characteristic.getUuid());
    }

    /**
     * Command byte, then the value little-endian: withInt(1, 1005) gives {1, 0xED, 0x03, 0, 0}.
     */
    private static byte[] withInt(byte command, int value) {
        return new byte[]{command, (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }
}
