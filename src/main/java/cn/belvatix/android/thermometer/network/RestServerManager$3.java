/*
 * Turns a phone lookup status into an answer for the caller. A 404 gives false with the
 * phone-not-exist message, 200 gives true with the phone-exist message, and any other status gives
 * false with the raw body.
 */
package cn.belvatix.android.thermometer.network;

import android.content.Context;

import cn.belvatix.android.thermometer.res.StringRes;

import com.basic.util.Callback;
import com.basic.util.HttpCallback;

class RestServerManager$3 implements HttpCallback {
    final RestServerManager manager;
    final Callback callback;
    final Context context;

    RestServerManager$3(RestServerManager manager, Callback callback, Context context) {
        this.manager = manager;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void doCallback(boolean isOk, int httpStatusCode, String content) {
        // isOk is ignored here, so the status code alone decides the result.
        if (404 == httpStatusCode) {
            this.callback.doCallback(false, this.context.getString(StringRes.phone_not_exist));
        } else if (200 == httpStatusCode) {
            this.callback.doCallback(true, this.context.getString(StringRes.phone_exist));
        } else {
            this.callback.doCallback(false, content);
        }
    }
}
