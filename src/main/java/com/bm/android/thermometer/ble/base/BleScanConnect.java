/*
 * Scans for one device by its address, reports it as soon as it is seen, and learns a longer scan
 * timeout from slow finds. doScan stores the callback and address, arms scanRunnable with the
 * timeout saved in SharedPreferences, and starts the platform scan on the BLE_SCAN worker handler.
 * handlerResult checks each result's address, keeps its scan record, passes the record to
 * ScanInfoUtils and reports SCAN_ADDRESS_SUC. The scan keeps running after a find until stopScan
 * is called. isScanning is static, so every instance shares it.
 */
package com.bm.android.thermometer.ble.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.basic.thread.BelvatixHandler;
import com.basic.thread.BelvatixThreadPool;
import com.basic.util.ClsUtil;
import com.bm.android.thermometer.ble.BleCallback;
import com.bm.android.thermometer.ble.utils.ScanInfoUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 按指定的地址搜索设备
 */
@Deprecated
class BleScanConnect {

    /**
     * Used both as the preferences file name and as the key inside it.
     */
    private static final String BLE_SCAN_CONNECT_TIMEOUT = "BLE_SCAN_CONNECT_TIMEOUT";
    /* 默认扫描超时 */
    private static final int    SCAN_TIMEOUT             = 10 * 1000;
    /**
     * Static, so a scan started by one instance makes doScan on any other instance return early.
     */
    private static boolean      isScanning;
    private Context             context;
    private String              address;
    private int                 deviceCount;
    /**
     * Start time of the current scan, used to measure how long the target took to appear.
     */
    private long                currentTime;
    private BluetoothAdapter    bluetoothAdapter;
    private BleCallback         scanCallback;
    /**
     * Raw advertisement of the last matching result; null if the Lollipop result carried none.
     */
    private byte                scanRecord[];
    private ScanCallback        bleScanCallback;

    private final BelvatixHandler threadHandler;
    private final Handler         scanHandler = new Handler();

    /** 关闭 scan */
    private final Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            // After stopScan this does nothing; it does not itself stop the scan or clear
            // isScanning.
            if (isScanning) {
                Logger.i("ble scan connect scan fail timeout after " + getTimeout(context) + ", deviceCount = " + deviceCount);
                scanHandler.removeCallbacks(scanRunnable);
                scanCallback.callback(BleCallback.BleStatus.SCAN_ADDRESS_FAIL, deviceCount);
            }
        }
    };

    /** 停止搜索运行 */
    private final Runnable runnable     = new Runnable() {
        @Override
        public void run() {

            // Posted by stopScan to the worker thread. It cancels whichever API doScan used, and
            // errors from the newer scanner are only printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 对于android 5.0 之后的版本
                if (bluetoothAdapter != null && bluetoothAdapter.getBluetoothLeScanner() != null && bleScanCallback != null) {
                    try {
                        bluetoothAdapter.getBluetoothLeScanner().stopScan(bleScanCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // 对于android 5.0 之前的版本
                bluetoothAdapter.stopLeScan(leScanCallback);
            }
        }
    };

    /** callback */
    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
            handlerResult(device, scanRecord);
        }
    };

    /**
     * 初始化 belvatix 及 bluetoothAdapter，用于连接
     *
     * @param context
     *            上下文
     * @param bluetoothAdapter
     *            连接用的 adapter
     */
    BleScanConnect(Context context, BluetoothAdapter bluetoothAdapter) {
        this.context = context;
        this.bluetoothAdapter = bluetoothAdapter;
        threadHandler = BelvatixThreadPool.getInstance().get("BLE_SCAN");
    }

    /**
     * 设置搜索超时，时长取保存的超时值
     */
    void setTimeout() {
        // Each call queues another timeout; earlier queued ones stay until removed.
        scanHandler.postDelayed(scanRunnable, getTimeout(context));
    }

    /**
     * scan the ble according to the specific ble address
     *
     * @param scanCallback
     *            搜索结果回调
     * @param bleAddress
     *            specific address
     */
    @SuppressLint("NewApi")
    void doScan(BleCallback scanCallback, String bleAddress) {
        this.scanCallback = scanCallback;
        this.address = bleAddress;

        // Armed before the checks below, so even a call that returns early schedules scanRunnable;
        // it only reports failure if a scan is running when it fires.
        setTimeout();

        if (isScanning) {
            Logger.w("ble scan connect is scanning, directly return");
            return;
        }

        // A null or disabled adapter returns without any callback, because scanRunnable ignores
        // the timeout while isScanning is false.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return;
        }
        Logger.i("ble scan connect begin scan " + address);
        isScanning = true;
        deviceCount = 0;
        currentTime = System.currentTimeMillis();

        threadHandler.post(new Runnable() {
            @Override
            public void run() {


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    /* sdk version is larger 21 */
                    ScanFilter.Builder builder = new ScanFilter.Builder();
                    builder.setDeviceAddress(address);
                    ScanFilter filter = builder.build();

                    // The list passed to startScan is empty, so all advertisers are delivered and
                    // the address match is done in handlerResult.
                    List<ScanFilter> filters = new ArrayList<>();

                    // A new ScanCallback is created for each scan; the stop runnable cancels
                    // whichever instance the field holds at that moment.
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

                            // The scan record may be null; handlerResult stores the null and logs
                            // it as an empty string.
                            handlerResult(result.getDevice(), result.getScanRecord() != null ? result.getScanRecord().getBytes() : null);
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

                            for (ScanResult sr : results) {
                                Logger.d("ble scan connect Result - Results : " + sr.toString());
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
                            Logger.i("Scan Failed Error Code: " + errorCode);
                        }
                    };

                    ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();

                    // getBluetoothLeScanner returns null when Bluetooth is off, so the scan is
                    // only started when a scanner is available; otherwise the timeout reports failure.
                    BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
                    if (scanner != null) {
                        scanner.startScan(filters, settings, bleScanCallback);
                    }

                } else {
                    // < lollipop
                    boolean started = bluetoothAdapter.startLeScan(leScanCallback);
                    Logger.i("ble scan connect  connect ： " + started);
                }
            }
        });
    }

    void stopScan() {
        if (isScanning) {
            Logger.i("ble scan connect stopScan");
            scanHandler.removeCallbacks(scanRunnable);
            isScanning = false;
            threadHandler.post(runnable);
        }
    }

    private void handlerResult(BluetoothDevice device, byte[] scanRecord) {

        if (isScanning) {
            deviceCount++;

            // Every result counts toward deviceCount, but only an exact, case-sensitive address
            // match is reported.
            if (!TextUtils.isEmpty(address) && address.equals(device.getAddress())) {
                this.scanRecord = scanRecord;
                ScanInfoUtils.setVersionFlag(context, scanRecord);
                Logger.d("ble scan connect find devices : " + (scanRecord == null ? "" : ClsUtil.Bytes2HexString(scanRecord)));

                // 只在本次扫描耗时比保存的超时更长（且不超过20秒）时调大超时
                if (currentTime > 0) {
                    // Example: with 10000 saved, a find after 12500 ms saves 12500. A find after
                    // 25000 ms leaves the value unchanged, and so does one after 8000 ms.
                    int dis = (int) (System.currentTimeMillis() - currentTime);
                    if (dis > getTimeout(context) && dis <= 20000) {
                        setTimeout(context, dis);
                    }
                }

                // Reporting does not stop the scan, so later advertisements can report the same
                // device again; each report re-arms the timeout with the saved value.
                scanCallback.callback(BleCallback.BleStatus.SCAN_ADDRESS_SUC, device);
                scanHandler.removeCallbacks(scanRunnable);
                setTimeout();
            }
        }
    }

    byte[] getScanRecord() {
        return scanRecord;
    }

    boolean isScanning() {
        return isScanning;
    }

    /**
     * apply writes to disk asynchronously, but the in-memory value is updated at once, so the next
     * getTimeout already returns it.
     */
    private void setTimeout(Context context, int millis) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BLE_SCAN_CONNECT_TIMEOUT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(BLE_SCAN_CONNECT_TIMEOUT, millis);
        editor.apply();
    }

    private int getTimeout(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BLE_SCAN_CONNECT_TIMEOUT, Context.MODE_PRIVATE);
        // Falls back to the 10-second default until a longer find has been saved.
        return sharedPreferences.getInt(BLE_SCAN_CONNECT_TIMEOUT, SCAN_TIMEOUT);
    }
}
