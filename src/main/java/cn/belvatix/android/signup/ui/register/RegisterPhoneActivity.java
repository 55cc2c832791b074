/*
 * Phone registration screen where the user picks a country code and types a number. Next validates
 * the number, clears stored authorization and asks the server whether it is registered. A 200
 * reply opens PhoneExistActivity; a 404 requests an SMS verification code and, if that succeeds,
 * opens SetPasswordPhoneActivity. Code and number travel as an int "code" extra and a long
 * "account" extra, both into this screen and out of it. The progress dialog stays up across the
 * two chained requests and is hidden by whichever callback ends the chain.
 */
package cn.belvatix.android.signup.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.belvatix.android.signup.R;
import cn.belvatix.android.signup.SignupBaseActivity;
import cn.belvatix.android.signup.widgets.CountryCodeLinearLayout;
import cn.belvatix.android.thermometer.network.basic.AuthorizationManager;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.sys.widgets.buttons.BelvatixLoginButton;
import cn.belvatix.android.thermometer.sys.widgets.listitems.OuterEditTextLayout;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;

import com.basic.util.CommonUtil;
import com.basic.util.ToastManager;
import com.orhanobut.logger.Logger;

public class RegisterPhoneActivity extends SignupBaseActivity implements View.OnClickListener, OuterEditTextLayout.Callback {

    /**
     * Dialling code 86 triggers an extra rule that the number be exactly 11 characters long, on
     * top of isMobilePhoneNum.
     */
    private static final int CHINA_CODE = 86;
    private static final int CHINA_PHONE_LENGTH = 11;

    private CountryCodeLinearLayout countryCode;
    private OuterEditTextLayout etRegisterPhoneNumber;
    private BelvatixLoginButton btnNext;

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
    }

    private void initView() {
        countryCode = (CountryCodeLinearLayout) findViewById(R.id.register_country_code);
        etRegisterPhoneNumber = (OuterEditTextLayout) findViewById(R.id.register_phone_number);
        btnNext = (BelvatixLoginButton) findViewById(R.id.btn_register_next);

        btnNext.setOnClickListener(this);
        findViewById(R.id.tv_register_email).setOnClickListener(this);
        etRegisterPhoneNumber.setOnTextChanged(this);
    }

    private void initData() {
        // Both extras default to -1. The country code is applied only when a phone number was
        // passed, so a code sent without a number is ignored.
        int code = getIntent().getIntExtra("code", -1);
        long phone = getIntent().getLongExtra("account", -1l);

        if (phone != -1l) {
            countryCode.setCountryCode(code);
            // The number arrives as a long and is shown through String.valueOf, so it is typed
            // text again by the time clickNext reads it.
            etRegisterPhoneNumber.setText(String.valueOf(phone));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The email link swaps screens and finishes this one, the mirror of the phone link in
        // RegisterEmailActivity.
        if (id == R.id.tv_register_email) {
            // 跳转到邮箱注册
            Intent intent = new Intent(context, RegisterEmailActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.btn_register_next) {
            // 点击进入下一页
            if (checkWhenClick()) clickNext();
        }
    }

    private void clickNext() {
        final int code = countryCode.getCode();
        // Trimmed here, so the length test and Long.parseLong see no surrounding spaces.
        final String account = etRegisterPhoneNumber.getTxt().getText().toString().trim();

        // The length rule applies only to code 86. For example, code 86 with a ten-digit number
        // fails on length before isMobilePhoneNum is asked, while other codes rely on
        // isMobilePhoneNum alone.
        if ((code == CHINA_CODE && account.length() != CHINA_PHONE_LENGTH) || !CommonUtil.isMobilePhoneNum(account)) {
            etRegisterPhoneNumber.showErrorTips(getString(R.string.common_phone_number_error));
        } else {
            // Clears an error left from an earlier invalid attempt once the number passes.
            etRegisterPhoneNumber.hideErrorTips();
            //1.检查手机是否存在 true -> 跳转到PhoneExistActivity / false -> 发验证码，跳转SetPasswordPhoneActivity
            showPd(getString(R.string.remind_please_wait));
            AuthorizationManager.getInstance(context).clear(context);
            UserBusinessManager.getInstance().doesUserExist(context, code, Long.parseLong(account), new ICallback<Void>() {
                @Override
                public void onResponse(Void body, Response response) {
                    // On 200 the dialog is hidden right away; on 404 it stays up until the
                    // verification-code callback, and any other code hides it in the last branch.
                    if (response.getCode() == 200) {
                        hidePd();
                        Logger.d("用户存在");
                        Intent intent = new Intent(context, PhoneExistActivity.class);
                        intent.putExtra("code", code);
                        intent.putExtra("account", Long.parseLong(account));
                        startActivity(intent);
                    } else if (response.getCode() == 404) {
                        // 发送验证码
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
                    // A network or parsing failure ends the chain here, hiding the dialog and
                    // toasting the throwable's message.
                    hidePd();
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    //根据账号是否为空 切换按钮背景
    private boolean checkBtnStatus() {
        boolean checkResult = true;
        String account = etRegisterPhoneNumber.getTxt().getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            btnNext.setMissBackground();
            checkResult = false;
        } else {
            btnNext.setFullBackground();
        }
        return checkResult;
    }

    private boolean checkWhenClick() {
        String account = etRegisterPhoneNumber.getTxt().getText().toString().trim();
        boolean checkResult = true;
        // 检查账号是否为空
        if (TextUtils.isEmpty(account)) {
            ToastManager.showToastShort(context, getString(R.string.remind_phone_number_empty));
            checkResult = false;
        }
        return checkResult;
    }

    //输入框的回调，
    @Override
    public void onCallback() {
        checkBtnStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1 are read. A null intent, or a "country_code" of -1 or
        // missing, leaves the current country code unchanged.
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
