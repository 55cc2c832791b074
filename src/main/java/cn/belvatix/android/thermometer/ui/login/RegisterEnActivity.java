/*
 * Email variant of RegisterActivity: the same registerPhoneNo field takes an email address. Before
 * any code is sent, onNextStepClicked asks AccountManager.checkEmail about the trimmed address and
 * hands it to the register or reset callback according to mode.
 */
package cn.belvatix.android.thermometer.ui.login;

import android.widget.Button;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.c.AccountManager;
import cn.belvatix.android.thermometer.ui.widgets.OuterEditTextLayout;

public class RegisterEnActivity extends RegisterActivity {
    @Override
    protected void initPhoneField(){
        // The base onCreate calls this override, so email listeners replace the phone ones;
        // nextStepButton must still be assigned here because onCreate sets its text straight
        // afterwards.
        phoneNoField = (OuterEditTextLayout) findViewById(R.id.registerPhoneNo);
        phoneNoField.setOnCallback(new EmailFieldCallback(this));
        phoneNoField.setOnTextChanged(new EmailTextChangeListener(this));
        nextStepButton = (Button) findViewById(R.id.nextStepButton);
        nextStepButton.setOnClickListener(new EmailNextStepClickListener(this));
    }

    @Override
    public void onNextStepClicked() {
        // Unlike the phone flow, phoneNo is never set here; the email travels inside the callback
        // object instead.
        if (!OuterEditTextLayout.hasError(this, phoneNoField)) {
            showWaiting();
            final String email = phoneNoField.getTxt().getText().toString().trim();
            if(mode == 0){
                AccountManager.getInstance().checkEmail(this, email, new EnRegisterCallback(this, email));
            } else{
                AccountManager.getInstance().checkEmail(this, email, new EnResetCallback(this, email));
            }
        }
    }

    private void sendRegisterCode(String username) {
        final String sendContent = username;
        AccountManager.getInstance().sendEmailRegisterCode(this, username, new EnSendRegisterCodeCallback(this, sendContent));
    }

    private void sendResetCode(String username) {
        final String sendContent = username;
        AccountManager.getInstance().sendEmailResetCode(this, username, new EnSendResetCodeCallback(this, sendContent));
    }
}
