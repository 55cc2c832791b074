/*
 * Starts BleTemperatureService for any broadcast it receives, without checking the intent's
 * action; the service's onCreate then connects to a cached device if Bluetooth is enabled.
 */
package cn.belvatix.android.thermometer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.belvatix.android.thermometer.ble.service.BleTemperatureService;

/**
 * 开机广播
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, BleTemperatureService.class);
        context.startService(serviceIntent);
        Log.i("TAG", "开机自动服务自动启动.....");
    }
}
