/*
 * Completes a third-party login: on success it records in AccountService2 which of the three
 * account types was used, then passes the manager's loginSuc result built from the body to cb; a
 * failure gives (false, null).
 */
package cn.belvatix.android.thermometer.network;

import cn.belvatix.android.thermometer.model.TempUser;
import cn.belvatix.android.thermometer.res.AccountService2;

import com.basic.util.Callback;
import com.basic.util.HttpCallback;

class LoginTypeCallback implements HttpCallback {

    final RestServerManager manager;
    final TempUser tempUser;
    final Callback cb;

    LoginTypeCallback(RestServerManager m, TempUser tu, Callback c) {
        manager = m;
        tempUser = tu;
        cb = c;
    }

    @Override
    public void doCallback(boolean isSuccess, int code, String result) {
        if (isSuccess) {
            // Each case stores the same constant it matched; a type outside these three leaves the
            // stored login type untouched.
            switch (tempUser.getType()) {
                case Weibo:
                    AccountService2.getInstance().setLoginType(TempUser.TempUserType.Weibo);
                    break;
                case Weixin:
                    AccountService2.getInstance().setLoginType(TempUser.TempUserType.Weixin);
                    break;
                case QQ:
                    AccountService2.getInstance().setLoginType(TempUser.TempUserType.QQ);
                    break;
            }
            cb.doCallback(true, manager.loginSuc(result, ""));
        } else {
            cb.doCallback(false, null);
        }
    }
}
