package cn.belvatix.android.thermometer.network;

import android.content.Context;

import cn.belvatix.android.thermometer.res.StringRes;

import com.basic.util.Callback;
import com.basic.util.HttpCallback;

class RestServerManager$7 implements HttpCallback {
    final RestServerManager this$0;
    final Callback val$callback;
    final Context val$context;

    RestServerManager$7(RestServerManager this$0, Context context, Callback callback) {
        this.this$0 = this$0;
        this.val$context = context;
        this.val$callback = callback;
    }

    @Override
    public void doCallback(boolean isOk, int statusCode, String content) {
        // Only status 400 is replaced with the localized invalid email message. isOk is kept, and
        // other statuses pass the raw body.
        if (400 == statusCode) {
            content = this.val$context.getString(StringRes.email_is_invalid);
        }
        this.val$callback.doCallback(isOk, content);
    }
}
