package cn.belvatix.android.thermometer.network;

import com.basic.util.HttpCallback;

class RestServerManager$5$1 implements HttpCallback {
    final RestServerManager$5 this$1;

    RestServerManager$5$1(RestServerManager$5 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void doCallback(boolean isOk, int statusCode, String content) {
        // Forwards the result of the SMS code request, isOk and the raw body, to the outer
        // callback.
        this.this$1.val$callback.doCallback(isOk, content);
    }
}
