/*
 * Gets a call's outcome: parsed result plus response, or a failure.
 */
package com.bm.android.thermometer.network.basic;

public interface ICallback<T> {
    void onResponse(T result, Response response);

    void onFailure(Throwable throwable);
}
