/*
 * Checks that NetworkConnectChangedReceiver reports the active network to its listener once for
 * each broadcast. The shadow ConnectivityManager is given a disconnected and then a connected
 * Wi-Fi NetworkInfo, and the same CONNECTIVITY_ACTION intent is delivered after each change. The
 * listener records its calls in order.
 */
package com.bm.android.thermometer.module.home;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkConnectChangedReceiverTest {

    @Test
    public void tellsWhetherANetworkIsConnectedOnEachBroadcast() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final List<String> calls = new ArrayList<>();
        NetworkConnectChangedReceiver receiver = new NetworkConnectChangedReceiver();
        receiver.setNetworkChangedListener(new NetworkConnectChangedReceiver.NetworkChangedListener() {
            @Override
            public void doNoNetwork() {
                calls.add("none");
            }

            @Override
            public void doNetwork() {
                calls.add("network");
            }
        });
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        // Robolectric's shadow sets what getActiveNetworkInfo returns; the receiver is called
        // directly and is never registered.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        receiver.onReceive(context, intent);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        receiver.onReceive(context, intent);

        // Exactly two entries in this order: the test also fails if a broadcast triggers both
        // callbacks or neither.
        assertEquals(Arrays.asList("none", "network"), calls);
    }
}
