/*
 * Login screen offering phone-and-password sign-in plus Weibo, Weixin and QQ sign-in, each ending
 * in LoginManager and then the main activity. The phone path validates the fields, shows a
 * progress dialog and calls LoginManager.login. Each third-party path obtains an SDK token, wraps
 * it in a TempUser and runs loginByThirdParty, which checks the user exists, fetches a service
 * token and then logs in. The progress dialog is shown when a login starts and hidden by gotoMain
 * or loginFail; failures also post a SIGN_OUT event.
 */
package cn.belvatix.android.thermometer.view.register.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.belvatix.android.thermometer.sns.SNS;
import cn.belvatix.android.thermometer.sns.SNSCallback;
import cn.belvatix.android.thermometer.sns.qq.QQLoginResult;
import cn.belvatix.android.thermometer.sns.weixin.AccessToken;
import cn.belvatix.android.thermometer.statistics.controller.AnalyticsEvent;
import cn.belvatix.android.thermometer.statistics.controller.AnalyticsModule;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixProgressDialog;
import cn.belvatix.android.thermometer.sys.widgets.listitems.OuterEditTextLayout;
import cn.belvatix.android.thermometer.user.UserEvent;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.controller.UserCacheManager;
import cn.belvatix.android.thermometer.user.storage.TempUser;
import cn.belvatix.android.thermometer.view.register.LoginManager;
import cn.belvatix.android.thermometer.view.register.BelvatixSignUp;
import cn.belvatix.android.thermometer.view.register.R;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.CommonUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.widget.LoginButton;

public class LoginActivity extends LoginBaseActivity implements View.OnTouchListener {
    protected OuterEditTextLayout phoneLayout;  //手机号
    protected OuterEditTextLayout passwordLayout;   //密码
    protected Button loginButton;
    protected BelvatixProgressDialog pd;
    protected LoginButton weiboLoginButton;
    /**
     * Shared by both fields, so editing either one re-evaluates whether the login button is
     * enabled.
     */
    private OuterEditTextLayout.Callback textChangedCallback = new OuterEditTextLayout.Callback() {
        @Override
        public void onCallback() {
            checkCanClickLoginButton();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initActionBar();
        initView();
        //触摸时隐藏键盘
        View v = findViewById(android.R.id.content);
        // Touches on the root content view reach onTouch, which hides the soft keyboard.
        v.setOnTouchListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the cached phone number when the activity is brought back with a new intent.
        refreshView();
    }

    protected void initActionBar() {
        addDefaultActionBar();
        setDefaultActionBarTitle(getResources().getString(R.string.login));
    }

    protected void initPhoneLayout() {
        phoneLayout = (OuterEditTextLayout) findViewById(R.id.phoneField);
        // Validation callback, separate from the text-changed one below; it shows or clears the
        // phone error tip according to CommonUtil.isMobilePhoneNum.
        phoneLayout.setOnCallback(new OuterEditTextLayout.Callback() {
            @Override
            public void onCallback() {
                String txt = phoneLayout.getTxt().getText().toString();
                if (!CommonUtil.isMobilePhoneNum(txt)) {
                    phoneLayout.showErrorTips(getResources().getString(R.string.login_phone_error));
                } else {
                    phoneLayout.hideErrorTips();
                }
            }
        });

        phoneLayout.setOnTextChanged(textChangedCallback);
    }

    private void initView() {
        initPhoneLayout();
        passwordLayout = (OuterEditTextLayout) findViewById(R.id.passwordField);
        passwordLayout.setOnCallback(new OuterEditTextLayout.Callback() {
            @Override
            public void onCallback() {
                String txt = passwordLayout.getTxt().getText().toString();

                if (TextUtils.isEmpty(txt)) {
                    passwordLayout.showErrorTips(getString(R.string.input_password));
                } else {
                    passwordLayout.hideErrorTips();
                }
            }

        });
        passwordLayout.setOnTextChanged(textChangedCallback);

        //login
        loginButton = (Button) findViewById(R.id.loginButton);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick filters rapid repeat taps, so a quick second tap does not
                // start a second login.
                if (!CommonUtil.isFastDoubleClick()) {
                    onLoginClicked();
                }
            }
        });

        //登录第三方
        initThirdPartLogin();

        //刷新状态
        refreshView();
    }

    protected void refreshView() {
        //手机号
        long phone = UserCacheManager.getInstance().getPhoneNo();
        // A cached number of 0 or less is treated as absent and leaves the field as it is.
        if (phone > 0) {
            phoneLayout.getTxt().setText(String.valueOf(phone));
        }

        // Runs after prefilling, so a restored number can enable the button.
        checkCanClickLoginButton();
    }

    protected void checkCanClickLoginButton() {
        if (TextUtils.isEmpty(phoneLayout.getTxt().getText().toString())
                && TextUtils.isEmpty(passwordLayout.getTxt().getText().toString())) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
    }

    protected void initThirdPartLogin() {
        weiboLoginButton = (LoginButton) findViewById(R.id.weibo_login_button);
        // The Weixin and QQ buttons are wired inside this check too, so all three depend on the
        // layout containing the Weibo button.
        if (weiboLoginButton != null) {
            SNS.loginWeibo(this, weiboLoginButton, new SNSCallback<Oauth2AccessToken>() {
                @Override
                public void doCallback(Oauth2AccessToken oauth2AccessToken) {
                    if (oauth2AccessToken != null) {
                        // Weibo's uid fills the open-id slot of TempUser, in the same position
                        // where Weixin and QQ pass their open id.
                        TempUser tempUser = new TempUser(TempUser.TempUserType.Weibo,
                                oauth2AccessToken.getToken(),
                                oauth2AccessToken.getUid());
                        loginByThirdParty(tempUser);
                    } else {
                        loginFail();
                    }
                }
            });
            //微博异步，标志要从这里打开pop
            weiboLoginButton.setExternalOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtil.isFastDoubleClick()) {
                        AnalyticsModule.onEvent(LoginActivity.this, new AnalyticsEvent("page_third-partyLogin", "button_weiboLogin"));
                        // Only the dialog is shown here; the Weibo button runs its own
                        // authorization, and the result comes back through the callback registered
                        // above.
                        showPd();
                    }
                }
            });

            //微信
            ImageButton weixinLoginButton = (ImageButton) findViewById(R.id.weixin_login_button);
            weixinLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtil.isFastDoubleClick()) {
                        AnalyticsModule.onEvent(LoginActivity.this, new AnalyticsEvent("page_third-partyLogin", "button_weixinLogin"));
                        showPd();
                        SNS.loginWeixin(new SNSCallback<AccessToken>() {
                            @Override
                            public void doCallback(AccessToken accessToken) {
                                if (accessToken == null) {
                                    // A null token is treated as a failed Weixin authorization;
                                    // loginFail also closes the dialog opened just above.
                                    loginFail();
                                } else {
                                    TempUser tempUser = new TempUser(TempUser.TempUserType.Weixin, accessToken.getAccess_token(), accessToken.getOpenid());
                                    loginByThirdParty(tempUser);
                                }
                            }
                        });
                    }
                }
            });
            // An unsupported client leaves the button visible but disabled and dimmed to 30
            // percent opacity.
            if (!SNS.checkWeixinSupport()) {
                weixinLoginButton.setEnabled(false);
                weixinLoginButton.setAlpha(0.3f);
            }

            //QQ
            ImageButton qqLoginButton = (ImageButton) findViewById(R.id.qq_login_button);
            qqLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtil.isFastDoubleClick()) {
                        AnalyticsModule.onEvent(LoginActivity.this, new AnalyticsEvent("page_third-partyLogin", "button_qqLogin"));
                        showPd();
                        // The QQ result does not arrive through a callback but through
                        // onActivityResult.
                        SNS.loginQQ(LoginActivity.this);
                    }
                }
            });
            if (!SNS.checkQQSupport(this)) {
                qqLoginButton.setEnabled(false);
                qqLoginButton.setAlpha(0.3f);
            }
        }
    }

    //登录第三方，checkUser-->获取Token-->调登录
    protected void loginByThirdParty(final TempUser tempUser) {
        // Three chained requests: doesUserExist, then the service token, then the actual login.
        // When doesUserExist reports false, the user gets the not-bound toast instead of
        // loginFail, so no SIGN_OUT event is posted in that case.
        UserBusinessManager.getInstance().doesUserExist(this, tempUser, new com.basic.util.Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (result) {
                    LoginManager.getInstance().getToken(LoginActivity.this, tempUser, new com.basic.util.Callback() {
                        @Override
                        public void doCallback(Boolean result, Object obj) {
                            if (result) {
                                doThirdPartyLogin(tempUser);
                            } else {
                                loginFail();
                            }
                        }
                    });
                } else {
                    hidePd();
                    Toast.makeText(LoginActivity.this, R.string.third_part_login_not_bind, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loginFail() {
        hidePd();
        // Every failed login step ends here, posting SIGN_OUT so listeners treat the user as
        // signed out.
        LollypopEventBus.post(new LollypopEvent<>(UserEvent.SIGN_OUT));
        Toast.makeText(this, R.string.login_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ登录的请求码
        if (requestCode == 11101) {
            // A cancelled or failed QQ authorization counts as a login failure, which also hides
            // the dialog opened on click.
            if (resultCode == Activity.RESULT_OK) {
                QQLoginResult qqLoginResult = SNS.getQQLoginResult(data);
                TempUser tempUser = new TempUser(TempUser.TempUserType.QQ, qqLoginResult.getToken(), qqLoginResult.getOpenId());
                loginByThirdParty(tempUser);
            } else {
                loginFail();
            }
        }
    }

    public void onLoginClicked() {
        // checkError returning true means a field has an error, so nothing is sent and the
        // keyboard stays open.
        if (OuterEditTextLayout.checkError(this, phoneLayout, passwordLayout)) {
            return;
        }

        CommonUtil.hideInputMethod(LoginActivity.this);

        doPhoneLogin();
    }

    /**
     * Final step of the third-party chain: success goes to gotoMain and failure to loginFail.
     */
    protected void doThirdPartyLogin(final TempUser tempUser) {
        LoginManager.getInstance().loginThirdParty(this, tempUser, new com.basic.util.Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (result) {
                    gotoMain();
                } else {
                    loginFail();
                }
            }
        });
    }

    protected void doPhoneLogin() {
        showPd();

        // Long.valueOf throws on non-numeric text and is reached only after checkError passed in
        // onLoginClicked. On failure, the payload's text is shown under the password field, so the
        // payload must be non-null.
        LoginManager.getInstance().login(this, Long.valueOf(phoneLayout.getTxt().getText().toString()), passwordLayout.getTxt().getText().toString(), new com.basic.util.Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (result) {
                    gotoMain();
                } else {
                    hidePd();
                    passwordLayout.showErrorTips(obj.toString());
                }
            }
        });
    }

    protected void gotoMain() {
        hidePd();
        // finish removes the login screen, so Back from the main activity does not return here.
        Intent intent = new Intent(LoginActivity.this, BelvatixSignUp.getMainActivity());
        startActivity(intent);
        finish();
    }

    public void onRegisterClicked(View view) {
        if (!CommonUtil.isFastDoubleClick()) {
            Intent registerIntent = new Intent(LoginActivity.this, RegisterActivity.class);
            startActivity(registerIntent);
        }
    }

    public void onForgetPasswordClicked(View view) {
        if (!CommonUtil.isFastDoubleClick()) {
            Intent forgetPasswordIntent = new Intent(LoginActivity.this, RegisterActivity.class);
            // An extra of 1 switches RegisterActivity into password-reset mode; when the extra is
            // absent it defaults to 0, a new registration.
            forgetPasswordIntent.putExtra("forget", 1);
            startActivity(forgetPasswordIntent);
        }

    }

    protected void showPd() {
        // Skips showing a dialog once the activity is destroyed, since login callbacks can arrive
        // late. The dialog is created once and reused across attempts.
        if (!isDestroyed()) {
            if (pd == null) {
                pd = new BelvatixProgressDialog(this);
                pd.setCanceledOnTouchOutside(false);
                pd.setMessage(getString(R.string.logining));
            }
            if (!pd.isShowing()) {
                pd.show();
            }
        }
    }

    protected void hidePd() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!CommonUtil.isFastDoubleClick()) {
            CommonUtil.hideInputMethod(this);
        }
        // Returning false leaves the touch unconsumed, so the views beneath still receive it.
        return false;
    }
}
