/*
 * Lets the user change the account password. One shared text watcher enables the title bar's save
 * icon only while all three fields are non-empty. Saving checks the new password's strength and
 * that it matches the confirmation, encrypts the old and new passwords with PasswordUtils, and
 * sends both to UserBusinessManager behind a wait dialog. Success closes the page; failure shows
 * the returned message.
 */
package com.bm.android.thermometer.module.me.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.be.auth.PasswordUtils;
import cn.belvatix.be.exception.BelvatixException;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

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
   * Taken from the title bar in initView; the text watcher toggles whether it is enabled.
   */
  private ImageView ivSave;
  private BelvatixLoadingDialog pd;

  @Override protected int getPageLayoutID() {
    return R.layout.activity_modify_password;
  }

  @Override protected void initData() {

  }

  @Override protected void initView() {
    ivSave = titleBar.getRightIcon();
  }

  @Override protected void initViewListener() {
    super.initViewListener();
    edtOldPwd.addTextChangedListener(textWatcher);
    edtNewPwd.addTextChangedListener(textWatcher);
    edtConfirmPwd.addTextChangedListener(textWatcher);
  }

  /**
   * The checks run in order (strength, match, encryption), and the first failure shows a toast and
   * returns, so no request is sent. The old password gets no local check beyond encryption.
   */
  @OnClick(R.id.iv_right) void save() {
    CommonUtil.hideInputMethod(this);
    String newPassword = edtNewPwd.getText().toString();
    //验证new密码强度
    if (!CommonUtil.isPassword(newPassword)) {
      Toast.makeText(this, getResources().getString(R.string.common_password_remind),
          Toast.LENGTH_SHORT).show();
      return;
    }

    //验证两次密码是否一致
    String confirmNewPassword = edtConfirmPwd.getText().toString();
    if (!newPassword.equals(confirmNewPassword)) {
      Toast.makeText(this, getString(R.string.password_not_match), Toast.LENGTH_SHORT).show();
      return;
    }

    String oldPwd = edtOldPwd.getText().toString();
    String newPwd;
    String oldPwdEn;
    try {
      newPwd = PasswordUtils.encryptPassword(newPassword);
      oldPwdEn = PasswordUtils.encryptPassword(oldPwd);
    } catch (BelvatixException e) {
      Toast.makeText(this, getString(R.string.common_password_remind), Toast.LENGTH_SHORT).show();
      return;
    }
    showPd();
    UserBusinessManager.getInstance()
        .changePassword(this, oldPwdEn, newPwd, new Callback() {
          // hidePd runs before either branch, so the wait dialog closes whether or not the change
          // worked.
          @Override public void doCallback(Boolean aBoolean, Object o) {
            hidePd();
            if (aBoolean) {
              //修改成功
              ToastUtil.showDefaultToast(R.string.forget_password_reset_suc);
              finish();
            } else {
              //修改失败
              ToastUtil.showDefaultToast(o.toString());
            }
          }
        });
  }

  @Override protected void process() {
  }

  /**
   * The dialog is built once and reused; its message is set again on every show.
   */
  private void showPd() {
    if (pd == null) {
      pd = new BelvatixLoadingDialog(this);
      pd.setCanceledOnTouchOutside(false);
    }
    pd.setMessage(getString(R.string.remind_please_wait));
    pd.show();
  }

  private void hidePd() {
    if (pd != null && pd.isShowing()) {
      pd.dismiss();
    }
  }

  private final TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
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

    @Override public void afterTextChanged(Editable s) {
    }
  };
}
