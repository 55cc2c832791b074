/*
 * Parses the app package info from a successful response and passes it to the caller with true. A
 * failed response gives false and null, and the status code is never read.
 */
package cn.belvatix.android.thermometer.network;

import cn.belvatix.be.model.AppPackageInfo;

import com.basic.util.Callback;
import com.basic.util.HttpCallback;

class RestServerManager$32 implements HttpCallback {
    final RestServerManager manager;
    final Callback callback;

    RestServerManager$32(RestServerManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void doCallback(boolean isOk, int statusCode, String content) {
        if (isOk) {
            AppPackageInfo userUpdateInfo = this.manager.getGson().fromJson(content, AppPackageInfo.class);
            this.callback.doCallback(true, userUpdateInfo);
            return;
        }
        this.callback.doCallback(false, null);
    }
}
