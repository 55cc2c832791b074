/*
 * Phone-number login screen that also offers Weibo, WeChat and QQ sign-in when the layout has the
 * Weibo button. A login click runs loginWithToken, which tries the stored access token and falls
 * back to loginWithPhone. Every successful path ends in enterMainActivity, which clears any
 * third-party user from AccountService2 and replaces this screen with the configured main screen.
 * WeChat login is completed in onResume by reading a static pending flag on WXEntryActivity, and
 * QQ login in onActivityResult. One lazily built LoadingDialog is shared by all these paths, and
 * subclasses override the protected hooks to make an email variant.
 */
package cn.belvatix.android.thermometer.view.register.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.belvatix.android.thermometer.ThermometerApp;
import cn.belvatix.android.thermometer.manager.AccountService;
import cn.belvatix.android.thermometer.manager.AccountService2;
import cn.belvatix.android.thermometer.manager.WeixinHelper;
import cn.belvatix.android.thermometer.model.dao.CacheModelDao;
import cn.belvatix.android.thermometer.network.RestServerManager;
import cn.belvatix.android.thermometer.ui.BaseActivity;
import cn.belvatix.android.thermometer.ui.widgets.ActionCallback;
import cn.belvatix.android.thermometer.ui.widgets.LoadingDialog;
import cn.belvatix.android.thermometer.ui.widgets.OuterEditTextLayout;
import cn.belvatix.android.thermometer.view.register.R;
import cn.belvatix.android.thermometer.wxapi.WXEntryActivity;

import com.basic.thread.BelvatixHandler;
import com.basic.util.CommonUtil;
import com.sina.weibo.sdk.WeiboShareManager;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.widget.LoginButton;
import com.tencent.TencentManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnTouchListener{
    protected LoadingDialog loadingDialog;
    protected OuterEditTextLayout phoneField;
    protected OuterEditTextLayout passwordField;
    protected Button loginButton;
    protected LoginButton weiboLoginButton;


    /**
     * One watcher is shared by both input fields, so editing either one re-evaluates the login
     * button.
     */
    private ActionCallback textWatcher = new ActionCallback() {
        @Override
        public void onGo() {
            //监听text改变，改变登录按钮是否可点击
            updateLoginButtonState();
        }
    };

    /**
     * 创建LoginActivity
     *
     * @param savedInstanceState 状态恢复Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setupActionBar();
        initViews();
        findViewById(android.R.id.content).setOnTouchListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onCreate does not run again when an existing instance receives a new intent, so the
        // saved phone is refilled here.
        fillSavedPhone();
    }

    protected void setupActionBar(){
        showActionBar();
        setDefaultActionBarTitle(getResources().getString(R.string.login));
    }


    protected void bindPhoneField(){
        phoneField = (OuterEditTextLayout)findViewById(R.id.phoneField);
        phoneField.setOnCallback(new ActionCallback() {
            @Override
            public void onGo() {
                // The phone field's action key moves focus to the password field and selects its
                // text so it can be retyped directly.
                passwordField.getTxt().requestFocus();
                passwordField.getTxt().selectAll();
            }
        });
        phoneField.setOnTextChanged(textWatcher);
    }

    /**
     * The fields and the login button are looked up before fillSavedPhone runs, because it ends in
     * updateLoginButtonState, which reads both fields and loginButton.
     */
    private void initViews() {
        bindPhoneField();
        passwordField = (OuterEditTextLayout) findViewById(R.id.passwordField);
        passwordField.setOnCallback(new ActionCallback() {
            @Override
            public void onGo() {
                // The password field's action key submits the form the same way the login button
                // does.
                onLoginClicked();
            }
        });

        passwordField.setOnTextChanged(textWatcher);

        loginButton = (Button)findViewById(R.id.loginButton);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login goes ahead only when validateAll returns false for the two fields; the
                // keyboard is hidden before the network work starts.
                if (!OuterEditTextLayout.validateAll(LoginActivity.this, phoneField, passwordField)) {
                    CommonUtil.hideInputMethod(LoginActivity.this);
                    loginWithToken();
                }
            }
        });
        initThirdPartyLogin();
        fillSavedPhone();
    }

    protected void fillSavedPhone(){
        long phoneNo = CacheModelDao.get().getPhoneNo();
        // Only a positive cached number is shown; with 0 or a negative value the field keeps its
        // text. For example, a cached 123 is written as the text "123".
        if(phoneNo > 0){
            phoneField.getTxt().setText(String.valueOf(phoneNo));
        }
        updateLoginButtonState();
    }

    protected void updateLoginButtonState(){
        String phone = phoneField.getTxt().getText().toString();
        String password = passwordField.getTxt().getText().toString();
        // The button is disabled only when both fields are empty, so one filled field is enough: a
        // typed phone with an empty password enables it.
        if(TextUtils.isEmpty(phone) && TextUtils.isEmpty(password)){
            loginButton.setEnabled(false);
        }else{
            loginButton.setEnabled(true);
        }
    }

    protected void initThirdPartyLogin(){
        //微博登录
        weiboLoginButton = (LoginButton)findViewById(R.id.weibo_login_button);
        // The WeChat and QQ buttons are set up only when the layout contains the Weibo button.
        // Otherwise weiboLoginButton stays null and onActivityResult skips Weibo forwarding.
        if(weiboLoginButton != null){
            ThermometerApp application = (ThermometerApp) getApplicationContext();
            final AuthInfo authInfo = new AuthInfo(this,application.getConfigProperty("CONSTANTS_WB"), "http://www.app.example", "");
            // The Weibo callback is installed on the shared WeiboShareManager instance before that
            // instance is handed to the button.
            WeiboShareManager.getInstantce().setCallback(new WeiboLoginCallback(this, application));
            weiboLoginButton.setWeiboAuthInfo(authInfo,WeiboShareManager.getInstantce());
            weiboLoginButton.setExternalOnClickListener(new WeiboLoginClickListener(this));

            ImageButton weixinLoginButton = (ImageButton)findViewById(R.id.weixin_login_button);
            // When WeChat is not available, the button is disabled and dimmed to 30 percent
            // opacity rather than removed.
            if(WeixinHelper.getInstance().isWeixinAvailable()){
                weixinLoginButton.setOnClickListener(new WeixinLoginClickListener(this));
            }else{
                weixinLoginButton.setEnabled(false);
                weixinLoginButton.setAlpha(0.3f);
            }

            ImageButton qqLoginButton = (ImageButton)findViewById(R.id.qq_login_button);
            qqLoginButton.setOnClickListener(new QqLoginClickListener(this));

        }
    }

    public void loginWithQq(){
        showLoadingDialog();
        // The user info is fetched with the app's Tencent instance and delivered through a
        // BelvatixHandler that wraps QqUserInfoCallback.
        TencentManager.getUserInfo(getApp().getTencent(), LoginActivity.this, new BelvatixHandler(new QqUserInfoCallback(this)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any dialog left showing from a third-party flow is closed whenever the screen comes
        // back.
        dismissLoadingDialog();
        if(WXEntryActivity.loginPending){
            // The static flag is cleared before logging in, so a later resume does not start a
            // second WeChat login.
            WXEntryActivity.loginPending = false;
            loginWithWeixin();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    public void loginWithWeixin(){
        // Nothing happens unless AccountService2 holds a third-party user with a non-empty
        // nickname.
        if(AccountService2.getInstance().getThirdPartyUser() != null && !TextUtils.isEmpty(AccountService2.getInstance().getThirdPartyUser().getNickName())){
            showLoadingDialog();
            AccountService.getInstance().loginWithThirdParty(LoginActivity.this, AccountService2.getInstance().getThirdPartyUser(), new AccountService.LoginCallback() {
                @Override
                public void onLoginFinished(Status status) {
                    dismissLoadingDialog();
                    // Only SUCCEED moves on; any other status closes the dialog and leaves the
                    // user on this screen.
                    switch (status) {
                        case SUCCEED:
                            enterMainActivity();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Resets login state by removing any third-party user and setting the access token to null, so
     * the next loginWithToken goes straight to loginWithPhone. It then shows a failure toast.
     */
    final void onLoginFailed() {
        //登录失败，清除service2的信息
        if(AccountService2.getInstance().getThirdPartyUser() != null){
            AccountService2.getInstance().clearThirdPartyUser();
        }
        RestServerManager.getInstance().setServiceAccessToken(null);
        Toast.makeText(this,R.string.login_failed,Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ登录返回
        if(requestCode == 11101){
            // A JSON parse failure is only logged, and loginWithQq still runs.
            if(resultCode == RESULT_OK){
                try {
                    JSONObject json = new JSONObject(data.getStringExtra("key_response"));
                    TencentManager.setInfo(getApp().getTencent(),json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loginWithQq();
            }
        }else{
            // Results with any other request code are handed to the Weibo button when it exists.
            if(weiboLoginButton != null){
                weiboLoginButton.onActivityResult(requestCode,resultCode,data);
            }
        }
    }

    /**
     * 登录按钮点击响应事件
     *
     */
    public void onLoginClicked() {
        // Runs the same checks as the login button's click handler; the password field's action
        // key uses this entry point.
        if (!OuterEditTextLayout.validateAll(this, phoneField, passwordField)) {
            CommonUtil.hideInputMethod(this);
            loginWithToken();
        }
    }

    /**
     * Tries the stored access token first and falls back to phone login when there is no token or
     * it is rejected. The dialog shown here is closed by the loginWithPhone callback, or just
     * before the screen moves on after a token success.
     */
    protected void loginWithToken(){
        showLoadingDialog();
        if(RestServerManager.getInstance().getServiceAccessToken() != null){
            AccountService2.getInstance().loginByToken(this, RestServerManager.getInstance().getServiceAccessToken(), new Request.LoginCallBack() {
                @Override
                public void onLoginFinished(boolean success, Object obj) {
                    if (success) {
                        dismissLoadingDialog();
                        enterMainActivity();
                    } else {
                        loginWithPhone();
                    }
                }
            });
        }else{
            loginWithPhone();
        }
    }

    protected void loginWithPhone(){
        // The phone text is parsed with Long.valueOf, so this expects the field to hold digits
        // only. The dialog is closed on either outcome, and only a success moves on.
        AccountService2.getInstance().loginByPhone(this, Long.valueOf(phoneField.getTxt().getText().toString()), passwordField.getTxt().getText().toString(), new Request.LoginCallBack() {
            @Override
            public void onLoginFinished(boolean success, Object obj) {
                dismissLoadingDialog();
                if (success) {
                    enterMainActivity();
                }
            }
        });
    }

    protected void enterMainActivity(){
        // The third-party user is cleared on every successful entry so it does not carry into a
        // later login.
        if(AccountService2.getInstance().getThirdPartyUser() != null){
            AccountService2.getInstance().clearThirdPartyUser();
        }

        Class<?> c = null;
        try {
            // The main screen class comes from the "MainActivity" config property; if the class is
            // not found the error is only logged and this screen stays open.
            c = Class.forName(getApp().getConfigProperty("MainActivity"));
            startActivity(new Intent(this, c));
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** 点击注册按钮跳转 */
    public void onRegisterClicked(View view) {
        if(!CommonUtil.isFastDoubleClick()){
            startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
        }
    }
    /** 点击忘记密码跳转 */
    public void onForgetPasswordClicked(View view) {
        if(!CommonUtil.isFastDoubleClick()){
            Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
            // The "forget" extra set to 1 makes RegisterActivity run in its forgot-password mode.
            intent.putExtra("forget",1);
            startActivity(intent);
        }
    }

    protected void showLoadingDialog() {
        // Skipped once the activity is destroyed, because a dialog cannot be attached to a
        // destroyed activity's window.
        if (!isDestroyed()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setMessage(getString(R.string.logining));
            }
            // Show is skipped when the dialog is already visible, so chained login steps can call
            // this repeatedly.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }


    protected void dismissLoadingDialog() {
        // Does nothing when no dialog has been built yet or it is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hiding the keyboard is throttled by the same fast-click check the buttons use.
        if(!CommonUtil.isFastDoubleClick()){
            CommonUtil.hideInputMethod(LoginActivity.this);
        }
        // Returning false leaves the touch unconsumed, so other handling of it continues.
        return false;
    }
}
