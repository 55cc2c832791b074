/*
 * Passes the result on to the caller. When the status is 400, it replaces the body with the
 * localized invalid-email message, so the caller shows that text instead of the server's body.
 */
package cn.belvatix.android.thermometer.network;

import android.content.Context;

import cn.belvatix.android.thermometer.res.StringRes;

import com.basic.util.Callback;
import com.basic.util.HttpCallback;

class RestServerManager$7 implements HttpCallback {
    final RestServerManager manager;
    final Callback callback;
    final Context context;

    RestServerManager$7(RestServerManager manager, Context context, Callback callback) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void doCallback(boolean isOk, int statusCode, String content) {
        // Only the message changes; isOk is forwarded exactly as it was received.
        if (400 == statusCode) {
            content = this.context.getString(StringRes.email_is_invalid);
        }
        this.callback.doCallback(isOk, content);
    }
}
