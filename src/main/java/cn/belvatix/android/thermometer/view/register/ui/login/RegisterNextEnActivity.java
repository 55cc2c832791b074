/*
 * Email version of the sign-up second step. It replaces the phone verification setup with reading
 * the "email" extra. On confirm it validates only the two password fields and test-encrypts the
 * password so that values the encrypter rejects are refused. It then registers by email, sending
 * the confirmation field's plain text. A request is sent only in sign-up mode (forget 0).
 */
package cn.belvatix.android.thermometer.view.register.ui.login;

import android.view.View;

import cn.belvatix.android.thermometer.ui.widgets.OuterEditTextLayout;
import cn.belvatix.android.thermometer.utils.AccountService2;
import cn.belvatix.android.thermometer.view.register.RegisterStrings;
import cn.belvatix.be.auth.PasswordUtils;
import cn.belvatix.be.exception.BelvatixException;

import com.basic.util.CommonUtil;

public class RegisterNextEnActivity extends RegisterNextActivity {

    String email;

    @Override
    protected void initVerifyNotification() {
        // The phone countdown and verifyCodeField setup are skipped, so verifyCodeField stays
        // unassigned and is left out of validation below.
        email = getIntent().getStringExtra("email");
    }

    @Override
    public void onConfirmClicked(final View view) {
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        if (OuterEditTextLayout.validateAll(this, passwordField, confirmPasswordField)) {
            return;
        }
        final String password = passwordField.getTxt().getText().toString();
        try {
            // The encrypted result is discarded; the call serves only as a check.
            PasswordUtils.encryptPassword(password);
        } catch (BelvatixException e1) {
            confirmPasswordField.showError(getString(RegisterStrings.login_password_error));
            return;
        }
        CommonUtil.hideInputMethod(this);
        showLoadingDialog();
        // 注册
        if (forgetFlag == 0) {
            AccountService2.getInstance().registerByEmail(this, email, confirmPasswordField.getTxt().getText().toString(),
                    new RegisterCallback(this));
        }
    }
}
