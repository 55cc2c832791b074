/*
 * Subclasses NetworkInterceptor without adding behavior: handleResponse only delegates to the
 * parent.
 */
package com.bm.android.thermometer.statistics.network;

import com.bm.android.thermometer.network.retrofit2.NetworkInterceptor;

import okhttp3.Response;

public class Interceptor extends NetworkInterceptor {
    @Override
    public void handleResponse(Response response) {
        super.handleResponse(response);
    }
}
