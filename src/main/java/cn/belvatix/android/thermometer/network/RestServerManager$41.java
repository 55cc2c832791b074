package cn.belvatix.android.thermometer.network;

import com.basic.util.Callback;
import com.basic.util.HttpCallback;

class RestServerManager$41 implements HttpCallback {
    final RestServerManager this$0;
    final Callback val$callback;

    RestServerManager$41(RestServerManager this$0, Callback callback) {
        this.this$0 = this$0;
        this.val$callback = callback;
    }

    @Override
    public void doCallback(boolean isOk, int statusCode, String content) {
        // Only the flag is reported; the body and status code are not used.
        if (isOk) {
            this.val$callback.doCallback(true, null);
        } else {
            this.val$callback.doCallback(false, null);
        }
    }
}
