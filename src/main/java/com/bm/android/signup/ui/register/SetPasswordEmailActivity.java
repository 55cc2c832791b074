/*
 * Second step of email sign-up: takes the email passed as "account" and collects a password and
 * its confirmation. Text changes in either field re-run checkBtnStatus through onCallback. A click
 * on finish checks that both fields are filled, then checkPassword validates the password format
 * and the match before LoginManager.register is called. onResume focuses the password field and,
 * on every resume after the first, also asks for the soft keyboard to be shown.
 */
package com.bm.android.signup.ui.register;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.basic.util.CommonUtil;
import com.basic.util.ToastManager;
import com.bm.android.signup.LoginManager;
import com.bm.android.signup.LoginWayCache;
import com.bm.android.signup.BelvatixSignUp;
import com.bm.android.signup.R;
import com.bm.android.signup.SignupBaseActivity;
import com.bm.android.thermometer.sys.widgets.listitems.OuterEditTextLayout;

public class SetPasswordEmailActivity extends SignupBaseActivity implements View.OnClickListener, OuterEditTextLayout.Callback {

    private OuterEditTextLayout etSetPassword;
    private OuterEditTextLayout etCheckPassword;
    private Button btnFinish;
    private String email;
    /**
     * Stays true until the first onResume, which tells the first showing apart from later returns
     * to this screen.
     */
    private boolean isFirst = true;

    @Override
    protected int getLayoutContentId() {
        return R.layout.activity_set_password_email;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();

        checkBtnStatus();
    }

    private void initView() {
        etSetPassword = (OuterEditTextLayout) findViewById(R.id.set_password);
        etCheckPassword = (OuterEditTextLayout) findViewById(R.id.set_check_password);
        btnFinish = (Button) findViewById(R.id.btn_finish);

        btnFinish.setOnClickListener(this);

        etSetPassword.setOnTextChanged(this);
        etCheckPassword.setOnTextChanged(this);
    }

    private void initData() {
        // Read once here; a missing extra leaves email null, and it is passed as is to register.
        email = getIntent().getStringExtra("account");
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.btn_finish) {
            if (checkWhenClick()) {
                register();
            }
        }
    }

    private void register() {
        // Runs after checkWhenClick, so format and match errors appear as inline tips only once
        // both fields are non-empty.
        if (checkPassword()) {
            LoginManager.getInstance().register(context, email, etSetPassword.getTxt().getText().toString(), new com.basic.util.Callback() {
                @Override
                public void doCallback(Boolean result, Object obj) {
                    if (result) {
                        BelvatixSignUp.doSuccess(context);
                        LoginWayCache.saveAccountWay(context);
                    } else {
                        Toast.makeText(context, obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private boolean checkPassword() {
        // The password stays untrimmed but the confirmation is trimmed, so "abc123 " against
        // "abc123 " fails the match, because the confirmation becomes "abc123".
        String setPassword = etSetPassword.getTxt().getText().toString();
        if (!CommonUtil.isPassword(setPassword)) {
            etSetPassword.showErrorTips(getString(R.string.common_password_remind));
            return false;
        }

        String checkPassword = etCheckPassword.getTxt().getText().toString().trim();
        if (!setPassword.equals(checkPassword)) {
            etCheckPassword.showErrorTips(getString(R.string.remind_passoword_inconsistent));
            return false;
        }

        return true;
    }

    private boolean checkBtnStatus() {
        String setPassword = etSetPassword.getTxt().getText().toString().trim();
        String checkPassword = etCheckPassword.getTxt().getText().toString().trim();

        // Both trimmed fields must be non-empty to enable finish; whitespace-only input keeps it
        // disabled.
        if (TextUtils.isEmpty(setPassword) || TextUtils.isEmpty(checkPassword)) {
            btnFinish.setEnabled(false);

            return false;
        }

        btnFinish.setEnabled(true);
        return true;
    }

    private boolean checkWhenClick() {
        String password = etSetPassword.getTxt().getText().toString().trim();
        String checkPassword = etCheckPassword.getTxt().getText().toString().trim();
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(checkPassword)) {
            ToastManager.showToastShort(context, getString(R.string.common_password_empty));
            return false;
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both branches focus the password field, but only later resumes also force the keyboard
        // to stay visible.
        if (isFirst) {
            etSetPassword.getTxt().requestFocus();
            isFirst = false;
        } else {
            etSetPassword.getTxt().requestFocus();

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onCallback() {
        checkBtnStatus();
    }
}
