/*
 * Shows the bound thermometer's battery level, firmware version and alarm setting. It also offers
 * alarm editing, firmware upgrade, unbinding and a battery refresh, plus beep and debug-mode
 * commands on debug builds. onCreate finishes at once when DeviceManager has no bound address;
 * otherwise it subscribes onBleEvent to LollypopEventBus, and onDestroy unsubscribes it. Commands
 * go to BelvatixBLE only while it reports a connection, and replies arrive later as
 * BelvatixBLEEvent. So refreshBattery starts a spinner that the GET_BATTERY or OPERATE_FAIL event
 * stops, and setData redraws the rows on every resume and after each battery reply.
 */
package cn.belvatix.android.thermometer.ui.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.ble.BelvatixBLE;
import cn.belvatix.android.thermometer.ble.BelvatixBLEEvent;
import cn.belvatix.android.thermometer.ble.model.AlarmTimeModel;
import cn.belvatix.android.thermometer.ble.utils.DeviceInformationServiceUtil;
import cn.belvatix.android.thermometer.business.BelvatixUpgrade;
import cn.belvatix.android.thermometer.business.upgrade.GrayUpgradeStrategy;
import cn.belvatix.android.thermometer.device.controller.DeviceManager;
import cn.belvatix.android.thermometer.network.basic.BelvatixNetwork;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.statistics.controller.AnalyticsEvent;
import cn.belvatix.android.thermometer.statistics.controller.AnalyticsModule;
import cn.belvatix.android.thermometer.sys.widgets.listitems.InnerListLayoutRight;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;

import com.basic.activity.BaseActivity;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;

public class MyThermometerActivity extends BaseActivity implements View.OnClickListener {
    private InnerListLayoutRight firmWareVersion;
    private InnerListLayoutRight battery;
    private InnerListLayoutRight alarm;
    /**
     * Starts false and is cleared by refreshBattery and set by setFail, so the first failure shows
     * a dialog even without a refresh, and later ones only after a new refresh.
     */
    private boolean isEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_thermometer);
        addDefaultActionBar();
        setDefaultActionBarTitle(getString(R.string.my_thermometer));
        // Views are bound before the address check, so they exist even on the path that finishes
        // at once.
        initialize();
        // With no bound device the listener is never registered, though onDestroy still
        // unregisters it.
        if (TextUtils.isEmpty(DeviceManager.getInstance().getAddress())) {
            Toast.makeText(this, getString(R.string.not_bind_device), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            LollypopEventBus.register(onBleEvent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BelvatixStatistics.onPage("PageMyFemometer", TimeUtil.getTimestamp(System.currentTimeMillis()));
        // Rerun on each resume, so values changed elsewhere, such as on AlarmActivity, show when
        // the user returns.
        setData();
        // The alarm row's visibility follows DeviceInformationServiceUtil.canOpenAlarm afresh on
        // every resume.
        if (DeviceInformationServiceUtil.canOpenAlarm(this)) {
            alarm.setVisibility(View.VISIBLE);
        } else {
            alarm.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LollypopEventBus.unregister(onBleEvent);
    }

    private void setData() {
        // Buckets: 0 reads NA, 91–100 high, 11–90 medium, and anything else, which includes 1–10,
        // negatives and values above 100, reads low. Example: 95 shows high, 10 shows low, 101
        // shows low.
        int level = DeviceManager.getInstance().getBatteryLevel(this);
        if (level == 0) {
            battery.setContent("NA");
        } else if (level > 90 && level <= 100) {
            battery.setContent(getString(R.string.high));
        } else if (level > 10 && level <= 90) {
            battery.setContent(getString(R.string.medium));
        } else {
            battery.setContent(getString(R.string.low));
        }
        firmWareVersion.setContent(DeviceManager.getInstance().getDeviceFirmwareVersion(this));
        AlarmTimeModel alarmTimeModel = AlarmTimeModel.getSingle(this);
        // An alarm week of 0 shows the not-set text; any other value is formatted by
        // AlarmTimeModel.getShow.
        if (alarmTimeModel.getAlarmWeek() == 0) {
            alarm.setContent(getString(R.string.not_setted));
        } else {
            alarm.setContent(AlarmTimeModel.getShow(alarmTimeModel));
        }
        // The red point needs two things: the upgrade strategy must allow a firmware upgrade for
        // this user, and BelvatixBLE must report that the stored firmware version needs OTA.
        // startOta applies the same test.
        if (BelvatixUpgrade.needUpgrade(UserBusinessManager.getInstance().getUserId(), GrayUpgradeStrategy.Type.firmware)
                && BelvatixBLE.getInstance().needOTA(this,
                        DeviceManager.getInstance().getFirmwareInfo().getVersion())) {
            firmWareVersion.showRedPoint();
        } else {
            firmWareVersion.hideRedPoint();
        }
    }

    private void initialize() {
        battery = (InnerListLayoutRight) findViewById(R.id.battery);
        battery.setOnClickListener(this);
        firmWareVersion = (InnerListLayoutRight) findViewById(R.id.firmWareVersion);
        firmWareVersion.setOnClickListener(this);
        alarm = (InnerListLayoutRight) findViewById(R.id.alarm);
        alarm.setOnClickListener(this);
        Button reBind = (Button) findViewById(R.id.reBindDevice);
        reBind.setOnClickListener(this);

        Button beep = (Button) findViewById(R.id.triggerBeep);
        beep.setOnClickListener(this);
        Button enterDebug = (Button) findViewById(R.id.enterDebug);
        enterDebug.setOnClickListener(this);
        Button quitDebug = (Button) findViewById(R.id.quitDebug);
        quitDebug.setOnClickListener(this);

        // Beep and debug buttons stay visible only when BelvatixNetwork reports a debug type.
        if (!BelvatixNetwork.getInstance().isDebugType(this)) {
            beep.setVisibility(View.GONE);
            enterDebug.setVisibility(View.GONE);
            quitDebug.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored for every button on this screen.
        if (!CommonUtil.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.alarm:
                    // Opens the alarm editor only while connected; otherwise shows the
                    // connect_fail toast.
                    if (BelvatixBLE.getInstance().isConnected()) {
                        Intent intentAlarm = new Intent(this, AlarmActivity.class);
                        startActivity(intentAlarm);
                    } else {
                        Toast.makeText(this, getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.firmWareVersion:
                    // 固件升级
                    AnalyticsModule.onEvent(this, new AnalyticsEvent("page_me_my_thermometer",
                            "button_me_my_thermometer_update_firmware"));
                    BelvatixStatistics.onEvent("PageMyFemometer_ButtonFirmware_Click");
                    startOta();
                    break;
                case R.id.reBindDevice:
                    // Each tracked button is reported to both AnalyticsModule and
                    // BelvatixStatistics before its action runs, whatever the action's outcome.
                    AnalyticsModule.onEvent(this,
                            new AnalyticsEvent("page_me_my_thermometer",
                                    "button_me_my_thermometer_release"));
                    BelvatixStatistics.onEvent("PageMyFemometer_ButtonUnPair_Click");
                    reBindDevice();
                    break;
                case R.id.battery:
                    AnalyticsModule.onEvent(this,
                            new AnalyticsEvent("page_me_my_thermometer",
                                    "button_me_my_thermometer_refresh_battery"));
                    BelvatixStatistics.onEvent("PageMyFemometer_ButtonBattery_Click");
                    refreshBattery();
                    break;
                case R.id.triggerBeep:
                    triggerBeep();
                    break;
                case R.id.enterDebug:
                    enterDebug();
                    break;
                case R.id.quitDebug:
                    quitDebug();
                    break;
            }
        }
    }

    private void refreshBattery() {
        if (BelvatixBLE.getInstance().isConnected()) {
            // The spinner starts before the request is sent and stops only when a GET_BATTERY or
            // OPERATE_FAIL event arrives.
            battery.doRefresh();
            // Re-arms setFail so a failure after this request can show its dialog.
            isEnd = false;
            // Only sends the request; the level comes back through onBleEvent.
            BelvatixBLE.getInstance().getBatteryLevel();
        } else {
            Toast.makeText(this, getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
        }
    }

    private void triggerBeep() {
        // The beep and debug commands follow the same pattern: sent only while connected, with no
        // reply of their own handled on this screen.
        if (BelvatixBLE.getInstance().isConnected()) {
            BelvatixBLE.getInstance().triggerBeep();
        } else {
            Toast.makeText(this, getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
        }
    }

    private void enterDebug() {
        if (BelvatixBLE.getInstance().isConnected()) {
            BelvatixBLE.getInstance().enterDebug();
        } else {
            Toast.makeText(this, getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
        }
    }

    private void quitDebug() {
        if (BelvatixBLE.getInstance().isConnected()) {
            BelvatixBLE.getInstance().quitDebug();
        } else {
            Toast.makeText(this, getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
        }
    }

    private void reBindDevice() {
        // Not cancelable, so the user must choose confirm or cancel.
        new AlertDialog.Builder(this).setCancelable(false).setMessage(getString(R.string.already_bind_rebind))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The address is cleared before disconnecting, so a later visit finds no
                        // bound device and closes at once.
                        DeviceManager.getInstance().clearAddress();
                        BelvatixBLE.getInstance().disconnect();
                        finish();
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    private void startOta() {
        // When either part of the test is false, the user is told the firmware is already the
        // latest.
        if (BelvatixUpgrade.needUpgrade(UserBusinessManager.getInstance().getUserId(), GrayUpgradeStrategy.Type.firmware)
                && BelvatixBLE.getInstance().needOTA(this,
                        DeviceManager.getInstance().getFirmwareInfo().getVersion())) {
            showOtaDialog();
        } else {
            Toast.makeText(this, R.string.last_version, Toast.LENGTH_SHORT).show();
        }
    }

    private void setFail() {
        // Example: two OPERATE_FAIL events after one refresh show one dialog; the next
        // refreshBattery clears isEnd so another can appear.
        if (!isEnd) {
            isEnd = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.connect_fail)).setCancelable(false)
                    .setPositiveButton(R.string.i_know, null).show();
        }
    }

    private void showOtaDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.firmware_has_update)).setCancelable(false)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MyThermometerActivity.this, OtaActivity.class);
                        startActivity(intent);

                    }
                }).show();
    }

    private void showBatteryLevel(final int batteryLevel) {
        // Levels 11–100 only toast, 1–10 raise a dialog the user must dismiss, and 0 or
        // out-of-range values show nothing.
        if (batteryLevel > 90 && batteryLevel <= 100) {
            Toast.makeText(this, getString(R.string.battery_high), Toast.LENGTH_SHORT).show();
        } else if (batteryLevel > 10 && batteryLevel <= 90) {
            Toast.makeText(this, getString(R.string.battery_high), Toast.LENGTH_SHORT).show();
        } else if (batteryLevel > 0 && batteryLevel <= 10) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false).setMessage(getString(R.string.battery_low));
            builder.setPositiveButton(R.string.i_know, null);
            builder.show();
        }
    }

    /**
     * Only BelvatixBLEEvent payloads are handled; events of other types are ignored.
     */
    private final OnEvent onBleEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (event.getEvent() instanceof BelvatixBLEEvent) {
                BelvatixBLEEvent belvatixBLEEvent = (BelvatixBLEEvent) event.getEvent();
                // For GET_BATTERY, setData rereads DeviceManager rather than the event, so the row
                // shows the level DeviceManager holds, while the Integer payload drives
                // showBatteryLevel.
                switch (belvatixBLEEvent.getBleStatus()) {
                    case GET_BATTERY:
                        battery.stopRefresh();
                        setData();
                        showBatteryLevel((Integer) belvatixBLEEvent.getObject());
                        break;
                    // Any failed operation stops the battery spinner and goes through setFail's
                    // one-dialog guard.
                    case OPERATE_FAIL:
                        battery.stopRefresh();
                        setFail();
                        break;
                    default:
                        break;
                }
            }
        }
    };
}
