/*
 * Email variant of RegisterActivity, used for both sign-up and password recovery. onNextStep first
 * asks the server whether the email already belongs to a user. In sign-up mode an unknown email
 * goes on to checkEmail, and in recovery mode a known email goes on to resetPassword. Either
 * request succeeding opens ValidateEmailActivity with the email and finishes this screen; other
 * outcomes show a toast and re-enable the form.
 */
package cn.belvatix.android.thermometer.view.register.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.belvatix.android.thermometer.network.RestServerManager;
import cn.belvatix.android.thermometer.ui.widgets.ActionCallback;
import cn.belvatix.android.thermometer.ui.widgets.OuterEditTextLayout;
import cn.belvatix.android.thermometer.view.register.R;

public class RegisterEnActivity extends RegisterActivity{

    @Override
    protected void bindViews() {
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

    @Override
    public void onNextStep(){
        if (!OuterEditTextLayout.validateAll(this,phoneField)) {
            lockAndShowProgress();
            // Trimmed so surrounding spaces are not sent with the email.
            final String email = phoneField.getTxt().getText().toString().trim();
            if(forgetMode == 0) {
                RestServerManager.getInstance().doesUserExist(this, email, new Request.DoesUserExistCallBack() {
                            @Override
                            public void onDoesUserExistResult(boolean isOk, Object obj) {
                                if (isOk) {
                                    // When isOk is true, obj is a Boolean. A false result leads to
                                    // checkEmail; a true result only shows email_is_available.
                                    if (!(Boolean) obj) { // 用户不存在
                                        checkEmail(email);
                                    } else {
                                        Toast.makeText(RegisterEnActivity.this, R.string.email_is_available, Toast.LENGTH_SHORT).show();
                                        unlockAndHideProgress();
                                    }
                                } else {
                                    // When isOk is false, obj carries the message that is shown.
                                    Toast.makeText(RegisterEnActivity.this, obj.toString(), Toast.LENGTH_SHORT).show();
                                    unlockAndHideProgress();
                                }
                            }
                        });
            }else{
                // Recovery mode inverts the check, so here the email must already exist.
                RestServerManager.getInstance().doesUserExist(this, email, new Request.DoesUserExistCallBack() {
                    @Override
                    public void onDoesUserExistResult(boolean isOK, Object obj) {
                        if(isOK){
                            // obj is a Boolean when isOK is true; true means a user exists and the
                            // reset request is sent.
                            if((Boolean)obj){
                                resetPassword(email);
                            }else{
                                Toast.makeText(RegisterEnActivity.this, R.string.email_available_notification, Toast.LENGTH_SHORT).show();
                                unlockAndHideProgress();
                            }
                        }else{
                            Toast.makeText(RegisterEnActivity.this, obj.toString(), Toast.LENGTH_SHORT).show();
                            unlockAndHideProgress();
                        }
                    }
                });
            }

        }
    }
    /**
     * Asks the server to validate the email for sign-up; the form is unlocked whether or not the
     * request succeeded.
     */
    private void checkEmail(final String email){
        RestServerManager.getInstance().validateEmail(this, email, new Request.ValidateEmailCallBack() {
            @Override
            public void onValidateEmailResult(boolean sendOK, Object obj) {
                if(sendOK){
                    Intent intent = new Intent(RegisterEnActivity.this,ValidateEmailActivity.class);
                    intent.putExtra("EMAIL", email);
                    startActivity(intent);
                    finish();
                }else{
                    Toast.makeText(RegisterEnActivity.this,obj.toString(),Toast.LENGTH_SHORT).show();
                }
                unlockAndHideProgress();

            }
        });
    }

    /**
     * On success this finishes without calling unlockAndHideProgress; on failure it shows obj and
     * unlocks.
     */
    final void resetPassword(final String email){
        RestServerManager.getInstance().resetPasswordEn(this, email, new Request.ResetPasswordEnCallBack() {
            @Override
            public void onResetPasswordEnResult(boolean sendOK, Object obj) {
                if(sendOK){
                    Intent intent = new Intent(RegisterEnActivity.this,ValidateEmailActivity.class);
                    intent.putExtra("EMAIL",email);
                    startActivity(intent);
                    finish();
                }else{
                    Toast.makeText(RegisterEnActivity.this, obj.toString(), Toast.LENGTH_SHORT).show();
                    unlockAndHideProgress();
                }
            }
        });
    }
}
