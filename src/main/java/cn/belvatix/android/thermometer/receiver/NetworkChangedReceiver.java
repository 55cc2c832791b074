/*
 * Records and logs the Wi-Fi and mobile connection states on each connectivity-change broadcast
 * and takes no other action. Broadcasts with any other action are ignored.
 */
package cn.belvatix.android.thermometer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.orhanobut.logger.Logger;

public class NetworkChangedReceiver extends BroadcastReceiver {
    /**
     * 网络状态
     */
    private NetworkInfo.State wifiState = null;
    /**
     * Kept between broadcasts only while the same receiver instance is reused. If a lookup returns
     * null, the earlier value, or null, is logged unchanged.
     */
    private NetworkInfo.State mobileState = null;


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // 获取网络连接管理的对象
            if (connectivityManager != null) {
                // Each network type is queried separately; a type the device lacks yields null
                // info and leaves its field as it was.
                NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (info != null) {
                    wifiState = info.getState();
                }
            }
            if (connectivityManager != null) {
                NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (info != null) {
                    mobileState = info.getState();
                }

            }
            Logger.i("change network wifiState : " + wifiState + ", mobileState : " + mobileState);
        }
    }

}
