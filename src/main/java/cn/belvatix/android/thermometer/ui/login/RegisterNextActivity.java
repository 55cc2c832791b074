/*
 * Second step of phone sign-up or password reset. The launching intent supplies a phone number and
 * a 'forget' flag, and that flag picks the title, the button text, which code type is requested
 * and which check callback runs. onCreate reads the flag before building views, because both the
 * title and initViews depend on it. The user types the received code and a password twice.
 * onConfirmClicked validates and encrypts locally, then shows a loading dialog and hands the
 * phone, code and password data to VerifyCodeManager.checkCode.
 */
package cn.belvatix.android.thermometer.ui.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.manager.VerifyCodeManager;
import cn.belvatix.android.thermometer.ui.BaseActivity3;
import cn.belvatix.android.thermometer.ui.widgets.LoadingDialog;
import cn.belvatix.android.thermometer.ui.widgets.OuterEditTextLayout;
import cn.belvatix.android.thermometer.ui.widgets.TextChangeListener;
import cn.belvatix.be.auth.PasswordUtils;
import cn.belvatix.be.exception.BelvatixException;

import com.basic.util.CommonUtil;

public class RegisterNextActivity extends BaseActivity3 {

    protected Button confirmButton;//完成按钮
    protected ProgressDialog loadingDialog;
    /**
     * Overwritten in onCreate from the 'forget' extra: 0 means sign-up and any other value means
     * password reset.
     */
    protected int forgetPassword = 1;
    protected OuterEditTextLayout verifyCodeField;//验证码
    protected OuterEditTextLayout passwordField1;//输入密码
    protected OuterEditTextLayout passwordField2;//再次输入密码
    protected OuterEditTextLayout invitationField;//邀请码，选填
    /**
     * One listener instance is shared by both password fields in initViews.
     */
    protected TextChangeListener textWatcher = new FeedbackAdapter(this);
    /**
     * Read from the 'phone' extra in initVerifyViews, and 0 if that extra is missing.
     */
    protected long phone;//手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_next);

        // A missing extra yields 0, so a caller that omits 'forget' gets the sign-up flow.
        forgetPassword = getIntent().getIntExtra("forget", 0);

        initTitleBar();
        if (forgetPassword == 0)
            setTitleText(getString(R.string.set_password));
        else
            setTitleText(getResources().getString(R.string.forget_password_title));

        // initViews must run before updateConfirmButton, which reads both password fields and the
        // button.
        initViews();
        updateConfirmButton();
    }

    /**
     * Creates the dialog on first use and reuses it afterwards. A LoadingDialog fits this field,
     * so it is a ProgressDialog subclass.
     */
    void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        loadingDialog.setMessage(getString(R.string.logining));
        loadingDialog.show();
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void initViews() {
        initVerifyViews();

        // The invitation field gets no listener or validation, and its text is read only at
        // confirm time.
        invitationField = (OuterEditTextLayout) findViewById(R.id.invitationNumber);

        passwordField1 = (OuterEditTextLayout) findViewById(R.id.passwordField1);
        passwordField1.setOnCallback(new ContactTextWatcher(this));
        passwordField1.setOnTextChanged(textWatcher);

        passwordField2 = (OuterEditTextLayout) findViewById(R.id.passwordField2);
        passwordField2.setOnCallback(new ScrollToBottomTask(this));
        passwordField2.setOnTextChanged(textWatcher);

        confirmButton = (Button) findViewById(R.id.confirmRegisterButton);

        View txtStatement = findViewById(R.id.legalStatement);
        // In reset mode the statement is made INVISIBLE rather than GONE, so it still takes up its
        // space in the layout.
        if (forgetPassword == 0) {
            confirmButton.setText(getString(R.string.finish_register));
            txtStatement.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setText(getString(R.string.reset_password));
            txtStatement.setVisibility(View.INVISIBLE);
        }

        TextView serviceItemLink = (TextView) findViewById(R.id.serviceItemLink);
        TextView privacyStrategyLink = (TextView) findViewById(R.id.privacyStrategyLink);
        // setFlags replaces every existing paint flag with underline alone, rather than adding
        // underline to them.
        serviceItemLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyStrategyLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * The button is disabled only when both password fields are empty. For example, '' and 'abc'
     * enable it. Real validity is checked later in onConfirmClicked.
     */
    final void updateConfirmButton() {
        if (TextUtils.isEmpty(passwordField1.getTxt().getText().toString()) &&
                TextUtils.isEmpty(passwordField2.getTxt().getText().toString())) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }

    /**
     * Called from initViews before the password fields are looked up. A subclass that overrides it
     * leaves verifyCodeField and phone unset.
     */
    protected void initVerifyViews() {
        TextView verifyView = (TextView) findViewById(R.id.verifyNotification);
        String acceptCodeHint = getResources().getString(R.string.verification_notification);
        Intent data = getIntent();
        phone = data.getLongExtra("phone", 0);
        // Html.fromHtml renders any markup in the formatted resource string, and the phone is
        // passed as a long.
        verifyView.setText(Html.fromHtml(String.format(acceptCodeHint, phone)));

        verifyCodeField = (OuterEditTextLayout) findViewById(R.id.verifyCodeField);
        verifyCodeField.setOnCallback(new VerifyCodeCallback(this));

        TextView resendLink = (TextView) findViewById(R.id.resend);
        initResendView(resendLink, R.color.white, R.color.white_transparent_30);

        // The resend countdown starts as soon as the screen is built, without waiting for a
        // request from this class.
        startResendTimer();
    }

    @Override
    protected void requestVerifyCode() {
        // Sign-up and reset request different code types for the same phone, each with its own
        // callback.
        if (forgetPassword == 0)
            VerifyCodeManager.getInstance().requestSignUpCode(this, phone, new SignUpCodeRequestCallback(this));
        else
            VerifyCodeManager.getInstance().requestResetCode(this, phone, new FeedbackSettings(this));
    }

    public void onConfirmClicked(View view) {
        // Each local check returns before showLoading, so a local error never leaves the dialog
        // open.
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }

        if (OuterEditTextLayout.hasInvalidField(this, verifyCodeField, passwordField1, passwordField2)) {
            return;
        }

        CommonUtil.hideInputMethod(this);

        String password1 = passwordField1.getTxt().getText().toString();
        final String invitationCode = invitationField.getTxt().getText().toString();

        final String encodedPass;
        try {
            // An encryption failure is reported in the verify code field's error text.
            encodedPass = PasswordUtils.encryptPassword(password1);
        } catch (BelvatixException e) {
            verifyCodeField.setErrorText(getString(R.string.login_password_error));
            return;
        }

        final int code;
        try {
            // Integer.valueOf rejects non-digits and values outside int range, for example '12a4'
            // or '99999999999', and both land in the catch.
            code = Integer.valueOf(verifyCodeField.getTxt().getText().toString());
        } catch (Exception e) {
            verifyCodeField.setErrorText(getString(R.string.verify_code_error));
            e.printStackTrace();
            return;
        }

        showLoading();

        // Sign-up gives its callback the code and the invitation code. Reset gives its callback
        // the encrypted and the plain password along with the code.
        if (forgetPassword == 0)
            VerifyCodeManager.getInstance().checkCode(this, phone, code, new SignUpCodeCheckCallback(this, code, invitationCode));
        else {
            VerifyCodeManager.getInstance().checkCode(this, phone, code, new ResetPasswordCodeCheckCallback(this, encodedPass, code, password1));
        }
    }

    /**
     * Opens PurposeActivity with the SIGN_UP entry type passed as a string under 'TYPE'.
     */
    protected void openPurposeScreen() {
        Intent intent = new Intent(this, PurposeActivity.class);
        intent.putExtra("TYPE", PurposeEntryType.SIGN_UP.toString());
        startActivity(intent);
    }
}
