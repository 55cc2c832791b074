/*
 * Shows whether the app password lock is on, and a tap on the password row opens the matching
 * PasswordManager screen: the close screen when the lock is on, the set screen when it is off. The
 * state is read again in onResume so the switch reflects changes made on those screens.
 */
package com.bm.android.thermometer.module.me.activity;

import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.basic.util.CommonUtil;
import com.bm.android.passwordlock.PasswordManager;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.me.widgets.SwitchItem;

public class PasswordSettingActivity extends BaseActivity {

  @BindView(R.id.switch_password) SwitchItem switchPassword;
  @BindView(R.id.switch_fingerprint) SwitchItem switchFingerprint;
  @BindView(R.id.group_fingerprint) ViewGroup groupFingerprint;

  /**
   * Filled by showPasswordOpen; passwordClick uses it to choose the screen.
   */
  private boolean isOpenPassword;

  @Override protected int getPageLayoutID() {
    return R.layout.activity_password_setting;
  }

  @Override protected void initData() {

  }

  @Override protected void initView() {

  }

  /**
   * Taps that fall within the fast double click window are ignored.
   */
  @OnClick(R.id.group_password) void passwordClick(){
    if(!CommonUtil.isFastDoubleClick()){
      if(isOpenPassword){
        PasswordManager.getInstance().openClosePasswordActivity(this);
      }else{
        PasswordManager.getInstance().openSetPasswordActivity(this);
      }
    }
  }

  @Override protected void process() {

  }

  @Override protected void onResume() {
    super.onResume();
    showPasswordOpen();
  }

  private void showPasswordOpen(){
    isOpenPassword = PasswordManager.getInstance().isOpenPassword(this);
    switchPassword.setSwitch(isOpenPassword);
  }
}
