/*
 * Email version of the password step. It keeps the parent's layout, password fields and loading
 * dialog, but skips the phone code views and registers through UserManager with the email taken
 * from the intent.
 */
package cn.belvatix.android.thermometer.ui.login;

import android.content.Intent;
import android.view.View;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.ui.widgets.OuterEditTextLayout;
import cn.belvatix.android.thermometer.user.UserManager;
import cn.belvatix.be.auth.PasswordUtils;
import cn.belvatix.be.exception.BelvatixException;

import com.basic.util.CommonUtil;

public class RegisterNextEnActivity extends RegisterNextActivity {

    String email;

    /**
     * Replaces the parent's setup, so no phone views are prepared: verifyCodeField stays null and
     * phone stays 0. Code in this class must not read either of them.
     */
    @Override
    protected void initVerifyViews() {
        Intent data = getIntent();
        email = data.getStringExtra("email");
    }

    @Override
    public void onConfirmClicked(View view) {
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }

        // Only the two password fields are validated here, since verifyCodeField is never
        // assigned.
        if (OuterEditTextLayout.hasInvalidField(this, passwordField1, passwordField2)) {
            return;
        }

        String password1 = passwordField1.getTxt().getText().toString();

        try {
            // The encrypted result is thrown away. The call serves only to reject a password by
            // throwing BelvatixException.
            PasswordUtils.encryptPassword(password1);
        } catch (BelvatixException e) {
            passwordField2.setErrorText(getString(R.string.login_password_error));
            return;
        }

        CommonUtil.hideInputMethod(this);

        showLoading();

        if (forgetPassword == 0) {
            UserManager.getInstance().registerByEmail(this, email, passwordField2.getTxt().getText().toString(), new EmailRegisterCallback(this));
        }
    }

}
