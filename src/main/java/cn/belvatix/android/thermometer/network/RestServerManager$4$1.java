/*
 * Forwards the success flag and raw body of the verification code request unchanged to the
 * callback held by RestServerManager$4. The status code is dropped.
 */
package cn.belvatix.android.thermometer.network;

import com.basic.util.HttpCallback;

class RestServerManager$4$1 implements HttpCallback {
    final RestServerManager$4 outer;

    RestServerManager$4$1(RestServerManager$4 outer) {
        this.outer = outer;
    }

    @Override
    public void doCallback(boolean isOk, int statusCode, String content) {
        this.outer.callback.doCallback(isOk, content);
    }
}
