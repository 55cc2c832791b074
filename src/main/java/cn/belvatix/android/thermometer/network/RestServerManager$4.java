package cn.belvatix.android.thermometer.network;

import android.content.Context;

import cn.belvatix.android.thermometer.network.volley.RestServerAPI;

import com.android.volley.Request.Method;
import com.basic.util.Callback;
import com.orhanobut.logger.Logger;

class RestServerManager$4 implements Callback {
    final RestServerManager this$0;
    final Callback val$callback;
    final Context val$context;
    final long val$phone;

    RestServerManager$4(RestServerManager this$0, Context context, long phone, Callback callback) {
        this.this$0 = this$0;
        this.val$context = context;
        this.val$phone = phone;
        this.val$callback = callback;
    }

    @Override
    public void doCallback(Boolean result, Object obj) {
        // A false result from the existence check means the phone is not registered, and only then
        // is a code requested. For phone 123 the path is "/sms_verify_code/123".
        if (!result) {
            Logger.d("用户不存在");
            this.this$0.restServerRequest.stringRequestAdd(this.val$context, Method.GET, RestServerAPI.HOST + String.format("/sms_verify_code/%d", this.val$phone), new RestServerManager$4$1(this));
            return;
        }
        Logger.d("用户存在");
        // A registered phone reports false with the existence check's message.
        this.val$callback.doCallback(false, obj);
    }
}
