/*
 * Tells the caller only whether the request succeeded, with a null payload; the status code and
 * body are never looked at.
 */
package cn.belvatix.android.thermometer.network;

import com.basic.util.Callback;
import com.basic.util.HttpCallback;

class RestServerManager$43 implements HttpCallback {
    final RestServerManager manager;
    final Callback callback;

    RestServerManager$43(RestServerManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void doCallback(boolean isOk, int statusCode, String content) {
        if (isOk) {
            this.callback.doCallback(true, null);
        } else {
            this.callback.doCallback(false, null);
        }
    }
}
