/*
 * On success it parses the body as a rebate report and passes only the report's data to the caller
 * with true, so the wrapper itself never reaches the caller. On failure it passes false and null.
 */
package cn.belvatix.android.thermometer.network;

import cn.belvatix.be.model.RebateInfoReport;

import com.basic.util.Callback;
import com.basic.util.HttpCallback;

class RestServerManager$42 implements HttpCallback {
    final RestServerManager manager;
    final Callback callback;

    RestServerManager$42(RestServerManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void doCallback(boolean isOk, int statusCode, String content) {
        if (isOk) {
            RebateInfoReport rebateInfoReport = this.manager.getGson().fromJson(content, RebateInfoReport.class);
            this.callback.doCallback(true, rebateInfoReport.getReportData());
            return;
        }
        this.callback.doCallback(false, null);
    }
}
