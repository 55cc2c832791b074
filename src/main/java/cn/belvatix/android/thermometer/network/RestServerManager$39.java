package cn.belvatix.android.thermometer.network;

import cn.belvatix.be.model.TransactionInfo;

import com.basic.util.Callback;
import com.basic.util.HttpCallback;

import java.util.List;

class RestServerManager$39 implements HttpCallback {
    final RestServerManager this$0;
    final Callback val$callback;

    RestServerManager$39(RestServerManager this$0, Callback callback) {
        this.this$0 = this$0;
        this.val$callback = callback;
    }

    @Override
    public void doCallback(boolean isOk, int statusCode, String content) {
        // On success the parsed list is passed on. On any failure the callback gets false with
        // null.
        if (isOk) {
            List<TransactionInfo> transactionInfoList = (List) this.this$0.getGson().fromJson(content, new RestServerManager$39$1(this).getType());
            this.val$callback.doCallback(true, transactionInfoList);
            return;
        }
        this.val$callback.doCallback(false, null);
    }
}
