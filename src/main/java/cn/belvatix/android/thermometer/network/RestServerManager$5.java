package cn.belvatix.android.thermometer.network;

import android.content.Context;

import cn.belvatix.android.thermometer.network.volley.RestServerAPI;

import com.android.volley.Request.Method;
import com.basic.util.Callback;

class RestServerManager$5 implements Callback {
    final RestServerManager this$0;
    final Callback val$callback;
    final Context val$context;
    final long val$phone;

    RestServerManager$5(RestServerManager this$0, Context context, long phone, Callback callback) {
        this.this$0 = this$0;
        this.val$context = context;
        this.val$phone = phone;
        this.val$callback = callback;
    }

    @Override
    public void doCallback(Boolean result, Object obj) {
        // This is the opposite of the new-phone check: here a true result, a registered phone,
        // triggers the code request. False passes the check's message through.
        if (result) {
            this.this$0.restServerRequest.stringRequestAdd(this.val$context, Method.GET, RestServerAPI.HOST + String.format("/sms_verify_code/%d", this.val$phone), new RestServerManager$5$1(this));
        } else {
            this.val$callback.doCallback(false, obj);
        }
    }
}
