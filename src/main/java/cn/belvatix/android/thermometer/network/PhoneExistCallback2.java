/*
 * Maps a phone-existence check to a plain Callback by HTTP status alone: 404 gives false with the
 * not-exist message, 200 gives true with the exists message, and any other code gives false with
 * the raw body. isSuccess is not read.
 */
package cn.belvatix.android.thermometer.network;

import android.content.Context;

import cn.belvatix.android.thermometer.res.StringRes;

import com.basic.util.Callback;
import com.basic.util.HttpCallback;

class PhoneExistCallback2 implements HttpCallback {

    final RestServerManager manager;
    final Callback cb;
    final Context context;

    PhoneExistCallback2(RestServerManager m, Callback c, Context ctx) {
        manager = m;
        cb = c;
        context = ctx;
    }

    @Override
    public void doCallback(boolean isSuccess, int code, String result) {
        if (code == 404) {
            cb.doCallback(false, context.getString(StringRes.phone_not_exist));
        } else if (code == 200) {
            cb.doCallback(true, context.getString(StringRes.phone_exist));
        } else {
            cb.doCallback(false, result);
        }
    }
}
