/*
 * Saves firmware info from the server. On a successful response with a non-empty body, it hands
 * the raw body, the current time and the user to the firmware manager. Any failure is dropped
 * without notice.
 */
package cn.belvatix.android.thermometer.network;

import android.content.Context;
import android.text.TextUtils;

import cn.belvatix.android.thermometer.model.UserModel;
import cn.belvatix.android.thermometer.res.FirmwareManager;

import com.basic.util.HttpCallback;

import java.util.Date;

class RestServerManager$29 implements HttpCallback {
    final RestServerManager manager;
    final Context context;
    final UserModel userModel;

    RestServerManager$29(RestServerManager manager, Context context, UserModel userModel) {
        this.manager = manager;
        this.context = context;
        this.userModel = userModel;
    }

    @Override
    public void doCallback(boolean isOk, int statusCode, String content) {
        if (isOk && !TextUtils.isEmpty(content)) {
            FirmwareManager.getInstance().save(this.context, new Date(), this.userModel, content);
        }
    }
}
