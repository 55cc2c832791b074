/*
 * Phone-number login screen that also offers Weibo, WeChat and QQ sign-in. Both input fields
 * report edits to one shared listener. The login click validates the fields, and doLogin then
 * reuses a stored access token if AccountManager holds one, or else calls loginWithPhone.
 * Third-party flows end in syncUserAndLogin, which uploads the user held by LoginManager: QQ
 * returns through onActivityResult and WeChat through the static WXEntryActivity.loginPending flag
 * checked in onResume. The callback objects are built with this activity, and subclasses override
 * the protected hooks to change the field and the login call.
 */
package cn.belvatix.android.thermometer.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.b.LoginManager;
import cn.belvatix.android.thermometer.b.UserDataManager;
import cn.belvatix.android.thermometer.d.ResultCallback;
import cn.belvatix.android.thermometer.model.dao.CacheModelDao;
import cn.belvatix.android.thermometer.ui.BaseActivity;
import cn.belvatix.android.thermometer.ui.MainActivity;
import cn.belvatix.android.thermometer.ui.widgets.LoadingDialog;
import cn.belvatix.android.thermometer.ui.widgets.OuterEditTextLayout;
import cn.belvatix.android.thermometer.ui.widgets.TextChangeListener;
import cn.belvatix.android.thermometer.wxapi.WXEntryActivity;

import com.basic.util.CommonUtil;
import com.sina.weibo.sdk.WeiboShareManager;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.TencentManager;
import com.weixin.WeixinShareManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnTouchListener {
    protected OuterEditTextLayout phoneField;
    protected OuterEditTextLayout passwordField;
    protected com.sina.weibo.sdk.widget.LoginButton weiboLoginButton;
    protected LoadingDialog loadingDialog;
    protected Button loginButton;

    /**
     * A single listener instance serves both fields, so edits in either one reach the same
     * handler.
     */
    private TextChangeListener textWatcher = new LoginTextChangeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initTitle();
        initViews();
        // Touches on the content root hide the soft keyboard; see onTouch.
        findViewById(android.R.id.content).setOnTouchListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The activity may be reused with a new intent instead of being recreated, so the cached
        // number is filled in here as well as in initViews.
        super.onNewIntent(intent);
        fillPhoneNo();
    }

    protected void initTitle() {
        showTitleBar();
        String title = getResources().getString(R.string.login);
        setTitleText(title);
    }

    protected void initPhoneField(){
        phoneField = (OuterEditTextLayout) findViewById(R.id.phoneField);
        phoneField.setOnCallback(new PhoneFieldCallback(this));
        phoneField.setOnTextChanged(textWatcher);
    }

    private void initViews() {
        // initPhoneField runs first because fillPhoneNo, called last, writes into phoneField, and
        // updateLoginButton needs both fields and the button already looked up.
        initPhoneField();
        passwordField = (OuterEditTextLayout) findViewById(R.id.passwordField);
        passwordField.setOnCallback(new PasswordFieldCallback(this));
        passwordField.setOnTextChanged(textWatcher);
        loginButton = (Button) findViewById(R.id.loginButton);
        loginButton.setOnClickListener(new LoginClickListener(this));
        initThirdPartyLogin();
        fillPhoneNo();
    }

    protected void fillPhoneNo() {
        long phoneNo = CacheModelDao.get().getPhoneNo();
        // A cached value of 0 or less means no number is stored, and the field is left as it is;
        // for example, 13800000000 becomes the text "13800000000".
        if (phoneNo > 0) {
            phoneField.getTxt().setText(String.valueOf(phoneNo));
        }
        updateLoginButton();
    }

    protected void updateLoginButton() {
        if (TextUtils.isEmpty(phoneField.getTxt().getText().toString()) && TextUtils.isEmpty(passwordField.getTxt().getText().toString())) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
    }

    protected void initThirdPartyLogin() {
        weiboLoginButton = (com.sina.weibo.sdk.widget.LoginButton) findViewById(R.id.weibo_login_button);
        // Layouts without the Weibo button skip all third-party setup, including WeChat and QQ.
        if (weiboLoginButton == null) {
            return;
        }
        // 微博登陆初始化
        AuthInfo authInfo = new AuthInfo(this,"YOUR_WEIBO_APP_KEY", "http://www.thermometer.example", "");
        WeiboShareManager.getInstantce().setCallback(new WeiboAuthCallback(this));
        weiboLoginButton.setWeiboAuthInfo(authInfo, WeiboShareManager.getInstantce());
        weiboLoginButton.setExternalOnClickListener(new WeiboLoginClickListener(this));
        // 微信登陆初始化
        ImageButton wxButton = (ImageButton) findViewById(R.id.weixin_login_button);
        // If the WeChat check fails, the button is disabled and dimmed to 30% opacity rather than
        // hidden.
        if (WeixinShareManager.getInstance().checkExist()) {
            wxButton.setOnClickListener(new WeixinLoginClickListener(this));
        } else {
            wxButton.setEnabled(false);
            wxButton.setAlpha(0.3f);
        }
        // QQ登陆初始化
        ImageButton qqButton = (ImageButton) findViewById(R.id.qq_login_button);
        qqButton.setOnClickListener(new QqLoginClickListener(this));
    }

    /**
     * Runs after a QQ authorization result has been applied; the user-info request runs under the
     * loading dialog, and its result is handed to QqUserInfoCallback through a ResultCallback.
     */
    public void loadQqUserInfo() {
        showLoadingDialog();
        TencentManager.getUserInfo(getApp().getTencent(), this, new ResultCallback(new QqUserInfoCallback(this)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any dialog left over from a flow that moved away from this screen is dismissed when the
        // screen comes back.
        dismissLoadingDialog();
        if (WXEntryActivity.loginPending) {
            // The static flag is shared with WXEntryActivity; it is cleared before syncing so that
            // later resumes do not sync the same login again.
            WXEntryActivity.loginPending = false;
            syncUserAndLogin();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Uploads the third-party user held by LoginManager; if there is no user, or its nickname is
     * empty, nothing happens and no dialog appears.
     */
    public void syncUserAndLogin() {
        if (LoginManager.getInstance().getThirdPartyUser() == null || TextUtils.isEmpty(LoginManager.getInstance().getThirdPartyUser().getNickName())) {
            return;
        }
        showLoadingDialog();
        UserDataManager.getInstance().syncThirdPartyUser(this, LoginManager.getInstance().getThirdPartyUser(), new SyncUserCallback(this));
    }

    /**
     * Clears the third-party user and the stored access token, so the next doLogin falls through
     * to loginWithPassword instead of retrying the same token, and then shows a short failure
     * toast.
     */
    final void onLoginFailed() {
        if (LoginManager.getInstance().getThirdPartyUser() != null) {
            LoginManager.getInstance().clearThirdPartyUser();
        }
        cn.belvatix.android.thermometer.c.AccountManager.getInstance().setAccessToken(null);
        Toast.makeText(this, R.string.login_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 11101 go to the QQ handling; every other result is forwarded
        // to the Weibo button when there is one.
        if (requestCode == 11101) {
            // QQ登陆回调
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // If the "key_response" JSON fails to parse, the stack trace is printed and
                    // loadQqUserInfo still runs.
                    JSONObject o = new JSONObject(data.getStringExtra("key_response"));
                    TencentManager.setInfo(this.getApp().getTencent(), o);
                } catch(JSONException e) {
                    e.printStackTrace();

                }
                loadQqUserInfo();
            }
        } else {
            // 微博登陆回调
            if (weiboLoginButton != null) {
                weiboLoginButton.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onLoginClicked() {
        // Login goes ahead only when neither field reports an error; the keyboard is hidden before
        // the loading dialog appears.
        if (!OuterEditTextLayout.hasError(this, phoneField, passwordField)) {
            CommonUtil.hideInputMethod(this);
            doLogin();
        }
    }

    /**
     * A stored access token takes priority over the typed credentials: with a token,
     * loginWithToken is used and the phone and password are ignored; with null, loginWithPassword
     * runs. Both paths show the loading dialog first.
     */
    protected void doLogin() {
        showLoadingDialog();
        // 检测是否已经登陆账号
        if (cn.belvatix.android.thermometer.c.AccountManager.getInstance().getAccessToken() != null) {
            LoginManager.getInstance().loginWithToken(this, cn.belvatix.android.thermometer.c.AccountManager.getInstance().getAccessToken(),
                    new AccountLoginCallback(this));
            return;
        }
        loginWithPassword();
    }

    protected void loginWithPassword(){
        // Long.valueOf throws NumberFormatException on any non-numeric text, so this parse comes
        // only after hasError has passed in onLoginClicked.
        LoginManager.getInstance().loginWithPhone(this, Long.valueOf(phoneField.getTxt().getText().toString()),
                passwordField.getTxt().getText().toString(), new PasswordLoginCallback(this));
    }

    /**
     * Drops any leftover third-party user, opens MainActivity and finishes this screen so Back
     * does not return to login.
     */
    protected void goToMain() {
        if (LoginManager.getInstance().getThirdPartyUser() != null) {
            LoginManager.getInstance().clearThirdPartyUser();
        }
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }

    public void onRegisterClicked(View v) {
        if (!CommonUtil.isFastDoubleClick()) {
            startActivity(new Intent(this, RegisterActivity.class));
        }
    }

    public void onForgetPasswordClicked(View view) {
        if(!CommonUtil.isFastDoubleClick()) {
            Intent intent = new Intent(this, RegisterActivity.class);
            // A "forget" extra of 1 makes RegisterActivity run in password-reset mode instead of
            // registration mode.
            intent.putExtra("forget", 1);
            startActivity(intent);
        }
    }

    /**
     * Destroyed activities are skipped because asynchronous callbacks can arrive after
     * destruction, when a dialog can no longer be attached. The dialog is built once, ignores
     * outside touches and is reused; the isShowing check keeps it from being shown twice.
     */
    protected void showLoadingDialog() {
        if (isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setMessage(getString(R.string.logining));
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Hides the keyboard on touch, throttled by the double-click guard; returning false leaves the
     * event unconsumed, so normal touch handling continues.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!CommonUtil.isFastDoubleClick()) {
            CommonUtil.hideInputMethod(this);
        }
        return false;
    }
}
