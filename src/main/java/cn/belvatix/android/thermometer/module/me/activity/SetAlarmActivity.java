/*
 * Lets the user switch the basal thermometer's measurement alarm on or off and choose its time.
 * Each change is sent to the connected BLE device, and confirmed values are cached in
 * AlarmTimeModel. initData registers a BleCallback on the device and sets the switch flag and
 * subtitle from the stored model, and initView then applies that flag to the switch. Clicking the
 * time row opens AlarmSelectDialog, and the chosen hour and minute go through save to the device.
 * A SET_ALARM reply runs setSuc, which stores the current* fields. OPERATE_FAIL, a cancelled wait
 * dialog or a missing connection runs setFail instead.
 */
package cn.belvatix.android.thermometer.module.me.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.ble.BleCallback;
import cn.belvatix.android.thermometer.ble.BelvatixBLE;
import cn.belvatix.android.thermometer.ble.BelvatixBleDevice;
import cn.belvatix.android.thermometer.ble.exceptions.NoDeviceExistException;
import cn.belvatix.android.thermometer.ble.exceptions.NotSupportBleException;
import cn.belvatix.android.thermometer.ble.model.AlarmTimeModel;
import cn.belvatix.android.thermometer.ble.utils.DeviceInformationServiceUtil;
import cn.belvatix.android.thermometer.module.me.widgets.CommonItemView;
import cn.belvatix.android.thermometer.module.me.widgets.SelectButton;
import cn.belvatix.android.thermometer.sys.widgets.dialog.AlertBaseView;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import cn.belvatix.android.thermometer.sys.widgets.wheel.WheelTextAdapter;
import cn.belvatix.android.thermometer.sys.widgets.wheel.WheelTextInfo;
import cn.belvatix.android.thermometer.sys.widgets.wheel.WheelView;
import cn.belvatix.be.model.DeviceType;

import java.util.ArrayList;
import java.util.Calendar;

public class SetAlarmActivity extends BaseActivity {
    @BindView(R.id.sb_switch)
    SelectButton sbSwitch;

    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.cv_alarm)
    CommonItemView cvAlarm;

    /**
     * Whether the alarm counts as on. initData sets it from the stored week value, initView copies
     * it to the switch, and the time row uses it to choose the picker's starting time.
     */
    private boolean alarmSwitch = false;
    private BelvatixLoadingDialog pd;
    private BelvatixBleDevice bleDevice;
    /**
     * Holds the values of the last request. setSuc persists these fields rather than anything
     * passed to save, so they must be assigned before save runs, as the dialog callback does.
     */
    private int currentHour, currentMin, currentWeek;


    /**
     * Receives device replies and ignores any other state. doOff zeroes the current* fields before
     * sending, so if the device answers with SET_ALARM, setSuc stores zeros and shows 00:00.
     */
    private final BleCallback bleCallback = new BleCallback() {
        @Override
        public void callback(BleStatus state, Object object) {
            switch (state) {
                case SET_ALARM:
                    setSuc();
                    break;
                case OPERATE_FAIL:
                    setFail();
                    break;
            }
        }
    };

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_set_alarm;
    }

    @Override
    protected void initData() {
        //注册蓝牙监听
        try {
            // If either exception is caught, bleDevice stays null, and both click handlers then
            // show the connection-failure dialog instead of sending anything.
            bleDevice = BelvatixBLE.getInstance().getBleDevice(DeviceType.BASAL_THERMOMETER);
            bleDevice.registerBleCallback(bleCallback);
        } catch (NoDeviceExistException e) {
            e.printStackTrace();
        } catch (NotSupportBleException e) {
            e.printStackTrace();
        }
        // A stored week of 0 is shown as off, with the hint and time row hidden. Otherwise the
        // time is shown zero-padded: hour 7 and minute 5 give 07:05.
        if (DeviceInformationServiceUtil.canOpenAlarm(DeviceType.BASAL_THERMOMETER, context)) {
            AlarmTimeModel model = AlarmTimeModel.getSingle(context);
            if (model.getAlarmWeek() == 0) {
                tvHint.setVisibility(View.GONE);
                cvAlarm.setVisibility(View.GONE);
                alarmSwitch = false;
                cvAlarm.setSubTitle(getString(R.string.mybongmi_text_closed));
            } else {
                tvHint.setVisibility(View.VISIBLE);
                cvAlarm.setVisibility(View.VISIBLE);
                alarmSwitch = true;
                int alarmHour = model.getAlarmHour();
                int alarmMin = model.getAlarmMin();
                cvAlarm.setSubTitle((alarmHour < 10 ? ("0" + alarmHour) : alarmHour) + ":" + (alarmMin < 10 ? ("0" + alarmMin) : alarmMin));
            }
        } else {
            // When the alarm cannot be opened for this device type, the page shows the off state
            // whatever the stored model holds.
            tvHint.setVisibility(View.GONE);
            cvAlarm.setVisibility(View.GONE);
            alarmSwitch = false;
            cvAlarm.setSubTitle(getString(R.string.mybongmi_text_closed));
        }
    }

    @Override
    protected void initView() {
        // The switch state is posted to the view's queue and applied 10 ms later rather than set
        // directly here.
        sbSwitch.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (alarmSwitch) {
                    sbSwitch.setOn();
                } else {
                    sbSwitch.setOff();
                }
            }
        }, 10);
    }

    @Override
    protected void process() {

    }

    @OnClick({R.id.sb_switch, R.id.cv_alarm})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.sb_switch:
                // Without a connected device the toggle only shows an error and returns before the
                // animation, so the switch keeps its state.
                if (bleDevice == null || !bleDevice.isConnected()) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(SetAlarmActivity.this);
                    dialog.setMessage(getString(R.string.connect_fail))
                            .setCancelable(false)
                            .setPositiveButton(R.string.common_ok, null).show();
                    return;
                }

                // doOn only reveals the time row, and nothing is sent until a time is picked.
                // doOff clears the cached alarm, zeroes the current fields and sends a week-0
                // model to the device.
                sbSwitch.doAnimation(new SelectButton.AnimationEndListener() {
                    @Override
                    public void doOn() {
                        tvHint.setVisibility(View.VISIBLE);
                        cvAlarm.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void doOff() {
                        AlarmTimeModel model = AlarmTimeModel.getSingle(context);
                        model.setAlarmWeek(0);
                        // The cache is reset before any device reply arrives, so it reads as off
                        // even if the send then fails.
                        AlarmTimeModel.updateSingle(context, 0, 0, 0);
                        currentWeek = 0;
                        currentHour = 0;
                        currentMin = 0;
                        alarmSwitch = false;
                        bleDevice.setAlarm(model);

                        tvHint.setVisibility(View.GONE);
                        cvAlarm.setVisibility(View.GONE);
                    }
                });

                break;
            case R.id.cv_alarm:
                if (bleDevice == null || !bleDevice.isConnected()) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(SetAlarmActivity.this);
                    dialog.setMessage(getString(R.string.connect_fail))
                            .setCancelable(false)
                            .setPositiveButton(R.string.common_ok, null).show();
                    return;
                }
                // The picker starts at the stored time when the alarm is on, otherwise at the
                // wall-clock time; at 21:30 it opens on 21 and 30.
                if (alarmSwitch) {
                    AlarmTimeModel model = AlarmTimeModel.getSingle(context);
                    currentHour = model.getAlarmHour();
                    currentMin = model.getAlarmMin();
                } else {
                    Calendar c = Calendar.getInstance();
                    currentHour = c.get(Calendar.HOUR_OF_DAY);
                    currentMin = c.get(Calendar.MINUTE);
                }
                new AlarmSelectDialog(context)
                        .setTime(currentHour, currentMin)
                        .show(new BaseAlertCallback() {
                            @Override
                            public void doCallback(Object obj) {
                                int[] info = (int[]) obj;
                                currentHour = info[0];
                                currentMin = info[1];
                                // Every chosen time is saved with the EVERY_DAY week value. The
                                // fields are set before save because setSuc reads them when the
                                // reply comes.
                                currentWeek = AlarmTimeModel.EVERY_DAY;
                                save(currentHour, currentMin, currentWeek);
                            }
                        });
                break;
        }
    }


    /**
     * The loading dialog is created on the first call and reused afterwards, and cancelling it is
     * treated as a failure. The result arrives later through bleCallback, not from this method.
     */
    private void save(int hour, int min, int week) {
        if (pd == null) {
            pd = new BelvatixLoadingDialog(SetAlarmActivity.this);
            pd.setMessage(getString(R.string.remind_please_wait));
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    setFail();
                }
            });
            pd.setCanceledOnTouchOutside(false);
        }
        if (!pd.isShowing()) {
            pd.show();
        }
        if (bleDevice != null && bleDevice.isConnected()) {
            AlarmTimeModel model = new AlarmTimeModel(week, hour, min, false);
            bleDevice.setAlarm(model);
        } else {
            // With no connected device, setFail at once dismisses the dialog that was just shown
            // and reports the error.
            setFail();
        }
    }

    /**
     * Persists the week, hour and minute held in the current* fields and shows the time
     * zero-padded on the time row; 9 and 0 give 09:00.
     */
    private void setSuc() {
        connectEnd();
        AlarmTimeModel.updateSingle(SetAlarmActivity.this, currentWeek, currentHour, currentMin);
        Toast.makeText(this, getString(R.string.common_success), Toast.LENGTH_SHORT).show();
        cvAlarm.setSubTitle((currentHour < 10 ? ("0" + currentHour) : currentHour) + ":" + (currentMin < 10 ? ("0" + currentMin) : currentMin));
    }

    /**
     * Only closes the wait dialog and shows the error. The stored model and the current* fields
     * stay as they were.
     */
    private void setFail() {
        connectEnd();
        AlertDialog.Builder dialog = new AlertDialog.Builder(SetAlarmActivity.this);
        dialog.setMessage(getString(R.string.connect_fail))
                .setCancelable(false)
                .setPositiveButton(R.string.common_ok, null).show();
    }

    private void connectEnd() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * Unregistering here keeps later device replies from reaching this finished activity's views
     * and dialogs.
     */
    @Override
    protected void onDestroy() {
        if (pd != null) {
            pd.dismiss();
        }
        if (bleDevice != null) {
            bleDevice.unregisterBleCallback(bleCallback);
        }
        super.onDestroy();
    }


    /**
     * Two wheels listing 00 to 23 and 00 to 59. Each item's position equals its value, so
     * positions serve directly as hour and minute.
     */
    public static class AlarmSelectDialog extends AlertBaseView {
        private final static int HOUR_DAY = 24;
        private final static int MINUTE_DAY = 60;

        private WheelView wvHour;
        private WheelView wvMinute;

        private WheelTextAdapter hourAdapter;
        private WheelTextAdapter minuteAdapter;
        private ArrayList<WheelTextInfo> hourList = new ArrayList<>();
        private ArrayList<WheelTextInfo> minuteList = new ArrayList<>();


        public AlarmSelectDialog(Context context) {
            super(context);
            initTitleView(R.layout.ui_set_alarm, context.getString(R.string.measure_alarm_time));
            wvHour = (WheelView) findViewById(R.id.wv_hour);
            wvMinute = (WheelView) findViewById(R.id.wv_minute);
            initData();
        }

        private void initData() {
            for (int i = 0; i < HOUR_DAY; i++) {
                hourList.add(new WheelTextInfo(i, i < 10 ? ("0" + i) : String.valueOf(i), false));
            }
            for (int i = 0; i < MINUTE_DAY; i++) {
                minuteList.add(new WheelTextInfo(i, i < 10 ? ("0" + i) : String.valueOf(i), false));
            }
            hourAdapter = new WheelTextAdapter(getContext());
            hourAdapter.setData(hourList);
            wvHour.setAdapter(hourAdapter);
            minuteAdapter = new WheelTextAdapter(getContext());
            minuteAdapter.setData(minuteList);
            wvMinute.setAdapter(minuteAdapter);
        }

        /**
         * Because positions equal values, hour 8 selects the row labelled 08. The method returns
         * this so it can be chained with show.
         */
        public AlarmSelectDialog setTime(int hour, int min) {
            wvHour.setSelection(hour);
            wvMinute.setSelection(min);
            return this;
        }

        @Override
        protected void doConfirm() {
            int[] info = new int[2];
            info[0] = wvHour.getSelectedItemPosition();
            info[1] = wvMinute.getSelectedItemPosition();
            callback.doCallback(info);
            dismiss();
        }

    }
}
