package cn.belvatix.android.thermometer.network;

import cn.belvatix.be.model.BalanceInfo;

import com.basic.util.Callback;
import com.basic.util.HttpCallback;

class RestServerManager$40 implements HttpCallback {
    final RestServerManager this$0;
    final Callback val$callback;

    RestServerManager$40(RestServerManager this$0, Callback callback) {
        this.this$0 = this$0;
        this.val$callback = callback;
    }

    @Override
    public void doCallback(boolean isOk, int statusCode, String content) {
        // The callback gets the parsed BalanceInfo on success, or false with null otherwise.
        if (isOk) {
            BalanceInfo balanceInfo = this.this$0.getGson().fromJson(content, BalanceInfo.class);
            this.val$callback.doCallback(true, balanceInfo);
            return;
        }
        this.val$callback.doCallback(false, null);
    }
}
