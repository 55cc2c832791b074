/*
 * Email verification screen. It wires the confirm button to a listener, builds a loading dialog,
 * and offers package-level helpers that request an email code for the address in the launching
 * intent and open RegisterNextEnActivity with that address.
 */
package cn.belvatix.android.thermometer.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.manager.VerifyCodeManager;
import cn.belvatix.android.thermometer.ui.BaseActivity;
import cn.belvatix.android.thermometer.ui.widgets.ConfirmDialog;
import cn.belvatix.android.thermometer.ui.widgets.LoadingDialog;

public class RegisterVerifyEmailActivity extends BaseActivity {

    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_verify_email);
        initTitleBar();
        setTitleText(getString(R.string.verify_email));
        Button confirmButton = (Button) findViewById(R.id.confirmVerification);
        confirmButton.setOnClickListener(new ConfirmVerificationClickListener(this));

        // Unlike the lazily created dialog in RegisterNextActivity, this one is built right away.
        loadingDialog = new LoadingDialog(this);
    }

    final void sendEmailVerifyCode() {
        // The email is read again from this screen's intent on each call rather than kept in a
        // field.
        VerifyCodeManager.getInstance().sendEmailVerifyCode(this, getIntent().getStringExtra("email"), new EmailVerifyCodeCallback(this));
    }

    final void openRegisterNextEmail() {
        Intent intent = new Intent(this, RegisterNextEnActivity.class);
        intent.putExtra("email", getIntent().getStringExtra("email"));
        // A 'forget' value of 0 puts RegisterNextEnActivity in sign-up mode, the only mode in
        // which its confirm handler calls registerByEmail.
        intent.putExtra("forget", 0);
        startActivity(intent);
    }

    private void showErrorDialog(String content) {
        ConfirmDialog dialog = new ConfirmDialog(this, getApp().getThemeColor());
        dialog.setTitleText(getString(R.string.error));
        dialog.setMessageText(content);
        dialog.setPositiveButton(R.string.i_know, null).showDialog();
    }
}
