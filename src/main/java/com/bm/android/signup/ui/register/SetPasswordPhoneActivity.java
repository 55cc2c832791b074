/*
 * Last step of phone sign-up. The countdown starts at once, since a code was just sent, and
 * resending stays locked until the countdown allows it. A resend asks UserBusinessManager for a
 * new code and restarts the countdown on success. Finish first checks the password rule and the
 * confirmation, then parses the verification code and passes it to LoginManager.register with the
 * number, calling code and password; the outcome goes to signupResultCallback.
 */
package com.bm.android.signup.ui.register;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.ToastManager;
import com.bm.android.signup.FemometerCountDown;
import com.bm.android.signup.LoginManager;
import com.bm.android.signup.R;
import com.bm.android.signup.SignupBaseActivity;
import com.bm.android.thermometer.sys.widgets.listitems.OuterEditTextLayout;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

/**
 * Final step of phone sign-up. The number ("account") and calling code ("code") come as extras; a
 * verification code has just been sent to it. The user enters that code and the password twice.
 */
public class SetPasswordPhoneActivity extends SignupBaseActivity implements View.OnClickListener, OuterEditTextLayout.Callback {

    private OuterEditTextLayout etVerifyCode;
    private OuterEditTextLayout etSetPassword;
    private OuterEditTextLayout etCheckPassword;
    private Button btnFinish;
    /**
     * Drives the resend label; it is created in onCreate and paused in onDestroy.
     */
    private FemometerCountDown countDown;
    /**
     * Calling code and number from the extras, -1 when missing. Both are passed as they are to the
     * resend and to register.
     */
    private int code;
    private long phone;

    @Override
    protected int getLayoutContentId() {
        return R.layout.activity_set_password_phone;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        code = getIntent().getIntExtra("code", -1);
        phone = getIntent().getLongExtra("account", -1);

        etVerifyCode = (OuterEditTextLayout) findViewById(R.id.set_verify_code);
        etSetPassword = (OuterEditTextLayout) findViewById(R.id.set_password);
        etCheckPassword = (OuterEditTextLayout) findViewById(R.id.set_check_password);
        btnFinish = (Button) findViewById(R.id.btn_finish);
        TextView tvResend = (TextView) findViewById(R.id.tv_resend);
        btnFinish.setOnClickListener(this);
        tvResend.setOnClickListener(this);
        etVerifyCode.setOnTextChanged(this);
        etSetPassword.setOnTextChanged(this);
        etCheckPassword.setOnTextChanged(this);

        countDown = new FemometerCountDown(this, tvResend, R.color.colorPrimary, R.color.colorContent);
        countDown.doCountDown();
        onCallback();
    }

    @Override
    protected void onDestroy() {
        countDown.pause();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Here one double-click guard covers both resend and finish.
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.tv_resend) {
            if (countDown.isCanResend()) {
                resendCode();
            }
        } else if (v.getId() == R.id.btn_finish && checkInput()) {
            register();
        }
    }

    private void resendCode() {
        showPd(getString(R.string.remind_please_wait));
        UserBusinessManager.getInstance().sendPhoneVerifyCode(context, code, phone, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                // The wait dialog is hidden whether sending worked or not; on failure, obj becomes
                // the toast text.
                hidePd();
                if (result) {
                    countDown.doCountDown();
                } else {
                    ToastManager.showToastShort(context, String.valueOf(obj));
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, which shows that field's tip. Each
     * passing check hides any tip its field still shows from an earlier attempt. The verification
     * code field is not checked here; the button state only ensures it is not empty.
     */
    private boolean checkInput() {
        String password = etSetPassword.getTxt().getText().toString();
        if (!CommonUtil.isPassword(password)) {
            etSetPassword.showErrorTips(getString(R.string.common_password_remind));
            return false;
        }
        etSetPassword.hideErrorTips();
        if (!password.equals(etCheckPassword.getTxt().getText().toString().trim())) {
            etCheckPassword.showErrorTips(getString(R.string.remind_passoword_inconsistent));
            return false;
        }
        etCheckPassword.hideErrorTips();
        return true;
    }

    private void register() {
        // Parsed to an int here because register takes the verification code as a number.
        int verifyCode = Integer.parseInt(etVerifyCode.getTxt().getText().toString().trim());
        showPd(getString(R.string.remind_please_wait));
        LoginManager.getInstance().register(context, phone, etSetPassword.getTxt().getText().toString(), code, verifyCode, signupResultCallback());
    }

    /**
     * The button is enabled once all three fields hold text.
     */
    @Override
    public void onCallback() {
        // Only emptiness is checked here; the password rule and the match are left to checkInput
        // when the button is tapped.
        btnFinish.setEnabled(!TextUtils.isEmpty(etVerifyCode.getTxt().getText().toString().trim())
                && !TextUtils.isEmpty(etSetPassword.getTxt().getText())
                && !TextUtils.isEmpty(etCheckPassword.getTxt().getText()));
    }
}
