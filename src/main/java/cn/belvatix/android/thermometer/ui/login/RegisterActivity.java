/*
 * Phone-entry step shared by registration and password reset, chosen by the "forget" int extra: 0
 * means register and any other value means reset. The next-step click validates the number and
 * asks AccountManager for a register or reset code. handleSendResult then either opens
 * RegisterNextActivity with the number and mode or shows the error under the field. Subclasses
 * replace initPhoneField and onNextStepClicked to work with email instead.
 */
package cn.belvatix.android.thermometer.ui.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.c.AccountManager;
import cn.belvatix.android.thermometer.ui.BaseActivity;
import cn.belvatix.android.thermometer.ui.IndexActivity;
import cn.belvatix.android.thermometer.ui.widgets.OuterEditTextLayout;

import com.basic.util.CommonUtil;

public class RegisterActivity extends BaseActivity {
    protected OuterEditTextLayout phoneNoField;
    /**
     * This is set from the field when next step is clicked and read again by goToNextStep, so it
     * holds the number the code was sent to even if the field is edited meanwhile.
     */
    protected long phoneNo;
    protected Button nextStepButton;
    protected ProgressDialog progressDialog;

    /**
     * 0 for registration and non-zero for reset; it is copied from the "forget" extra and passed
     * on to RegisterNextActivity.
     */
    protected int mode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mode = getIntent().getIntExtra("forget", 0);
        showTitleBar();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.waiting));
        // initPhoneField must run before the mode block, because it assigns nextStepButton, whose
        // text is set there.
        initPhoneField();
        TextView phoneNoNotification = (TextView) findViewById(R.id.phoneNoNotification);
        if (mode == 0) {
            String tittle = getResources().getString(R.string.phone_register);
            setTitleText(tittle);
            phoneNoNotification.setText(getString(R.string.phone_no_notification));
            nextStepButton.setText(getString(R.string.next_step));
        } else {
            setTitleText(getString(R.string.forget_password_title));
            phoneNoNotification.setText(getString(R.string.forget_password_phone_notification));
            nextStepButton.setText(getString(R.string.reset_password));
        }
        updateNextButton();
    }

    protected void initPhoneField(){
        phoneNoField = (OuterEditTextLayout) findViewById(R.id.registerPhoneNo);
        phoneNoField.setOnCallback(new PhoneCallback(this));
        phoneNoField.setOnTextChanged(new PhoneTextChangeListener(this));
        nextStepButton = (Button) findViewById(R.id.nextStepButton);
        nextStepButton.setOnClickListener(new NextStepClickListener(this));
    }

    protected void updateNextButton() {
        // Any non-empty text enables the button; format checks happen on click through hasError.
        if (!TextUtils.isEmpty(phoneNoField.getTxt().getText().toString())) {
            nextStepButton.setEnabled(true);
        } else {
            nextStepButton.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Only registration mode goes back to IndexActivity; reset mode just finishes and returns
        // to whichever screen opened it.
        if (mode == 0) {
            Intent intent = new Intent(this, IndexActivity.class);
            startActivity(intent);
        }
        this.finish();
    }

    public void onNextStepClicked() {
        if (!OuterEditTextLayout.hasError(this, phoneNoField)) {
            CommonUtil.hideInputMethod(this);
            // The parse comes after hasError, which has already checked the field; Long.valueOf
            // throws on non-numeric text.
            phoneNo = Long.valueOf(phoneNoField.getTxt().getText().toString());
            showWaiting();
            if (mode == 0) {
                AccountManager.getInstance().sendPhoneRegisterCode(this, phoneNo, new SendRegisterCodeCallback(this));
            } else {//忘记密码时
                AccountManager.getInstance().sendPhoneResetCode(this, phoneNo, new SendResetCodeCallback(this));
            }
        }
    }

    /**
     * Receives the outcome of either code request; on failure the text of result becomes the field
     * error and the user stays on this step.
     */
    final void handleSendResult(boolean success, Object result) {
        hideWaiting();
        if (success) {
            goToNextStep();
        } else {
            phoneNoField.showError(result.toString());
        }
    }

    protected void goToNextStep() {
        Intent intent = new Intent(this, RegisterNextActivity.class);
        intent.putExtra("phone", phoneNo);
        intent.putExtra("forget", mode);
        startActivity(intent);
    }

    /**
     * Disabling the button while the dialog is up blocks a second code request; hideWaiting
     * re-enables it whatever the outcome.
     */
    protected void showWaiting() {
        nextStepButton.setEnabled(false);
        progressDialog.show();
    }

    protected void hideWaiting() {
        progressDialog.dismiss();
        nextStepButton.setEnabled(true);
    }
}
