/*
 * Second step of a code request for a phone that must already be registered. When the existence
 * check reports true, it requests an SMS verification code for the phone. Otherwise the caller
 * gets false with the check's message, the reverse of RestServerManager$4.
 */
package cn.belvatix.android.thermometer.network;

import android.content.Context;

import cn.belvatix.android.thermometer.network.volley.RestServerAPI;

import com.android.volley.Request.Method;
import com.basic.util.Callback;

class RestServerManager$5 implements Callback {
    final RestServerManager manager;
    final Callback callback;
    final Context context;
    final long phone;

    RestServerManager$5(RestServerManager manager, Context context, long phone, Callback callback) {
        this.manager = manager;
        this.context = context;
        this.phone = phone;
        this.callback = callback;
    }

    @Override
    public void doCallback(Boolean result, Object obj) {
        if (result) {
            this.manager.restServerRequest.stringRequestAdd(this.context, Method.GET, RestServerAPI.HOST + String.format("/sms_verify_code/%d", this.phone), new RestServerManager$5$1(this));
        } else {
            this.callback.doCallback(false, obj);
        }
    }
}
