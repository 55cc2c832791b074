/*
 * Drives the settings screen for the account, the paired basal thermometer and app preferences,
 * and routes its taps. Setup fetches the BLE device, which may stay null. It then fills every
 * section, and process relies on ivUpdate having been taken from the firmware row in initView.
 * onResume redraws the password icon, the account, the device rows and the unbind row. Most device
 * rows pick between three states read fresh on each redraw: no stored device address, an address
 * with a connected bleDevice, or an address without a connection. Social binding goes through SNS
 * login and updateUserInfo, while unbinding goes through unbindUserAppInfo. Both end in
 * refreshView, which also closes the progress dialog that bind opened.
 */
package com.bm.android.thermometer.module.me.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.be.model.DeviceType;
import cn.belvatix.be.model.FirmwareInfo;
import cn.belvatix.be.model.ServiceAccessToken;
import cn.belvatix.be.model.User;
import cn.belvatix.be.model.UserAppInfo;
import cn.belvatix.be.unit.TemperatureUnit;

import com.basic.controller.LanguageManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.ToastManager;
import com.bm.android.passwordlock.PasswordManager;
import com.bm.android.signup.LoginManager;
import com.bm.android.signup.LoginWayCache;
import com.bm.android.signup.util.NetworkUtil;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.ble.BelvatixBLE;
import com.bm.android.thermometer.ble.BelvatixBleDevice;
import com.bm.android.thermometer.ble.exceptions.NoDeviceExistException;
import com.bm.android.thermometer.ble.exceptions.NotSupportBleException;
import com.bm.android.thermometer.ble.model.AlarmTimeModel;
import com.bm.android.thermometer.ble.utils.DeviceInformationServiceUtil;
import com.bm.android.thermometer.ble.utils.VoiceServiceUtil;
import com.bm.android.thermometer.business.BelvatixUpgrade;
import com.bm.android.thermometer.command.AppCommand;
import com.bm.android.thermometer.control.FeoDeviceManager;
import com.bm.android.thermometer.device.controller.DeviceManager;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.home.OtaActivity;
import com.bm.android.thermometer.module.me.dialog.LogoutGuestDialog;
import com.bm.android.thermometer.module.me.widgets.AlertChangeVolume;
import com.bm.android.thermometer.module.me.widgets.AlertTimeFormat;
import com.bm.android.thermometer.module.me.widgets.CommonItemView;
import com.bm.android.thermometer.network.basic.AuthorizationManager;
import com.bm.android.thermometer.network.basic.BelvatixNetwork;
import com.bm.android.thermometer.sns.SNS;
import com.bm.android.thermometer.sns.SNSCallback;
import com.bm.android.thermometer.sns.qq.QQLoginResult;
import com.bm.android.thermometer.sns.weixin.AccessToken;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixHorizontalDialog;
import com.bm.android.thermometer.temperature.Utils;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.user.storage.UserAppInfoStorage;
import com.bm.android.thermometer.utils.DialogUtils;
import com.bm.android.thermometer.utils.FeoTimeUtil;
import com.bm.android.thermometer.utils.MeasureModelUtil;
import com.bm.android.thermometer.utils.VolumeUtil;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogConverter;

public class SettingActivity extends BaseActivity {

    /**
     * Selects which social account bind() acts on. unbindUserAppInfo also carries a weibo flag,
     * and every caller in this class passes it as false.
     */
    public enum Type {
        WEIXIN, QQ
    }

    @BindView(R.id.cb_centigrade)
    CheckBox cbCentigrade;
    @BindView(R.id.cv_firmware)
    CommonItemView cvFirmware;
    @BindView(R.id.cb_fahrenheit)
    CheckBox cbFahrenheit;
    @BindView(R.id.civ_volume)
    CommonItemView sivVolume;
    @BindView(R.id.civ_switch_language)
    CommonItemView sivSwitchLanguage;
    @BindView(R.id.civ_app_time_format)
    CommonItemView sivTimeFormat;
    ImageView ivUpdate;
    @BindView(R.id.ll_third)
    LinearLayout llThird;
    @BindView(R.id.tv_wechat_bind)
    TextView tvWechatBind;
    @BindView(R.id.tv_qq_bind)
    TextView tvQqBind;
    @BindView(R.id.cv_app_password)
    CommonItemView cvAppPwd;
    @BindView(R.id.cv_login_password)
    CommonItemView cvLoginPwd;
    @BindView(R.id.tv_account)
    TextView tvAccount;

    @BindView(R.id.civ_enter_debug)
    CommonItemView civEnterDebug;
    @BindView(R.id.civ_quit_debug)
    CommonItemView civQuitDebug;
    @BindView(R.id.civ_uuid)
    CommonItemView civUuid;
    @BindView(R.id.civ_beep)
    CommonItemView civBeep;
    @BindView(R.id.cv_alarm)
    CommonItemView cvAlarm;
    @BindView(R.id.cv_battery)
    CommonItemView cvBattery;
    @BindView(R.id.tv_verify)
    TextView tvVerify;
    @BindView(R.id.iv_dash_line)
    ImageView ivDashLine;
    @BindView(R.id.tv_help_translate)
    TextView tvHelpTranslate;
    @BindView(R.id.tv_unbind)
    TextView tvUnbind;
    @BindView(R.id.tv_my_device)
    TextView tvMyDevice;
    @BindView(R.id.cv_model)
    CommonItemView cvModel;
    @BindView(R.id.tv_guest_tip)
    TextView tvGuestTip;
    @BindView(R.id.tv_bind_title)
    TextView tvBindTitle;

    /**
     * Created on the first blocked unbind and reused after that. Each use replaces its DoUnBind
     * action with one for the latest request.
     */
    private ReLoginToUnBindDialog reLoginToUnBindDialog;
    /**
     * The basal thermometer taken from BelvatixBLE once in initData. It stays null when no device
     * exists or BLE is unsupported, and the connection checks below test it for null first.
     */
    private BelvatixBleDevice bleDevice;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {
        // Both exceptions are only logged. bleDevice then stays null, and every connection check
        // below treats the device as not connected.
        try {
            bleDevice = BelvatixBLE.getInstance().getBleDevice(DeviceType.BASAL_THERMOMETER);
        } catch (NoDeviceExistException e) {
            e.printStackTrace();
        } catch (NotSupportBleException e) {
            e.printStackTrace();
        }
        // A tap on the firmware row's sub icon goes through the same connection and OTA checks as
        // a tap on the row itself.
        cvFirmware.setSubIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickUploadFirware();
            }
        });
    }

    @Override
    protected void initView() {
        // The help-translate entry and its divider line appear only when the app language is
        // English. For every other language both are GONE.
        boolean isEnglish = LanguageManager.getInstance().isEnglish(this);
        ivDashLine.setVisibility(isEnglish ? View.VISIBLE : View.GONE);
        tvHelpTranslate.setVisibility(isEnglish ? View.VISIBLE : View.GONE);
        ivUpdate = cvFirmware.getSubIcon();
    }

    @Override
    protected void process() {
        // Fills every section once. setDeviceInfo runs again in onResume, so the device rows
        // follow bind and connection changes made on other screens.
        setDeviceInfo();
        setDefaultUnit();
        setThirdBindState();
        setCurrentLanguage();
        setAppTimeFormat(FeoTimeUtil.is24HourView(this));
    }

    /**
     * Users who are not device users get every device row hidden. Otherwise every row is shown and
     * filled. The volume and model rows are hidden only when the firmware lacks the feature and no
     * OTA is pending. For example, canSetVolume false with needOTA true keeps the volume row, so a
     * tap while connected shows the need-update toast.
     */
    private void setDeviceInfo() {
        if (!UserBusinessManager.getInstance().isDeviceUser(context)) {
            tvMyDevice.setVisibility(View.GONE);
            cvBattery.setVisibility(View.GONE);
            cvAlarm.setVisibility(View.GONE);
            cvFirmware.setVisibility(View.GONE);
            sivVolume.setVisibility(View.GONE);
            cvModel.setVisibility(View.GONE);
        } else {
            tvMyDevice.setVisibility(View.VISIBLE);
            cvBattery.setVisibility(View.VISIBLE);
            cvAlarm.setVisibility(View.VISIBLE);
            cvFirmware.setVisibility(View.VISIBLE);
            if (!DeviceInformationServiceUtil.canSetVolume(this) && !FeoDeviceManager.getInstance().needOTA(this)) {
                sivVolume.setVisibility(View.GONE);
            } else {
                sivVolume.setVisibility(View.VISIBLE);
            }
            // Each filler reads the stored address and bleDevice itself, so the order of these
            // calls does not change any result. setUpdateUI needs ivUpdate to be set already.
            setVolumeUI();
            setAlarmUI();
            setPowerUI();
            setUpdateUI();
            setDebugUI();
            if (!DeviceInformationServiceUtil.canSetMeasureModel(this) && !FeoDeviceManager.getInstance().needOTA(this)) {
                cvModel.setVisibility(View.GONE);
            } else {
                cvModel.setVisibility(View.VISIBLE);
            }
            setMeasureModelUI();
        }
    }

    private void setVolumeUI() {
        sivVolume.setSubTitle(VolumeUtil.getVolumeString(this));
    }

    private void setMeasureModelUI() {
        cvModel.setSubTitle(MeasureModelUtil.getMeasureModelString(context));
    }

    /**
     * Sets the alarm row's subtitle and tap action. When the device supports alarms and a stored
     * alarm has a nonzero getAlarmWeek value, the subtitle shows the alarm time unless there is no
     * address. Without such an alarm the subtitle is blank. In both cases a tap opens
     * SetAlarmActivity only while bound and connected; in every other case it shows a toast.
     */
    private void setAlarmUI() {
        if (DeviceInformationServiceUtil.canOpenAlarm(DeviceType.BASAL_THERMOMETER, context)) {
            AlarmTimeModel model = AlarmTimeModel.getSingle(context);
            // A week value of 0 counts as no alarm and falls through to the no-alarm branch below.
            if (model.getAlarmWeek() != 0) {
                // With no stored address the alarm time is not shown at all, and a tap asks the
                // user to connect first.
                if (TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(this))) {//解绑
                    cvAlarm.setSubTitle("");
                    cvAlarm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastManager.showToastShort(context, getString(R.string.alarm_text_connecttosetalarm));
                        }
                    });
                    cvAlarm.setRightImageView(-1);
                } else if (bleDevice != null && bleDevice.isConnected()) {//连接中
                    cvAlarm.setSubTitle(FeoTimeUtil.getAlarmTime(context, model));
                    cvAlarm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, SetAlarmActivity.class));
                        }
                    });
                } else {
                    cvAlarm.setSubTitle(FeoTimeUtil.getAlarmTime(context, model));
                    cvAlarm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastManager.showToastShort(context, getString(R.string.toast_device_connect_alarm));
                        }
                    });
                }
                // Returning here skips the no-alarm branch, which would otherwise blank the
                // subtitle that was just set.
                return;
            }
        }
        //没有闹钟数据的情况
        if (TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(this))) {
            // Blanks the subtitle that an earlier redraw may have set, for example after the
            // device was unbound while this screen was open.
            cvAlarm.setSubTitle("");
            cvAlarm.setRightImageView(-1);
            cvAlarm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastManager.showToastShort(context, getString(R.string.toast_device_connect_alarm));
                }
            });
        } else {
            cvAlarm.setSubTitle("");
            // Even with no alarm stored, a connected device can open the editor so the user can
            // create one.
            if (bleDevice != null && bleDevice.isConnected()) {
                cvAlarm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, SetAlarmActivity.class));
                    }
                });
            } else {
                cvAlarm.setSubTitle("");
                cvAlarm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastManager.showToastShort(context, getString(R.string.toast_device_connect_alarm));
                    }
                });
            }
        }
    }

    /**
     * Three cases. When unbound, the row shows "--", hides its right side and shows a toast on
     * tap. When connected, it shows the stored battery data with no tap action unless the level is
     * 0. When bound but disconnected, it still shows the last stored reading if its time is
     * positive, otherwise "--", and a tap shows a toast.
     */
    private void setPowerUI() {
        if (TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(this))) {
            cvBattery.setSubTitle("--");
            cvBattery.showRight(false);
            //未绑定状态
            cvBattery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastManager.showToastShort(context, getString(R.string.poweroffemometer_text_connecttocheckpower));
                }
            });
        } else if (bleDevice != null && bleDevice.isConnected()) {
            //连接状态
            cvBattery.setOnClickListener(null);
            // The listener was cleared just before this call, and setBatteryImage sets it again
            // only when the level is 0.
            setBatteryImage();
            cvBattery.showRight(true);
        } else {
            //非连接状态
            int time = DeviceManager.getInstance().getBatteryTime(context, DeviceType.BASAL_THERMOMETER);
            // A positive battery time means a reading was stored earlier. Zero or less is treated
            // as no reading.
            if (time > 0) {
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
        }
    }

    /**
     * Reads the stored level and time for the basal thermometer. The subtitle becomes the
     * reading's date and hour-minute only when the time is positive. The icon colour follows the
     * level: above 90 is blue, 11 to 90 is yellow, and anything else is red. For example, 90 gives
     * yellow and 10 gives red.
     */
    private void setBatteryImage() {
        int battery = DeviceManager.getInstance().getBatteryLevel(context, DeviceType.BASAL_THERMOMETER);
        // Level 0 is treated as no reading. The method leaves without setting the timestamp and
        // adds a tap toast, which also replaces the null listener set in the connected case.
        if (battery == 0) {
            cvBattery.setRightImageView(-1);
            cvBattery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastManager.showToastShort(context, getString(R.string.toast_device_connect_power));
                }
            });
            return;
        }
        int time = DeviceManager.getInstance().getBatteryTime(context, DeviceType.BASAL_THERMOMETER);
        if (time > 0) {
            cvBattery.setSubTitle(TimeUtil.showMonthDayFormat(context, TimeUtil.getTimeInMillis(time)) + " " + FeoTimeUtil.showHourMinuteFormat(context, time));
        }

        // Any level at or below 10 that is not 0 falls into the red case, including negative
        // values.
        if (battery > 90) {
            cvBattery.setRightImageView(R.drawable.icon_bettery_blue);
        } else if (battery > 10) {
            cvBattery.setRightImageView(R.drawable.icon_bettery_yellow);
        } else {
            cvBattery.setRightImageView(R.drawable.icon_bettery_red);
        }
    }

    /**
     * Sets the firmware version subtitle and the update icon. "0.0.0" counts as no known version
     * and shows as "--"; any other version is shown with a "V" prefix. The icon is hidden when
     * unbound or when no OTA is needed. With an OTA pending it is active only while connected and
     * grey otherwise.
     */
    private void setUpdateUI() {
        if (TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(this))) {
            //未绑定状态
            cvFirmware.setSubTitle("");
            hideUpdateDevice();
        } else {
            //绑定之后
            String deviceFirmwareVersion = DeviceManager.getInstance().getDeviceFirmwareVersion(this, DeviceType.BASAL_THERMOMETER);
            // For example, a stored version of 1.2.3 gives the subtitle V1.2.3.
            if (!deviceFirmwareVersion.equals("0.0.0")) {
                cvFirmware.setSubTitle("V" + deviceFirmwareVersion);
            } else {
                cvFirmware.setSubTitle("--");
            }

            // needOTA decides whether the icon is shown at all. The connection state only decides
            // between the active and the grey look.
            if (FeoDeviceManager.getInstance().needOTA(this)) {
                //需要升级:已连接时可点击更新,未连接时图标置灰
                if (bleDevice != null && bleDevice.isConnected()) {
                    setCanUpdateDevice();
                } else {
                    setCannotUpdateDevice();
                }
            } else {
                hideUpdateDevice();
            }
        }
        // Runs after both branches. For a bound device with a version other than "0.0.0", it
        // writes the same "V" subtitle again.
        String deviceFirmwareVersion = DeviceManager.getInstance().getDeviceFirmwareVersion(this, DeviceType.BASAL_THERMOMETER);
        if (!deviceFirmwareVersion.equals("0.0.0") && !TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(this))) {
            cvFirmware.setSubTitle("V" + deviceFirmwareVersion);
        }
    }

    /**
     * All four conditions are required to show the debug rows; otherwise they are hidden.
     */
    private void setDebugUI() {
        // All four debug rows are hidden first, so a redraw after a disconnect or unbind removes
        // them.
        civUuid.setVisibility(View.GONE);
        civBeep.setVisibility(View.GONE);
        civEnterDebug.setVisibility(View.GONE);
        civQuitDebug.setVisibility(View.GONE);
        // Every condition is read fresh, so a debug build with a stored address still hides the
        // rows while the device is disconnected.
        if (!TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(this))
                && bleDevice != null && bleDevice.isConnected()
                && (BelvatixNetwork.getInstance().isDebugType(this))) {
            civUuid.setVisibility(View.VISIBLE);
            civUuid.setSubTitle(FeoDeviceManager.getInstance().getAddress(context));
            civBeep.setVisibility(View.VISIBLE);
            civEnterDebug.setVisibility(View.VISIBLE);
            civQuitDebug.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Shows the saved unit. Any result other than Celsius checks Fahrenheit, so exactly one box
     * ends up checked.
     */
    private void setDefaultUnit() {
        if (Utils.isUnitCentigrade(context)) {
            cbCentigrade.setChecked(true);
            cbFahrenheit.setChecked(false);
        } else {
            cbFahrenheit.setChecked(true);
            cbCentigrade.setChecked(false);
        }
    }

    /**
     * Active look: a white, clickable icon. Taps on it reach clickUploadFirware through the
     * listener set in initData.
     */
    private void setCanUpdateDevice() {
        ivUpdate.setImageDrawable(getResources().getDrawable(R.drawable.btn_update_white));
        ivUpdate.setClickable(true);
        ivUpdate.setVisibility(View.VISIBLE);
    }

    /**
     * The icon is grey, not clickable and stays visible. It marks a pending update while the
     * device is not connected.
     */
    private void setCannotUpdateDevice() {
        ivUpdate.setImageDrawable(getResources().getDrawable(R.drawable.btn_update_grey));
        ivUpdate.setClickable(false);
        ivUpdate.setVisibility(View.VISIBLE);
    }

    //设置当前APP的语言选项
    private void setCurrentLanguage() {
        // Languages are tested in a fixed order. Any language not listed falls back to the Chinese
        // label.
        if (LanguageManager.getInstance().isChinese(context)) {
            sivSwitchLanguage.setSubTitle(R.string.language_text_chinese);
        } else if (LanguageManager.getInstance().isEnglish(context)) {
            sivSwitchLanguage.setSubTitle(R.string.language_text_english);
        } else if (LanguageManager.getInstance().isTurkish(context)) {
            sivSwitchLanguage.setSubTitle(R.string.language_text_turkish);
        } else if (LanguageManager.getInstance().isGerman(context)) {
            sivSwitchLanguage.setSubTitle(R.string.language_text_deutsch);
        } else if (LanguageManager.getInstance().isSpanish(context)) {
            sivSwitchLanguage.setSubTitle(R.string.language_text_spanish);
        } else if (LanguageManager.getInstance().isFrench(context)) {
            sivSwitchLanguage.setSubTitle(R.string.language_text_french);
        } else if (LanguageManager.getInstance().isItalian(context)) {
            sivSwitchLanguage.setSubTitle(R.string.language_text_italian);
        } else {
            sivSwitchLanguage.setSubTitle(R.string.language_text_chinese);
        }
    }

    private void setAppTimeFormat(boolean is24Hour) {
        sivTimeFormat.setSubTitle(is24Hour ? R.string.setting_time_format_24 : R.string.setting_time_format_12);
    }

    /**
     * INVISIBLE rather than GONE, so the icon keeps its space in the row layout.
     */
    private void hideUpdateDevice() {
        ivUpdate.setVisibility(View.INVISIBLE);
    }

    /**
     * Delegates to refreshView, which also closes any open progress dialog.
     */
    private void setThirdBindState() {
        refreshView();
    }

    /**
     * Redraws the social binding section from the stored UserAppInfo. It closes the progress
     * dialog first, even on the early return, which is why the update and unbind callbacks end by
     * calling it.
     */
    private void refreshView() {
        dismissProgressDialog();

        // The whole section is hidden unless the app language is Chinese and the user is not a
        // guest.
        if (!LanguageManager.getInstance().isChinese(context) || UserBusinessManager.getInstance().isGuest(context)) {
            llThird.setVisibility(View.GONE);
            tvBindTitle.setVisibility(View.GONE);
            return;
        }

        llThird.setVisibility(View.VISIBLE);
        tvBindTitle.setVisibility(View.VISIBLE);
        UserAppInfo userInfo = UserAppInfoStorage.getUserAppInfo(context);

        // An empty id shows the bind label in the primary colour, and a stored id shows the unbind
        // label in the border colour. bind() uses the same empty-id test to choose between binding
        // and unbinding.
        if (TextUtils.isEmpty(userInfo.getWeixinId())) {
            tvWechatBind.setText("绑定");
            tvWechatBind.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            tvWechatBind.setText("解绑");
            tvWechatBind.setTextColor(context.getResources().getColor(R.color.colorBorder));
        }

        if (TextUtils.isEmpty(userInfo.getQqId())) {
            tvQqBind.setText("绑定");
            tvQqBind.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            tvQqBind.setText("解绑");
            tvQqBind.setTextColor(context.getResources().getColor(R.color.colorBorder));
        }
    }

    /**
     * A tap on either box restores the one-checked state and saves the unit at once. A plain
     * CheckBox tap could otherwise leave both or neither box checked. The same ids are listed on
     * onClick, whose switch has no case for them.
     */
    @OnClick({R.id.cb_centigrade, R.id.cb_fahrenheit})
    public void onCheckedChanged(View view) {
        switch (view.getId()) {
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
            default:
                break;
        }
    }

    /**
     * Redraws what other screens can change: the lock icon after the password screen, the account
     * after verification, and the device rows and unbind row after pairing or OTA.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showPasswordSetting();
        setAccount(UserBusinessManager.getInstance().getUserModel(context));
        setDeviceInfo();
        refreshUnbind();
    }

    /**
     * The unbind button appears only when a device address is stored. The guest tip appears only
     * for guests.
     */
    private void refreshUnbind() {
        tvUnbind.setVisibility(TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(this)) ? View.GONE : View.VISIBLE);
        tvGuestTip.setVisibility(UserBusinessManager.getInstance().isGuest(this) ? View.VISIBLE : View.GONE);
    }

    /**
     * A positive phone number takes priority and hides the verify link. Otherwise, if there is an
     * email, it is shown with the verify text, and validateEmailState decides later whether the
     * link stays. With neither, the link shows the sign-up text. The link's tap action depends on
     * guest state, not on which text it shows.
     */
    private void setAccount(User user) {
        long phone = user.getPhoneNo();
        if (phone > 0) {
            tvAccount.setText(String.valueOf(phone));
            tvVerify.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(user.getEmail())) {
            tvAccount.setText(user.getEmail());
            tvVerify.setText(R.string.me_button_needverification);
            UserBusinessManager.getInstance().validateEmailState(context, user.getEmail(), new Callback() {
                @Override
                public void doCallback(Boolean result, Object obj) {
                    // The link is hidden once the email is reported as validated, and visible
                    // while it is not.
                    tvVerify.setVisibility(result ? View.GONE : View.VISIBLE);
                }
            });
        } else {
            tvVerify.setText(R.string.me_without_sign_up_button);
            tvVerify.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lock icon while an app password is on, unlock icon otherwise.
     */
    private void showPasswordSetting() {
        cvAppPwd.setSubIcon(PasswordManager.getInstance().isOpenPassword(this) ? R.drawable.icon_me_lock : R.drawable.icon_me_unlock);
    }

    /**
     * Handles most rows. Volume and model use the same three-way check. When unbound or bound but
     * disconnected, a tap shows the not-connected toast. When connected but the firmware lacks the
     * feature, it shows the need-update toast. Only a connected device with support opens the
     * editor.
     */
    @OnClick({R.id.cb_centigrade, R.id.cb_fahrenheit, R.id.civ_app_time_format, R.id.civ_beep, R.id.civ_enter_debug,
            R.id.civ_quit_debug, R.id.civ_volume, R.id.cv_about, R.id.cv_app_password, R.id.cv_firmware,
            R.id.cv_login_password, R.id.cv_model, R.id.tv_exit, R.id.tv_qq_bind, R.id.tv_unbind, R.id.tv_verify,
            R.id.tv_wechat_bind})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.civ_app_time_format:
                AlertTimeFormat alert = new AlertTimeFormat(this);
                alert.show(new BaseAlertCallback() {
                    @Override
                    public void doCallback(Object index) {
                        // The alert reports index 1 for 24-hour, and any other index selects
                        // 12-hour. The choice is shown, saved and posted as a REFRESH_TIME_FORMAT
                        // event.
                        int ind = (int) index;
                        setAppTimeFormat(ind == 1);
                        FeoTimeUtil.set24HourView(SettingActivity.this, ind == 1);
                        LollypopEventBus.post(new LollypopEvent<>(FemometerEvent.REFRESH_TIME_FORMAT));

                        // The alarm and battery subtitles contain formatted times, so they are
                        // redrawn in the new format.
                        setAlarmUI();
                        setPowerUI();
                    }
                });
                break;
            case R.id.civ_beep:
                triggerBeep();
                break;
            case R.id.civ_enter_debug:
                enterDebug();
                break;
            case R.id.civ_quit_debug:
                quitDebug();
                break;
            case R.id.civ_volume:
                if (TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(this))) {
                    ToastManager.showToastShort(context, getString(R.string.setting_volume_not_connected));
                } else if (bleDevice != null && bleDevice.isConnected()) {
                    if (!DeviceInformationServiceUtil.canSetVolume(this)) {
                        ToastManager.showToastShort(context, R.string.toast_device_need_update);
                    } else {
                        changeVolume();
                    }
                } else {
                    ToastManager.showToastShort(context, getString(R.string.setting_volume_not_connected));
                }
                break;
            case R.id.cv_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.cv_app_password:
                startActivity(new Intent(this, PasswordSettingActivity.class));
                break;
            case R.id.cv_firmware:
                clickUploadFirware();
                break;
            case R.id.cv_login_password:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
            case R.id.cv_model:
                if (TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(this))) {
                    ToastManager.showToastShort(context, getString(R.string.setting_volume_not_connected));
                } else if (bleDevice != null && bleDevice.isConnected()) {
                    if (!DeviceInformationServiceUtil.canSetMeasureModel(this)) {
                        ToastManager.showToastShort(context, R.string.toast_device_need_update);
                    } else {
                        startActivity(new Intent(this, MeasureModelActivity.class));
                    }
                } else {
                    ToastManager.showToastShort(context, getString(R.string.setting_volume_not_connected));
                }
                break;
            case R.id.tv_exit:
                // Guests get a separate logout dialog, while other users are logged out at once
                // through AppCommand.
                if (UserBusinessManager.getInstance().isGuest(this)) {
                    new LogoutGuestDialog(this).show();
                } else {
                    AppCommand.logout(this);
                }
                break;
            case R.id.tv_qq_bind:
                bind(Type.QQ);
                break;
            case R.id.tv_unbind:
                unbindFemometer();
                break;
            case R.id.tv_verify:
                // For guests the link starts binding a phone or email. For everyone else it sends
                // a validation mail to the account email.
                if (UserBusinessManager.getInstance().isGuest(this)) {
                    LoginManager.getInstance().bingPhoneOrEmail(this);
                } else {
                    sendValidateEmail(UserBusinessManager.getInstance().getUserModel(this).getEmail());
                }
                break;
            case R.id.tv_wechat_bind:
                bind(Type.WEIXIN);
                break;
            default:
                break;
        }
    }

    /**
     * The stored volume is halved with integer division to get the alert's position; for example,
     * a stored 3 gives position 1. Each live change is sent to the device with a test beep. On
     * confirm, position 0 maps to MUTE, 1 to MID and anything else to MAX. The result is saved,
     * sent again and shown as the subtitle.
     */
    private void changeVolume() {
        final AlertChangeVolume alert = new AlertChangeVolume(this);
        int value = VolumeUtil.getCurrentVolume(this) / 2;
        alert.setVolume(value);
        alert.setOnVolumeChangeListener(new AlertChangeVolume.OnVolumeChangeListener() {
            @Override
            public void onVolumeChange(int value) {
                setVoice(value);
                bleDevice.triggerBeep();
            }
        });
        alert.show(new BaseAlertCallback() {
            @Override
            public void doCallback(Object obj) {
                int value = (int) obj;
                // The saved level and the value sent by setVoice use the same 0, 1, other mapping,
                // so storage and device agree.
                if (value == 0) {
                    VolumeUtil.saveVolume(context, VoiceServiceUtil.VoiceLevel.MUTE.getValue());
                } else if (value == 1) {
                    VolumeUtil.saveVolume(context, VoiceServiceUtil.VoiceLevel.MID.getValue());
                } else {
                    VolumeUtil.saveVolume(context, VoiceServiceUtil.VoiceLevel.MAX.getValue());
                }
                setVoice(value);
                sivVolume.setSubTitle(VolumeUtil.getVolumeString(SettingActivity.this));
            }
        });
    }

    /**
     * Turns an alert position into a device voice type: 0 is MUTE, 1 is MID, and any other value
     * is MAX.
     */
    private void setVoice(int value) {
        if (value == 0) {
            bleDevice.setVoice(BelvatixBleDevice.VoiceType.MUTE);
        } else if (value == 1) {
            bleDevice.setVoice(BelvatixBleDevice.VoiceType.MID);
        } else {
            bleDevice.setVoice(BelvatixBleDevice.VoiceType.MAX);
        }
    }

    /**
     * Needs a non-null, connected device and a stored address, and shows a toast otherwise. Even
     * when these hold, nothing appears unless updateDevice finds that an OTA is needed.
     */
    private void clickUploadFirware() {
        if (bleDevice == null || !bleDevice.isConnected() ||
                TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(this))) {
            ToastManager.showToastShort(context, getString(R.string.toast_device_connect_version));
            return;
        } else {
            updateDevice();
        }
    }

    /**
     * Called only from the debug rows, which setDebugUI shows only while bleDevice is non-null and
     * connected.
     */
    private void triggerBeep() {
        bleDevice.triggerBeep();
    }

    private void enterDebug() {
        bleDevice.enterDebug();
    }

    private void quitDebug() {
        bleDevice.quitDebug();
    }

    /**
     * Opens the progress dialog and asks the server to send a validation mail. The callback closes
     * the dialog and shows either a success toast or the failure message.
     */
    private void sendValidateEmail(String email) {
        showProgressDialog();
        UserBusinessManager.getInstance().validateEmailLinked(this, email, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                // Once the activity is destroyed, the callback returns early and touches no dialog
                // or view.
                if (isDestroyed()) {
                    return;
                }

                dismissProgressDialog();
                if (result) {
                    ToastUtil.showDefaultToast(R.string.verification_email_has_send);
                } else {
                    // On failure obj is turned into the message text, so a failing callback has to
                    // supply a non-null obj.
                    showDialog(obj.toString());
                }
            }
        });
    }

    /**
     * A plain message with a single OK button that only closes it.
     */
    private void showDialog(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.common_ok, null).show();
    }

    /**
     * Unbinds the thermometer locally after confirmation. It destroys and releases the BLE device
     * when present, clears the stored address, and then redraws. No server call is made here.
     */
    private void unbindFemometer() {
        DialogUtils.showOkCancelDialog(this, R.string.setting_unbind_femometer,
                R.string.common_button_cancel, null,
                R.string.common_button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtil.showDefaultToast(R.string.unbind_suc);
                        if (bleDevice != null) {
                            bleDevice.destroy();
                            BelvatixBLE.getInstance().release(getApplicationContext(), bleDevice);
                        }
                        // Clearing the address is what the redraws key on: refreshUnbind hides the
                        // button and setDeviceInfo switches every row to the unbound state.
                        FeoDeviceManager.getInstance().clearAddress(context);
                        refreshUnbind();
                        setDeviceInfo();
                    }
                });

    }

    /**
     * Bound to two view ids given as raw numbers, and both open the help-translate dialog.
     */
    @OnClick({2131296791, 2131297528})
    void showHelpTranslate() {
        new HelpTranslateDialog(this).show();
    }

    /**
     * An inner, non-static class, so copyTranslateEmail can reach SettingActivity.this for strings
     * and the clipboard. The dialog is titled and cannot be cancelled. Its view is inflated
     * without a parent and bound in bindView.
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
            // Creates the binding that attaches copyTranslateEmail to the group_help_translate
            // row.
            ButterKnife.bind(this, bindView);
        }

        @OnClick(R.id.group_help_translate)
        void copyTranslateEmail() {
            // The support email is both the clip label and the clip text.
            String translateEmail = SettingActivity.this.getString(R.string.language_support_email);
            ClipboardManager cmb = (ClipboardManager) SettingActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText(translateEmail, translateEmail);
            // getSystemService can return null. In that case nothing is copied and no toast
            // appears.
            if (null != cmb) {
                cmb.setPrimaryClip(myClip);
                ToastUtil.showDefaultToast(R.string.feedback_toast_copied);
            }
        }
    }

    /**
     * Bound to one raw view id, and opens the language picker.
     */
    @OnClick(2131296521)
    void switchLanguage() {
        startActivity(new Intent(this, SwitchLanguageActivity.class));
    }

    /**
     * Toggles one social account: a stored id means unbind, and an empty one means bind. Fast
     * double taps and a missing network return before the progress dialog opens, so those early
     * exits leave no dialog to close.
     */
    public void bind(final Type type) {
        if (CommonUtil.isFastDoubleClick() || !NetworkUtil.checkNetwork(context)) {
            return;
        }
        // The WEIXIN bind path edits this record. Storage is written only in updateUserInfo's
        // success callback.
        final UserAppInfo userInfo = UserAppInfoStorage.cloneUserAppInfo(UserAppInfoStorage.getUserAppInfo(context));
        showProgressDialog();
        if (type == Type.QQ) {
            if (!TextUtils.isEmpty(userInfo.getQqId())) { //unbind
                // When the cached login way equals 3, the QQ id is not removed directly.
                // cannotUnbind asks for confirmation and then unbinds with logout set.
                if (LoginWayCache.getLoginWay(context) == 3) {
                    cannotUnbind(false, false, true);
                    dismissProgressDialog();
                } else {
                    unbindUserAppInfo(false, false, true, false);
                }
            } else { //bind
                // The result arrives in onActivityResult, which either saves the QQ id or closes
                // the dialog.
                SNS.loginQQ(this);
            }
        } else if (type == Type.WEIXIN) {
            // WEIXIN support is checked before both binding and unbinding, and the dialog is
            // closed on this exit.
            if (!SNS.checkWeixinSupport(context)) {
                Toast.makeText(this, R.string.not_installed_weixin, Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
                return;
            }
            if (!TextUtils.isEmpty(userInfo.getWeixinId())) { //unbind
                // Same rule as the QQ case, but the login way value checked here is 2.
                if (LoginWayCache.getLoginWay(context) == 2) {
                    cannotUnbind(true, false, false);
                    dismissProgressDialog();
                } else {
                    unbindUserAppInfo(true, false, false, false);
                }
            } else { //bind
                // A null token means the login gave no token, so only the progress dialog is
                // closed.
                SNS.loginWeixin(new SNSCallback<AccessToken>() {
                    @Override
                    public void doCallback(AccessToken accessToken) {
                        PasswordManager.getInstance().setVerifyPasswordViewForceHidden(true);

                        if (accessToken != null) {
                            // Only the WEIXIN id changes on the record, and every other id is
                            // kept.
                            userInfo.setWeixinId(accessToken.getOpenID());
                            updateUserInfo(userInfo);
                        } else {
                            dismissProgressDialog();
                        }

                    }
                });
            }
        }
    }

    /**
     * One dialog is reused, and its action is replaced each time with the flags of the latest
     * request and logout set to true. A successful unbind then goes to the re-login prompt when a
     * service access token exists.
     */
    void cannotUnbind(final boolean weixin, final boolean weibo, final boolean qq) {
        if (reLoginToUnBindDialog == null) {
            reLoginToUnBindDialog = new ReLoginToUnBindDialog(this);
        }
        reLoginToUnBindDialog.setDoUnBind(new ReLoginToUnBindDialog.DoUnBind() {
            @Override
            public void doUnBind() {
                unbindUserAppInfo(weixin, weibo, qq, true);
            }
        });
        reLoginToUnBindDialog.show();
    }

    /**
     * Every result force-hides the password verify view. Only request code 11101 with RESULT_OK is
     * handled: SNS.getQQLoginResult reads the open id, which is stored on the record and sent
     * through updateUserInfo, whose callback closes the dialog through refreshView. Every other
     * result only closes the progress dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        PasswordManager.getInstance().setVerifyPasswordViewForceHidden(true);

        if (requestCode == 11101) {
            if (resultCode == RESULT_OK) {
                QQLoginResult qqLoginResult = SNS.getQQLoginResult(data);

                UserAppInfo userInfo = UserAppInfoStorage.cloneUserAppInfo(UserAppInfoStorage.getUserAppInfo(context));
                userInfo.setQqId(qqLoginResult.getOpenId());
                updateUserInfo(userInfo);

            } else {
                dismissProgressDialog();
            }
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * Cannot be cancelled, so the prompt only goes away through OK, which logs out through
     * AppCommand.
     */
    private void gotoIndex() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.re_login_title))
                .setMessage(getString(R.string.re_login_message))
                .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppCommand.logout(getApplicationContext());
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Does nothing when no OTA is pending.
     */
    private void updateDevice() {
        //如果需要升级
        if (FeoDeviceManager.getInstance().needOTA(this)) {
            showOTA();
        }
    }

    /**
     * Reads the firmware info for this user and device. A forced update gets a dialog with one
     * button, otherwise the user may cancel. Both dialogs show the change log as their message.
     */
    private void showOTA() {
        FirmwareInfo firmwareInfo = BelvatixUpgrade.getFirmwareInfo(this,
                UserBusinessManager.getInstance().getUserId(this), DeviceType.BASAL_THERMOMETER);
        if (firmwareInfo.isForceUpdate()) {
            showForceAlert(context, firmwareInfo.getChangeLog());
        } else {
            showSelectAlert(context, firmwareInfo.getChangeLog());
        }
    }

    /**
     * Cannot be cancelled and has only the update button, so leaving it always opens OtaActivity.
     */
    private void showForceAlert(Context context, String message) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(R.string.version_update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gotoOta();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Cancel has no listener and only closes the dialog, while update now opens OtaActivity.
     */
    private void showSelectAlert(Context context, String message) {
        DialogUtils.showOkCancelDialog(context, null, message,
                context.getString(R.string.version_cancel), null,
                context.getString(R.string.version_update_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gotoOta();
                    }
                }, false);
    }

    private void gotoOta() {
        Intent intent = new Intent(context, OtaActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sends the whole record for the current user and saves it locally only on success. On failure
     * it shows the message in obj when there is one, otherwise a generic bind-fail text.
     * refreshView then redraws from storage, so a failed bind leaves the button as it was.
     */
    private void updateUserInfo(final UserAppInfo userAppInfo) {
        UserBusinessManager.getInstance().updateUserAppInfo(this,
                UserBusinessManager.getInstance().getUserId(SettingActivity.this), userAppInfo, new Callback() {
                    @Override
                    public void doCallback(Boolean result, Object obj) {
                        if (result) {
                            UserAppInfoStorage.saveUserAppInfo(context, userAppInfo);
                            Toast.makeText(getApplicationContext(), getString(R.string.bind_suc), Toast.LENGTH_SHORT).show();
                        } else if (obj != null) {
                            Toast.makeText(getApplicationContext(), obj.toString(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.bind_fail, Toast.LENGTH_SHORT).show();
                        }
                        refreshView();
                    }
                });
    }

    /**
     * Asks the server to remove the flagged accounts. On success it clears the same ids in the
     * stored record and saves it. If logout was requested or no social id remains, and a service
     * access token exists, the re-login prompt replaces the redraw. For example, removing the only
     * QQ id while the WEIXIN and weibo ids are empty leads to the prompt.
     */
    private void unbindUserAppInfo(final boolean weixin, final boolean weibo, final boolean qq, final boolean logout) {
        UserBusinessManager.getInstance().deleteSocialAccount(context, weixin, weibo, qq, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (result) {
                    Toast.makeText(context, getString(R.string.unbind_suc), Toast.LENGTH_SHORT).show();
                    UserAppInfo userInfo = UserAppInfoStorage.getUserAppInfo(context);
                    if (weixin) {
                        userInfo.setWeixinId(null);
                    }
                    if (weibo) {
                        userInfo.setWeiboId(null);
                    }
                    if (qq) {
                        userInfo.setQqId(null);
                    }
                    UserAppInfoStorage.saveUserAppInfo(context, userInfo);

                    String weixinId = userInfo.getWeixinId();
                    String qqId = userInfo.getQqId();
                    String weiboId = userInfo.getWeiboId();

                    // The return skips refreshView, so the progress dialog is closed here instead.
                    if (logout || (TextUtils.isEmpty(weixinId) && TextUtils.isEmpty(qqId) && TextUtils.isEmpty(weiboId))) {
                        AuthorizationManager manager = AuthorizationManager.getInstance(context);
                        ServiceAccessToken token = manager.getServiceAccessToken();
                        if (token != null) {
                            dismissProgressDialog();
                            gotoIndex();
                            return;
                        }
                    }

                } else {
                    Toast.makeText(context, getString(R.string.unbind_failed), Toast.LENGTH_SHORT).show();
                }
                refreshView();
            }
        });
    }

    /**
     * Static, so it holds only the Context it was given. setDoUnBind has to supply the action
     * before the positive button is pressed; that button runs the action and then dismisses. The
     * negative button only closes the dialog.
     */
    static class ReLoginToUnBindDialog extends BelvatixHorizontalDialog {
        public interface DoUnBind {
            void doUnBind();
        }

        /**
         * Replaced by each setDoUnBind call. cannotUnbind sets it before every show.
         */
        private DoUnBind doUnBind;

        public ReLoginToUnBindDialog(Context context) {
            super(context);
            hideDivider();
            setTitleBackGround(getContext().getResources().getColor(R.color.white));
            setConfirmTextColor(context.getResources().getColor(R.color.colorPrimary));
            setTitleColor(context.getResources().getColor(R.color.colorTitle));
            setTitle(context.getResources().getString(R.string.setting_relogin));
            setMessage(context.getResources().getString(R.string.setting_relogin_message));
            setPositiveButton(R.string.unbind, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doUnBind.doUnBind();
                    dismiss();
                }
            });
            setNegativeButton(R.string.common_button_cancel, null);
        }

        public void setDoUnBind(DoUnBind doUnBind) {
            this.doUnBind = doUnBind;
        }

    }


}
