/*
 * Second step of a code request for a phone that must not be registered yet. When the existence
 * check reports false, it requests an SMS verification code for the phone. When the phone exists,
 * the caller gets false with the check's message.
 */
package cn.belvatix.android.thermometer.network;

import android.content.Context;

import cn.belvatix.android.thermometer.network.volley.RestServerAPI;

import com.android.volley.Request.Method;
import com.basic.util.Callback;
import com.orhanobut.logger.Logger;

class RestServerManager$4 implements Callback {
    final RestServerManager manager;
    final Callback callback;
    final Context context;
    final long phone;

    RestServerManager$4(RestServerManager manager, Context context, long phone, Callback callback) {
        this.manager = manager;
        this.context = context;
        this.phone = phone;
        this.callback = callback;
    }

    @Override
    public void doCallback(Boolean result, Object obj) {
        if (!result) {
            Logger.d("用户不存在");
            // The phone is put into the path with %d; for example, phone 123 gives HOST +
            // "/sms_verify_code/123".
            this.manager.restServerRequest.stringRequestAdd(this.context, Method.GET, RestServerAPI.HOST + String.format("/sms_verify_code/%d", this.phone), new RestServerManager$4$1(this));
            return;
        }
        Logger.d("用户存在");
        this.callback.doCallback(false, obj);
    }
}
