package cn.belvatix.android.thermometer.network;

import cn.belvatix.be.model.RebateInfoReport;

import com.basic.util.Callback;
import com.basic.util.HttpCallback;

class RestServerManager$42 implements HttpCallback {
    final RestServerManager this$0;
    final Callback val$callback;

    RestServerManager$42(RestServerManager this$0, Callback callback) {
        this.this$0 = this$0;
        this.val$callback = callback;
    }

    @Override
    public void doCallback(boolean isOk, int statusCode, String content) {
        if (isOk) {
            RebateInfoReport rebateInfoReport = this.this$0.getGson().fromJson(content, RebateInfoReport.class);
            // Only the report data is passed on, not the whole RebateInfoReport.
            this.val$callback.doCallback(true, rebateInfoReport.getReportData());
            return;
        }
        this.val$callback.doCallback(false, null);
    }
}
