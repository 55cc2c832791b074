/*
 * Passes the request's success flag and raw body straight to the caller and drops the status code.
 * No parsing or message mapping is done.
 */
package cn.belvatix.android.thermometer.network;

import com.basic.util.Callback;
import com.basic.util.HttpCallback;

class RestServerManager$6 implements HttpCallback {
    final RestServerManager manager;
    final Callback callback;

    RestServerManager$6(RestServerManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void doCallback(boolean isOk, int statusCode, String content) {
        this.callback.doCallback(isOk, content);
    }
}
