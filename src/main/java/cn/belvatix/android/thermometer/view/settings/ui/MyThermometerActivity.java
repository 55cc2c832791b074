/*
 * Shows the bound thermometer's battery level, firmware version and alarm, and offers rebind,
 * firmware update and debug actions. Device events arrive through a BLE callback that is
 * registered in onCreate and removed in onDestroy. onResume calls refreshState to redraw every
 * value from helper classes and cached models. Each action that talks to the device first checks
 * that the BLE manager is connected and otherwise shows a connect-failure toast.
 */
package cn.belvatix.android.thermometer.view.settings.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.belvatix.android.thermometer.ble.BleCallback;
import cn.belvatix.android.thermometer.ble.helper.BatteryHelper;
import cn.belvatix.android.thermometer.ble.helper.BleHelper;
import cn.belvatix.android.thermometer.ble.model.AlarmTimeModel;
import cn.belvatix.android.thermometer.common.EventTracker;
import cn.belvatix.android.thermometer.common.FirmwareManager;
import cn.belvatix.android.thermometer.common.TrackEvent;
import cn.belvatix.android.thermometer.model.GrayUpgradeStrategy;
import cn.belvatix.android.thermometer.model.dao.CacheModelDao;
import cn.belvatix.android.thermometer.model.dao.GrayUpgradeStrategyDao;
import cn.belvatix.android.thermometer.ui.BaseActivity;
import cn.belvatix.android.thermometer.ui.widgets.InnerListLayoutRight;
import cn.belvatix.android.thermometer.ui.widgets.MessageDialog;
import cn.belvatix.android.thermometer.view.settings.IdRes;
import cn.belvatix.android.thermometer.view.settings.LayoutRes;
import cn.belvatix.android.thermometer.view.settings.SettingsStrings;
import cn.belvatix.be.model.FirmwareInfo;

import com.basic.util.CommonUtil;

public class MyThermometerActivity extends BaseActivity implements View.OnClickListener {
    private InnerListLayoutRight firmwareVersionView, alarmView;
    /**
     * Not private, so other classes in this package can reach this view.
     */
    InnerListLayoutRight batteryView;

    /**
     * Guards the not-connected dialog so that it is shown at most once until refreshBattery clears
     * the flag with a new request.
     */
    private boolean notConnectedShown;

    private BleCallback bleCallback = new ThermometerStateListener(this, MyThermometerActivity.class
            .getSimpleName());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_my_thermometer);

        setupDefaultActionBar();
        setDefaultActionBarTitle(getString(SettingsStrings.my_thermometer));

        // Views are bound before the device check, so finish() can still be called on a fully
        // built layout. When no device id is cached, the callback is never registered.
        initViews();
        if (TextUtils.isEmpty(CacheModelDao.get().getDeviceId())) {
            Toast.makeText(this, getString(SettingsStrings.not_bind_device), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            getApp().registerBleCallback(bleCallback);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshState();
        // The alarm row is only shown when the device supports alarms, and it is checked again on
        // every resume.
        if (BleHelper.isAlarmSupported(this)) {
            alarmView.setVisibility(View.VISIBLE);
        } else {
            alarmView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getApp().unregisterBleCallback(bleCallback);
    }

    /**
     * Not private, so other classes in this package can call it to redraw all values. The battery
     * level maps as follows: 0 shows "NA", 91 to 100 shows high, 11 to 90 shows medium, and
     * anything else, such as 7 or a value above 100, shows low.
     */
    final void refreshState() {
        int battery = BatteryHelper.getBatteryLevel(this);
        if (battery == 0) {
            batteryView.setContent("NA");
        } else if (battery > 90 && battery <= 100) {
            batteryView.setContent(getString(SettingsStrings.high));
        } else if (battery > 10 && battery <= 90) {
            batteryView.setContent(getString(SettingsStrings.medium));
        } else {
            batteryView.setContent(getString(SettingsStrings.low));
        }

        firmwareVersionView.setContent(BleHelper.getFirmwareVersion(this));
        AlarmTimeModel model = AlarmTimeModel.getSingle();
        // An alarm week value of 0 is treated as no alarm being set.
        if (model.getAlarmWeek() == 0) {
            alarmView.setContent(getString(SettingsStrings.not_setted));
        } else {
            alarmView.setContent(AlarmTimeModel.getShow(model));
        }

        // The update tip needs a live connection as well as an available update. The update check
        // also takes a gray-upgrade flag for this user, the firmware type and the app's version
        // code.
        if (getApp() != null && getApp().getBleManager() != null && getApp().getBleManager().isConnected()
                && BleHelper.hasFirmwareUpdate(getApp(), getApp().getDeviceInfo(),
                GrayUpgradeStrategyDao.needUpgrade(getApp().getUser().getUserId(), GrayUpgradeStrategy.Type.firmware,
                        getApp().getVersionCode()))) {
            firmwareVersionView.showUpdateTip();
        } else {
            firmwareVersionView.hideUpdateTip();
        }
    }

    private void initViews() {
        batteryView = findViewById(IdRes.battery);
        batteryView.setOnClickListener(this);
        firmwareVersionView = findViewById(IdRes.firmWareVersion);
        firmwareVersionView.setOnClickListener(this);
        alarmView = findViewById(IdRes.alarm);
        alarmView.setOnClickListener(this);

        Button reBindDeviceButton = findViewById(IdRes.reBindDevice);
        reBindDeviceButton.setOnClickListener(this);

        Button triggerBeepButton = findViewById(IdRes.triggerBeep);
        triggerBeepButton.setOnClickListener(this);

        Button enterDebugButton = findViewById(IdRes.enterDebug);
        enterDebugButton.setOnClickListener(this);

        Button quitDebugButton = findViewById(IdRes.quitDebug);
        quitDebugButton.setOnClickListener(this);

        // debug buttons only for non-release firmware
        if (FirmwareManager.getInstance().getFirmwareType(this).equals(FirmwareInfo.FirmwareType.RELEASE)) {
            triggerBeepButton.setVisibility(View.GONE);
            enterDebugButton.setVisibility(View.GONE);
            quitDebugButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Fast repeated taps are ignored, so one tap cannot send a device command twice.
        if (!CommonUtil.isFastDoubleClick()) {
            int id = view.getId();
            if (id == IdRes.alarm) {
                if (getApp().getBleManager().isConnected()) {
                    startActivity(new Intent(this, AlarmActivity.class));
                } else {
                    Toast.makeText(this, getString(SettingsStrings.connect_fail), Toast.LENGTH_SHORT)
                            .show();
                }
            } else if (id ==  IdRes.firmWareVersion) {
                EventTracker.track(this, new TrackEvent("page_me_my_thermometer",
                        "button_me_my_thermometer_update_firmware"));
                checkFirmwareUpdate();
            } else if (id ==  IdRes.reBindDevice) {
                EventTracker.track(this, new TrackEvent("page_me_my_thermometer",
                        "button_me_my_thermometer_release"));
                showRebindConfirm();
            } else if (id ==  IdRes.battery) {
                EventTracker.track(this, new TrackEvent("page_me_my_thermometer",
                        "button_me_my_thermometer_refresh_battery"));
                refreshBattery();
            } else if (id ==  IdRes.triggerBeep) {
                triggerBeep();
            } else if (id ==  IdRes.enterDebug) {
                enterDebug();
            } else if (id ==  IdRes.quitDebug) {
                quitDebug();
            }
        }
    }

    /**
     * Shows a loading state and clears notConnectedShown before asking the device for its battery
     * level, so a later not-connected event can show its dialog again.
     */
    private void refreshBattery() {
        if (getApp().getBleManager().isConnected()) {
            batteryView.showLoading();
            notConnectedShown = false;
            getApp().getBleManager().getDeviceController().requestBattery();
        } else {
            Toast.makeText(this, getString(SettingsStrings.connect_fail), Toast.LENGTH_SHORT).show();
        }
    }

    private void triggerBeep() {
        if (getApp().getBleManager().isConnected()) {
            getApp().getBleManager().getDeviceController().triggerBeep();
        } else {
            Toast.makeText(this, getString(SettingsStrings.connect_fail), Toast.LENGTH_SHORT).show();
        }
    }

    private void enterDebug() {
        if (getApp().getBleManager().isConnected()) {
            getApp().getBleManager().getDeviceController().enterDebugMode();
        } else {
            Toast.makeText(this, getString(SettingsStrings.connect_fail), Toast.LENGTH_SHORT).show();
        }
    }

    private void quitDebug() {
        if (getApp().getBleManager().isConnected()) {
            getApp().getBleManager().getDeviceController().quitDebugMode();
        } else {
            Toast.makeText(this, getString(SettingsStrings.connect_fail), Toast.LENGTH_SHORT).show();
        }
    }

    private void showRebindConfirm() {
        MessageDialog confirmDialog = new MessageDialog(this, getApp().getRegularTypeface());
        confirmDialog.setDialogCancelable(false)
                .setTitleText(getString(SettingsStrings.release_bind)).setMessageText(getString(SettingsStrings.already_bind_rebind))
                .setPositiveButton(SettingsStrings.confirm, new RebindConfirmListener(this))
                .setNegativeButton(SettingsStrings.cancel, null)
                .showDialog();
    }

    /**
     * Uses the same update test as refreshState but does not check the connection first; when no
     * update is found, it toasts that the latest version is installed.
     */
    private void checkFirmwareUpdate() {
        if (BleHelper.hasFirmwareUpdate(getApp(), getApp().getDeviceInfo(),
                GrayUpgradeStrategyDao.needUpgrade(getApp().getUser().getUserId(), GrayUpgradeStrategy.Type.firmware,
                        getApp().getVersionCode()))) {
            showFirmwareUpdateDialog();
        } else {
            Toast.makeText(this, SettingsStrings.last_version, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the dialog at most once, because the flag stays set until refreshBattery clears it.
     */
    final void showNotConnected() {
        if (!notConnectedShown) {
            notConnectedShown = true;
            MessageDialog dialog = new MessageDialog(this, getApp().getRegularTypeface());
            dialog.setTitleText(getString(SettingsStrings.not_connected)).setMessageText(getString(SettingsStrings.connect_fail))
                    .setDialogCancelable(false)
                    .setPositiveButton(SettingsStrings.i_know, null)
                    .showDialog();
        }
    }

    private void showFirmwareUpdateDialog() {
        MessageDialog messageDialog = new MessageDialog(this, getApp().getRegularTypeface());
        messageDialog.setTitleText(getString(SettingsStrings.op))
                .setMessageText(getString(SettingsStrings.firmware_has_update))
                .setDialogCancelable(false)
                .setNegativeButton(SettingsStrings.cancel, null)
                .setPositiveButton(SettingsStrings.confirm, new FirmwareUpdateListener(this))
                .showDialog();
    }

    /**
     * A battery level of 0, or one above 100, produces no message. Levels from 1 to 10 show a
     * low-battery dialog that cannot be cancelled.
     */
    final void showBatteryInfo() {
        int battery = BatteryHelper.getBatteryLevel(this);
        if (battery > 90 && battery <= 100) {
            Toast.makeText(this, getString(SettingsStrings.battery_high), Toast.LENGTH_SHORT)
                    .show();
        } else if (battery > 10 && battery <= 90) {
            Toast.makeText(this, getString(SettingsStrings.battery_high), Toast.LENGTH_SHORT)
                    .show();
        } else if (battery > 0 && battery <= 10) {
            MessageDialog dialog = new MessageDialog(this, null);
            dialog.setDialogCancelable(false)
                    .setTitleText(getString(SettingsStrings.battery_low_title)).setMessageText(getString(SettingsStrings.battery_low));
            dialog.setPositiveButton(SettingsStrings.i_know, null);
            dialog.showDialog();
        }
    }
}
