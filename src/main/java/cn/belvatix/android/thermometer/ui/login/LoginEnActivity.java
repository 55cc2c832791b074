/*
 * English-locale login screen that reuses LoginActivity but signs in with an email address. The
 * phone field holds the email, third-party login is turned off, and both registration and password
 * reset open RegisterEnActivity.
 */
package cn.belvatix.android.thermometer.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.b.LoginManager;
import cn.belvatix.android.thermometer.model.dao.CacheModelDao;
import cn.belvatix.android.thermometer.ui.widgets.OuterEditTextLayout;

import com.basic.util.CommonUtil;

public class LoginEnActivity extends LoginActivity {
    /**
     * This is left empty, so weiboLoginButton stays null and LoginActivity.onActivityResult
     * forwards nothing to Weibo.
     */
    @Override
    protected void initThirdPartyLogin() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initPhoneField(){
        phoneField = (OuterEditTextLayout) findViewById(R.id.phoneField);
        phoneField.setOnCallback(new PhoneFieldEnCallback(this));
    }

    @Override
    protected void fillPhoneNo() {
        // The email comes from the cache, which ForgetPasswordRestSucEnActivity writes before
        // opening this screen; an empty value leaves the field blank.
        String email = CacheModelDao.get().getEmail();
        if (!TextUtils.isEmpty(email)) {
            phoneField.getTxt().setText(email);
        }
        updateLoginButton();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRegisterClicked(View v) {
        if (!CommonUtil.isFastDoubleClick()) {
            Intent intent = new Intent(this, RegisterEnActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onForgetPasswordClicked(View view) {
        if (!CommonUtil.isFastDoubleClick()) {
            // Uses the same "forget" flag as the base class, but it is sent to the email-based
            // RegisterEnActivity.
            Intent intent = new Intent(this, RegisterEnActivity.class);
            intent.putExtra("forget", 1);
            startActivity(intent);
        }
    }

    @Override
    protected void loginWithPassword(){
        // The email is trimmed before sending, while the password is passed exactly as typed.
        LoginManager.getInstance().loginWithEmail(this, phoneField.getTxt().getText().toString().trim(),
                passwordField.getTxt().getText().toString(), new PasswordLoginEnCallback(this));
    }
}
