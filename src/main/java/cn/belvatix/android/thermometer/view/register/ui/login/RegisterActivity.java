/*
 * First step of phone registration and of phone password recovery, chosen by the "forget" intent
 * extra (0 for registration, any other value for recovery). It validates the number, asks
 * RestServerManager to send a verification code through the call that matches the mode, and on
 * success opens RegisterNextActivity with the phone and the mode. On failure it shows the server's
 * message on the field. While a request is pending, the next button is disabled and a progress
 * dialog is shown.
 */
package cn.belvatix.android.thermometer.view.register.ui.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.belvatix.android.thermometer.network.RestServerManager;
import cn.belvatix.android.thermometer.ui.BaseActivity;
import cn.belvatix.android.thermometer.ui.widgets.ActionCallback;
import cn.belvatix.android.thermometer.ui.widgets.OuterEditTextLayout;
import cn.belvatix.android.thermometer.view.register.R;

import com.basic.util.CommonUtil;

/**
 * 注册第一步界面
 *
 */
public class RegisterActivity extends BaseActivity{
    /**
     * Created once in onCreate and reused by lockAndShowProgress and unlockAndHideProgress.
     */
    protected ProgressDialog progressDialog;
    protected OuterEditTextLayout phoneField;
    protected Button nextStepButton;
    /**
     * Parsed from the field in onNextStep and passed on as the "phone" extra.
     */
    protected long phoneNo;

    /**
     * Read from the "forget" extra with a default of 0; any non-zero value selects the recovery
     * texts and the recovery verification-code request.
     */
    protected int forgetMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        forgetMode = getIntent().getIntExtra("forget",0);
        showActionBar();
        // The dialog is built before bindViews because the field's action key can call onNextStep,
        // which shows it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.waiting));
        bindViews();
        TextView phoneNotification = (TextView)findViewById(R.id.phoneNoNotification);
        if(forgetMode == 0){
            setDefaultActionBarTitle(getResources().getString(R.string.phone_register));
            phoneNotification.setText(getString(R.string.phone_no_notification));
            nextStepButton.setText(getString(R.string.next_step));
        }else{
            setDefaultActionBarTitle(getString(R.string.forget_password_title));
            phoneNotification.setText(getString(R.string.forget_password_phone_notification));
            nextStepButton.setText(getString(R.string.reset_password));
        }
        // Run after the views are bound and the texts set, so the button starts disabled when the
        // field is empty.
        updateNextButton();
    }

    protected void bindViews(){
        phoneField = (OuterEditTextLayout)findViewById(R.id.registerPhoneNo);
        phoneField.setOnCallback(new ActionCallback() {
                 @Override
                 public void onGo() {
                     onNextStep();
                 }
             }
        );
        phoneField.setOnTextChanged(new ActionCallback() {
            @Override
            public void onGo() {
                updateNextButton();
            }
        });
        nextStepButton = (Button)findViewById(R.id.nextStepButton);
        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextStep();
            }
        });
    }

    protected void updateNextButton(){
        String phone = phoneField.getTxt().getText().toString();
        if(!TextUtils.isEmpty(phone)){
            nextStepButton.setEnabled(true);
        }else{
            nextStepButton.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    public void onNextStep() {
        if (!OuterEditTextLayout.validateAll(this, phoneField)) {
            CommonUtil.hideInputMethod(this);
            // The number is parsed only after validation passes; both request callbacks end in
            // onVerifyCodeResult.
            phoneNo = Long.valueOf(phoneField.getTxt().getText().toString());
            // The button is disabled before the request, so another tap cannot send a second code
            // while one is pending.
            lockAndShowProgress();
            if(forgetMode == 0){
                RestServerManager.getInstance().sendVerifyCode(this, phoneNo, new Request.VerifyCodeRequestCallback() {
                    @Override
                    public void onVerifyCodeRequestFinsihed(boolean success, Object obj) {
                        onVerifyCodeResult(success, obj);
                    }
                });
            }else{
                RestServerManager.getInstance().sendVerifyCodeForgetPassword(this, phoneNo, new Request.VerifyCodeRequestCallback() {
                    @Override
                    public void onVerifyCodeRequestFinsihed(boolean success, Object obj) {
                        onVerifyCodeResult(success, obj);
                    }
                });
            }
        }
    }

    /**
     * Unlocks first, then either moves on or shows the server message in obj as the field error.
     */
    final void onVerifyCodeResult(boolean success, Object obj) {
        unlockAndHideProgress();
        if (success) {
            goToRegisterNext();
        } else {
            phoneField.showError(obj.toString());
        }
    }

    protected void goToRegisterNext() {
        Intent intent = new Intent(this, RegisterNextActivity.class);
        intent.putExtra("phone", phoneNo);
        // The mode is forwarded so the next step knows whether it is registering or resetting a
        // password.
        intent.putExtra("forget",forgetMode);
        startActivity(intent);
    }

    protected void lockAndShowProgress() {
        nextStepButton.setEnabled(false);
        progressDialog.show();
    }

    protected void unlockAndHideProgress() {
        progressDialog.dismiss();
        nextStepButton.setEnabled(true);
    }
}
