package com.bm.android.thermometer.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;

import cn.belvatix.be.model.DeviceType;

import com.bm.android.thermometer.ble.action.IBleAction;
import com.bm.android.thermometer.ble.action.request.BleRequest;
import com.bm.android.thermometer.ble.base.BelvatixBleDeviceImpl;
import com.bm.android.thermometer.ble.base.GattAttributes;
import com.bm.android.thermometer.ble.exceptions.NoDeviceExistException;
import com.bm.android.thermometer.ble.exceptions.NotSupportBleException;
import com.bm.android.thermometer.ble.utils.DeviceInformationServiceUtil;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Entry to the Bluetooth layer: one BelvatixBleDevice for each device type that the app was
 * initialised with, made on first use, and the system screens that Bluetooth needs.
 */
public class BelvatixBLE {
    /** Request codes of the system screens, answered in the callers' onActivityResult. */
    public static final int REQUEST_GPS_SETTING = 101;
    public static final int REQUEST_ENABLE_BLE = 201;
    public static final int REQUEST_APP_SETTINGS = 301;

    private static final BelvatixBLE ourInstance = new BelvatixBLE();

    private Context context;
    private final List<DeviceType> deviceTypes = new ArrayList<>();
    private final Map<DeviceType, BelvatixBleDevice> devices = new EnumMap<>(DeviceType.class);

    public static BelvatixBLE getInstance() {
        return ourInstance;
    }

    private BelvatixBLE() {
    }

    /**
     * Makes the device type available through getBleDevice. Devices of an earlier start are
     * dropped.
     */
    public synchronized void init(Context context, DeviceType deviceType) {
        Context applicationContext = context.getApplicationContext();
        if (this.context != applicationContext) {
            this.context = applicationContext;
            deviceTypes.clear();
            devices.clear();
        }
        if (!deviceTypes.contains(deviceType)) {
            deviceTypes.add(deviceType);
        }
    }

    /**
     * The device of this type. Must be called on the main thread, where its callbacks arrive.
     */
    public synchronized BelvatixBleDevice getBleDevice(DeviceType deviceType) throws NoDeviceExistException, NotSupportBleException {
        if (context == null || !deviceTypes.contains(deviceType)) {
            throw new NoDeviceExistException();
        }
        if (!isSupportBLE(context)) {
            throw new NotSupportBleException();
        }
        BelvatixBleDevice device = devices.get(deviceType);
        if (device == null) {
            device = new BelvatixBleDeviceImpl(context, deviceType, createBleAction(deviceType));
            devices.put(deviceType, device);
        }
        return device;
    }

    /**
     * Forgets what was read from the device, after it was unbound and destroyed.
     */
    public void release(Context context, BelvatixBleDevice bleDevice) {
        DeviceInformationServiceUtil.clear(context, bleDevice.getDeviceType());
    }

    /** Asks the user to switch Bluetooth on. */
    public void enableBle(Activity activity) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLE);
    }

    /** Opens the system page of the app with this package name, for its permissions. */
    public void gotoSettings(Activity activity, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        activity.startActivityForResult(intent, REQUEST_APP_SETTINGS);
    }

    /** Opens the location settings; scans find nothing while location is off. */
    public void gotoGPSSetting(Activity activity) {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_GPS_SETTING);
    }

    public boolean isOpenGPS(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    private boolean isSupportBLE(Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && bluetoothManager != null && bluetoothManager.getAdapter() != null;
    }

    /**
     * The thermometer measures over the Health Thermometer service, with its raw samples on its
     * own service; the growth scale over its own service.
     */
    private IBleAction createBleAction(final DeviceType deviceType) {
        return new IBleAction() {
            @Override
            public DeviceType getDeviceType() {
                return deviceType;
            }

            @Override
            public List<BleRequest> getMeasureRequests(boolean originalDataSwitcher) {
                List<BleRequest> requests = new ArrayList<>();
                if (deviceType == DeviceType.GROWP) {
                    requests.add(new BleRequest(GattAttributes.GROWP_SERVICE, GattAttributes.GROWP_MEASUREMENT,
                            BleRequest.Operation.SUBSCRIBE, null, BleCallback.BleStatus.MEASURE_START));
                    return requests;
                }
                if (originalDataSwitcher) {
                    requests.add(new BleRequest(GattAttributes.CUSTOM_SERVICE, GattAttributes.SAMPLE_DATA_UUID,
                            BleRequest.Operation.SUBSCRIBE, null, null));
                }
                requests.add(new BleRequest(GattAttributes.HEALTH_THERMOMETER_SERVICE, GattAttributes.TEMPERATURE_MEASUREMENT,
                        BleRequest.Operation.SUBSCRIBE, null, BleCallback.BleStatus.MEASURE_START));
                return requests;
            }
        };
    }
}
