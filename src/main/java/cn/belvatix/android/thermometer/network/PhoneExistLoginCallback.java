/*
 * Turns a phone-existence answer into a login error: if the phone exists, the password was at
 * fault, so cb gets the generic wrong-credentials message; otherwise the check's own message is
 * passed on.
 */
package cn.belvatix.android.thermometer.network;

import cn.belvatix.android.thermometer.res.StringRes;

import com.basic.util.Callback;

class PhoneExistLoginCallback implements Callback {

    final LoginResponseCallback outer;

    PhoneExistLoginCallback(LoginResponseCallback o) {
        outer = o;
    }

    @Override
    public void doCallback(Boolean aBoolean, Object o) {
        if (aBoolean) {
            outer.cb.doCallback(false, outer.context.getString(StringRes.login_username_password_error));
        } else {
            outer.cb.doCallback(false, o);
        }
    }
}
