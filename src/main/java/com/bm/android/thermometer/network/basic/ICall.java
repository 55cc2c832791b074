/*
 * Handle for one request, run asynchronously with a callback or synchronously, and cancellable.
 */
package com.bm.android.thermometer.network.basic;

import java.io.IOException;

public interface ICall<T> {
    void enqueue(ICallback<T> callback);

    void cancel();

    Response execute() throws IOException;

    boolean isExecuted();

    boolean isCanceled();
}
