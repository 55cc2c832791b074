package cn.belvatix.android.thermometer.network;

import android.content.Context;
import android.text.TextUtils;

import cn.belvatix.android.thermometer.model.UserModel;
import cn.belvatix.android.thermometer.res.FirmwareManager;

import com.basic.util.HttpCallback;

import java.util.Date;

class RestServerManager$29 implements HttpCallback {
    final RestServerManager this$0;
    final Context val$context;
    final UserModel val$userModel;

    RestServerManager$29(RestServerManager this$0, Context context, UserModel userModel) {
        this.this$0 = this$0;
        this.val$context = context;
        this.val$userModel = userModel;
    }

    @Override
    public void doCallback(boolean isOk, int statusCode, String content) {
        // Only a successful, non-empty response is saved, stamped with the current time. Any other
        // response is dropped and nothing is stored.
        if (isOk && !TextUtils.isEmpty(content)) {
            FirmwareManager.getInstance().save(this.val$context, new Date(), this.val$userModel, content);
        }
    }
}
