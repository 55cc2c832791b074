/*
 * Phone log-in screen with calling code, number and password. The number is prefilled from the
 * extras or the stored account, and the log-in button follows whether both text fields hold text.
 * A tap checks the number's format, then calls LoginManager with the widget's calling code and the
 * number as a long. The calling code is picked through CountryCodeLinearLayout, and its result
 * comes back through onActivityResult here.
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
import com.bm.android.signup.ui.CountryListActivity;
import com.bm.android.signup.widgets.CountryCodeLinearLayout;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bm.android.thermometer.sys.widgets.listitems.OuterEditTextLayout;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

/**
 * Log-in with calling code, phone number and password. The number comes from the "code" and
 * "account" extras, or else from the last account used on this phone.
 */
public class LoginPhoneActivity extends SignupBaseActivity implements View.OnClickListener, OuterEditTextLayout.Callback {

    /**
     * Protected so that PhoneExistActivity can retitle it after super.onCreate.
     */
    protected TitleBar titleBar;
    private CountryCodeLinearLayout countryCode;
    private OuterEditTextLayout etPhone;
    private OuterEditTextLayout etPassword;
    private Button btnLogin;

    @Override
    protected int getLayoutContentId() {
        return R.layout.activity_login_phone;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = (TitleBar) findViewById(R.id.toolbar);
        countryCode = (CountryCodeLinearLayout) findViewById(R.id.login_country_code);
        etPhone = (OuterEditTextLayout) findViewById(R.id.login_phone_number);
        etPassword = (OuterEditTextLayout) findViewById(R.id.login_password);
        btnLogin = (Button) findViewById(R.id.btn_login);
        TextView tvEmail = (TextView) findViewById(R.id.tv_login_email);
        btnLogin.setOnClickListener(this);
        tvEmail.setOnClickListener(this);
        etPhone.setOnTextChanged(this);
        etPassword.setOnTextChanged(this);

        // -1 marks a missing extra. The stored number and code are used only when "account" is
        // missing, and then both replace the extras, so a "code" extra without an account is
        // ignored.
        long phone = getIntent().getLongExtra("account", -1);
        int code = getIntent().getIntExtra("code", -1);
        if (phone == -1) {
            phone = UserBusinessManager.getInstance().getPhoneNo(this);
            code = UserBusinessManager.getInstance().getCountryCode(this);
        }
        // A code is applied only alongside a positive number, and only when it is positive itself;
        // otherwise the widget keeps +86. For example, account 5551234 with no code extra gives
        // code -1, so the field shows 5551234 and the widget stays at +86.
        if (phone > 0) {
            etPhone.setText(String.valueOf(phone));
            if (code > 0) {
                countryCode.setCountryCode(code);
            }
        }
        onCallback();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_login_email) {
            startActivity(new Intent(context, LoginEmailActivity.class));
            finish();
        } else if (v.getId() == R.id.btn_login && !CommonUtil.isFastDoubleClick()) {
            login();
        }
    }

    private void login() {
        String account = etPhone.getTxt().getText().toString().trim();
        // Long.parseLong below relies on this check passing; it throws NumberFormatException for
        // text that is not a decimal number fitting in a long.
        if (!CommonUtil.isMobilePhoneNum(account)) {
            etPhone.showErrorTips(getString(R.string.common_phone_number_error));
            return;
        }
        etPhone.hideErrorTips();
        showPd(getString(R.string.remind_please_wait));
        LoginManager.getInstance().login(context, countryCode.getCode(), Long.parseLong(account),
                etPassword.getTxt().getText().toString(), signupResultCallback());
    }

    /**
     * The button is enabled once both fields hold text.
     */
    @Override
    public void onCallback() {
        btnLogin.setEnabled(!TextUtils.isEmpty(etPhone.getTxt().getText().toString().trim())
                && !TextUtils.isEmpty(etPassword.getTxt().getText()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the widget's REQUEST_CODE are taken. A result with no data, or with no
        // code extra (read as -1), leaves the shown code as it was.
        if (requestCode == CountryCodeLinearLayout.REQUEST_CODE && data != null) {
            int code = data.getIntExtra(CountryListActivity.COUNTRY_CODE, -1);
            if (code != -1) {
                countryCode.setCountryCode(code);
            }
        }
    }
}
