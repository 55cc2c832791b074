package cn.belvatix.android.thermometer.network;

import android.content.Context;

import cn.belvatix.android.thermometer.res.StringRes;

import com.basic.util.Callback;
import com.basic.util.HttpCallback;

class RestServerManager$3 implements HttpCallback {
    final RestServerManager this$0;
    final Callback val$callback;
    final Context val$context;

    RestServerManager$3(RestServerManager this$0, Callback callback, Context context) {
        this.this$0 = this$0;
        this.val$callback = callback;
        this.val$context = context;
    }

    @Override
    public void doCallback(boolean isOk, int httpStatusCode, String content) {
        // The status code alone decides the result; isOk is not read. 404 means the phone is not
        // registered and 200 means it is. Any other status reports false with the raw body.
        if (404 == httpStatusCode) {
            this.val$callback.doCallback(false, this.val$context.getString(StringRes.phone_not_exist));
        } else if (200 == httpStatusCode) {
            this.val$callback.doCallback(true, this.val$context.getString(StringRes.phone_exist));
        } else {
            this.val$callback.doCallback(false, content);
        }
    }
}
