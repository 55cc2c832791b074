/*
 * Second step of phone sign-up and of password reset. It reads the phone number and a "forget"
 * flag from the launching intent, starts the verification countdown, and collects the code, the
 * password, its confirmation and, for sign-up only, an invitation code. The forget flag is read
 * once in onCreate. It decides the title, the button text, whether the legal statement shows,
 * which send-code request requestVerifyCode makes and which callback onConfirmClicked hands the
 * server's code check to. onConfirmClicked runs every local check (validation, password
 * encryption, code parsing) before the loading dialog appears, then passes this activity and the
 * needed values into the callback.
 */
package cn.belvatix.android.thermometer.view.register.ui.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.belvatix.android.thermometer.network.RestServerManager;
import cn.belvatix.android.thermometer.ui.BaseActionBarActivity;
import cn.belvatix.android.thermometer.ui.widgets.ActionCallback;
import cn.belvatix.android.thermometer.ui.widgets.LoadingDialog;
import cn.belvatix.android.thermometer.ui.widgets.OuterEditTextLayout;
import cn.belvatix.android.thermometer.view.register.RegisterColors;
import cn.belvatix.android.thermometer.view.register.RegisterIds;
import cn.belvatix.android.thermometer.view.register.RegisterLayouts;
import cn.belvatix.android.thermometer.view.register.RegisterStrings;
import cn.belvatix.be.auth.PasswordUtils;
import cn.belvatix.be.exception.BelvatixException;

import com.basic.util.CommonUtil;

/**
 * 手机注册2介面
 */
public class RegisterNextActivity extends BaseActionBarActivity {

    protected OuterEditTextLayout verifyCodeField;

    protected OuterEditTextLayout passwordField;

    protected OuterEditTextLayout confirmPasswordField;

    protected OuterEditTextLayout invitationField;

    /**
     * Taken from the "phone" intent extra, or 0 when the extra is absent; used in the notification
     * text and in every server request here.
     */
    protected long phone;

    /**
     * The initial 1 is always overwritten in onCreate; 0 means sign-up and any other value means
     * password reset.
     */
    protected int forgetFlag = 1;

    protected ProgressDialog loadingDialog;

    protected Button confirmButton;

    /**
     * A single listener instance is shared by the text-change hooks of both password fields.
     */
    protected ActionCallback textChangeListener = new TextChangeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RegisterLayouts.activity_register_next);
        // A missing "forget" extra defaults to 0, so the screen falls back to sign-up mode.
        forgetFlag = getIntent().getIntExtra("forget", 0);
        initActionBar();
        if (forgetFlag == 0) {
            setDefaultActionBarTitle(getString(RegisterStrings.set_password));
        } else {
            setDefaultActionBarTitle(getResources().getString(RegisterStrings.forget_password_title));
        }
        // initViews must run before updateConfirmButton because it assigns passwordField,
        // confirmPasswordField and confirmButton, which that method reads.
        initViews();
        updateConfirmButton();
    }

    /**
     * 初始化视图
     */

    private void initViews() {
        initVerifyNotification();
        invitationField = (OuterEditTextLayout) findViewById(RegisterIds.invitationNumber);
        if (forgetFlag != 0) {
            // The invitation code only applies to sign-up; GONE also removes the space it takes in
            // the layout.
            invitationField.setVisibility(View.GONE);
        }
        passwordField = (OuterEditTextLayout) findViewById(RegisterIds.passwordField1);
        passwordField.setOnCallback(new PasswordCallback1(this));
        passwordField.setOnTextChanged(textChangeListener);
        confirmPasswordField = (OuterEditTextLayout) findViewById(RegisterIds.passwordField2);
        confirmPasswordField.setOnCallback(new PasswordCallback2(this));
        confirmPasswordField.setOnTextChanged(textChangeListener);
        confirmButton = (Button) findViewById(RegisterIds.confirmRegisterButton);
        View view = findViewById(RegisterIds.legalStatement);
        // 注册页
        if (forgetFlag == 0) {
            confirmButton.setText(getString(RegisterStrings.finish_register));
            view.setVisibility(View.VISIBLE);
        }
        // 忘记密码
        else {
            confirmButton.setText(getString(RegisterStrings.reset_password));
            // INVISIBLE, unlike the GONE used for the invitation field, keeps the legal
            // statement's space in the layout.
            view.setVisibility(View.INVISIBLE);
        }
        TextView serviceItemLink = (TextView) findViewById(RegisterIds.serviceItemLink);
        TextView privacyStrategyLink = (TextView) findViewById(RegisterIds.privacyStrategyLink);
        // setFlags replaces the paint's whole flag set with the underline flag alone.
        serviceItemLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyStrategyLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * 跟新确认按钮的状态
     */
    final void updateConfirmButton() {
        // The button is disabled only when both fields are empty; "abc" in the first field with an
        // empty second field enables it, and the real checks wait for validateAll on click.
        if (TextUtils.isEmpty(passwordField.getTxt().getText().toString())
                && TextUtils.isEmpty(confirmPasswordField.getTxt().getText().toString())) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }

    /**
     * 初始化验证信息
     */
    protected void initVerifyNotification() {
        TextView verifyNotification = (TextView) findViewById(RegisterIds.verifyNotification);
        String verificationNotification = getResources().getString(RegisterStrings.verification_notification);
        // The number is inserted into the resource string with String.format and then rendered as
        // HTML, so any markup in the resource is displayed.
        phone = getIntent().getLongExtra("phone", (long) 0);
        verifyNotification.setText(Html.fromHtml(String.format(verificationNotification, phone)));
        verifyCodeField = (OuterEditTextLayout) findViewById(RegisterIds.verifyCodeField);
        verifyCodeField.setOnCallback(new VerifyCodeCallback(this));
        TextView resend = (TextView) findViewById(RegisterIds.resend);
        setTextColors(resend, RegisterColors.white, RegisterColors.white_transparent_30);
        // 开启倒计时
        startCountdown();
    }

    /**
     * Sign-up codes and reset codes go through separate server requests, each with its own
     * callback type.
     */
    @Override protected void requestVerifyCode() {
        if (forgetFlag == 0) {
            RestServerManager.getInstance().sendVerifyCode(this, phone,new SendCodeCallback(this));
        } else {
            RestServerManager.getInstance().sendVerifyCodeForgetPassword(this, phone,new SendForgetCodeCallback(this));
        }
    }

    /**
     * 确认按钮的点击事件
     */
    public void onConfirmClicked(final View view) {
        // Ignores taps that come too soon after the previous one.
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        // A true result ends the click before any request is made. The invitation field is not
        // part of this check.
        if (OuterEditTextLayout.validateAll(this, verifyCodeField, passwordField, confirmPasswordField)) {
            return;
        }
        CommonUtil.hideInputMethod(this);
        final String password = passwordField.getTxt().getText().toString();
        final String invitationNumber = invitationField.getTxt().getText().toString();
        String passwordt = null;
        try {
            // Encryption runs before the code is parsed. Its failure message is shown on the
            // verification code field, not on a password field.
            passwordt = PasswordUtils.encryptPassword(password);
        } catch (BelvatixException e1) {
            verifyCodeField.showError(getString(RegisterStrings.login_password_error));
            return;
        }
        final String encryptPassword = passwordt;
        int verifyCodeInt;
        try {
            // Leading zeros are lost, so "012345" becomes 12345. Non-digits or values outside the
            // int range go to the catch.
            verifyCodeInt = Integer.valueOf(verifyCodeField.getTxt().getText().toString());
        } catch (Exception e) {
            verifyCodeField.showError(getString(RegisterStrings.verify_code_error));
            e.printStackTrace();
            return;
        }
        final int verifyCode = verifyCodeInt;
        // The dialog appears only after every early return, so a local error never leaves it open.
        showLoadingDialog();
        // 注册
        if (forgetFlag == 0) {
            // The sign-up check passes the code and the invitation number but no password.
            RestServerManager.getInstance().checkVerifyCode(this, phone, verifyCode,
                    new CheckCodeCallback(this, verifyCode, invitationNumber));
        }
        // 重置密码
        else {
            // The reset check passes both the encrypted and the plain password along with the
            // code.
            RestServerManager.getInstance().checkVerifyCode(this, phone, verifyCode,
                    new CheckForgetCodeCallback(this, encryptPassword, verifyCode, password));
        }
    }

    /**
     * 展示加载的对话框
     */
    void showLoadingDialog() {
        // Created once, then reused on later clicks.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // The same "logining" message is shown in both modes.
        loadingDialog.setMessage(getString(RegisterStrings.logining));
        loadingDialog.show();
    }

    /**
     * 取消对话框
     */
    void dismissLoadingDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 跳转到下一页
     */
    protected void gotoNextPage() {
        try {
            // The target class name comes from the app's configuration at run time. If the class
            // is not found, only a stack trace is printed and the user stays on this screen.
            Class activityClass = Class.forName(getApp().getConfigProperty("REGISTER_NEXT_CLASS"));
            Intent intent = new Intent(RegisterNextActivity.this, activityClass);
            // TYPE is set to SIGN_UP whatever the value of forgetFlag.
            intent.putExtra("TYPE", "SIGN_UP");
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
