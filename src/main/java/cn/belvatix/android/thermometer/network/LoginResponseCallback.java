/*
 * Handles the login reply. A successful response passes its object to cb, and a transport failure
 * passes the Throwable. An unsuccessful response starts an existence check on the phone number or
 * the email, and the helper callbacks read this object's cb and context to build the final error.
 */
package cn.belvatix.android.thermometer.network;

import android.content.Context;

import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.be.model.User;

import com.basic.util.Callback;

class LoginResponseCallback implements ICallback<User> {

    final RestServerManager manager;
    final Callback cb;
    final long phone;
    final Context context;
    final String email;

    LoginResponseCallback(RestServerManager m, Callback c, long phone, Context ctx, String e) {
        manager = m;
        cb = c;
        this.phone = phone;
        context = ctx;
        email = e;
    }

    @Override
    public void onFailure(Throwable error) {
        cb.doCallback(false, error);
    }

    @Override
    public void onResponse(User data, Response response) {
        if (response.isSuccessful()) {
            cb.doCallback(true, response.getObj());
        } else {
            // Login failed: check whether the account exists to report a suitable error
            if (phone > 0) {
                manager.checkPhoneExist(context, phone, new PhoneExistLoginCallback(this));
            } else {
                manager.doesUserExist(context, email, new UserExistLoginCallback(this));
            }
        }
    }
}
