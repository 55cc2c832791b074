package cn.belvatix.android.thermometer.network;

import com.basic.util.Callback;
import com.basic.util.HttpCallback;

class RestServerManager$6 implements HttpCallback {
    final RestServerManager this$0;
    final Callback val$callback;

    RestServerManager$6(RestServerManager this$0, Callback callback) {
        this.this$0 = this$0;
        this.val$callback = callback;
    }

    @Override
    public void doCallback(boolean isOk, int statusCode, String content) {
        // Passes isOk and the raw body through unchanged; the status code is dropped.
        this.val$callback.doCallback(isOk, content);
    }
}
