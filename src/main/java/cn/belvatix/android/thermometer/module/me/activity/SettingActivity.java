/*
 * Settings screen for the account, the paired thermometer, the temperature unit, social account
 * binding and app passwords. initData, initView and process override BaseActivity hooks. initData
 * looks up the BLE device once and keeps it in bleDevice, which the device rows read for their
 * connection state. onResume rebuilds the password icon, the account line, the device rows and the
 * unpair link, so changes made elsewhere show when the user returns. A social bind goes through
 * bind, then either an SNS login whose result reaches updateUserInfo, or unbindUserAppInfo; each
 * branch shown ends the shared wait dialog pd with hidePd, directly or through refreshView.
 */
package cn.belvatix.android.thermometer.module.me.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.android.passwordlock.PasswordManager;
import cn.belvatix.android.signup.LoginWayCache;
import cn.belvatix.android.signup.util.NetworkUtil;
import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.ble.BelvatixBLE;
import cn.belvatix.android.thermometer.ble.BelvatixBleDevice;
import cn.belvatix.android.thermometer.ble.exceptions.NoDeviceExistException;
import cn.belvatix.android.thermometer.ble.exceptions.NotSupportBleException;
import cn.belvatix.android.thermometer.ble.model.AlarmTimeModel;
import cn.belvatix.android.thermometer.ble.utils.DeviceInformationServiceUtil;
import cn.belvatix.android.thermometer.business.BelvatixUpgrade;
import cn.belvatix.android.thermometer.command.AppCommand;
import cn.belvatix.android.thermometer.control.FeoDeviceManager;
import cn.belvatix.android.thermometer.device.controller.DeviceManager;
import cn.belvatix.android.thermometer.module.home.OtaActivity;
import cn.belvatix.android.thermometer.module.me.widgets.CommonItemView;
import cn.belvatix.android.thermometer.module.me.widgets.SettingItemView;
import cn.belvatix.android.thermometer.network.basic.AuthorizationManager;
import cn.belvatix.android.thermometer.network.basic.BelvatixNetwork;
import cn.belvatix.android.thermometer.sns.SNS;
import cn.belvatix.android.thermometer.sns.SNSCallback;
import cn.belvatix.android.thermometer.sns.qq.QQLoginResult;
import cn.belvatix.android.thermometer.sns.weixin.AccessToken;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.ToastUtil;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixHorizontalDialog;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import cn.belvatix.android.thermometer.temperature.Utils;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserAppInfoStorage;
import cn.belvatix.android.thermometer.user.storage.UserModel;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialog;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogConverter;
import cn.belvatix.be.model.DeviceType;
import cn.belvatix.be.model.UserAppInfo;
import cn.belvatix.be.unit.TemperatureUnit;

import com.basic.controller.LanguageManager;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.ToastManager;

public class SettingActivity extends BaseActivity {

    /**
     * Wait dialog for social bind and unbind. showPd creates it lazily, hidePd and refreshView
     * close it, and onDestroy drops it.
     */
    protected BelvatixLoadingDialog pd;

    @BindView(R.id.cb_centigrade)
    CheckBox cbCentigrade;

    @BindView(R.id.cb_fahrenheit)
    CheckBox cbFahrenheit;

    @BindView(R.id.tv_account)
    TextView tvAccount;


    //第三方绑定
    @BindView(R.id.tv_qq_bind)
    TextView tvQqBind;

    @BindView(R.id.tv_wechat_bind)
    TextView tvWechatBind;
    @BindView(R.id.tv_bind_title)
    TextView tvBindTitle;
    @BindView(R.id.ll_third)
    LinearLayout llThird;


    @BindView(R.id.iv_dash_line)
    ImageView ivDashLine;
    @BindView(R.id.tv_help_translate)
    TextView tvHelpTranslate;

    @BindView(R.id.tv_verify)
    TextView tvVerify;

    @BindView(R.id.cv_firmware)
    CommonItemView cvFirmware;

    @BindView(R.id.cv_alarm)
    CommonItemView cvAlarm;

    @BindView(R.id.tv_unbind)
    TextView tvUnbind;

    @BindView(R.id.siv_enter_debug)
    SettingItemView sivEnterDebug;

    @BindView(R.id.siv_quit_debug)
    SettingItemView sivQuitDebug;

    @BindView(R.id.siv_uuid)
    SettingItemView sivUuid;

    @BindView(R.id.siv_beep)
    SettingItemView sivBeep;

    @BindView(R.id.cv_battery)
    CommonItemView cvBattery;
    @BindView(R.id.cv_app_password)
    CommonItemView cvAppPwd;
    @BindView(R.id.cv_login_password)
    CommonItemView cvLoginPwd;

    /**
     * Thermometer handle from initData. It stays null when the lookup throws, so the row setup
     * checks both null and isConnected. The beep and debug rows that use it are made visible by
     * setDebugUI only while it is connected.
     */
    private BelvatixBleDevice bleDevice;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {
        try {
            // Both exceptions are only logged. bleDevice then stays null, and the screen treats
            // the thermometer as not connected.
            bleDevice = BelvatixBLE.getInstance().getBleDevice(DeviceType.BASAL_THERMOMETER);
        } catch (NoDeviceExistException e) {
            e.printStackTrace();
        } catch (NotSupportBleException e) {
            e.printStackTrace();
        }
        // The firmware row's sub-icon and the row itself both lead to clickUploadFirware, which
        // checks the connection before doing anything else.
        cvFirmware.setSubIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickUploadFirware();
            }
        });
    }

    @Override
    protected void initView() {
        // The translation help link and its dash line are shown only when the app language is
        // English.
        boolean showHelpTranslate = LanguageManager.getInstance().isEnglish(this);
        ivDashLine.setVisibility(showHelpTranslate ? View.VISIBLE : View.GONE);
        tvHelpTranslate.setVisibility(showHelpTranslate ? View.VISIBLE : View.GONE);
        // ivUpdate is the firmware row's sub-icon. setCanUpdateDevice, setCannotUpdateDevice and
        // hideUpdateDevice change it, so it must be assigned before any of them runs.
        ivUpdate = cvFirmware.getSubIcon();

    }

    @Override
    protected void process() {
        // setDeviceInfo also runs in onResume. The unit checkboxes and bind rows are set only
        // here, and again when a bind action refreshes them.
        setDeviceInfo();
        setDefaultUnit();
        setThirdBindState();

    }

    private void refreshUnbind() {
        // An empty stored address means no thermometer is paired, so the unpair link is hidden.
        tvUnbind.setVisibility(TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(this)) ? View.GONE : View.VISIBLE);
    }

    private void setDeviceInfo() {

        // Users who are not device users get the battery, alarm and firmware rows hidden, and all
        // of the setup below is skipped.
        if (!UserBusinessManager.getInstance().isDeviceUser(context)) {
            cvBattery.setVisibility(View.GONE);
            cvAlarm.setVisibility(View.GONE);
            cvFirmware.setVisibility(View.GONE);
        } else {
            cvBattery.setVisibility(View.VISIBLE);
            cvAlarm.setVisibility(View.VISIBLE);
            cvFirmware.setVisibility(View.VISIBLE);

            setAlarmUI();
            setPowerUI();
            setUpdateUI();
            setDebugUI();
        }

    }

    private void setAlarmUI() {
        // The first layer applies only when alarms can be opened and a non-zero alarm week is
        // stored; the row then shows the saved schedule. In every other case control falls through
        // to the plain checks further down, which leave the subtitle empty.
        if (DeviceInformationServiceUtil.canOpenAlarm(DeviceType.BASAL_THERMOMETER, context)) {
            AlarmTimeModel alarmTimeModel = AlarmTimeModel.getSingle(context);

            if (alarmTimeModel.getAlarmWeek() != 0) {
                // With no paired address, the saved schedule is blanked and setRightImageView gets
                // -1 instead of a drawable. A tap only shows a toast asking the user to connect.
                if (TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(this))) {
                    cvAlarm.setSubTitle("");
                    cvAlarm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastManager.showToastShort(context, getString(R.string.alarm_text_connecttosetalarm));
                        }
                    });
                    cvAlarm.setRightImageView(-1);
                    return;
                }

                // Paired but not connected: the saved schedule still shows, but a tap only shows a
                // toast. Only a connected device opens SetAlarmActivity.
                if (bleDevice == null || !bleDevice.isConnected()) {
                    cvAlarm.setSubTitle(AlarmTimeModel.getShow(alarmTimeModel));
                    cvAlarm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastManager.showToastShort(context, getString(R.string.toast_device_connect_alarm));
                        }
                    });
                } else {
                    cvAlarm.setSubTitle(AlarmTimeModel.getShow(alarmTimeModel));
                    cvAlarm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, SetAlarmActivity.class));
                        }
                    });
                }

                return;
            }
        }

        // Fallback when alarms cannot be opened or no alarm week is stored. It covers the same
        // three cases (unpaired, paired but disconnected, connected), always with an empty
        // subtitle.
        if (TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(this))) {
            cvAlarm.setSubTitle("");
            cvAlarm.setRightImageView(-1);
            cvAlarm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastManager.showToastShort(context, getString(R.string.toast_device_connect_alarm));
                }
            });
            return;
        }

        if (bleDevice == null || !bleDevice.isConnected()) {
            cvAlarm.setSubTitle("");
            cvAlarm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastManager.showToastShort(context, getString(R.string.toast_device_connect_alarm));
                }
            });
            return;
        }

        cvAlarm.setSubTitle("");
        cvAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, SetAlarmActivity.class));
            }
        });
    }

    private void setPowerUI() {

        // Unpaired: the battery row shows "--" with nothing on the right, and a tap shows a toast
        // asking the user to connect.
        if (TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(this))) {
            cvBattery.setSubTitle("--");
            cvBattery.showRight(false);
            cvBattery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastManager.showToastShort(context, getString(R.string.poweroffemometer_text_connecttocheckpower));
                }
            });
            return;
        }

        if (bleDevice == null || !bleDevice.isConnected()) {
            // When disconnected, the last saved reading is still shown if a battery timestamp
            // above zero is stored; otherwise the row shows "--".
            int timestamp = DeviceManager.getInstance().getBatteryTime(context, DeviceType.BASAL_THERMOMETER);
            if (timestamp > 0) {
                setBatteryImage();
                cvBattery.showRight(true);
            } else {
                cvBattery.setSubTitle("--");
                cvBattery.showRight(false);
            }

            cvBattery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastManager.showToastShort(context, getString(R.string.toast_device_connect_power));
                }
            });
        } else {
            // Connected: the row gets no tap action and simply shows the stored level.
            // setBatteryImage still sets a toast listener when that level is zero.
            cvBattery.setOnClickListener(null);
            setBatteryImage();
            cvBattery.showRight(true);
        }
    }

    private void setBatteryImage() {
        // Level 0 counts as no reading. Any other level sets the subtitle to the stored time when
        // its timestamp is above zero, then picks the icon by threshold. For example, 95 gives
        // high; 90 and 50 give medium, which covers above 10 up to 90; 10 gives low.
        int level = DeviceManager.getInstance().getBatteryLevel(context, DeviceType.BASAL_THERMOMETER);
        if (level == 0) {
            cvBattery.setRightImageView(-1);
            cvBattery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastManager.showToastShort(context, getString(R.string.toast_device_connect_power));
                }
            });
        } else {
            int timestamp = DeviceManager.getInstance().getBatteryTime(context, DeviceType.BASAL_THERMOMETER);
            if (timestamp > 0) {
                cvBattery.setSubTitle(TimeUtil.showMonthDayFormat(context, TimeUtil.getTimeInMillis(timestamp)) + " " + TimeUtil.showHourMinuteFormat(context, timestamp));
            }

            if (level > 90)
                cvBattery.setRightImageView(R.drawable.icon_high_power_color);
            else if (level > 10)
                cvBattery.setRightImageView(R.drawable.icon_in_power_color);
            else
                cvBattery.setRightImageView(R.drawable.icon_low_power_color);
        }

    }

    private void setUpdateUI() {
        if (TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(this))) {
            cvFirmware.setSubTitle("");
            hideUpdateDevice();
        } else {
            // A stored version of "0.0.0" shows as "--". Any other value shows as V plus the
            // version, so 1.2.3 gives V1.2.3.
            String version = DeviceManager.getInstance().getDeviceFirmwareVersion(this, DeviceType.BASAL_THERMOMETER);
            if (!version.equals("0.0.0"))
                cvFirmware.setSubTitle("V" + version);
            else
                cvFirmware.setSubTitle("--");

            // While disconnected, the update button is grey and not clickable. When connected, it
            // is active only if needUpdate returns true, and hidden otherwise.
            if (bleDevice == null || !bleDevice.isConnected())
                setCannotUpdateDevice();
            else {
                if (needUpdate())
                    setCanUpdateDevice();
                else
                    hideUpdateDevice();
            }
        }

        // This runs after the branches and leaves the empty subtitle set when no address is stored.
        String version = DeviceManager.getInstance().getDeviceFirmwareVersion(this, DeviceType.BASAL_THERMOMETER);
        if (!version.equals("0.0.0") && !TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(this)))
            cvFirmware.setSubTitle("V" + version);
    }

    private void setDebugUI() {
        sivUuid.setVisibility(View.GONE);
        sivBeep.setVisibility(View.GONE);
        sivEnterDebug.setVisibility(View.GONE);
        sivQuitDebug.setVisibility(View.GONE);

        // The debug rows start hidden. They appear only when a device is paired and connected and
        // the network layer reports debug type; the UUID row then shows the paired address.
        if (!TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(this))) {

            if (bleDevice != null && bleDevice.isConnected()) {
                if (BelvatixNetwork.getInstance().isDebugType(this)) {
                    sivUuid.setVisibility(View.VISIBLE);
                    sivUuid.setSubTitle(FeoDeviceManager.getInstance().getAddress(context));

                    sivBeep.setVisibility(View.VISIBLE);
                    sivEnterDebug.setVisibility(View.VISIBLE);
                    sivQuitDebug.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void setDefaultUnit() {
        // Exactly one of the two unit checkboxes ends up checked, matching the saved unit.
        if (Utils.isUnitCentigrade(context)) {
            cbCentigrade.setChecked(true);
            cbFahrenheit.setChecked(false);
        } else {
            cbFahrenheit.setChecked(true);
            cbCentigrade.setChecked(false);
        }
    }

    @OnClick({R.id.cb_centigrade, R.id.cb_fahrenheit})
    public void onCheckedChanged(View btn) {
        // The event is logged before the switch, so every tap on either box counts, even one on
        // the box that was already selected.
        BelvatixStatistics.onEvent("PageSettings_ButtonChangeUnit_Click");
        switch (btn.getId()) {
            case R.id.cb_centigrade:
                cbCentigrade.setChecked(true);
                cbFahrenheit.setChecked(false);
                Utils.saveTemperatureUnit(context, TemperatureUnit.CELSIUS);
                break;
            case R.id.cb_fahrenheit:
                cbFahrenheit.setChecked(true);
                cbCentigrade.setChecked(false);
                Utils.saveTemperatureUnit(context, TemperatureUnit.FAHRENHEIT);
                break;
        }
    }

    private void setThirdBindState() {
        refreshView();
    }

    private void refreshView() {
        // Hiding pd here lets the bind and unbind callbacks end the wait simply by calling
        // refreshView.
        hidePd();

        // The social binding section is shown only when the app language is Chinese. Each row then
        // shows its bind label in pink when its id is empty, or its unbind label in faded black
        // when an id is stored.
        if (!LanguageManager.getInstance().isChinese(context)) {
            llThird.setVisibility(View.GONE);
            tvBindTitle.setVisibility(View.GONE);
        } else {
            llThird.setVisibility(View.VISIBLE);
            tvBindTitle.setVisibility(View.VISIBLE);

            UserAppInfo userAppInfo = UserAppInfoStorage.getUserAppInfo(context);
            if (TextUtils.isEmpty(userAppInfo.getWeixinId())) {
                tvWechatBind.setText("绑定");
                tvWechatBind.setTextColor(context.getResources().getColor(R.color.pink));
            } else {
                tvWechatBind.setText("解绑");
                tvWechatBind.setTextColor(context.getResources().getColor(R.color.black_transparent_35));
            }

            if (TextUtils.isEmpty(userAppInfo.getQqId())) {
                tvQqBind.setText("绑定");
                tvQqBind.setTextColor(context.getResources().getColor(R.color.pink));
            } else {
                tvQqBind.setText("解绑");
                tvQqBind.setTextColor(context.getResources().getColor(R.color.black_transparent_35));
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        BelvatixStatistics.onPage("PageSettings");

        // These are rebuilt on every resume so that changes made in the screens opened from here
        // show on return.
        showPasswordSetting();
        setAccount(UserBusinessManager.getInstance().getUserModel());

        setDeviceInfo();

        refreshUnbind();
    }

    private void setAccount(UserModel userModel) {
        // A phone number above zero is shown as the account. Otherwise the email is shown, and the
        // verify link is shown or hidden by the answer that arrives in the validateEmailState
        // callback.
        long phone = userModel.getPhoneNo();
        if (phone > 0) {
            tvAccount.setText(String.valueOf(phone));
        } else {
            tvAccount.setText(userModel.getEmail());
            UserBusinessManager.getInstance().validateEmailState(context, userModel.getEmail(), new Callback() {
                @Override
                public void doCallback(Boolean isVerifed, Object obj) {
                    tvVerify.setVisibility(isVerifed ? View.GONE : View.VISIBLE);
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The email progress dialog is closed when the screen stops, and sendValidateEmail's
        // callback skips UI work once the activity is destroyed.
        dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The wait dialog is closed and the references are dropped here. showPd and
        // showProgressDialog create new dialogs if needed.
        hidePd();
        pd = null;
        progressDialog = null;
    }

    private void showPasswordSetting() {
        cvAppPwd.setSubIcon(PasswordManager.getInstance().isOpenPassword(this) ? R.drawable.icon_lock_grey : R.drawable.icon_unlock_grey);
    }

    @OnClick({R.id.tv_wechat_bind, R.id.tv_qq_bind,
            R.id.cb_centigrade, R.id.cb_fahrenheit,
            R.id.tv_exit, R.id.cv_about, R.id.tv_verify, R.id.tv_unbind,
            R.id.siv_enter_debug, R.id.siv_quit_debug, R.id.siv_beep,
            R.id.cv_login_password, R.id.cv_app_password, R.id.cv_firmware})
    public void onClick(View v) {
        // The unit checkbox ids are also in this annotation's list but have no case here;
        // onCheckedChanged handles them.
        switch (v.getId()) {
            case R.id.tv_wechat_bind:
                bind(Type.WEIXIN);
                break;
            case R.id.tv_qq_bind:
                bind(Type.QQ);
                break;
            case R.id.cv_about:
                startActivity(new Intent(this, AboutActivity.class));
                BelvatixStatistics.onEvent("PageSettings_ButtonAbout_Click");
                break;

            case R.id.cv_firmware:
                clickUploadFirware();
                break;

            case R.id.tv_verify:
                //发送验证邮件
                sendValidateEmail(UserBusinessManager.getInstance().getUserModel().getEmail());

                break;

            case R.id.tv_unbind:
                unbindFemometer();
                BelvatixStatistics.onEvent("PageSettings_ButtonUnpairFemometer_Click");
                break;
            case R.id.siv_beep:
                triggerBeep();
                break;
            case R.id.siv_enter_debug:
                enterDebug();
                break;
            case R.id.siv_quit_debug:
                quitDebug();
                break;
            case R.id.tv_exit:
                FeoDeviceManager.getInstance().clearOldAddress();
                AppCommand.logout(this);
                BelvatixStatistics.onEvent("PageSettings_ButtonSignOut_Click");
                break;

            case R.id.cv_login_password:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
            case R.id.cv_app_password:
                startActivity(new Intent(this, PasswordSettingActivity.class));
                break;
        }
    }

    private void clickUploadFirware() {
        // A firmware update needs a non-null, connected device and a stored address. Otherwise a
        // toast says a connection is needed.
        if (bleDevice != null && bleDevice.isConnected() && !TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(this))) {
            updateDevice();
            BelvatixStatistics.onEvent("PageSettings_ButtonUpdateFemometer_Click");
        } else
            ToastManager.showToastShort(context, getString(R.string.device_connect_version));
    }

    private void triggerBeep() {
        bleDevice.triggerBeep();
    }

    private void enterDebug() {
        bleDevice.enterDebug();
    }

    private void quitDebug() {
        bleDevice.quitDebug();
    }

    private void sendValidateEmail(String email) {
        // Shows the non-cancelable progress dialog. On success a toast confirms the email was
        // sent; on failure the text of obj is shown in an alert.
        showProgressDialog();
        UserBusinessManager.getInstance().validateEmailLinked(this, email, new Callback() {
            @Override
            public void doCallback(Boolean suc, Object obj) {
                // The callback can arrive after the activity is gone, so the dialog and toast work
                // is skipped once it is destroyed.
                if (!isDestroyed()) {
                    dismissProgressDialog();
                    if (suc) ToastUtil.showDefaultToast(R.string.verification_email_has_send);
                    else showDialog(obj.toString());
                }
            }
        });
    }

    private void showDialog(String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(msg)
                .setPositiveButton(R.string.common_ok, null)
                .show();
    }

    @OnClick({R.id.tv_feedback_translate, R.id.tv_help_translate})
    void showHelpTranslate() {
        // A new dialog is built on every tap of either translate link.
        new HelpTranslateDialog(this).show();
    }

    /**
     * Dialog with translation help, built as not cancelable. Tapping its group_help_translate area
     * copies the support email through the generated view binding.
     */
    class HelpTranslateDialog extends FeoDialogConverter {

        public HelpTranslateDialog(Context context) {
            super(context);
        }

        @Override
        public View createView(LayoutInflater inflater) {
            return inflater.inflate(R.layout.dialog_help_translate, null);
        }

        @Override
        public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
            return builder.setTitle(R.string.language_support_title).setCancelable(false);
        }

        @Override
        public void bindView(View bindView) {
            // Binding to this dialog attaches copyTranslateEmail to the group view through
            // SettingActivity$HelpTranslateDialog_ViewBinding.
            ButterKnife.bind(this, bindView);
        }

        @OnClick(R.id.group_help_translate)
        void copyTranslateEmail() {
            String email = getString(R.string.language_support_email);
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // The email is used as both the clip label and the clip text. The copied toast appears
            // only when the clipboard service is available.
            ClipData clip = ClipData.newPlainText(email, email);
            if (null != clipboardManager) {
                clipboardManager.setPrimaryClip(clip);
                ToastUtil.showDefaultToast(R.string.feedback_toast_copied);
            }
        }
    }

    private void unbindFemometer() {
        // Confirm is placed on the negative button and Cancel on the positive one. The positive
        // button is restyled when the dialog shows, so Cancel gets the plain faded look.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.setting_unbind_femometer)
                .setNegativeButton(R.string.common_button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtil.showDefaultToast(R.string.unbind_suc);
                        // Confirming releases the device if one was found and clears the stored
                        // address. It then refreshes the unpair link and the device rows, which
                        // now take their unpaired branches because the address is empty.
                        if (bleDevice != null) {
                            bleDevice.destroy();
                            BelvatixBLE.getInstance().release(getApplicationContext(), bleDevice);
                        }

                        FeoDeviceManager.getInstance().clearAddress(context);
                        refreshUnbind();
                        setDeviceInfo();
                    }
                })
                .setPositiveButton(R.string.common_button_cancel, null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                AlertDialog dialog = (AlertDialog) dialogInterface;
                Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (btnPositive != null) {
                    btnPositive.setAllCaps(false);
                    btnPositive.setTextColor(context.getResources().getColor(R.color.black_transparent_53));
                }
            }
        });
        dialog.show();
    }

    /**
     * Separate from pd. It is used only for the verification email request, cannot be cancelled,
     * and is closed in onStop.
     */
    private BelvatixLoadingDialog progressDialog;

    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new BelvatixLoadingDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public enum Type {
        WEIXIN, QQ
    }

    public void bind(Type type) {
        // A fast double tap is ignored, and so is any tap while the network check fails. pd stays
        // hidden in both cases because showPd comes later.
        if (!CommonUtil.isFastDoubleClick()) {
            if (NetworkUtil.checkNetwork(context)) {
                // A clone is edited, so the stored info changes only after updateUserInfo's
                // callback reports success.
                final UserAppInfo userAppInfo = UserAppInfoStorage.cloneUserAppInfo(UserAppInfoStorage.getUserAppInfo(context));
                showPd();
                if (type == Type.QQ) {
                    if (!TextUtils.isEmpty(userAppInfo.getQqId())) { // qqid不为空的时候是解绑
                        // When LoginWayCache returns 3, the QQ id is not removed here. The
                        // re-login dialog asks first and, if confirmed, unbinds with logout set.
                        if (LoginWayCache.getLoginWay(context) == 3) {
                            cannotUnbind(false, false, true);
                            hidePd();
                        } else {
                            BelvatixStatistics.onEvent("PageSettings_ButtonunBindingwithQQ_Click");
                            unbindUserAppInfo(false, false, true, false);
                        }
                    } else {
                        BelvatixStatistics.onEvent("PageSettings_ButtonBindingwithQQ_Click");
                        SNS.loginQQ(this);
                    }
                } else if (type == Type.WEIXIN) {
                    if (!SNS.checkWeixinSupport(context)) {
                        Toast.makeText(this, R.string.not_installed_weixin, Toast.LENGTH_SHORT).show();
                        hidePd();
                    } else {
                        if (!TextUtils.isEmpty(userAppInfo.getWeixinId())) {
                            if (LoginWayCache.getLoginWay(context) == 2) { // wxid不为空的时候是解绑
                                cannotUnbind(true, false, false);
                                hidePd();
                            } else {
                                BelvatixStatistics.onEvent("PageSettings_ButtonunBindingwithWechat_Click");
                                unbindUserAppInfo(true, false, false, false);
                            }
                        } else {
                            BelvatixStatistics.onEvent("PageSettings_ButtonBindingwithWechat_Click");
                            SNS.loginWeixin(new SNSCallback<AccessToken>() {
                                @Override
                                public void doCallback(AccessToken token) {
                                    // Sets the verify-password view to force-hidden before
                                    // handling the token, as onActivityResult does for QQ. A null
                                    // token just ends the wait.
                                    PasswordManager.getInstance().setVerifyPasswordViewForceHidden(true);
                                    if (token != null) {
                                        userAppInfo.setWeixinId(token.getOpenID());
                                        updateUserInfo(userAppInfo);
                                    } else
                                        hidePd();
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * One ReLoginToUnBindDialog is reused, and its action is replaced on each call so the latest
     * flags apply. Confirming calls unbindUserAppInfo with logout true, which sends the user to
     * re-login after a successful unbind while an access token exists.
     */
    void cannotUnbind(boolean weixin, boolean weibo, boolean qq) {
        if (reLoginToUnBindDialog == null) {
            reLoginToUnBindDialog = new ReLoginToUnBindDialog(this);
        }

        // The copies are final so the anonymous action can capture them.
        final boolean finalWeixin = weixin;
        final boolean finalWeibo = weibo;
        final boolean finalQq = qq;
        reLoginToUnBindDialog.setDoUnBind(new ReLoginToUnBindDialog.DoUnBind() {
            @Override
            public void doUnBind() {
                unbindUserAppInfo(finalWeixin, finalWeibo, finalQq, true);
            }
        });

        reLoginToUnBindDialog.show();
    }

    protected void showPd() {
        if (pd == null) {
            pd = new BelvatixLoadingDialog(this);
        }
        // The message is set again on every show, whether pd is new or reused.
        pd.setMessage(getString(R.string.remind_please_wait));
        pd.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The password view is force-hidden for every result, and only the QQ login request is
        // handled. Any other request, or a QQ result that is not OK, just ends the wait.
        PasswordManager.getInstance().setVerifyPasswordViewForceHidden(true);
        // QQ 登录的请求码
        if (requestCode == 11101) {
            if (resultCode == RESULT_OK) {
                QQLoginResult loginResult = SNS.getQQLoginResult(data);
                // A clone of the stored info gets the new QQ open id, and it is saved only if
                // updateUserInfo succeeds.
                UserAppInfo userAppInfo = UserAppInfoStorage.cloneUserAppInfo(UserAppInfoStorage.getUserAppInfo(context));
                userAppInfo.setQqId(loginResult.getOpenId());
                updateUserInfo(userAppInfo);
            } else
                hidePd();
        } else
            hidePd();

    }

    private void gotoIndex() {
        // Non-cancelable alert whose only button, OK, logs out using the application context.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.re_login_title))
                .setMessage(getString(R.string.re_login_message))
                .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AppCommand.logout(getApplicationContext());
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {

                    }
                }).setCancelable(false)
                .show();
    }

    private void updateDevice() {
        // The prompt appears only when needUpdate is true; otherwise a tap on a connected firmware
        // row does nothing.
        if (needUpdate())
            showOTA();
    }

    private void showOTA() {
        // A forced update gets an alert with only the update button; an optional one adds a cancel
        // button. Both show the change log and open OtaActivity when the user chooses to update.
        if (DeviceManager.getInstance().getFirmwareInfo().isForceUpdate()) {
            showForceAlert(context,
                    DeviceManager.getInstance().getFirmwareInfo().getChangeLog());
        } else {
            showSelectAlert(context, DeviceManager.getInstance().getFirmwareInfo().getChangeLog());
        }
    }

    private void showForceAlert(Context context, String updateLogs) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(updateLogs)
                .setPositiveButton(R.string.version_update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        gotoOta();
                    }
                }).create();
        dialog.show();
    }

    private void showSelectAlert(final Context context, String updateLogs) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(updateLogs)
                .setNegativeButton(R.string.version_cancel, null)
                .setPositiveButton(R.string.version_update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        gotoOta();
                    }
                })
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                AlertDialog dialog = (AlertDialog) dialogInterface;
                Button btnPositive = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (btnPositive != null) {
                    btnPositive.setAllCaps(false);
                    btnPositive.setTextColor(context.getResources().getColor(R.color.black_transparent_53));
                }
            }
        });
        dialog.show();
    }

    private void gotoOta() {
        Intent intent = new Intent(context, OtaActivity.class);
        context.startActivity(intent);
    }

    ImageView ivUpdate;

    private void setCanUpdateDevice() {
        // Active state: white button that can be clicked.
        ivUpdate.setImageDrawable(getResources().getDrawable(R.drawable.btn_update_white));
        ivUpdate.setClickable(true);
        ivUpdate.setVisibility(View.VISIBLE);
    }

    private void setCannotUpdateDevice() {
        ivUpdate.setImageDrawable(getResources().getDrawable(R.drawable.btn_update_grey));
        ivUpdate.setClickable(false);
        ivUpdate.setVisibility(View.VISIBLE);
    }

    private void hideUpdateDevice() {
        ivUpdate.setVisibility(View.GONE);
    }

    private boolean needUpdate() {
        // Both checks must pass: the upgrade rule for this user id, and the BLE layer's OTA check
        // against the version from getFirmwareInfo.
        return BelvatixUpgrade.needFirmwareUpgrade(this, UserBusinessManager.getInstance().getUserId())
                && BelvatixBLE.getInstance().needOTA(context, DeviceType.BASAL_THERMOMETER,
                DeviceManager.getInstance().getFirmwareInfo().getVersion());
    }

    private void updateUserInfo(final UserAppInfo userAppInfo) {
        UserBusinessManager.getInstance().updateUserAppInfo(
                this,
                UserBusinessManager.getInstance().getUserId(),
                userAppInfo,
                new Callback() {
                    @Override
                    public void doCallback(Boolean suc, Object obj) {
                        // On success the edited copy becomes the stored info. On failure the text
                        // of obj is shown if there is one, else a generic failure message. Either
                        // way, refreshView redraws the rows and ends the wait.
                        if (suc) {
                            UserAppInfoStorage.saveUserAppInfo(context, userAppInfo);
                            Toast.makeText(getApplicationContext(), getString(R.string.bind_suc), Toast.LENGTH_SHORT).show();
                        } else {
                            if (obj != null)
                                Toast.makeText(getApplicationContext(),
                                        obj.toString(),
                                        Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(getApplicationContext(),
                                        R.string.bind_fail, Toast.LENGTH_SHORT).show();
                        }
                        refreshView();
                    }
                });
    }

    private void unbindUserAppInfo(final boolean weixin, final boolean weibo, final boolean qq, final boolean logout) {
        UserBusinessManager.getInstance().deleteSocialAccount(
                context,
                weixin, weibo, qq,
                new Callback() {
                    @Override
                    public void doCallback(Boolean suc, Object obj) {
                        if (suc) {
                            Toast.makeText(context, getString(R.string.unbind_suc), Toast
                                    .LENGTH_SHORT).show();

                            // Here the stored info itself is edited and saved, and only the ids
                            // whose flags are set are cleared.
                            UserAppInfo userAppInfo = UserAppInfoStorage.getUserAppInfo(context);
                            if (weixin)
                                userAppInfo.setWeixinId(null);
                            if (weibo)
                                userAppInfo.setWeiboId(null);
                            if (qq)
                                userAppInfo.setQqId(null);

                            UserAppInfoStorage.saveUserAppInfo(context, userAppInfo);

                            String wxId = userAppInfo.getWeixinId();
                            String qqId = userAppInfo.getQqId();
                            String weiboId = userAppInfo.getWeiboId();

                            // After a successful unbind, the user is sent to re-login when logout
                            // was requested or no social id remains, but only while a service
                            // access token exists; that path hides pd itself and skips
                            // refreshView. For example, unbinding Weixin with a QQ id still stored
                            // and logout false ends in refreshView.
                            if ((logout || (TextUtils.isEmpty(wxId) &&
                                    TextUtils.isEmpty(qqId) && TextUtils.isEmpty(weiboId)))
                                    && AuthorizationManager.getInstance(context).getServiceAccessToken() != null) {
                                hidePd();
                                gotoIndex();
                                return;
                            }
                        } else {
                            Toast.makeText(context, getString(R.string
                                    .unbind_failed), Toast.LENGTH_SHORT).show();
                        }
                        refreshView();
                    }
                });
    }

    private ReLoginToUnBindDialog reLoginToUnBindDialog;

    protected void hidePd() {
        // Does nothing when pd was never created or is already closed, so the many callers need no
        // checks of their own.
        if (pd != null && pd.isShowing())
            pd.dismiss();
    }

    /**
     * Being static, it has no implicit reference to SettingActivity. Its unbind button runs the
     * action given to setDoUnBind and then dismisses the dialog.
     */
    static class ReLoginToUnBindDialog extends BelvatixHorizontalDialog {

        public ReLoginToUnBindDialog(Context context) {
            super(context);
            hideDivider();
            setTitleBackGround(getContext().getResources().getColor(R.color.white));
            setConfirmTextColor(context.getResources().getColor(R.color.app_primary_color));
            setTitleColor(context.getResources().getColor(R.color.black_transparent_53));
            setTitle(context.getResources().getString(R.string.setting_relogin));
            setMessage(context.getResources().getString(R.string.setting_relogin_message));
            setPositiveButton(R.string.unbind, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // doUnBind must be set before the dialog is shown; cannotUnbind sets it on
                    // every call before show.
                    doUnBind.doUnBind();
                    dismiss();
                }
            });
            setNegativeButton(R.string.common_button_cancel, null);
        }

        public void setDoUnBind(DoUnBind doUnBind) {
            this.doUnBind = doUnBind;
        }

        private DoUnBind doUnBind;

        public interface DoUnBind {
            void doUnBind();
        }
    }

}
