package cn.belvatix.android.thermometer.network;

import cn.belvatix.be.model.AppPackageInfo;

import com.basic.util.Callback;
import com.basic.util.HttpCallback;

class RestServerManager$32 implements HttpCallback {
    final RestServerManager this$0;
    final Callback val$callback;

    RestServerManager$32(RestServerManager this$0, Callback callback) {
        this.this$0 = this$0;
        this.val$callback = callback;
    }

    @Override
    public void doCallback(boolean isOk, int statusCode, String content) {
        // Success is taken from isOk alone, and the body is parsed without an emptiness check.
        // Gson returns null for an empty body, so true can arrive with null.
        if (isOk) {
            AppPackageInfo userUpdateInfo = this.this$0.getGson().fromJson(content, AppPackageInfo.class);
            this.val$callback.doCallback(true, userUpdateInfo);
            return;
        }
        this.val$callback.doCallback(false, null);
    }
}
