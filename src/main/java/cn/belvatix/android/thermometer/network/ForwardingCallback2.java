/*
 * Adapts an HTTP reply to a plain Callback by passing the success flag and raw body unchanged; the
 * status code is dropped.
 */
package cn.belvatix.android.thermometer.network;

import com.basic.util.Callback;
import com.basic.util.HttpCallback;

class ForwardingCallback2 implements HttpCallback {

    final RestServerManager manager;
    final Callback cb;

    ForwardingCallback2(RestServerManager m, Callback c) {
        manager = m;
        cb = c;
    }

    @Override
    public void doCallback(boolean isSuccess, int code, String result) {
        cb.doCallback(isSuccess, result);
    }
}
