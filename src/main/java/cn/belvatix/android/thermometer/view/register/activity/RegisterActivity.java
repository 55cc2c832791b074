/*
 * First step of both new-user registration and password reset: the user enters a phone number, a
 * verification code is requested for it, and on success the number and mode move on to
 * RegisterNextActivity. The mode comes from the forget intent extra and selects the title, hint
 * text, button label and which verify-code request is sent. clickNext and clickCallback bracket
 * each request, disabling the button and showing the progress dialog until the reply arrives.
 */
package cn.belvatix.android.thermometer.view.register.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.belvatix.android.thermometer.sys.widgets.listitems.OuterEditTextLayout;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.view.register.R;

import com.basic.util.CommonUtil;

public class RegisterActivity extends LoginBaseActivity {
    /**
     * Set from the field just before the request, so doNext forwards the number the code was sent
     * to.
     */
    protected long phone;
    protected OuterEditTextLayout phoneLayout;      //手机号
    protected Button nextStepButton;
    protected ProgressDialog pd;
    protected int forget = 0; //0-新用户注册，1-忘记密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Any value other than 0 selects the reset texts below and the reset verify-code request.
        forget = getIntent().getIntExtra("forget", 0);

        addDefaultActionBar();
        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.waiting));

        initView();

        TextView phoneNoNotification = (TextView) findViewById(R.id.phoneNoNotification);
        if (forget == 0) {
            setDefaultActionBarTitle(getResources().getString(R.string.phone_register));
            phoneNoNotification.setText(getString(R.string.phone_no_notification));
            nextStepButton.setText(getString(R.string.next_step));
        } else {
            setDefaultActionBarTitle(getString(R.string.forget_password_title));
            phoneNoNotification.setText(getString(R.string.forget_password_phone_notification));
            nextStepButton.setText(getString(R.string.reset_password));
        }
        // Sets the initial button state, since no text change has fired yet.
        checkCanClick();
    }

    protected void initView() {
        phoneLayout = (OuterEditTextLayout) findViewById(R.id.registerPhoneNo);
        phoneLayout.setOnCallback(new OuterEditTextLayout.Callback() {
            @Override
            public void onCallback() {
                String txt = phoneLayout.getTxt().getText().toString();
                if (!CommonUtil.isMobilePhoneNum(txt)) {
                    phoneLayout.showErrorTips(getResources().getString(R.string.login_phone_error));
                } else {
                    phoneLayout.hideErrorTips();
                }
            }
        });

        phoneLayout.setOnTextChanged(new OuterEditTextLayout.Callback() {
            @Override
            public void onCallback() {
                checkCanClick();
            }
        });


        nextStepButton = (Button) findViewById(R.id.nextStepButton);
        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtil.isFastDoubleClick()) {
                    onNextStepClicked();
                }
            }
        });
    }

    protected void checkCanClick() {
        // Only emptiness gates the button; the phone format check runs in the field's validation
        // callback.
        if (!TextUtils.isEmpty(phoneLayout.getTxt().getText().toString())) {
            nextStepButton.setEnabled(true);
        } else {
            nextStepButton.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Bypasses any back handling in the base class and simply closes this screen.
        finish();
    }

    public void onNextStepClicked() {
        if(OuterEditTextLayout.checkError(this, phoneLayout)) {
            return;
        }
        CommonUtil.hideInputMethod(RegisterActivity.this);

        // Long.valueOf throws on non-numeric text, so this comes after the checkError early
        // return.
        phone = Long.valueOf(phoneLayout.getTxt().getText().toString());

        // The button and dialog are locked before the request; callback unlocks them whichever
        // result arrives.
        clickNext();
        if (forget == 0) {
            UserBusinessManager.getInstance().sendVerifyCode(this, phone, new com.basic.util.Callback() {
                @Override
                public void doCallback(Boolean result, Object obj) {
                    callback(result, obj);
                }
            });
        } else {
            UserBusinessManager.getInstance().sendVerifyCodeForgetPassword(this, phone, new com.basic.util.Callback() {
                @Override
                public void doCallback(Boolean result, Object obj) {
                    callback(result, obj);
                }
            });
        }
    }

    private void callback(boolean result, Object obj) {
        clickCallback();

        if (result) {
            doNext();
        } else {
            // The failure payload's text is shown as the phone error, so a failed request must
            // supply a non-null payload.
            phoneLayout.showErrorTips(obj.toString());
        }
    }

    protected void doNext() {
        Intent nextStepIntent = new Intent(RegisterActivity.this, RegisterNextActivity.class);
        nextStepIntent.putExtra("phone", phone);
        nextStepIntent.putExtra("forget", forget);
        // This screen is not finished, so Back from the next step returns here with the number
        // still entered.
        startActivity(nextStepIntent);
    }

    protected void clickNext() {
        nextStepButton.setEnabled(false);
        pd.show();
    }

    protected void clickCallback() {
        pd.dismiss();
        nextStepButton.setEnabled(true);
    }

}
