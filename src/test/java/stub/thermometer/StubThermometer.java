package stub.thermometer;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bm.android.thermometer.ble.base.GattAttributes;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * Stand-in for the Bluetooth basal thermometer, a device that can't be had here. It plays the
 * peripheral through Robolectric's Bluetooth shadows: it advertises under the name and address
 * that a scan looks for, takes the connection that the app opens to it, serves the Health
 * Thermometer, Battery, Device Information and Current Time services and the thermometer's own
 * settings and firmware-update services, keeps the commands written to it, takes a firmware image
 * and checks its CRC, and sends the temperature readings that a test gives it to a subscribed app.
 * Answers reach the app's GATT callback on the main looper, as from a radio.
 */
public class StubThermometer implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
    public static final String NAME = "BONGMI";
    public static final String ADDRESS = "C8:FD:19:4A:6B:01";
    public static final String FIRMWARE_VERSION = "3.2.0";
    public static final int BATTERY_LEVEL = 80;
    /** Alarm, volume and measure model. */
    public static final int FEATURES = 0x07;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothDevice device;
    private final ShadowBluetoothLeScanner scanner;
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final Set<UUID> subscribed = new HashSet<>();
    private final List<byte[]> commands = new ArrayList<>();
    private final ByteArrayOutputStream firmware = new ByteArrayOutputStream();
    private byte otaResult = 1;
    private long clockOffsetMillis;
    private boolean silent;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    /**
     * Switches the phone's Bluetooth on and puts the thermometer in range of it.
     */
    public static StubThermometer install(Context context) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        return new StubThermometer(adapter);
    }

    private StubThermometer(BluetoothAdapter adapter) {
        device = adapter.getRemoteDevice(ADDRESS);
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName(NAME);
        shadowDevice.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowDevice.setGattConnectionInterceptor(this);

        int read = BluetoothGattCharacteristic.PROPERTY_READ;
        int write = BluetoothGattCharacteristic.PROPERTY_WRITE;
        addService(GattAttributes.HEALTH_THERMOMETER_SERVICE,
                characteristic(GattAttributes.TEMPERATURE_MEASUREMENT, BluetoothGattCharacteristic.PROPERTY_INDICATE, null));
        addService(GattAttributes.BATTERY_SERVICE,
                characteristic(GattAttributes.BATTERY_LEVEL, read, new byte[]{BATTERY_LEVEL}));
        addService(GattAttributes.DEVICE_INFORMATION_SERVICE,
                characteristic(GattAttributes.SOFTWARE_REVISION, read, FIRMWARE_VERSION.getBytes()),
                characteristic(GattAttributes.HARDWARE_REVISION, read, "A1".getBytes()),
                characteristic(GattAttributes.SN, read, "FT0001".getBytes()));
        addService(GattAttributes.CURRENT_TIME_SERVICE,
                characteristic(GattAttributes.CURRENT_TIME, read, new byte[1]));
        addService(GattAttributes.CUSTOM_SERVICE,
                characteristic(GattAttributes.CUSTOM_READ, read, new byte[]{FEATURES, 2, 0}),
                characteristic(GattAttributes.CUSTOM_REFRESH_SETTING, write, null),
                characteristic(GattAttributes.SAMPLE_DATA_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, null));
        addService(GattAttributes.OTA_SERVICE,
                characteristic(GattAttributes.OTA_CONTROL, read | write, new byte[1]),
                characteristic(GattAttributes.OTA_DATA, write, null));

        scanner = shadowOf(adapter.getBluetoothLeScanner());
    }

    /**
     * Sends one advertisement to each scan running now. (The shadow's own scan results reach only
     * scans with filters, and the app scans without.)
     */
    public void advertise() {
        ScanResult result = new ScanResult(device, null, -60, SystemClock.elapsedRealtimeNanos());
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /**
     * Sets the thermometer's clock this far from the phone's.
     */
    public void setClockOffset(long clockOffsetMillis) {
        this.clockOffsetMillis = clockOffsetMillis;
    }

    /**
     * When silent, the thermometer takes writes but no longer acknowledges them.
     */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * Sends a reading taken now by the thermometer's clock: an IEEE-11073 FLOAT in hundredths of a
     * degree, its time stamp, no predicted flag and an indoor temperature of 24 °C. False when the
     * app has not subscribed.
     */
    public boolean sendTemperature(double celsius) {
        if (!subscribed.contains(UUID.fromString(GattAttributes.TEMPERATURE_MEASUREMENT))) {
            return false;
        }
        int mantissa = (int) Math.round(celsius * 100);
        byte[] time = clock();
        byte[] value = new byte[]{0x02, (byte) mantissa, (byte) (mantissa >> 8), (byte) (mantissa >> 16), (byte) -2,
                time[0], time[1], time[2], time[3], time[4], time[5], time[6], 0, 24, 0};
        notify(GattAttributes.TEMPERATURE_MEASUREMENT, value);
        return true;
    }

    /** The commands written to the settings characteristic, oldest first. */
    public List<byte[]> getCommands() {
        return commands;
    }

    /** The firmware image taken by the last update. */
    public byte[] getFirmware() {
        return firmware.toByteArray();
    }

    @Override
    public void onNewGattConnection(final BluetoothGatt gatt) {
        this.gatt = gatt;
        final ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        app = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(peripheral);
        for (BluetoothGattService service : services) {
            shadowGatt.addDiscoverableService(service);
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                shadowGatt.allowCharacteristicNotification(characteristic);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                shadowGatt.notifyConnection(ADDRESS);
            }
        });
    }

    /** Sees each operation of the app as the device would, then answers it. */
    private final BluetoothGattCallback peripheral = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            post(new Runnable() {
                @Override
                public void run() {
                    app.onConnectionStateChange(gatt, status, newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            post(new Runnable() {
                @Override
                public void run() {
                    app.onServicesDiscovered(gatt, status);
                }
            });
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            String uuid = characteristic.getUuid().toString();
            if (uuid.equals(GattAttributes.CURRENT_TIME)) {
                characteristic.setValue(clock());
            } else if (uuid.equals(GattAttributes.OTA_CONTROL)) {
                characteristic.setValue(new byte[]{otaResult});
            }
            post(new Runnable() {
                @Override
                public void run() {
                    app.onCharacteristicRead(gatt, characteristic, status);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            String uuid = characteristic.getUuid().toString();
            byte[] value = characteristic.getValue();
            if (uuid.equals(GattAttributes.CUSTOM_REFRESH_SETTING)) {
                commands.add(Arrays.copyOf(value, value.length));
            } else if (uuid.equals(GattAttributes.OTA_DATA)) {
                firmware.write(value, 0, value.length);
            } else if (uuid.equals(GattAttributes.OTA_CONTROL) && value[0] == 1) {
                firmware.reset();
                otaResult = 1;
            } else if (uuid.equals(GattAttributes.OTA_CONTROL) && value[0] == 2) {
                CRC32 crc = new CRC32();
                crc.update(firmware.toByteArray());
                int sent = (value[1] & 0xFF) | (value[2] & 0xFF) << 8 | (value[3] & 0xFF) << 16 | (value[4] & 0xFF) << 24;
                otaResult = (byte) (sent == (int) crc.getValue() ? 0 : 1);
            }
            if (silent) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    app.onCharacteristicWrite(gatt, characteristic, status);
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
            UUID uuid = descriptor.getCharacteristic().getUuid();
            if (Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                subscribed.remove(uuid);
            } else {
                subscribed.add(uuid);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    app.onDescriptorWrite(gatt, descriptor, status);
                }
            });
        }
    };

    private void notify(String characteristicUuid, byte[] value) {
        final BluetoothGattCharacteristic characteristic = find(characteristicUuid);
        characteristic.setValue(value);
        post(new Runnable() {
            @Override
            public void run() {
                app.onCharacteristicChanged(gatt, characteristic);
            }
        });
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    /** The thermometer's clock as a Current Time value: year (little-endian), month, day, h, m, s, weekday. */
    private byte[] clock() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis() + clockOffsetMillis);
        int year = calendar.get(Calendar.YEAR);
        return new byte[]{(byte) year, (byte) (year >> 8), (byte) (calendar.get(Calendar.MONTH) + 1),
                (byte) calendar.get(Calendar.DAY_OF_MONTH), (byte) calendar.get(Calendar.HOUR_OF_DAY),
                (byte) calendar.get(Calendar.MINUTE), (byte) calendar.get(Calendar.SECOND), 0};
    }

    private BluetoothGattCharacteristic find(String uuid) {
        for (BluetoothGattService service : services) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(uuid));
            if (characteristic != null) {
                return characteristic;
            }
        }
        throw new IllegalArgumentException(uuid);
    }

    private void addService(String uuid, BluetoothGattCharacteristic... characteristics) {
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            service.addCharacteristic(characteristic);
        }
        services.add(service);
    }

    private static BluetoothGattCharacteristic characteristic(String uuid, int properties, byte[] value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(uuid), properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(GattAttributes.CLIENT_CHARACTERISTIC_CONFIG),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        // The shadow answers a read only for a characteristic that holds a value; the clock and
        // the update's verdict are filled in when read.
        characteristic.setValue(value);
        return characteristic;
    }
}
