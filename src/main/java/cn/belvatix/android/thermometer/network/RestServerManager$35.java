/*
 * Ignores every response; the success flag, status code and body are all unused, so failures go
 * unreported.
 */
package cn.belvatix.android.thermometer.network;

import com.basic.util.HttpCallback;

class RestServerManager$35 implements HttpCallback {
    final RestServerManager manager;

    RestServerManager$35(RestServerManager manager) {
        this.manager = manager;
    }

    @Override
    public void doCallback(boolean isOk, int statusCode, String content) {
    }
}
