/*
 * Registration screen that takes an email address and keeps the Next button's background in step
 * with whether the field is blank. On Next it checks the address format, then asks
 * UserBusinessManager whether the account exists: a 200 reply opens EmailExistActivity and a 404
 * opens RegisterCheckEmailActivity, each given the address under the "account" extra. Any other
 * reply, or a failed request, shows a toast. The phone link opens RegisterPhoneActivity and
 * finishes this screen, so the two registration screens replace each other instead of stacking.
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
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.sys.widgets.buttons.BelvatixLoginButton;
import cn.belvatix.android.thermometer.sys.widgets.listitems.OuterEditTextLayout;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;

import com.basic.util.CommonUtil;
import com.basic.util.ToastManager;

public class RegisterEmailActivity extends SignupBaseActivity implements View.OnClickListener, OuterEditTextLayout.Callback {

    private BelvatixLoginButton btnNext;
    private OuterEditTextLayout etRegisterEmail;

    @Override
    protected int getLayoutContentId() {
        return R.layout.activity_register_email;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        // Runs after initData so the button background matches any address already placed in the
        // field from the intent.
        checkBtnStatus();
    }

    private void initView() {
        etRegisterEmail = (OuterEditTextLayout) findViewById(R.id.register_email);
        btnNext = (BelvatixLoginButton) findViewById(R.id.btn_register_next);

        btnNext.setOnClickListener(this);
        findViewById(R.id.tv_register_phone).setOnClickListener(this);
        etRegisterEmail.setOnTextChanged(this);
    }

    private void initData() {
        // The "account" extra is optional; when it is null or empty the field keeps whatever it
        // had.
        String email = getIntent().getStringExtra("account");
        if (!TextUtils.isEmpty(email)) {
            etRegisterEmail.setText(email);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the phone link and the Next button are registered with this listener in initView,
        // so other ids fall through with no effect.
        int id = v.getId();
        if (id == R.id.tv_register_phone) {
            // 跳转到手机注册界面
            Intent intent = new Intent(context, RegisterPhoneActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.btn_register_next) {
            // 点击进入下一页
            if (checkWhenClick()) clickNext();
        }
    }

    private void clickNext() {
        // The format check lives here, while checkWhenClick has already rejected blank input, so
        // an address that fails isEmail only gets the inline error and no request is sent.
        final String account = etRegisterEmail.getTxt().getText().toString();

        if (!CommonUtil.isEmail(account)) {
            etRegisterEmail.showErrorTips(getString(R.string.common_email_error));
        } else {
            //1.检查邮箱是否存在 true -> 跳转到EmailExistActivity / false -> RegisterCheckEmailActivity
            showPd(getString(R.string.remind_please_wait));
            // The progress dialog shown just above is hidden first in both onResponse and
            // onFailure, so every reply path takes it down before navigating or toasting.
            UserBusinessManager.getInstance().doesUserExist(context, account, new ICallback<Void>() {
                @Override

                public void onResponse(Void body, Response response) {
                    hidePd();
                    // Following the step comment above, 200 means the address is already
                    // registered and 404 means it is free; the same "account" extra goes to
                    // whichever screen opens.
                    if (response.getCode() == 200) {
                        Intent intent = new Intent(context, EmailExistActivity.class);
                        intent.putExtra("account", account);
                        startActivity(intent);
                    } else if (response.getCode() == 404) {
                        Intent intent = new Intent(context, RegisterCheckEmailActivity.class);
                        intent.putExtra("account", account);
                        startActivity(intent);
                    } else {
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

    //根据账号是否为空 切换按钮背景
    private boolean checkBtnStatus() {
        boolean checkResult = true;
        // Trimmed, so an input of only spaces counts as empty and gives the missing-state
        // background and a false result.
        String account = etRegisterEmail.getTxt().getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            btnNext.setMissBackground();
            checkResult = false;
        } else {
            btnNext.setFullBackground();
        }
        return checkResult;
    }

    private boolean checkWhenClick() {
        // Same trimmed blank test as checkBtnStatus, but it reports the problem with a toast
        // instead of changing the button.
        String account = etRegisterEmail.getTxt().getText().toString().trim();
        boolean checkResult = true;
        // 检查账号是否为空
        if (TextUtils.isEmpty(account)) {
            ToastManager.showToastShort(context, getString(R.string.remind_email_empty));
            checkResult = false;
        }
        return checkResult;
    }

    //输入框的回调，
    @Override
    public void onCallback() {
        // Fired by the field on each text change, keeping the button background current as the
        // user types or clears the address.
        checkBtnStatus();
    }
}
