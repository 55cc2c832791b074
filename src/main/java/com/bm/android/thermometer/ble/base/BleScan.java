/*
 * Scans for BLE devices for a fixed 10 seconds and reports the LE device with the strongest signal
 * whose name matches a given name. doScan resets the result state, arms scanRunnable on
 * scanHandler and starts the platform scan on the BLE_SCAN worker handler. It uses the
 * ScanCallback API from Android 5.0 and LeScanCallback below that. Both callbacks feed
 * handlerResult, which keeps the best match. When the timeout fires, scanRunnable stops the scan
 * and reports SCAN_SUC with that device, or SCAN_FAIL with the number of results seen.
 */
package com.bm.android.thermometer.ble.base;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.basic.thread.BelvatixHandler;
import com.basic.thread.BelvatixThreadPool;
import com.bm.android.thermometer.ble.BleCallback;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索工具
 */
public class BleScan {

    /*
    * 搜索超时 10s
    * */
    private static final int SCAN_TIMEOUT = 10 * 1000;

    private String                 deviceName;// 设备名称
    private boolean                isScanning;// 是否在搜索
    /**
     * Holds the highest RSSI accepted so far from a matching device, not the lowest.
     */
    private int                    lowestRSSI; // 目前找到的最强信号强度
    /**
     * Counts every result received while scanning, matching or not; this is the number reported
     * with SCAN_FAIL.
     */
    private int                    deviceCount;// 搜索到的设备数量
    private ScanCallback           bleScanCallback;// scan 结果回调 android L (5.0)之后才有
    private BleCallback            scanCallback;// scan 结果回调，返回给connect
    private BluetoothAdapter       bluetoothAdapter;
    private BluetoothDevice        nearestDevice; // the nearest device

    /**
     * Platform start and stop calls run on this worker handler, while the timeout runs on
     * scanHandler.
     */
    private final BelvatixHandler      threadHandler;
    private final Handler              scanHandler     = new Handler();
    /** 关闭scan */
    private final Runnable scanRunnable    = new Runnable() {
        @Override
        public void run() {
            Logger.i("ble scan timeout after " + SCAN_TIMEOUT);
            // stopScan clears isScanning at once and only posts the platform stop, so results
            // arriving in between are ignored by handlerResult.
            stopScan();
            scanHandler.removeCallbacks(this);
            if (nearestDevice != null) {
                Logger.i("ble find device address : " + nearestDevice.getAddress());
                scanCallback.callback(BleCallback.BleStatus.SCAN_SUC, nearestDevice);
            } else {
                Logger.i("ble scan failed, deviceCount = " + deviceCount);
                scanCallback.callback(BleCallback.BleStatus.SCAN_FAIL, deviceCount);
            }
        }
    };

    /** android L(5.0)之前的搜索 callback */
    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
            handlerResult(device, rssi);
        }
    };

    /**
     * 搜索
     *
     * @param adapter
     *            BluetoothAdapter
     * @param deviceName
     *            设备名称
     * @param scanCallback
     *            搜索的 call back
     */
    void doScan(BluetoothAdapter adapter, String deviceName, final BleCallback scanCallback) {

        // Callback, adapter and name are replaced even when a scan is already running, so the
        // running scan reports to the newest callback and matches the newest name.
        this.scanCallback = scanCallback;
        this.bluetoothAdapter = adapter;
        this.deviceName = deviceName;

        Logger.i("ble begin scan ble ...");

        if (isScanning) {
            Logger.w("ble it is scanning, directly return");
            return;
        }
        this.isScanning = true;
        this.deviceCount = 0;
        // Starting at -999 lets any real reading win. Example: matching results at -80 and then
        // -65 leave the -65 device as nearestDevice.
        this.lowestRSSI = -999; // 初始的信号强度
        this.nearestDevice = null;
        // The timeout is armed before the scan is started, so a result is reported after 10
        // seconds even if startScan never runs.
        scanHandler.postDelayed(scanRunnable, SCAN_TIMEOUT);
        threadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.i("ble SDK_INT = " + Build.VERSION.SDK_INT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // 对于Android 5.0及之后版本的搜索
                    ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();

                    // The filter list is empty, so every advertiser is delivered and name matching
                    // happens in handlerResult.
                    List<ScanFilter> filters = new ArrayList<>();
                    // getBluetoothLeScanner can return null, for example when Bluetooth is off;
                    // then no scan starts and the timeout ends with SCAN_FAIL and a count of 0.
                    if (bluetoothAdapter.getBluetoothLeScanner() != null) {
                        Logger.i("ble getBluetoothLeScanner startScan");
                        bluetoothAdapter.getBluetoothLeScanner().startScan(filters, settings, bleScanCallback);
                    }
                } else {
                    // 对于Android 5.0之前版本的搜索
                    boolean started = bluetoothAdapter.startLeScan(leScanCallback);
                    Logger.i("ble startLeScan scan ： " + started);
                }
            }
        });
    }

    /**
     * 停止搜索
     */
    private void stopScan() {
        // Repeated calls do nothing extra: only the first call after doScan posts a stop.
        if (isScanning) {
            isScanning = false;
            threadHandler.post(new Runnable() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void run() {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // 对于android 5.0 之后的版本
                        if (bluetoothAdapter != null && bluetoothAdapter.getBluetoothLeScanner() != null) {
                            try {
                                Logger.i("ble getBluetoothLeScanner stopScan");
                                bluetoothAdapter.getBluetoothLeScanner().stopScan(bleScanCallback);
                            } catch (IllegalStateException e) {
                                Logger.e("ble getBluetoothLeScanner stopScan error");
                            }
                        }
                    } else {
                        // 对于android 5.0 之前的版本
                        bluetoothAdapter.stopLeScan(leScanCallback);
                    }
                }
            });
        }
    }

    /**
     * 处理scan的结果
     *
     * @param device
     *            扫描到的ble device的对象
     * @param lastRSSI
     *            RSSI
     */
    private void handlerResult(BluetoothDevice device, int lastRSSI) {
        if (isScanning) {
            deviceCount++;
            Logger.i("ble find devices : " + device.getName() + ", " + device.getAddress() + ", " + device.getType() + ", " + lastRSSI);
            // Only LE devices (type 2) with a non-empty name are considered; classic and dual-mode
            // devices are skipped.
            int type = 2;// 2 即 BluetoothDevice.DEVICE_TYPE_LE

            if (type == device.getType() && !TextUtils.isEmpty(device.getName())) {
                // The device name is upper-cased before comparing, so deviceName must be
                // upper-case to match. An equal RSSI keeps the device found first.
                if (device.getName().toUpperCase().equals(deviceName) && lastRSSI > lowestRSSI) {
                    lowestRSSI = lastRSSI;
                    nearestDevice = device;
                }
            }

        }
    }

    /**
     * The Lollipop ScanCallback is built once here, so startScan and stopScan receive the same
     * instance, which stopScan needs to cancel the scan.
     */
    BleScan(){
        threadHandler = BelvatixThreadPool.getInstance().get("BLE_SCAN");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // android 5.0 之后提供的搜索callback
            if (bleScanCallback == null) {
                bleScanCallback = new ScanCallback() {
                    /**
                     * 扫面返回
                     *
                     * @param callbackType
                     *            回调的类型
                     * @param result
                     *            返回 scan 的结果
                     */
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onScanResult(int callbackType, ScanResult result) {
                        handlerResult(result.getDevice(), result.getRssi());
                    }

                    /**
                     * 批量缓存
                     *
                     * @param results
                     *            扫描的结果的列表
                     */
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onBatchScanResults(List<ScanResult> results) {
                        // Batched results are only logged and never reach handlerResult.
                        for (ScanResult sr : results) {
                            Logger.i("ble ScanResult - Results : " + sr.toString());
                        }
                    }

                    /**
                     * 搜索失败
                     *
                     * @param errorCode
                     *            失败的错误码
                     */
                    @Override
                    public void onScanFailed(int errorCode) {
                        // A failed start is only logged; the pending timeout still reports
                        // SCAN_FAIL.
                        Logger.e("ble Scan Failed Error Code: " + errorCode);
                    }
                };
            }
        }
    }

}
