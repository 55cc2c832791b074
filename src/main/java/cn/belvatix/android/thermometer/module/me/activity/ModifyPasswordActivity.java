/*
 * Lets the user change the password through three fields for the old, new and confirmed value,
 * with the title bar's right icon acting as save. One shared TextWatcher enables that icon only
 * while all three fields hold text. save checks the new password's format and that the
 * confirmation matches, then encrypts both old and new values with PasswordUtils. It sends them to
 * UserBusinessManager behind a wait dialog and closes the screen on success.
 */
package cn.belvatix.android.thermometer.module.me.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.sys.widgets.TitleBar;
import cn.belvatix.android.thermometer.sys.widgets.ToastUtil;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.be.auth.PasswordUtils;
import cn.belvatix.be.exception.BelvatixException;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;

/**
 * 修改密码界面
 */
public class ModifyPasswordActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    TitleBar titleBar;
    @BindView(R.id.edt_old_password)
    EditText edtOldPwd;
    @BindView(R.id.edt_new_password)
    EditText edtNewPwd;
    @BindView(R.id.edt_confirm_password)
    EditText edtConfirmPwd;
    /**
     * Taken from the title bar in initView; the TextWatcher toggles its enabled state.
     */
    private ImageView ivSave;
    private BelvatixLoadingDialog pd;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ivSave = titleBar.getRightIcon();
    }

    @Override
    protected void initViewListener() {
        super.initViewListener();
        edtOldPwd.addTextChangedListener(textWatcher);
        edtNewPwd.addTextChangedListener(textWatcher);
        edtConfirmPwd.addTextChangedListener(textWatcher);
    }

    /**
     * Declared with a field initializer, so it already exists when initViewListener registers it
     * on the fields.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any empty field disables save and only all three non-empty enable it; e.g. typing
            // the first character into the last empty field turns it on.
            if (TextUtils.isEmpty(edtOldPwd.getText().toString())) {
                ivSave.setEnabled(false);
            } else if (TextUtils.isEmpty(edtNewPwd.getText().toString())) {
                ivSave.setEnabled(false);
            } else if (TextUtils.isEmpty(edtConfirmPwd.getText().toString())) {
                ivSave.setEnabled(false);
            } else {
                ivSave.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @OnClick(R.id.iv_right)
    void save() {
        CommonUtil.hideInputMethod(this);
        String newPwd = edtNewPwd.getText().toString();
        // Only the new password is format-checked; the old one is just encrypted and sent for the
        // server to judge.
        if (!CommonUtil.isPassword(newPwd)) {
            Toast.makeText(this, getResources().getString(R.string.common_password_remind), Toast.LENGTH_SHORT).show();
            return;
        }
        String confirmPwd = edtConfirmPwd.getText().toString();
        if (!newPwd.equals(confirmPwd)) {
            Toast.makeText(this, getString(R.string.register_password2_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // Both values are encrypted before sending; if either fails, the user sees the
        // password-format hint and nothing is sent.
        String encrypt;
        String oldEncrypt;
        String oldPwd = edtOldPwd.getText().toString();
        try {
            encrypt = PasswordUtils.encryptPassword(newPwd);
            oldEncrypt = PasswordUtils.encryptPassword(oldPwd);
        } catch (BelvatixException e) {
            Toast.makeText(this, getString(R.string.common_password_remind), Toast.LENGTH_SHORT).show();
            return;
        }
        showPd();
        UserBusinessManager.getInstance().changePassword(this, oldEncrypt, encrypt, new Callback() {
            @Override
            public void doCallback(Boolean result, Object reason) {
                hidePd();
                if (result) {
                    ToastUtil.showDefaultToast(R.string.forget_password_reset_suc);
                    finish();
                } else {
                    // On failure the callback's second argument becomes the toast text and the
                    // screen stays open for another try.
                    ToastUtil.showDefaultToast(reason.toString());
                }
            }
        });
    }

    private void showPd() {
        if (pd == null) {
            pd = new BelvatixLoadingDialog(this);
            // Only outside touches are blocked, so back can still dismiss the wait dialog while
            // the request runs.
            pd.setCanceledOnTouchOutside(false);
        }
        pd.setMessage(getString(R.string.remind_please_wait));
        pd.show();
    }

    private void hidePd() {
        // Does nothing when the dialog was never created or is already hidden.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    protected void process() {

    }
}
