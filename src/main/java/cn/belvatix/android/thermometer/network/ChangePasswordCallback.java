/*
 * Finishes a password change: on success the new password is written to the local user model and
 * saved before the caller hears success, and failures are turned into a message for the caller.
 */
package cn.belvatix.android.thermometer.network;

import android.content.Context;

import cn.belvatix.android.thermometer.model.UserModel;
import cn.belvatix.android.thermometer.res.StringRes;

import com.basic.util.Callback;
import com.basic.util.HttpCallback;

class ChangePasswordCallback implements HttpCallback {

    final RestServerManager manager;
    final UserModel userModel;
    final String newPassword;
    final Callback cb;
    final Context context;

    ChangePasswordCallback(RestServerManager m, UserModel u, String newPassword, Callback c, Context ctx) {
        manager = m;
        userModel = u;
        this.newPassword = newPassword;
        cb = c;
        context = ctx;
    }

    @Override
    public void doCallback(boolean isSuccess, int code, String result) {
        if (isSuccess) {
            // Saving only after the server accepts keeps the locally stored password in step with
            // the server's.
            userModel.setPassword(newPassword);
            userModel.save();
            cb.doCallback(true, result);
        } else if (code == 400) {
            cb.doCallback(false, context.getString(StringRes.old_password_wrong));
        } else {
            cb.doCallback(false, result);
        }
    }
}
