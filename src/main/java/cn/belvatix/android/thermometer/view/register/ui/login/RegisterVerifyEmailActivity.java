/*
 * Screen shown while a new email address awaits confirmation. onCreate wires the confirm button to
 * a ConfirmClickListener holding this activity and builds the loading dialog in advance.
 * validateEmail sends the "email" intent extra to the server's email-state check, with
 * ValidateEmailCallback receiving the answer. gotoRegisterNext opens RegisterNextEnActivity in
 * sign-up mode with the same email.
 */
package cn.belvatix.android.thermometer.view.register.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import cn.belvatix.android.thermometer.network.RestServerManager;
import cn.belvatix.android.thermometer.ui.BaseActivity;
import cn.belvatix.android.thermometer.ui.widgets.LoadingDialog;
import cn.belvatix.android.thermometer.ui.widgets.MessageDialog;
import cn.belvatix.android.thermometer.view.register.RegisterIds;
import cn.belvatix.android.thermometer.view.register.RegisterLayouts;
import cn.belvatix.android.thermometer.view.register.RegisterStrings;

/**
 * 这个Activity的主要功能是提示用户去向邮箱中检查邮件。用户检查邮件后可以点击按钮
 * 通知服务器来进行下一页
 */
public class RegisterVerifyEmailActivity extends BaseActivity {

    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RegisterLayouts.activity_register_verify_email);
        initActionBar();
        setDefaultActionBarTitle(getString(RegisterStrings.verify_email));
        ((Button) findViewById(RegisterIds.confirmVerification)).setOnClickListener(new ConfirmClickListener(this));
        loadingDialog = new LoadingDialog(this);
    }

    final void validateEmail() {

        String email = getIntent().getStringExtra("email");
        // The email is read from the intent on each call rather than stored in a field.
        RestServerManager.getInstance().validateEmailState(this, email, new ValidateEmailCallback(this));
    }

    final void gotoRegisterNext() {
        //调整至下一页
        Intent intent = new Intent(RegisterVerifyEmailActivity.this, RegisterNextEnActivity.class);
        // RegisterNextEnActivity reads this extra in its initVerifyNotification.
        intent.putExtra("email", getIntent().getStringExtra("email"));
        // 0 selects sign-up, the only mode in which RegisterNextEnActivity sends a registration
        // request.
        intent.putExtra("forget", 0);
        startActivity(intent);
    }

    /**
     * Builds a new dialog on each call, with the app's regular typeface and a single acknowledge
     * button that has no listener.
     */
    private void showError(String msg) {
        MessageDialog dialog = new MessageDialog(this, getApp().getRegularTypeface());
        dialog.setTitle(getString(RegisterStrings.error));
        dialog.setMessage(msg);
        dialog.setPositiveButton(RegisterStrings.i_know, null).show();
    }
}
