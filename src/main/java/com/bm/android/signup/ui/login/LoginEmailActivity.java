/*
 * Email log-in screen. It prefills the email and keeps the log-in button enabled only while both
 * fields hold text. A tap checks the email format, then hands email and password to LoginManager
 * while a wait dialog shows; the outcome goes to the base class's signupResultCallback. The phone
 * link swaps this screen for LoginPhoneActivity.
 */
package com.bm.android.signup.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.bm.android.signup.LoginManager;
import com.bm.android.signup.R;
import com.bm.android.signup.SignupBaseActivity;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bm.android.thermometer.sys.widgets.listitems.OuterEditTextLayout;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

/**
 * Log-in with email and password. The email comes from the "account" extra, or else from the
 * last account used on this phone.
 */
public class LoginEmailActivity extends SignupBaseActivity implements View.OnClickListener, OuterEditTextLayout.Callback {

    /**
     * Protected and set in onCreate, so subclasses such as EmailExistActivity can retitle it right
     * after super.onCreate returns.
     */
    protected TitleBar titleBar;
    private OuterEditTextLayout etEmail;
    private OuterEditTextLayout etPassword;
    private Button btnLogin;

    @Override
    protected int getLayoutContentId() {
        return R.layout.activity_login_email;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = (TitleBar) findViewById(R.id.toolbar);
        etEmail = (OuterEditTextLayout) findViewById(R.id.login_email);
        etPassword = (OuterEditTextLayout) findViewById(R.id.login_password);
        btnLogin = (Button) findViewById(R.id.btn_login);
        TextView tvPhone = (TextView) findViewById(R.id.tv_login_phone);
        btnLogin.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        etEmail.setOnTextChanged(this);
        etPassword.setOnTextChanged(this);

        // The extra wins. If it is missing or empty, the stored email is used, and if that is
        // empty too the field is left untouched.
        String email = getIntent().getStringExtra("account");
        if (TextUtils.isEmpty(email)) {
            email = UserBusinessManager.getInstance().getEmail(this);
        }
        if (!TextUtils.isEmpty(email)) {
            etEmail.setText(email);
        }
        // Runs the enable check once by hand, so the button starts in the right state for
        // prefilled or empty fields.
        onCallback();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_login_phone) {
            startActivity(new Intent(context, LoginPhoneActivity.class));
            // Finishing this screen makes the two log-in screens replace each other instead of
            // piling up on the back stack.
            finish();
        } else if (v.getId() == R.id.btn_login && !CommonUtil.isFastDoubleClick()) {
            login();
        }
    }

    private void login() {
        // The email is trimmed but the password is not, so spaces around the password count as
        // part of it.
        String email = etEmail.getTxt().getText().toString().trim();
        String password = etPassword.getTxt().getText().toString();
        if (!CommonUtil.isEmail(email)) {
            etEmail.showErrorTips(getString(R.string.common_email_error));
            return;
        }
        etEmail.hideErrorTips();
        showPd(getString(R.string.remind_please_wait));
        LoginManager.getInstance().login(context, email, password, signupResultCallback());
    }

    /**
     * The button is enabled once both fields hold text.
     */
    @Override
    public void onCallback() {
        btnLogin.setEnabled(!TextUtils.isEmpty(etEmail.getTxt().getText().toString().trim())
                && !TextUtils.isEmpty(etPassword.getTxt().getText()));
    }
}
