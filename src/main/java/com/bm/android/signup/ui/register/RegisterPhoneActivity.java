/*
 * Collects a country code and a phone number to start phone registration or, for a guest, phone
 * binding. A click on next checks that the field is not empty, then checks length and format in
 * clickNext and asks the server whether the number exists. A known number opens
 * PhoneExistActivity, or shows a toast for a guest. An unknown number triggers a verification code
 * and then opens SetPasswordPhoneActivity with the code and number. A BIND_ACCOUNT listener lives
 * from onCreate to onDestroy and closes the screen after a bind. A result for request code 1
 * updates the country code.
 */
package com.bm.android.signup.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.net.HttpURLConnection;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.CommonUtil;
import com.basic.util.ToastManager;
import com.bm.android.signup.R;
import com.bm.android.signup.SignupBaseActivity;
import com.bm.android.signup.widgets.CountryCodeLinearLayout;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.sys.widgets.listitems.OuterEditTextLayout;
import com.bm.android.thermometer.user.UserEvent;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.orhanobut.logger.Logger;

public class RegisterPhoneActivity extends SignupBaseActivity implements View.OnClickListener, OuterEditTextLayout.Callback {

    /**
     * Numbers under calling code 86 must be exactly 11 characters long; other codes skip the
     * length rule and go only through isMobilePhoneNum.
     */
    private static final int CHINA_CODE = 86;
    private static final int CHINA_PHONE_LENGTH = 11;

    private TitleBar titleBar;
    private CountryCodeLinearLayout countryCode;
    private OuterEditTextLayout etRegisterPhoneNumber;
    private Button btnNext;
    private TextView tvEmail;
    /**
     * Closes this screen when any BIND_ACCOUNT event is posted, such as the one
     * RegisterEmailActivity sends after a successful bind.
     */
    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (event.getEvent() == UserEvent.BIND_ACCOUNT) {
                finish();
            }
        }
    };

    @Override
    protected int getLayoutContentId() {
        return R.layout.activity_register_phone;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();

        checkBtnStatus();

        // Paired with unregister in onDestroy so the bus does not keep calling a destroyed
        // activity.
        LollypopEventBus.register(onEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LollypopEventBus.unregister(onEvent);
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.toolbar);
        countryCode = (CountryCodeLinearLayout) findViewById(R.id.register_country_code);
        etRegisterPhoneNumber = (OuterEditTextLayout) findViewById(R.id.register_phone_number);
        btnNext = (Button) findViewById(R.id.btn_register_next);
        tvEmail = (TextView) findViewById(R.id.tv_register_email);

        btnNext.setOnClickListener(this);
        tvEmail.setOnClickListener(this);

        etRegisterPhoneNumber.setOnTextChanged(this);

        if (UserBusinessManager.getInstance().isGuest(this)) {
            titleBar.setTitle(R.string.quick_entrance_pair_with_phone_title);
            tvEmail.setText(R.string.quick_entrance_pair_with_email_title);
        }
    }

    private void initData() {
        int code = getIntent().getIntExtra("code", -1);
        // A -1 phone means no number was passed, so neither the code nor the field is prefilled.
        long phone = getIntent().getLongExtra("account", -1);
        if (phone != -1) {
            countryCode.setCountryCode(code);
            etRegisterPhoneNumber.setText(String.valueOf(phone));
        }
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.tv_register_email) {
            Intent intent = new Intent(context, RegisterEmailActivity.class);
            startActivity(intent);
            // Finishing makes the email screen replace this one instead of stacking on top of it.
            finish();
        } else if (clickId == R.id.btn_register_next) {
            if (checkWhenClick()) {
                clickNext();
            }
        }
    }

    private void clickNext() {
        final int code = countryCode.getCode();
        final String account = etRegisterPhoneNumber.getTxt().getText().toString().trim();
        // For example, code 86 with the 10-digit "1381234567" fails the length rule, while code 1
        // with the same digits depends only on isMobilePhoneNum.
        if ((code == CHINA_CODE && account.length() != CHINA_PHONE_LENGTH) || !CommonUtil.isMobilePhoneNum(account)) {
            etRegisterPhoneNumber.showErrorTips(getString(R.string.common_phone_number_error));
        } else {
            etRegisterPhoneNumber.hideErrorTips();

            showPd(getString(R.string.remind_please_wait));

            UserBusinessManager.getInstance().doesUserExist(context, code, Long.parseLong(account), new ICallback<Void>() {
                @Override
                public void onResponse(Void body, Response response) {
                    // The dialog is hidden inside each branch rather than once at the top, because
                    // the 404 branch keeps it up until the verification-code request returns.
                    if (response.getCode() == HttpURLConnection.HTTP_OK) {
                        hidePd();

                        Logger.d("用户存在");
                        // A guest only gets a toast for a number that already exists; other users
                        // open PhoneExistActivity with the code and number as extras.
                        if (UserBusinessManager.getInstance().isGuest(context)) {
                            ToastUtil.showDefaultToast(R.string.common_account_exist);
                        }
                        else {
                            Intent intent = new Intent(context, PhoneExistActivity.class);
                            intent.putExtra("code", code);
                            intent.putExtra("account", Long.parseLong(account));
                            startActivity(intent);
                        }
                    } else if (response.getCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                        // The next screen opens only after the code has been sent; on failure the
                        // failure object's text is shown and the user stays here.
                        UserBusinessManager.getInstance().sendPhoneVerifyCode(context, countryCode.getCode(), Long.parseLong(account), new com.basic.util.Callback() {
                            @Override
                            public void doCallback(Boolean result, Object obj) {
                                hidePd();

                                if (result) {
                                    Intent intent = new Intent(context, SetPasswordPhoneActivity.class);
                                    intent.putExtra("code", code);
                                    intent.putExtra("account", Long.parseLong(account));
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(context, obj.toString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        hidePd();

                        Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    hidePd();

                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Only emptiness gates the button; length and format are checked in clickNext on click.
     */
    private boolean checkBtnStatus() {
        String account = etRegisterPhoneNumber.getTxt().getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            btnNext.setEnabled(false);
            return false;
        }

        btnNext.setEnabled(true);
        return true;
    }

    private boolean checkWhenClick() {
        String account = etRegisterPhoneNumber.getTxt().getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastManager.showToastShort(context, getString(R.string.remind_phone_number_empty));
            return false;
        }

        return true;
    }

    @Override
    public void onCallback() {
        checkBtnStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result for request code 1 carries a "country_code" extra; a missing extra or -1 leaves
        // the current code in place.
        if (requestCode == 1) {
            if (data != null) {
                int code = data.getIntExtra("country_code", -1);
                if (code != -1) {
                    countryCode.setCountryCode(code);
                }
            }
        }
    }
}
