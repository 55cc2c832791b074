/*
 * Changes the account password: the user enters the old password and the new one twice, and save
 * sends both, encrypted by PasswordUtils, to UserBusinessManager.changePassword. One TextWatcher
 * is attached to all three fields, so any keystroke re-runs onTextChanged, which enables save only
 * when none of them is empty. doClick checks the new password's format and that both copies match,
 * then shows a progress dialog for the request. The callback dismisses the dialog and either
 * closes the screen or toasts the returned message.
 */
package cn.belvatix.android.thermometer.ui.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixProgressDialog;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.be.auth.PasswordUtils;
import cn.belvatix.be.exception.BelvatixException;

import com.basic.activity.BaseActivity;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;

/**
 * 更改密码
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Holds the new password; modifyEditText2 holds its repeat, and doClick compares the two with
     * equals.
     */
    private EditText    modifyEditText1;
    private EditText    modifyEditText2;
    private EditText    oldPassword;
    private View        saveBtn;
    /**
     * Created on first use by showPd and reused for later requests.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        addDefaultActionBar();
        setDefaultActionBarTitle(getString(R.string.modify_password));
        showDefaultActionBarRight(this);
        modifyEditText1 = (EditText) findViewById(R.id.modify_info1);
        modifyEditText2 = (EditText) findViewById(R.id.modify_info2);
        oldPassword = (EditText) findViewById(R.id.oldPassword);
        modifyEditText1.addTextChangedListener(this);
        modifyEditText2.addTextChangedListener(this);
        oldPassword.addTextChangedListener(this);
        saveBtn = findViewById(R.id.barDefaultRightIcon);
        // Save stays disabled until all three fields hold text.
        saveBtn.setEnabled(false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.barDefaultRightIcon:
                doClick();
                break;
        }
    }

    private void doClick() {

        // The keyboard is hidden before validation, so it closes even when the input is rejected.
        CommonUtil.hideInputMethod(this);
        // Only the new password goes through CommonUtil.isPassword; the old one is just encrypted
        // and sent.
        if (!CommonUtil.isPassword(modifyEditText1.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.login_password_error), Toast.LENGTH_SHORT).show();
            return;
        } else if (!modifyEditText1.getText().toString().equals(modifyEditText2.getText().toString())) {
            Toast.makeText(this, getString(R.string.register_password2_error), Toast.LENGTH_SHORT).show();
        } else {
            String encrypt;
            String oldEncrypt;
            // Both values are encrypted before any request; if either throws BelvatixException,
            // nothing is sent and no progress dialog appears.
            try {
                encrypt = PasswordUtils.encryptPassword(modifyEditText1.getText().toString());
                oldEncrypt = PasswordUtils.encryptPassword(oldPassword.getText().toString());
            } catch (BelvatixException e) {
                Toast.makeText(this, getString(R.string.login_password_error), Toast.LENGTH_SHORT).show();
                return;
            }

            // The dialog ignores outside touches, so it stays up until the callback calls hidePd.
            showPd();
            UserBusinessManager.getInstance().changePassword(this, oldEncrypt, encrypt,
                    UserBusinessManager.getInstance().getUserModel(), new Callback() {
                        @Override
                        public void doCallback(Boolean object, Object result) {
                            // Dismissed on both outcomes before the result is acted on.
                            hidePd();
                            // On success the screen closes; on failure the text of result is
                            // toasted and the fields keep their contents for another try.
                            if (object) {
                                finish();
                            } else {
                                Toast.makeText(ModifyPasswordActivity.this, result.toString(), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    });
        }

    }

    private void showPd() {
        if (pd == null) {
            pd = new BelvatixProgressDialog(this);
            pd.setCanceledOnTouchOutside(false);
        }
        pd.setMessage(getString(R.string.waiting));
        pd.show();
    }

    private void hidePd() {
        // isShowing avoids dismissing a dialog that was never shown or is already closed.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        final String oldPasswordStr = oldPassword.getText().toString();
        // Fields are checked as old, new, repeat, and the first empty one disables save and stops;
        // e.g. old and new filled with the repeat empty keeps save disabled.
        if (TextUtils.isEmpty(oldPasswordStr)) {
            saveBtn.setEnabled(false);
            return;
        }
        final String nicknameStr = modifyEditText1.getText().toString();
        if (TextUtils.isEmpty(nicknameStr)) {
            saveBtn.setEnabled(false);
            return;
        }
        final String password = modifyEditText2.getText().toString();
        if (TextUtils.isEmpty(password)) {
            saveBtn.setEnabled(false);
            return;
        }
        saveBtn.setEnabled(true);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
