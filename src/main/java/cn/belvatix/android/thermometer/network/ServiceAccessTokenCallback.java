/*
 * Parses a successful reply into a ServiceAccessToken, keeps it in the manager's
 * serviceAccessToken field as shared state, and passes the same object to cb; a failure passes the
 * raw body.
 */
package cn.belvatix.android.thermometer.network;

import cn.belvatix.be.model.ServiceAccessToken;

import com.basic.util.Callback;
import com.basic.util.HttpCallback;

class ServiceAccessTokenCallback implements HttpCallback {

    final RestServerManager manager;
    final Callback cb;

    ServiceAccessTokenCallback(RestServerManager m, Callback c) {
        manager = m;
        cb = c;
    }

    @Override
    public void doCallback(boolean isSuccess, int code, String result) {
        if (isSuccess) {
            // The field is written before cb runs, so cb sees the manager already updated.
            manager.serviceAccessToken = manager.getGson().fromJson(result, ServiceAccessToken.class);
            cb.doCallback(true, manager.serviceAccessToken);
        } else {
            cb.doCallback(false, result);
        }
    }
}
