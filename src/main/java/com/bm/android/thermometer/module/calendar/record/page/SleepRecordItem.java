/*
 * Backs the sleep page of the calendar record screen. It holds one SleepInfo, loaded from the
 * stored status or built with default times of 22:00 the previous day to 08:00 today, and shows
 * its sleep hours on a button next to a sleep-quality symptom grid. The button opens
 * AlertSleepTime, whose hour, minute and AM/PM wheels edit either the bed time or the wake-up
 * time. Save or Clear writes into the same SleepInfo and calls back here. The callback refreshes
 * the button text and uploads the object together with the currently selected quality. While
 * attached to a window the page also refreshes the button when the 12/24-hour format changes.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.SleepInfo;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.home.SymptomManager;
import com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem;
import com.bm.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import com.bm.android.thermometer.sys.widgets.wheel.TosGallery;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextAdapter;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextInfo;
import com.bm.android.thermometer.sys.widgets.wheel.WheelView;
import com.bm.android.thermometer.utils.BodyStatusUtil;
import com.bm.android.thermometer.utils.FeoTimeUtil;
import com.bm.android.thermometer.utils.UnitUtil;
import com.bm.android.thermometer.widgets.AlertV2BaseView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class SleepRecordItem extends BaseRecordItem {

    @BindView(R.id.btn_record_sleep_time)
    Button btnRecordSleepTime;
    @BindView(R.id.symptom_sleep)
    SymptomCategoryItem symptomSleep;

    /**
     * The same object is passed to AlertSleepTime in initRecordItem, so the dialog's doConfirm and
     * doCancel change this instance directly.
     */
    private SleepInfo sleepInfo;
    private AlertSleepTime alertSleepTime;

    public SleepRecordItem(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_sleep_record;
    }

    @Override
    protected int getTitle() {
        return R.string.sleep_text_sleepquality;
    }

    @Override
    public BodyStatus.StatusType getStatusType() {
        return BodyStatus.StatusType.SLEEP;
    }

    @Override
    protected void bindView(View root) {
        ButterKnife.bind(this, root);
    }

    @Override
    protected void initData() {
        // May be null; hasRecord checks for null, and the else branch below replaces null with a
        // new SleepInfo.
        sleepInfo = getBodyStatusDetailCanNull(SleepInfo.class);
        if (hasRecord()) {
            // A stored record that has only a quality value and zero hours keeps its quality but
            // gets the default times.
            if (sleepInfo.getSleepHours() == 0){
                initSleepTime();
            }
        } else {
            // 默认前一天22:00至当天8:00
            sleepInfo = new SleepInfo();
            initSleepTime();
        }
    }

    /**
     * Sets only start and end times; sleepHours stays 0, so the button keeps showing its prompt
     * until the dialog is saved.
     */
    private void initSleepTime() {
        Calendar calendar = Calendar.getInstance();
        // Stepping DAY_OF_YEAR back by one on 1 January gives 0, which a lenient Calendar rolls to
        // the last day of the previous year. On the 10th the result is bed at 22:00 on the 9th and
        // wake at 08:00 on the 10th.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 1);
        calendar.set(Calendar.HOUR_OF_DAY, 22);
        calendar.set(Calendar.MINUTE, 0);
        sleepInfo.setStartTime(TimeUtil.getTimestamp(calendar.getTimeInMillis()));
        Calendar futureTime = Calendar.getInstance();
        futureTime.set(Calendar.HOUR_OF_DAY, 8);
        futureTime.set(Calendar.MINUTE, 0);
        sleepInfo.setEndTime(TimeUtil.getTimestamp(futureTime.getTimeInMillis()));
    }

    @Override
    protected void initRecordItem() {
        symptomSleep.setSymptoms(SymptomManager.getSleepQuality());
        // sleepInfo must already be non-null here, because both this call and the dialog
        // constructor read from it.
        symptomSleep.setSelectedSymptoms(BodyStatusUtil.getItemSelectedMap(SymptomManager.getSleepQuality(), sleepInfo.getSleepDetailQuality()));
        alertSleepTime = new AlertSleepTime(context, sleepInfo);
        refreshSleepRecord();
    }

    @Override
    protected void initRecordItemListener() {
        symptomSleep.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void uploadBodyStatus() {
        // Reads the grid's current selection into sleepInfo before every upload, so a save from
        // the dialog also sends the chosen quality.
        sleepInfo.setSleepDetailQuality(BodyStatusUtil.getSelectedSymptomsValue(symptomSleep));
        uploadBodyStatus(sleepInfo);
    }

    @Override
    protected boolean hasRecord() {
        // Counts as recorded when either the duration or the quality is non-zero.
        return sleepInfo != null && (sleepInfo.getSleepHours() != 0 || sleepInfo.getSleepDetailQuality() != 0);
    }

    private void refreshSleepRecord() {
        // After Clear in the dialog, hours are 0 and the prompt text comes back.
        if (sleepInfo.getSleepHours() == 0) {
            btnRecordSleepTime.setText(R.string.calendar_text_sleep);
        } else {
            btnRecordSleepTime.setText(UnitUtil.getSleepTime(context, sleepInfo.getSleepHours()));
        }
    }

    @OnClick(R.id.btn_record_sleep_time)
    void recordSleepTime() {
        if (!CommonUtil.isFastDoubleClick()) {
            alertSleepTime.show(new BaseAlertCallback() {
                @Override
                public void doCallback(Object data) {
                    // The dialog returns its own sleepInfo, which is the object this page already
                    // holds.
                    sleepInfo = (SleepInfo) data;
                    refreshSleepRecord();
                    uploadBodyStatus();
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregistration on detach, so events reach this page only
        // while it is attached.
        LollypopEventBus.register(onEvent);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LollypopEventBus.unregister(onEvent);
    }

    /*---------- 选择睡觉/起床时间弹窗 ----------*/

    public class AlertSleepTime extends AlertV2BaseView implements TosGallery.OnEndFlingListener {
        /**
         * startTime and endTime are working copies taken once at construction. The wheels edit
         * only these copies, and sleepInfo changes only on Save or Clear.
         */
        private SleepInfo sleepInfo;

        private int startTime;
        private int endTime;

        private boolean is24Hour;
        /**
         * The Calendar field whose value is used as the hour wheel position: HOUR_OF_DAY (0–23) in
         * 24-hour mode, HOUR (0–11) otherwise.
         */
        private int timeFiled;
        private TextView tvBedTime;
        private TextView tvWakeUp;

        private WheelView hourWheel;
        private WheelView minuteWheel;
        private WheelView ampmWheel;
        private ArrayList<WheelTextInfo> hourList = new ArrayList<>();
        private ArrayList<WheelTextInfo> minuteList = new ArrayList<>();
        private ArrayList<WheelTextInfo> ampmList;

        private WheelTextAdapter minuteAdapter;
        private WheelTextAdapter hourAdapter;
        private WheelTextAdapter ampmAdapter;

        private final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == tvBedTime) {
                    // The wheels still show the wake-up time at this point, so they are read into
                    // endTime before bed time is loaded. Re-tapping the tab that is already
                    // selected skips this, so the other time is not overwritten.
                    if (!tvBedTime.isSelected()) {
                        // 之前选择的起床时间
                        endTime = getWheelTime();
                    }
                    tvBedTime.setSelected(true);
                    tvWakeUp.setSelected(false);
                    setBedTime();
                } else {
                    if (!tvWakeUp.isSelected()) {
                        // 之前选择的上床时间
                        startTime = getWheelTime();
                    }
                    tvBedTime.setSelected(false);
                    tvWakeUp.setSelected(true);
                    setWakeUpTime();
                }
            }
        };

        public AlertSleepTime(Context context, SleepInfo sleepInfo) {
            super(context);
            this.sleepInfo = sleepInfo;
            init(context);
        }

        private void init(Context context) {
            is24Hour = FeoTimeUtil.is24HourView(context);
            timeFiled = is24Hour ? Calendar.HOUR_OF_DAY : Calendar.HOUR;
            initData();
            initView(context);
        }

        private void initData() {
            startTime = sleepInfo.getStartTime();
            endTime = sleepInfo.getEndTime();
            // 初始化列表
            hourList = FeoTimeUtil.getHourFormatList(getContext());
            // One entry per minute; index equals the minute value and the text is zero-padded, so
            // 5 becomes "05".
            for (int i = 0; i < 60; i++) {
                String minuteFormat = String.format(Locale.getDefault(), "%02d", i);
                minuteList.add(new WheelTextInfo(i, minuteFormat, false));
            }

            ampmList = FeoTimeUtil.getAmPmList(getContext());
        }

        private void initView(Context context) {
            // 标题区域
            initTitleView(R.layout.alert_select_sleep_time, R.string.calendar_text_sleep);
            setConfirmText(R.string.common_button_save);
            // The cancel button acts as Clear; see doCancel.
            setCancelText(R.string.search_text_clear);

            tvBedTime = (TextView) findViewById(R.id.tv_bedtime);
            tvWakeUp = (TextView) findViewById(R.id.tv_wakeup);
            hourWheel = (WheelView) findViewById(R.id.wheel_sleep_hour);
            minuteWheel = (WheelView) findViewById(R.id.wheel_sleep_minute);
            ampmWheel = (WheelView) findViewById(R.id.wheel_am_pm);

            hourWheel.setOnEndFlingListener(this);
            minuteWheel.setOnEndFlingListener(this);
            ampmWheel.setOnEndFlingListener(this);

            hourAdapter = new WheelTextAdapter(context);
            minuteAdapter = new WheelTextAdapter(context);
            ampmAdapter = new WheelTextAdapter(context);

            hourWheel.setAdapter(hourAdapter);
            minuteWheel.setAdapter(minuteAdapter);
            ampmWheel.setAdapter(ampmAdapter);

            hourAdapter.setData(hourList);
            minuteAdapter.setData(minuteList);
            ampmAdapter.setData(ampmList);

            // The bed tab starts selected, which matches the first load of startTime into the
            // wheels.
            setBedTime();
            tvBedTime.setSelected(true);
            tvWakeUp.setSelected(false);
            ampmWheel.setVisibility(is24Hour ? View.GONE : View.VISIBLE);

            tvBedTime.setOnClickListener(onClickListener);
            tvWakeUp.setOnClickListener(onClickListener);
        }

        private void setBedTime() {
            Calendar bedTime = Calendar.getInstance();
            bedTime.setTimeInMillis(TimeUtil.getTimeInMillis(startTime));
            // The field value is used directly as the list position, so positions in hourList must
            // follow the order of Calendar's hour values.
            hourWheel.setSelection(bedTime.get(timeFiled));
            minuteWheel.setSelection(bedTime.get(Calendar.MINUTE));
            // getWheelTime() reads position 0 as AM and anything else as PM; the stored half of
            // day is shown.
            ampmWheel.setSelection(bedTime.get(Calendar.AM_PM));
        }

        private void setWakeUpTime() {
            Calendar wakeUpTime = Calendar.getInstance();
            wakeUpTime.setTimeInMillis(TimeUtil.getTimeInMillis(endTime));
            hourWheel.setSelection(wakeUpTime.get(timeFiled));
            minuteWheel.setSelection(wakeUpTime.get(Calendar.MINUTE));
            ampmWheel.setSelection(wakeUpTime.get(Calendar.AM_PM));
        }

        @Override
        protected void doCancel() {
            super.doCancel();

            // Zeroes times and hours and reports back, which turns the page button back into its
            // prompt and uploads the cleared record.
            if (callback != null) {
                sleepInfo.setStartTime(0);
                sleepInfo.setEndTime(0);
                sleepInfo.setSleepHours(0);
                callback.doCallback(sleepInfo);
            }
        }


        /**
         * 获取滚轮当前选中的时间
         *
         * @return 对应时间
         */
        private int getWheelTime() {
            boolean is24Hour = this.is24Hour;
            boolean isMorning;
            // Position 0 of the AM/PM wheel means AM. In 24-hour mode that wheel is hidden and
            // hours are taken as given.
            if (!is24Hour) {
                int position = ampmWheel.getSelectedItemPosition();
                isMorning = position == 0;
            } else {
                isMorning = true;
            }
            // Hour text must parse as an integer. In 12-hour mode, "12" is first mapped to 0 and
            // PM adds 12: "12" AM gives 0, "12" PM gives 12, and "7" PM gives 19.
            int hour = Integer.valueOf(hourList.get(hourWheel.getSelectedItemPosition()).text);
            hour = is24Hour ? hour : (hour == 12 ? 0 : hour);
            hour = isMorning ? hour : hour + 12;
            int minute = minuteList.get(minuteWheel.getSelectedItemPosition()).index;

            // The date is today's; only hour and minute matter, because doConfirm re-dates the bed
            // time against the wake-up day.
            Calendar time = Calendar.getInstance();
            time.set(Calendar.HOUR_OF_DAY, hour);
            time.set(Calendar.MINUTE, minute);
            return TimeUtil.getTimestampInMinute(time.getTimeInMillis());
        }

        @Override
        protected void doConfirm() {
            if (callback != null) {
                Calendar bedTime = Calendar.getInstance();
                bedTime.setTimeInMillis(TimeUtil.getTimeInMillis(startTime));
                int bedHour = bedTime.get(Calendar.HOUR_OF_DAY);
                int bedMinute = bedTime.get(Calendar.MINUTE);

                Calendar wakeUpTime = Calendar.getInstance();
                wakeUpTime.setTimeInMillis(TimeUtil.getTimeInMillis(endTime));
                int wakeHour = wakeUpTime.get(Calendar.HOUR_OF_DAY);
                int wakeMinute = wakeUpTime.get(Calendar.MINUTE);

                // Puts bed time on the wake-up date. If bed is not earlier in the day than wake,
                // it is moved back one day: 23:30 to 07:00 gives 1410 ≥ 420, so bed falls on the
                // previous day and the duration is 7.5 hours. Equal times give 24 hours.
                bedTime.set(Calendar.YEAR, wakeUpTime.get(Calendar.YEAR));
                bedTime.set(Calendar.DAY_OF_YEAR, wakeUpTime.get(Calendar.DAY_OF_YEAR));
                if (bedHour * 60 + bedMinute >= wakeHour * 60 + wakeMinute) {
                    bedTime.add(Calendar.DAY_OF_YEAR, -1);
                }

                int startTime = TimeUtil.getTimestamp(bedTime.getTimeInMillis());
                int endTime = TimeUtil.getTimestamp(wakeUpTime.getTimeInMillis());
                sleepInfo.setStartTime(startTime);
                sleepInfo.setEndTime(endTime);
                // The timestamp difference is divided by 3600 to get hours.
                sleepInfo.setSleepHours((endTime - startTime) * 1.0 / 60 / 60);

                callback.doCallback(sleepInfo);
            }
            // The dialog closes whether or not a callback is set.
            dismissByAnimation();
        }

        @Override
        public void onEndFling(TosGallery view) {
            // Any of the three wheels stopping stores the full wheel time into whichever time the
            // selected tab edits.
            if (tvBedTime.isSelected()) {
                startTime = getWheelTime();
            } else if (tvWakeUp.isSelected()) {
                endTime = getWheelTime();
            }
        }
    }

    /*---------- 事件通知 ----------*/

    private final OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            // Only the page button text is refreshed. The dialog's 12/24-hour mode stays as it was
            // read at construction.
            if (event.getEvent().equals(FemometerEvent.REFRESH_TIME_FORMAT)) {
                // 切换了12/24小时制
                refreshSleepRecord();
            }
        }
    };
}
