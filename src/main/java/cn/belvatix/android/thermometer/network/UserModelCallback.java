/*
 * Builds a UserModel from a successful reply through the manager's createUserModel and passes it
 * to cb; on failure cb receives the integer HTTP status code as its data instead of the body.
 */
package cn.belvatix.android.thermometer.network;

import cn.belvatix.android.thermometer.model.UserModel;

import com.basic.util.Callback;
import com.basic.util.HttpCallback;

class UserModelCallback implements HttpCallback {

    final RestServerManager manager;
    final Callback cb;

    UserModelCallback(RestServerManager m, Callback c) {
        manager = m;
        cb = c;
    }

    @Override
    public void doCallback(boolean isSuccess, int code, String result) {
        if (isSuccess) {
            UserModel userModel = manager.createUserModel(result);
            cb.doCallback(true, userModel);
        } else {
            cb.doCallback(false, code);
        }
    }
}
