package cn.belvatix.android.thermometer.network;

import com.basic.util.HttpCallback;

class RestServerManager$36 implements HttpCallback {
    final RestServerManager this$0;

    RestServerManager$36(RestServerManager this$0) {
        this.this$0 = this$0;
    }

    /**
     * The request's outcome, success or failure, is not acted on here.
     */
    @Override
    public void doCallback(boolean isOk, int statusCode, String content) {
    }
}
