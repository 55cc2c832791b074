/*
 * Lets the user turn a daily measurement alarm on or off and pick its time, then writes the
 * setting to the basal thermometer over BLE. initData gets the device, registers bleCallback and
 * uses the stored AlarmTimeModel week to decide whether the alarm counts as on; initView applies
 * that to the switch. A time chosen in AlarmSelectDialog goes to save, which sends a new model.
 * The device's SET_ALARM reply leads to setSuc, which stores the pending fields and refreshes the
 * subtitle. OPERATE_FAIL or cancelling the loading dialog leads to setFail. onDestroy unregisters
 * the callback.
 */
package com.bm.android.thermometer.module.me.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.be.model.DeviceType;

import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.ble.BleCallback;
import com.bm.android.thermometer.ble.BelvatixBLE;
import com.bm.android.thermometer.ble.BelvatixBleDevice;
import com.bm.android.thermometer.ble.exceptions.NoDeviceExistException;
import com.bm.android.thermometer.ble.exceptions.NotSupportBleException;
import com.bm.android.thermometer.ble.model.AlarmTimeModel;
import com.bm.android.thermometer.ble.utils.DeviceInformationServiceUtil;
import com.bm.android.thermometer.module.me.widgets.CommonItemView;
import com.bm.android.thermometer.module.me.widgets.SelectButton;
import com.bm.android.thermometer.sys.widgets.dialog.AlertBaseView;
import com.bm.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextAdapter;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextInfo;
import com.bm.android.thermometer.sys.widgets.wheel.WheelView;
import com.bm.android.thermometer.utils.FeoTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class SetAlarmActivity extends BaseActivity {

    @BindView(R.id.cv_alarm)
    CommonItemView cvAlarm;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.sb_switch)
    SelectButton sbSwitch;

    private BelvatixBleDevice bleDevice;

    /**
     * This is true only when the stored week is non-zero and the device can open the alarm. It
     * sets the switch's initial state and decides whether the picker starts from the stored time
     * or from now.
     */
    private boolean alarmSwitch = false;
    /**
     * currentHour, currentMin and currentWeek hold the values being written. setSuc persists them,
     * so they must be set before the write whose SET_ALARM reply triggers it.
     */
    private int currentHour;
    private int currentMin;
    private int currentWeek;
    /**
     * The loading dialog is created in save on first use and reused after that.
     */
    private BelvatixLoadingDialog pd;

    /**
     * Only OPERATE_FAIL and SET_ALARM are handled, and other states are ignored. Every SET_ALARM
     * reply calls setSuc, including the one that follows turning the alarm off.
     */
    private final BleCallback bleCallback = new BleCallback() {
        @Override
        public void callback(BleStatus state, Object object) {
            switch (state) {
                case OPERATE_FAIL:
                    setFail();
                    break;
                case SET_ALARM:
                    setSuc();
                    break;
            }
        }
    };

    /**
     * 页面布局
     */
    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_set_alarm;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        try {
            // If either exception is thrown, bleDevice stays null; the click handlers then show
            // the connection error instead of writing.
            bleDevice = BelvatixBLE.getInstance().getBleDevice(DeviceType.BASAL_THERMOMETER);
            bleDevice.registerBleCallback(bleCallback);
        } catch (NoDeviceExistException e) {
            e.printStackTrace();
        } catch (NotSupportBleException e) {
            e.printStackTrace();
        }
        // When the device cannot open the alarm, the screen shows the alarm as closed whatever the
        // stored model says.
        if (DeviceInformationServiceUtil.canOpenAlarm(DeviceType.BASAL_THERMOMETER, context)) {
            AlarmTimeModel alarmTimeModel = AlarmTimeModel.getSingle(context);
            // A week of 0 means off; any other value is treated as on and its stored time is shown
            // in the subtitle.
            if (alarmTimeModel.getAlarmWeek() == 0) {
                tvHint.setVisibility(View.GONE);
                cvAlarm.setVisibility(View.GONE);
                alarmSwitch = false;
                cvAlarm.setSubTitle(getString(R.string.mybongmi_text_closed));
            } else {
                tvHint.setVisibility(View.VISIBLE);
                cvAlarm.setVisibility(View.VISIBLE);
                alarmSwitch = true;
                cvAlarm.setSubTitle(FeoTimeUtil.getAlarmTime(this, alarmTimeModel));
            }

        } else {
            tvHint.setVisibility(View.GONE);
            cvAlarm.setVisibility(View.GONE);
            alarmSwitch = false;
            cvAlarm.setSubTitle(getString(R.string.mybongmi_text_closed));
        }
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initView() {
        // 稍后再设置开关状态
        sbSwitch.postDelayed(new Runnable() {
            @Override
            public void run() {
                // alarmSwitch is read when the posted task runs, 10 ms later, so the value chosen
                // in initData is what gets applied.
                if (alarmSwitch) {
                    sbSwitch.setOn();
                } else {
                    sbSwitch.setOff();
                }
            }
        }, 10);

    }

    /**
     * 处理业务逻辑
     */
    @Override
    protected void process() {

    }

    @OnClick({R.id.sb_switch, R.id.cv_alarm})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.sb_switch:
                // 设置开关
                if (bleDevice == null || !bleDevice.isConnected()) {
                    // This error appears both when no device was found and when it is
                    // disconnected; the switch does not animate in either case.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.connect_fail))
                            .setCancelable(false)
                            .setPositiveButton(R.string.common_ok, null).show();
                    return;
                }
                // The row and hint visibility change only after the switch animation ends, through
                // doOn or doOff.
                sbSwitch.doAnimation(new SelectButton.AnimationEndListener() {
                    @Override
                    public void doOn() {
                        // Turning on only reveals the time row. Nothing is written to the device,
                        // and alarmSwitch is left as it was until a time is saved.
                        tvHint.setVisibility(View.VISIBLE);
                        cvAlarm.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void doOff() {
                        // Turning off writes week 0 to the device and clears the stored model to
                        // 0/0/0 before the device answers. Its SET_ALARM reply still reaches
                        // setSuc(), which stores currentWeek, currentHour and currentMin, so
                        // those are cleared too.
                        AlarmTimeModel alarmTimeModel = AlarmTimeModel.getSingle(context);
                        alarmTimeModel.setAlarmWeek(0);
                        AlarmTimeModel.updateSingle(context, 0, 0, 0);
                        currentWeek = 0;
                        currentHour = 0;
                        currentMin = 0;
                        alarmSwitch = false;
                        bleDevice.setAlarm(alarmTimeModel);

                        tvHint.setVisibility(View.GONE);
                        cvAlarm.setVisibility(View.GONE);

                    }
                });
                break;
            case R.id.cv_alarm:
                // 设置闹钟
                if (bleDevice == null || !bleDevice.isConnected()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.connect_fail))
                            .setCancelable(false)
                            .setPositiveButton(R.string.common_ok, null).show();
                    return;
                }
                // With the alarm on, the picker opens at the stored time; otherwise it opens at
                // the current local time. For example, switched off at 07:45, the wheels open at 7
                // and 45.
                if (alarmSwitch) {
                    AlarmTimeModel alarmTimeModel = AlarmTimeModel.getSingle(context);
                    currentHour = alarmTimeModel.getAlarmHour();
                    currentMin = alarmTimeModel.getAlarmMin();
                } else {
                    Calendar calendar = Calendar.getInstance();
                    currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                    currentMin = calendar.get(Calendar.MINUTE);
                }
                 // The picked values are copied into the current fields before save, because
                 // setSuc later persists those fields rather than anything in the device reply.
                 new AlarmSelectDialog(context).setTime(currentHour, currentMin).show(new BaseAlertCallback() {
                     @Override
                     public void doCallback(Object object) {
                         int[] arrays = (int[])object;
                         currentHour = arrays[0];
                         currentMin = arrays[1];
                         // 固定为每天提醒
                         currentWeek = AlarmTimeModel.EVERY_DAY;
                         save(currentHour, currentMin, currentWeek);
                     }
                 });
                break;
        }
    }

    private void save(int hour, int minute, int week) {
        // Pressing back cancels the dialog, which counts as a failure and runs setFail; touching
        // outside does not close it.
        if (pd == null) {
            pd = new BelvatixLoadingDialog(this);
            pd.setMessage(getString(R.string.remind_please_wait));
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    setFail();
                }
            });
            pd.setCanceledOnTouchOutside(false);
        }
        // The isShowing check keeps a second save from calling show on an already visible dialog.
        if (!pd.isShowing()) {
            pd.show();
        }

        // The connection check comes after the dialog is shown, so setFail can dismiss it and then
        // show the error.
        if (bleDevice == null || !bleDevice.isConnected()) {
            setFail();
            return;
        }

        // A fresh model is sent here; the stored singleton changes only when SET_ALARM arrives and
        // setSuc runs.
        AlarmTimeModel alarmTimeModel = new AlarmTimeModel(week, hour, minute, false);
        bleDevice.setAlarm(alarmTimeModel);
    }

    /**
     * Closes the loading dialog, stores the pending week, hour and minute, then re-reads the
     * stored model to build the subtitle.
     */
    private void setSuc() {
        connectEnd();

        AlarmTimeModel.updateSingle(SetAlarmActivity.this, currentWeek, currentHour, currentMin);
        Toast.makeText(this, getString(R.string.common_success), Toast.LENGTH_SHORT).show();
        cvAlarm.setSubTitle(FeoTimeUtil.getAlarmTime(this, AlarmTimeModel.getSingle(context)));
    }

    /**
     * Closes the loading dialog, then shows a connection error that can only be dismissed with its
     * OK button.
     */
    private void setFail() {
        connectEnd();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.connect_fail))
                .setCancelable(false)
                .setPositiveButton(R.string.common_ok, null).show();
    }

    /**
     * This does nothing when pd was never created or is not currently showing.
     */
    private void connectEnd() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and the callback unregistered before the activity goes away, so
        // later device replies no longer call into this activity.
        if (pd != null) {
            pd.dismiss();
        }
        if (bleDevice != null) {
            bleDevice.unregisterBleCallback(bleCallback);
        }
        super.onDestroy();
    }

    /**
     * A time picker with hour and minute wheels, plus an AM/PM wheel outside 24-hour mode. setTime
     * positions the wheels, and confirming reports {hour, minute} as an int array through the
     * callback before dismissing.
     */
    public static class AlarmSelectDialog extends AlertBaseView {

        private WheelView wvHour;
        private WheelView wvMinute;
        private WheelView wvAMPM;

        private ArrayList<WheelTextInfo> hourList = new ArrayList<>();
        private ArrayList<WheelTextInfo> minuteList = new ArrayList<>();
        private ArrayList<WheelTextInfo> ampmList;
        private WheelTextAdapter hourAdapter;
        private WheelTextAdapter minuteAdapter;
        private WheelTextAdapter ampmAdapter;
        /**
         * This is the number of minute entries: 60, covering 0 through 59.
         */
        private static final int MINUTE_DAY = 60;

        public AlarmSelectDialog(Context context) {
            super(context);
            initTitleView(R.layout.ui_set_alarm, context.getString(R.string.measure_alarm_time));
            wvHour = findViewById(R.id.wv_hour);
            wvMinute = findViewById(R.id.wv_minute);
            wvAMPM = findViewById(R.id.wv_am_pm);

            initData();
            // The AM/PM wheel is hidden when FeoTimeUtil.is24HourView reports true for this
            // context.
            wvAMPM.setVisibility(FeoTimeUtil.is24HourView(context) ? View.GONE : View.VISIBLE);
        }

        private void initData() {
            hourList = FeoTimeUtil.getHourFormatList(getContext());
            for (int i = 0; i < MINUTE_DAY; i++) {
                // Each entry's value is the minute itself, so a wheel position equals its minute.
                // Values below 10 get a leading zero, so 5 shows as "05".
                minuteList.add(new WheelTextInfo(i, i < 10 ? "0" + i : String.valueOf(i), false));
            }
            ampmList = FeoTimeUtil.getAmPmList(getContext());

            hourAdapter = new WheelTextAdapter(getContext());
            hourAdapter.setData(hourList);
            wvHour.setAdapter(hourAdapter);
            minuteAdapter = new WheelTextAdapter(getContext());
            minuteAdapter.setData(minuteList);
            wvMinute.setAdapter(minuteAdapter);
            ampmAdapter = new WheelTextAdapter(getContext());
            ampmAdapter.setData(ampmList);
            wvAMPM.setAdapter(ampmAdapter);
        }

        public AlarmSelectDialog setTime(int hour, int minute) {
            // The hour index goes through FeoTimeUtil for the current format. The minute is used
            // directly as a position because the minute list starts at 0 and steps by 1.
            wvHour.setSelection(FeoTimeUtil.getActualSelectIndex(getContext(), hour));
            wvMinute.setSelection(minute);
            // Index 0, the first entry of the am/pm list, is chosen when FeoTimeUtil.isAM(hour) is
            // true; otherwise index 1 is chosen.
            wvAMPM.setSelection(FeoTimeUtil.isAM(hour) ? 0 : 1);
            return this;
        }

        @Override
        protected void doConfirm() {
            // The hour is rebuilt from the hour wheel, the am/pm wheel and hourList. The minute is
            // the wheel position itself, so position 30 gives 30.
            int[] arrays = new int[]{FeoTimeUtil.getActualWheelTime(getContext(), wvHour, wvAMPM, hourList), wvMinute.getSelectedItemPosition()};
            callback.doCallback(arrays);
            dismiss();
        }
    }
}
