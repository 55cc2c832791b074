/*
 * Edits the thermometer alarm. Hour, minute and week mask start from AlarmTimeModel.getSingle, the
 * switch starts from the current user's alarm flag, and AlarmPicker edits the time.
 * saveAndSendAlarm shows a waiting dialog. When BLE is connected it writes the alarm to the
 * device; otherwise it shows a connection failure. onAlarmSaved stores the flag on the user,
 * updates the single model and closes the screen. The BLE callback built with this activity is
 * registered in onCreate and removed in onDestroy.
 */
package cn.belvatix.android.thermometer.view.settings.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.belvatix.android.thermometer.ble.BleCallback;
import cn.belvatix.android.thermometer.ble.model.AlarmTimeModel;
import cn.belvatix.android.thermometer.ui.BaseAlarmActivity;
import cn.belvatix.android.thermometer.ui.widgets.AlarmPicker;
import cn.belvatix.android.thermometer.ui.widgets.InnerListLayoutRight;
import cn.belvatix.android.thermometer.ui.widgets.LoadingDialog;
import cn.belvatix.android.thermometer.ui.widgets.MessageDialog;
import cn.belvatix.android.thermometer.utils.EventTracker;
import cn.belvatix.android.thermometer.utils.TrackEvent;
import cn.belvatix.android.thermometer.view.settings.IdRes;
import cn.belvatix.android.thermometer.view.settings.LayoutRes;
import cn.belvatix.android.thermometer.view.settings.SettingsStrings;

import com.basic.util.CommonUtil;

public class AlarmActivity extends BaseAlarmActivity implements View.OnClickListener {

    private ViewGroup enableAlarmSwitch;

    private ViewGroup alarmSelectView;

    private InnerListLayoutRight alarmTimeText;

    private ProgressDialog progressDialog;

    private AlarmPicker alarmPicker;

    private int alarmHour;

    private int alarmMinute;

    /**
     * 0 counts as "alarm off": saveAndSendAlarm tracks it as a cancel, and the switch sets 0 or
     * EVERY_DAY.
     */
    private int alarmWeek;

    private boolean alarmEnabled;

    private BleCallback bleCallback = new AlarmBleCallback(this, AlarmActivity.class.getSimpleName());

    private android.view.View.OnClickListener clickListener = new AlarmClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_alarm);
        initActionBar();
        setDefaultActionBarTitle(getString(SettingsStrings.alarm));
        // The right action-bar button is handled by AlarmClickListener.
        showDefaultActionBarRight(clickListener);
        initViews();
        // Must follow initViews, because it writes into alarmTimeText.
        showAlarmTime(AlarmTimeModel.getSingle());
        alarmPicker = new AlarmPicker(this);
        getApp().addBleCallback(bleCallback);
    }

    /**
     * 初始化自定义的View
     */
    private void initViews() {
        alarmTimeText = (InnerListLayoutRight) findViewById(IdRes.alarm_hour_min_text);
        alarmTimeText.setOnClickListener(this);
        alarmSelectView = (ViewGroup) findViewById(IdRes.select_alarm);
        enableAlarmSwitch = (ViewGroup) findViewById(IdRes.enable_alarm);
        enableAlarmSwitch.setOnClickListener(this);
        // With no current user the switch starts off.
        alarmEnabled = getApp().getCurrentUser() == null ? false : getApp().getCurrentUser().isAlarmFlag();
        setSwitchChecked(enableAlarmSwitch, alarmEnabled);
    }

    @Override
    protected void onDestroy() {
        // Closed before destruction so the dialog does not outlive its window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        getApp().removeBleCallback(bleCallback);
    }

    @Override
    protected void setSwitchChecked(ViewGroup viewGroup, boolean b) {
        // Besides the base switch drawing, shows or hides the time-selection row.
        super.setSwitchChecked(viewGroup, b);
        if (b) {
            alarmSelectView.setVisibility(View.VISIBLE);
        } else {
            alarmSelectView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == IdRes.alarm_hour_min_text) {
            alarmPicker.show(new AlarmPickerCallback(this));
        } else if (id == IdRes.enable_alarm) {
            // Turning the switch on resets the week mask to EVERY_DAY, discarding any mask loaded
            // from the stored model; turning it off sets 0.
            alarmEnabled = !alarmEnabled;
            setSwitchChecked(enableAlarmSwitch, alarmEnabled);
            if (!alarmEnabled) {
                alarmWeek = 0;
            } else {
                alarmWeek = AlarmTimeModel.EVERY_DAY;
            }
        }
    }

    /**
     * 设置当前界面展示的文字
     */
    private void showAlarmTime(AlarmTimeModel alarmTimeModel) {
        // With no stored model, hour, minute and week keep their default of 0 and the row shows
        // "not set".
        if (alarmTimeModel != null) {
            alarmHour = alarmTimeModel.getAlarmHour();
            alarmMinute = alarmTimeModel.getAlarmMin();
            alarmWeek = alarmTimeModel.getAlarmWeek();
            alarmTimeText.setContent(AlarmTimeModel.getShow(alarmTimeModel));
        } else {
            alarmTimeText.setContent(getString(SettingsStrings.not_setted));
        }
    }

    final void saveAndSendAlarm() {
        if (alarmWeek == 0) {
            EventTracker.track(this, new TrackEvent("page_me_my_thermometer", "button_me_my_thermometer_cancel_alarm"));
        } else {
            EventTracker.track(this, new TrackEvent("page_me_my_thermometer", "button_me_my_thermometer_set_alarm"));
        }
        // Built once with a cancel listener and no outside-touch cancel; later calls reuse it.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
            progressDialog.setMessage(getString(SettingsStrings.waiting));
            progressDialog.setOnCancelListener(new AlarmCancelCallback(this));
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // Avoids a second show when saving is triggered again while waiting.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        if (getApp().getBleManager().isConnected()) {
            // Built from the current field values, so a picker change or switch toggle made before
            // saving is included.
            AlarmTimeModel alarmTimeModel = new AlarmTimeModel(alarmWeek, alarmHour, alarmMinute, false);
            getApp().getBleManager().getAlarmService().setAlarm(alarmTimeModel);
        } else {
            // The failure dialog also dismisses the progress dialog.
            showConnectFailure();
        }
    }

    final void onAlarmSaved() {
        dismissProgress();
        if (getApp().getCurrentUser() != null) {
            // The user's flag mirrors the switch state at the moment the save completes.
            if (alarmEnabled) {
                getApp().getCurrentUser().setAlarmFlag(true);
            } else {
                getApp().getCurrentUser().setAlarmFlag(false);
            }
            getApp().getCurrentUser().save();
        }
        // The stored single model changes only here, not in saveAndSendAlarm.
        AlarmTimeModel.updateSingle(alarmWeek, alarmHour, alarmMinute);
        Toast.makeText(this, getString(SettingsStrings.set_alarm_suc), Toast.LENGTH_SHORT).show();
        finish();
    }

    final void showConnectFailure() {
        dismissProgress();
        // Not cancelable; the user must press the acknowledge button.
        new MessageDialog(this, getApp().getRegularTypeface())
                .setTitle(getString(SettingsStrings.not_connected))
                .setMessage(getString(SettingsStrings.connect_fail))
                .setCancelable(false)
                .setPositiveButton(SettingsStrings.i_know,null).show();
    }

    private void dismissProgress() {
        // Does nothing if the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
