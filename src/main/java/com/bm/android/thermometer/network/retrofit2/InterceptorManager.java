/*
 * Eager singleton holding one replaceable NetworkInterceptor, created by default, so callers share
 * whichever instance was set last.
 */
package com.bm.android.thermometer.network.retrofit2;

public class InterceptorManager {
    private static InterceptorManager ourInstance = new InterceptorManager();
    private NetworkInterceptor networkInterceptor = new NetworkInterceptor();

    public static InterceptorManager getInstance() {
        return ourInstance;
    }

    private InterceptorManager() {
    }

    /**
     * A null argument is stored as is, and getNetworkInterceptor then returns null.
     */
    public void setNetworkInterceptor(NetworkInterceptor networkInterceptor) {
        this.networkInterceptor = networkInterceptor;
    }

    public NetworkInterceptor getNetworkInterceptor() {
        return networkInterceptor;
    }
}
