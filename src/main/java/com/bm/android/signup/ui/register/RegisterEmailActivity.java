/*
 * Collects an email and password and either registers a new account or, for a guest user, binds
 * them to the guest's temporary account. Each text change in either field comes back through
 * onCallback, which re-runs checkBtnStatus to enable or disable the next button. A click on next
 * runs checkWhenClick first. A guest then goes to doBindEmail, while anyone else goes to
 * doRegister, which asks the server whether the email exists before it calls register. The phone
 * link swaps this screen for RegisterPhoneActivity, and a successful bind posts BIND_ACCOUNT and
 * closes the screen.
 */
package com.bm.android.signup.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.net.HttpURLConnection;

import cn.belvatix.be.model.TemporaryUserBindRequest;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.CommonUtil;
import com.basic.util.ToastManager;
import com.bm.android.signup.LoginManager;
import com.bm.android.signup.LoginWayCache;
import com.bm.android.signup.BelvatixSignUp;
import com.bm.android.signup.R;
import com.bm.android.signup.SignupBaseActivity;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bm.android.thermometer.sys.widgets.listitems.OuterEditTextLayout;
import com.bm.android.thermometer.user.UserEvent;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

public class RegisterEmailActivity extends SignupBaseActivity implements View.OnClickListener, OuterEditTextLayout.Callback {

    private TitleBar titleBar;
    private OuterEditTextLayout etRegisterEmail;
    private OuterEditTextLayout etSetPassword;
    private Button btnNext;
    private TextView tvPhone;

    @Override
    protected int getLayoutContentId() {
        return R.layout.activity_register_email;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();

        // Runs after initData so that a prefilled email counts, though the button stays disabled
        // until a password is typed as well.
        checkBtnStatus();
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.toolbar);
        etRegisterEmail = (OuterEditTextLayout) findViewById(R.id.register_email);
        etSetPassword = (OuterEditTextLayout) findViewById(R.id.set_password);
        btnNext = (Button) findViewById(R.id.btn_register_next);
        tvPhone = (TextView) findViewById(R.id.tv_register_phone);

        btnNext.setOnClickListener(this);
        tvPhone.setOnClickListener(this);

        etRegisterEmail.setOnTextChanged(this);
        etSetPassword.setOnTextChanged(this);

        // In guest mode only the labels change here; which request runs is decided again on each
        // click in onClick.
        if (UserBusinessManager.getInstance().isGuest(this)) {
            titleBar.setTitle(R.string.quick_entrance_pair_with_email_title);
            tvPhone.setText(R.string.quick_entrance_pair_with_phone_title);
            btnNext.setText(R.string.quick_entrance_pair_finish);
        }
    }

    private void initData() {
        // The "account" extra, if present and non-empty, prefills the email field; null or empty
        // leaves the field as the layout set it.
        String email = getIntent().getStringExtra("account");
        if (!TextUtils.isEmpty(email)) {
            etRegisterEmail.setText(email);
        }
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.tv_register_phone) {
            Intent intent = new Intent(context, RegisterPhoneActivity.class);
            startActivity(intent);
            // Finishing here makes the phone screen replace this one instead of stacking on top of
            // it.
            finish();
        } else if (clickId == R.id.btn_register_next) {
            if (checkWhenClick()) {
                // A guest binds the email to the temporary account instead of registering
                if (UserBusinessManager.getInstance().isGuest(this)) {
                    doBindEmail();
                }
                else {
                    doRegister();
                }
            }
        }
    }

    private void doBindEmail() {
        // Every path through doCallback below hides this dialog before it does anything else.
        showPd(getString(R.string.remind_please_wait));

        TemporaryUserBindRequest request = new TemporaryUserBindRequest();
        // The email is trimmed but the password is sent exactly as typed, matching the untrimmed
        // password that checkWhenClick validated.
        request.setEmail(etRegisterEmail.getTxt().getText().toString().trim());
        request.setPassword(etSetPassword.getTxt().getText().toString());

        UserBusinessManager.getInstance().bindTemporaryUser(this, request, new com.basic.util.Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                hidePd();

                if (result) {
                    // RegisterPhoneActivity listens for this event and finishes itself, so both
                    // register screens close after a bind.
                    LollypopEventBus.post(new LollypopEvent<>(UserEvent.BIND_ACCOUNT));
                    finish();
                } else {
                    if (obj instanceof Response) {
                        Response response = (Response) obj;
                        // A 409 Conflict gets the fixed user-exist message; any other error code
                        // shows the server's own message.
                        if (response.getCode() == HttpURLConnection.HTTP_CONFLICT) {
                            ToastManager.showToastShort(context, R.string.remind_user_exist);
                        } else {
                            ToastManager.showToastShort(context, response.getMessage());
                        }
                    } else {
                        ToastManager.showToastShort(context, obj.toString());
                    }
                }
            }
        });
    }

    private void doRegister() {
        final String email = etRegisterEmail.getTxt().getText().toString().trim();

        showPd(getString(R.string.remind_please_wait));
        // The response code decides the branch: 200 means the email is taken and opens
        // EmailExistActivity, 404 means it is free and registration goes ahead, and any other code
        // shows the server message.
        UserBusinessManager.getInstance().doesUserExist(context, email, new ICallback<Void>() {
            @Override
            public void onResponse(Void body, Response response) {
                hidePd();

                if (response.getCode() == HttpURLConnection.HTTP_OK) {
                    gotoEmailExistActivity();
                } else if (response.getCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    // The dialog is already hidden at this point, so register runs without one.
                    register(email);
                }
                else {
                    ToastManager.showToastShort(context, response.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                hidePd();
                ToastManager.showToastShort(context, t.getMessage());
            }
        });
    }

    private void gotoEmailExistActivity() {
        Intent intent = new Intent(context, EmailExistActivity.class);
        // Uses the same "account" key that initData reads, so the email travels under one key name
        // between these screens.
        intent.putExtra("account", etRegisterEmail.getTxt().getText().toString().trim());
        startActivity(intent);
    }

    /**
     * The button is enabled only when both trimmed fields are non-empty; for example, a password
     * of three spaces keeps it disabled.
     */
    private boolean checkBtnStatus() {
        String account = etRegisterEmail.getTxt().getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            btnNext.setEnabled(false);
            return false;
        } else {
            String password = etSetPassword.getTxt().getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                btnNext.setEnabled(false);
                return false;
            }
        }

        btnNext.setEnabled(true);
        return true;
    }

    /**
     * Checks run in order and stop at the first failure: an empty email gives a toast, a malformed
     * email gives an inline error, and then the password gets the same two checks.
     */
    private boolean checkWhenClick() {
        String account = etRegisterEmail.getTxt().getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastManager.showToastShort(context, getString(R.string.remind_email_empty));
            return false;
        } else if (!CommonUtil.isEmail(account)) {
            etRegisterEmail.showErrorTips(getString(R.string.common_email_error));
            return false;
        }

        // The password is not trimmed here, so leading or trailing spaces become part of the value
        // that isPassword checks.
        String password = etSetPassword.getTxt().getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastManager.showToastShort(context, getString(R.string.common_password_empty));
            return false;
        } else if (!CommonUtil.isPassword(password)) {
            etSetPassword.showErrorTips(getString(R.string.common_password_remind));
            return false;
        }

        return true;
    }

    private void register(String email) {
        // The password is read from the field when the existence check returns, not when next was
        // clicked.
        LoginManager.getInstance().register(context, email, etSetPassword.getTxt().getText().toString(), new com.basic.util.Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (result) {
                    // On success the sign-up success handling runs first and then
                    // LoginWayCache.saveAccountWay; on failure the failure object's text is shown.
                    BelvatixSignUp.doSuccess(context);
                    LoginWayCache.saveAccountWay(context);
                } else {
                    ToastManager.showToastShort(context, obj.toString());
                }
            }
        });
    }

    @Override
    public void onCallback() {
        checkBtnStatus();
    }
}
