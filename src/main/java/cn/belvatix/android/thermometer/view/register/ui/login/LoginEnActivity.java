/*
 * Email variant of LoginActivity that reuses the parent's flow and dialog but logs in with
 * AccountService2.loginByEmail. It fills the field from the cached email, sends register and
 * forgot-password clicks to RegisterEnActivity, and turns off third-party login.
 */
package cn.belvatix.android.thermometer.view.register.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.belvatix.android.thermometer.manager.AccountService2;
import cn.belvatix.android.thermometer.model.dao.CacheModelDao;
import cn.belvatix.android.thermometer.ui.widgets.ActionCallback;
import cn.belvatix.android.thermometer.ui.widgets.OuterEditTextLayout;
import cn.belvatix.android.thermometer.view.register.R;

import com.basic.util.CommonUtil;

public class LoginEnActivity extends LoginActivity{

    /**
     * Left empty, so weiboLoginButton stays null and the parent's onActivityResult never forwards
     * to Weibo.
     */
    @Override
    protected void initThirdPartyLogin() {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Unlike the parent, this attaches no text watcher to the first field, so the login button
     * state changes only on password edits and in fillSavedPhone.
     */
    @Override
    protected void bindPhoneField() {
        phoneField = (OuterEditTextLayout)findViewById(R.id.phoneField);
        phoneField.setOnCallback(new ActionCallback() {
                 @Override
                 public void onGo() {
                     passwordField.getTxt().requestFocus();
                     passwordField.getTxt().selectAll();
                 }
             }
        );
    }


    @Override
    protected void fillSavedPhone() {
        // This is the value ForgetPasswordRestSucEnActivity saves; an empty or null email leaves
        // the field unchanged.
        String email = CacheModelDao.get().getEmail();
        if(!TextUtils.isEmpty(email)){
            phoneField.getTxt().setText(email);
        }
        updateLoginButtonState();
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
    public void onRegisterClicked(View view) {
        if(!CommonUtil.isFastDoubleClick()){
            startActivity(new Intent(LoginEnActivity.this, RegisterEnActivity.class));
        }
    }

    @Override
    public void onForgetPasswordClicked(View view) {
        if(!CommonUtil.isFastDoubleClick()){
            Intent intent = new Intent(LoginEnActivity.this, RegisterEnActivity.class);
            intent.putExtra("forget",1);
            startActivity(intent);
        }
    }

    @Override
    protected void loginWithPhone() {
        // The field text is trimmed and sent as an email with no numeric parsing; the dialog is
        // closed on either outcome.
        AccountService2.getInstance().loginByEmail(this, phoneField.getTxt().getText().toString().trim(), passwordField.getTxt().getText().toString(), new Request.LoginCallBack() {
            @Override
            public void onLoginFinished(boolean success, Object obj) {
                dismissLoadingDialog();
                if (success) {
                    enterMainActivity();
                }
            }
        });
    }

}
