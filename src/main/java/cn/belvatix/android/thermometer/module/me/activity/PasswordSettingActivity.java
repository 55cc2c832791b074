/*
 * Shows whether the app's password lock is on and, when the switch is tapped, opens the matching
 * PasswordManager screen. The state is re-read on every onResume, so returning from the set or
 * close screen refreshes the switch.
 */
package cn.belvatix.android.thermometer.module.me.activity;

import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.android.passwordlock.PasswordManager;
import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.me.widgets.SwitchItem;

import com.basic.util.CommonUtil;

/**
 * 密码锁设置界面
 */
public class PasswordSettingActivity extends BaseActivity {

    @BindView(R.id.switch_password)
    SwitchItem switchPassword;
    @BindView(R.id.group_fingerprint)
    ViewGroup groupFingerprint;
    @BindView(R.id.switch_fingerprint)
    SwitchItem switchFingerprint;

    /**
     * Cached by showPasswordOpen and read by passwordClick to choose which screen opens.
     */
    private boolean isOpenPassword;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_password_setting;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @OnClick(R.id.switch_password)
    void passwordClick() {
        if (!CommonUtil.isFastDoubleClick()) {
            // When the lock is on, a tap leads to the close screen; when off, to the set screen.
            // The switch itself is redrawn only on the next resume.
            if (isOpenPassword) {
                PasswordManager.getInstance().openClosePasswordActivity(this);
            } else {
                PasswordManager.getInstance().openSetPasswordActivity(this);
            }
        }
    }

    @Override
    protected void process() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        showPasswordOpen();
    }

    private void showPasswordOpen() {
        isOpenPassword = PasswordManager.getInstance().isOpenPassword(this);
        switchPassword.setSwitch(isOpenPassword);
    }
}
