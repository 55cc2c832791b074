/*
 * On success it parses the body into a List<TransactionInfo> using the token class and passes the
 * list to the caller with true. On failure it passes false and null, and the status code is not
 * looked at.
 */
package cn.belvatix.android.thermometer.network;

import cn.belvatix.be.model.TransactionInfo;

import com.basic.util.Callback;
import com.basic.util.HttpCallback;

import java.util.List;

class RestServerManager$39 implements HttpCallback {
    final RestServerManager manager;
    final Callback callback;

    RestServerManager$39(RestServerManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void doCallback(boolean isOk, int statusCode, String content) {
        if (isOk) {
            List<TransactionInfo> transactionInfoList = (List) this.manager.getGson().fromJson(content, new RestServerManager$39$1(this).getType());
            this.callback.doCallback(true, transactionInfoList);
            return;
        }
        this.callback.doCallback(false, null);
    }
}
