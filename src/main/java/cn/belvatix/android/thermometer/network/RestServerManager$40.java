/*
 * On success it parses the body as a single balance info object and passes it to the caller with
 * true. On failure it passes false and null, and the status code is ignored.
 */
package cn.belvatix.android.thermometer.network;

import cn.belvatix.be.model.BalanceInfo;

import com.basic.util.Callback;
import com.basic.util.HttpCallback;

class RestServerManager$40 implements HttpCallback {
    final RestServerManager manager;
    final Callback callback;

    RestServerManager$40(RestServerManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void doCallback(boolean isOk, int statusCode, String content) {
        if (isOk) {
            BalanceInfo balanceInfo = this.manager.getGson().fromJson(content, BalanceInfo.class);
            this.callback.doCallback(true, balanceInfo);
            return;
        }
        this.callback.doCallback(false, null);
    }
}
