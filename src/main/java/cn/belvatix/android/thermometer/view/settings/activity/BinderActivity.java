/*
 * Binds and unbinds the signed-in user's Weibo, Weixin and QQ accounts. bind(v) handles Weixin, QQ
 * and Weibo-unbind clicks; the Weibo login button gets its own callback in initViews. QQ login
 * results return through onActivityResult, Weixin and Weibo through SnsCallback. Every successful
 * login leads to bindAccount and every unbind to unbindAccount, and both go through UserManager. A
 * progress dialog is shown when an action starts and hidden by refreshBindState or by any cancel
 * or failure path. The intent extra "gotoClass" names the activity to open after the last account
 * is unbound.
 */
package cn.belvatix.android.thermometer.view.settings.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.belvatix.android.thermometer.network.basic.AuthorizationManager;
import cn.belvatix.android.thermometer.sns.ShareHelper;
import cn.belvatix.android.thermometer.sns.SnsCallback;
import cn.belvatix.android.thermometer.sns.qq.QqAuthResult;
import cn.belvatix.android.thermometer.sns.weixin.WeixinAuthResult;
import cn.belvatix.android.thermometer.statistics.event.EventTracker;
import cn.belvatix.android.thermometer.statistics.event.StatisticsEvent;
import cn.belvatix.android.thermometer.sys.widgets.dialog.LoadingDialog;
import cn.belvatix.android.thermometer.sys.widgets.dialog.MessageDialog;
import cn.belvatix.android.thermometer.user.UserEvents;
import cn.belvatix.android.thermometer.user.manager.UserManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;
import cn.belvatix.android.thermometer.view.settings.AppResources;

import com.basic.activity.BaseActivity;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.widget.LoginButton;

/**
 * This activity binds and unbinds the user's Weibo, Weixin and QQ accounts.
 * Weibo uses a login button that is replaced by an unbind button once the
 * account is bound; the Weixin and QQ buttons toggle between bind and unbind.
 */
public class BinderActivity extends BaseActivity {

    private Button bindQqButton;
    private Button bindWeixinButton;
    private Button unbindWeiboButton;
    private ImageView weixinIcon, weiboIcon, qqIcon;
    /**
     * Created on first use by showProgress and reused afterwards; hideProgress does nothing before
     * it exists.
     */
    private ProgressDialog progressDialog;
    /**
     * Fully qualified class name read from the launching intent and loaded by reflection in
     * showReLoginDialog; when no such class exists, the exception is printed and nothing is
     * started.
     */
    private String gotoClass;
    private LoginButton weiboLoginButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_binder);
        addDefaultActionBar();
        setDefaultActionBarTitle(getString(AppResources.StringRes.bind_user));
        gotoClass = getIntent().getStringExtra("gotoClass");
        initViews();
    }

    /**
     * Hides the progress dialog and refreshes the bind status shown on the
     * page from the current user's info.
     */
    private void refreshBindState() {
        // The dialog is hidden even when there is no user, so a finished request never leaves it
        // on screen.
        hideProgress();
        if (UserManager.getInstance().getUser() == null) {
            return;
        }

        // An account counts as bound when its id is non-empty; TextUtils.isEmpty treats both null
        // and "" as unbound. Weixin and QQ switch their button label between unbind and bind.
        if (!TextUtils.isEmpty(UserManager.getInstance().getUser().getWeixinId())) {
            weixinIcon.setSelected(true);
            bindWeixinButton.setText(AppResources.StringRes.unbind);
        } else {
            weixinIcon.setSelected(false);
            bindWeixinButton.setText(AppResources.StringRes.bind);
        }

        // Weibo has two separate buttons, so its state swaps their visibility: a bound Weibo id
        // hides the login button and shows the unbind button.
        if (!TextUtils.isEmpty(UserManager.getInstance().getUser().getWeiboId())) {
            weiboIcon.setSelected(true);
            weiboLoginButton.setVisibility(View.GONE);
            unbindWeiboButton.setVisibility(View.VISIBLE);
        } else {
            weiboIcon.setSelected(false);
            weiboLoginButton.setVisibility(View.VISIBLE);
            unbindWeiboButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(UserManager.getInstance().getUser().getQqId())) {
            qqIcon.setSelected(true);
            bindQqButton.setText(AppResources.StringRes.unbind);
        } else {
            qqIcon.setSelected(false);
            bindQqButton.setText(AppResources.StringRes.bind);
        }
    }

    private void initViews() {

        weixinIcon = (ImageView) findViewById(AppResources.IdRes.bindWeixinImg);
        weiboIcon = (ImageView) findViewById(AppResources.IdRes.bindWeiboImg);
        qqIcon = (ImageView) findViewById(AppResources.IdRes.bindQQImg);

        bindWeixinButton = (Button) findViewById(AppResources.IdRes.btn_bind_weixin);
        // The Weixin, QQ and Weibo-unbind buttons all go to bind(v), which tells them apart by
        // view id.
        bindWeixinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind(v);
            }
        });

        bindQqButton = (Button) findViewById(AppResources.IdRes.btn_bind_qq);
        bindQqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind(v);
            }
        });

        unbindWeiboButton = (Button) findViewById(AppResources.IdRes.btn_bind_weibo_unbind);
        unbindWeiboButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind(v);
            }
        });

        weiboLoginButton = (LoginButton) findViewById(AppResources.IdRes.btn_bind_weibo);
        // The SDK button runs the Weibo login itself. A non-null token supplies the uid to bind as
        // the Weibo id; a null token means the login did not succeed, so only the progress dialog
        // is closed.
        ShareHelper.initWeiboLogin(this, weiboLoginButton, new SnsCallback<Oauth2AccessToken>() {

            @Override
            public void onResult(Oauth2AccessToken oauth2AccessToken) {
                if (oauth2AccessToken != null) {
                    UserModel userModel = new UserModel();
                    userModel.setWeiboId(oauth2AccessToken.getUid());
                    bindAccount(userModel);
                } else {
                    hideProgress();
                }
            }

        });
        // Runs when the Weibo login button is tapped, before the SDK callback above, so the
        // progress dialog is already showing while the login runs.
        weiboLoginButton.setExternalOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CommonUtil.isFastDoubleClick()) {
                    EventTracker.track(BinderActivity.this, new StatisticsEvent(
                            "page_me_bind",
                            "button_me_bind_weibo"));
                    showProgress();
                }
            }
        });
        // Sets the initial icons and buttons from the current user before any tap.
        refreshBindState();
    }

    /**
     * Bind button click callback, judge the binding status of the account of
     * the clicked button to decide whether to bind or unbind it.
     *
     * @param v is used to get the button id toggled by user
     */
    public void bind(View v) {
        // The progress dialog is shown before the branch, so each branch must end in hideProgress,
        // either directly or through refreshBindState once its request completes.
        if (!CommonUtil.isFastDoubleClick()) {
            showProgress();
            int vId = v.getId();
            if (vId == AppResources.IdRes.btn_bind_qq) {
                // The direction comes from the stored id: a QQ id that is present is sent for
                // unbinding, and a missing one starts the QQ login.
                if (!TextUtils.isEmpty(UserManager.getInstance().getUser().getQqId())) {
                    // Unbind QQ.
                    EventTracker.track(this, new StatisticsEvent(
                            "page_me_unbind",
                            "button_me_unbind_QQ"));
                    UserModel userModel = new UserModel();
                    userModel.setQqId(UserManager.getInstance().getUser().getQqId());
                    unbindAccount(userModel);
                } else {
                    // Bind QQ, start the QQ login.
                    EventTracker.track(this, new StatisticsEvent(
                            "page_me_bind",
                            "button_me_bind_qq"));
                    // The QQ login returns through onActivityResult instead of a callback.
                    ShareHelper.loginQq(BinderActivity.this);
                }
            } else if (vId == AppResources.IdRes.btn_bind_weixin) {
                // Weixin is checked for installation first; when it is missing, a toast is shown
                // and no login or unbind is attempted.
                if (!ShareHelper.isWeixinInstalled()) {
                    Toast.makeText(
                            this,
                            AppResources.StringRes.not_installed_weixin,
                            Toast.LENGTH_SHORT).show();
                    hideProgress();
                } else if (!TextUtils.isEmpty(UserManager.getInstance().getUser().getWeixinId())) {
                    // Unbind Weixin.
                    EventTracker.track(this, new StatisticsEvent(
                            "page_me_unbind",
                            "button_me_unbind_weixin"));
                    UserModel userModel = new UserModel();
                    userModel.setWeixinId(UserManager.getInstance().getUser().getWeixinId());
                    unbindAccount(userModel);
                } else {
                    // Bind weixin.
                    EventTracker.track(this, new StatisticsEvent(
                            "page_me_bind",
                            "button_me_bind_weixin"));
                    ShareHelper.loginWeixin(new SnsCallback<WeixinAuthResult>() {

                        @Override
                        public void onResult(WeixinAuthResult info) {
                            if (info != null) {
                                UserModel userModel = new UserModel();
                                userModel.setWeixinId(info.getId());
                                bindAccount(userModel);
                            } else {
                                hideProgress();
                            }
                        }
                    });
                }
            } else if (vId == AppResources.IdRes.btn_bind_weibo_unbind) {
                // Unbind Weibo.
                EventTracker.track(this, new StatisticsEvent(
                        "page_me_unbind",
                        "button_me_unbind_weibo"));
                UserModel userModel = new UserModel();
                userModel.setWeiboId(UserManager.getInstance().getUser().getWeiboId());
                unbindAccount(userModel);
            }
        }
    }

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        progressDialog.setMessage(getString(AppResources.StringRes.waiting));
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11101 is the request code of the QQ login.
        if (requestCode == 11101) {
            // Only RESULT_OK carries an auth result; a cancelled QQ login just closes the progress
            // dialog.
            if (resultCode == RESULT_OK) {
                QqAuthResult qqAuthResult = ShareHelper.getQqAuthResult(data);
                UserModel userModel = new UserModel();
                userModel.setQqId(qqAuthResult.getId());
                bindAccount(userModel);
            } else {
                hideProgress();
            }
        } else if (weiboLoginButton != null) {
            weiboLoginButton.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Show re login dialog after the user has unbound all social accounts.
     * Dismissing it starts the class named by gotoClass in a new task.
     */
    private void showReLoginDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setTitleText(getString(AppResources.StringRes.re_login_title));
        dialog.setMessageText(getString(AppResources.StringRes.re_login_message));
        dialog.setPositiveButton(AppResources.StringRes.i_know, null).showDialog();
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    Class<?> targetClass = Class.forName(gotoClass);
                    Intent intent = new Intent(BinderActivity.this, targetClass);
                    // CLEAR_TASK together with NEW_TASK removes the current task's activities, so
                    // the target class becomes the only activity in the new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindAccount(UserModel userModel) {
        // Whatever the outcome, the bind state is refreshed afterwards, which also hides the
        // progress dialog. On failure the callback's second argument is shown through its
        // toString().
        UserManager.getInstance().bindAccount(BinderActivity.this, userModel,
                new Callback() {
                    @Override
                    public void doCallback(Boolean success, Object o) {
                        if (success) {
                            Toast.makeText(getApplicationContext(),
                                    getString(AppResources.StringRes.bind_suc),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    o.toString(),
                                    Toast.LENGTH_SHORT).show();
                                }
                        refreshBindState();
                    }
                });
    }

    private void unbindAccount(final UserModel userModel) {
        // While a service access token exists, the unbind is refused with a toast and no request
        // is sent to UserManager.
        if (AuthorizationManager.getInstance(this).getServiceAccessToken() != null) {
            Toast.makeText(BinderActivity.this, getString(AppResources.StringRes.can_not_release), Toast.LENGTH_SHORT).show();
            hideProgress();
            return;
        }
        UserManager.getInstance().unbindAccount(BinderActivity.this, userModel,
                new Callback() {
                    @Override
                    public void doCallback(Boolean extra, Object o) {
                        onUnbindResult(extra);
                    }
                });
    }

    private void onUnbindResult(boolean extra) {
        // After a successful unbind, the user's three ids are read again to see whether any social
        // account is still bound.
        if (extra) {
            Toast.makeText(BinderActivity.this, getString(AppResources.StringRes.unbind_suc), Toast.LENGTH_SHORT).show();
            String weixin = UserManager.getInstance().getUser().getWeixinId();
            String qq = UserManager.getInstance().getUser().getQqId();
            String weibo = UserManager.getInstance().getUser().getWeiboId();
            // When all three ids are empty and a service access token exists, SIGN_OUT is posted
            // and the re-login dialog is shown. The method then returns without calling
            // refreshBindState.
            if (TextUtils.isEmpty(weixin) && TextUtils.isEmpty(qq) && TextUtils.isEmpty(weibo)) {
                if (AuthorizationManager.getInstance(BinderActivity.this).getServiceAccessToken() != null) {
                    LollypopEventBus.post(new LollypopEvent<>(UserEvents.SIGN_OUT));
                    showReLoginDialog();
                    return;
                }
            }
        } else {
            Toast.makeText(BinderActivity.this, getString(AppResources.StringRes.unbind_failed), Toast.LENGTH_SHORT).show();
        }
        refreshBindState();
    }

}
