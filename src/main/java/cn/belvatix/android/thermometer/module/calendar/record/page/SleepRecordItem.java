/*
 * A record page for sleep: it loads the day's SleepInfo, or builds one spanning 22:00 yesterday to
 * 08:00 today, shows the sleep duration on a button and offers sleep-quality symptoms to pick
 * from. Tapping the button opens the nested AlertSleepTime dialog. The dialog writes start, end
 * and hours into the SleepInfo it was given and passes that object to the callback, which
 * refreshes the button and uploads. The page and the dialog share one SleepInfo, and
 * initRecordItem depends on initData having already set mSleepInfo.
 */
package cn.belvatix.android.thermometer.module.calendar.record.page;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.SymptomManager;
import cn.belvatix.android.thermometer.module.home.widgets.SymptomCategoryItem;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import cn.belvatix.android.thermometer.sys.widgets.wheel.WheelTextAdapter;
import cn.belvatix.android.thermometer.sys.widgets.wheel.WheelTextInfo;
import cn.belvatix.android.thermometer.sys.widgets.wheel.WheelView;
import cn.belvatix.android.thermometer.utils.BodyStatusUtil;
import cn.belvatix.android.thermometer.utils.UnitUtil;
import cn.belvatix.android.thermometer.widgets.AlertV2BaseView;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.SleepInfo;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class SleepRecordItem extends BaseRecordItem {

    @BindView(R.id.btn_record_sleep_time)
    Button        btnRecordSleepTime;
    @BindView(R.id.symptom_sleep)
    SymptomCategoryItem symptomSleep;

    /**
     * Shared with the dialog: the same object is passed to AlertSleepTime, and the dialog's
     * callback hands that same object back.
     */
    private SleepInfo   mSleepInfo;
    private AlertSleepTime mAlertSleepTime;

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
    protected void bindView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    protected void initData() {
        // The result may be null. A non-null detail whose hours and quality are both zero also
        // fails hasRecord and is replaced by a fresh SleepInfo.
        mSleepInfo = getBodyStatusDetailCanNull(SleepInfo.class);
        if (hasRecord()) {
            // A record that has a quality but no hours keeps its quality and gets default times,
            // so the picker opens at 22:00 and 08:00.
            if (mSleepInfo.getSleepHours() == 0) {
                initSleepTime();
            }
        } else {
            mSleepInfo = new SleepInfo();
            initSleepTime();
        }
    }

    /**
     * Example: at any moment today, start is yesterday 22:00 and end is today 08:00. Seconds and
     * milliseconds are not cleared, so both keep the current ones. Sleep hours are left unset, so
     * the button still shows its prompt text.
     */
    private void initSleepTime() {
        Calendar sleepCalendar = Calendar.getInstance();
        // On the first day of the year the value becomes 0, and the lenient Calendar rolls back to
        // the last day of the previous year.
        sleepCalendar.set(Calendar.DAY_OF_YEAR, sleepCalendar.get(Calendar.DAY_OF_YEAR) - 1);
        sleepCalendar.set(Calendar.HOUR_OF_DAY, 22);
        sleepCalendar.set(Calendar.MINUTE, 0);
        mSleepInfo.setStartTime(TimeUtil.getTimestamp(sleepCalendar.getTimeInMillis()));

        Calendar wakeupCalendar = Calendar.getInstance();
        wakeupCalendar.set(Calendar.HOUR_OF_DAY, 8);
        wakeupCalendar.set(Calendar.MINUTE, 0);
        mSleepInfo.setEndTime(TimeUtil.getTimestamp(wakeupCalendar.getTimeInMillis()));
    }

    @Override
    protected void initRecordItem() {
        symptomSleep.setSymptoms(SymptomManager.getSleepQuality());
        // The stored quality value is turned into the selection state of the symptom widget.
        symptomSleep.setSelectedSymptoms(BodyStatusUtil.getItemSelectedMap(SymptomManager.getSleepQuality(), mSleepInfo.getSleepDetailQuality()));
        // The dialog is built once per page, and its wheel positions are taken from the start and
        // end times as they are right now.
        mAlertSleepTime = new AlertSleepTime(context, mSleepInfo);
        refreshSleepRecord();
    }

    @Override
    protected void initRecordItemListener() {
        symptomSleep.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void uploadBodyStatus() {
        // The current symptom selection is copied into the shared SleepInfo first, so time and
        // quality are uploaded together.
        mSleepInfo.setSleepDetailQuality(BodyStatusUtil.getSelectedSymptomsValue(symptomSleep));

        uploadBodyStatus(mSleepInfo);
    }

    @Override
    protected boolean hasRecord() {
        // Safe while mSleepInfo is still null. Either a nonzero duration or a nonzero quality
        // counts as a record.
        return mSleepInfo != null && (mSleepInfo.getSleepHours() != 0 || mSleepInfo.getSleepDetailQuality() != 0);
    }

    private void refreshSleepRecord() {
        // Zero hours covers both a new record and one reset by the dialog's clear button, and both
        // show the prompt text.
        if (mSleepInfo.getSleepHours() == 0) {
            btnRecordSleepTime.setText(R.string.calendar_text_sleep);
        } else {
            btnRecordSleepTime.setText(UnitUtil.getSleepTime(context, mSleepInfo.getSleepHours()));
        }
    }

    @OnClick(R.id.btn_record_sleep_time)
    void recordSleepTime() {
        // Repeated taps in quick succession are ignored, so only one dialog opens.
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }

        mAlertSleepTime.show(new BaseAlertCallback() {
            @Override
            public void doCallback(Object data) {
                // data is the dialog's sleepInfo, which is the same object as mSleepInfo.
                mSleepInfo = (SleepInfo) data;
                refreshSleepRecord();
                uploadBodyStatus();
            }
        });
    }

    public class AlertSleepTime extends AlertV2BaseView {

        private WheelView sleepHourWheel;
        private WheelView sleepMinuteWheel;
        private WheelView wakeHourWheel;
        private WheelView wakeMinuteWheel;

        private WheelTextAdapter sleepHourAdapter;
        private WheelTextAdapter sleepMinuteAdapter;
        private WheelTextAdapter wakeHourAdapter;
        private WheelTextAdapter wakeMinuteAdapter;

        private ArrayList<WheelTextInfo> sleepHourList   = new ArrayList<>();
        private ArrayList<WheelTextInfo> sleepMinuteList = new ArrayList<>();
        private ArrayList<WheelTextInfo> wakeHourList    = new ArrayList<>();
        private ArrayList<WheelTextInfo> wakeMinuteList  = new ArrayList<>();

        /**
         * The page's SleepInfo itself. Confirm and cancel both write into it before calling back.
         */
        private SleepInfo sleepInfo;

        public AlertSleepTime(Context context, SleepInfo sleepInfo) {
            super(context);
            this.sleepInfo = sleepInfo;
            init(context);
        }

        private void init(Context context) {
            initData();
            initView(context);
        }

        /**
         * Each item's index equals its position in the list, so doConfirm can map a wheel position
         * straight to its value (hours 00–23, minutes 00–59).
         */
        private void initData() {
            // hour items for sleep and wakeup
            for (int i = 0; i < 24; i++) {
                String text = String.format("%02d", i);
                sleepHourList.add(new WheelTextInfo(i, text, false));
                wakeHourList.add(new WheelTextInfo(i, text, false));
            }

            // minute items for sleep and wakeup
            for (int i = 0; i < 60; i++) {
                String text = String.format("%02d", i);
                sleepMinuteList.add(new WheelTextInfo(i, text, false));
                wakeMinuteList.add(new WheelTextInfo(i, text, false));
            }
        }

        private void initView(Context context) {
            initTitleView(R.layout.alert_select_sleep_time, R.string.calendar_text_sleep);
            setConfirmText(R.string.common_button_save);
            setCancelText(R.string.search_text_clear);
            sleepHourWheel = (WheelView) findViewById(R.id.wheel_sleep_hour);
            sleepMinuteWheel = (WheelView) findViewById(R.id.wheel_sleep_minute);
            wakeHourWheel = (WheelView) findViewById(R.id.wheel_wakeup_hour);
            wakeMinuteWheel = (WheelView) findViewById(R.id.wheel_wakeup_minute);

            sleepHourAdapter = new WheelTextAdapter(context);
            sleepMinuteAdapter = new WheelTextAdapter(context);
            wakeHourAdapter = new WheelTextAdapter(context);
            wakeMinuteAdapter = new WheelTextAdapter(context);
            sleepHourWheel.setAdapter(sleepHourAdapter);
            sleepMinuteWheel.setAdapter(sleepMinuteAdapter);
            wakeHourWheel.setAdapter(wakeHourAdapter);
            wakeMinuteWheel.setAdapter(wakeMinuteAdapter);
            sleepHourAdapter.setData(sleepHourList);
            sleepMinuteAdapter.setData(sleepMinuteList);
            wakeHourAdapter.setData(wakeHourList);
            wakeMinuteAdapter.setData(wakeMinuteList);

            initWheelSelection();
        }

        /**
         * Only runs from the constructor, so reopening the dialog does not reset the wheels to the
         * stored times.
         */
        private void initWheelSelection() {
            Calendar sleepCalendar = Calendar.getInstance();
            sleepCalendar.setTimeInMillis(TimeUtil.getTimeInMillis(sleepInfo.getStartTime()));
            sleepHourWheel.setSelection(sleepCalendar.get(Calendar.HOUR_OF_DAY));
            sleepMinuteWheel.setSelection(sleepCalendar.get(Calendar.MINUTE));

            Calendar wakeupCalendar = Calendar.getInstance();
            wakeupCalendar.setTimeInMillis(TimeUtil.getTimeInMillis(sleepInfo.getEndTime()));
            wakeHourWheel.setSelection(wakeupCalendar.get(Calendar.HOUR_OF_DAY));
            wakeMinuteWheel.setSelection(wakeupCalendar.get(Calendar.MINUTE));
        }

        @Override
        protected void doCancel() {
            super.doCancel();
            if (callback != null) {
                sleepInfo.setStartTime(0);
                sleepInfo.setEndTime(0);
                sleepInfo.setSleepHours(0);
                callback.doCallback(sleepInfo);
            }
        }

        @Override
        protected void doConfirm() {
            if (callback != null) {
                int sleepHour = sleepHourList.get(sleepHourWheel.getSelectedItemPosition()).index;
                int sleepMinute = sleepMinuteList.get(sleepMinuteWheel.getSelectedItemPosition()).index;
                int wakeupHour = wakeHourList.get(wakeHourWheel.getSelectedItemPosition()).index;
                int wakeupMinute = wakeMinuteList.get(wakeMinuteWheel.getSelectedItemPosition()).index;

                // Both calendars start at today's date, so the wake time always falls on today.
                // Seconds are kept from the current time.
                Calendar sleepCalendar = Calendar.getInstance();
                sleepCalendar.set(Calendar.HOUR_OF_DAY, sleepHour);
                sleepCalendar.set(Calendar.MINUTE, sleepMinute);

                Calendar wakeupCalendar = Calendar.getInstance();
                wakeupCalendar.set(Calendar.HOUR_OF_DAY, wakeupHour);
                wakeupCalendar.set(Calendar.MINUTE, wakeupMinute);

                // A sleep time at or after the wake time means the sleep began yesterday. Example:
                // 23:30 and 07:15 gives 1410 ≥ 435, so start moves back a day and the duration is
                // 7.75 hours. For 01:00 and 09:00, 60 < 540, so both stay today and the duration
                // is 8. Equal times give 24 hours.
                if (sleepHour * 60 + sleepMinute >= wakeupHour * 60 + wakeupMinute) {
                    sleepCalendar.set(Calendar.DAY_OF_YEAR, sleepCalendar.get(Calendar.DAY_OF_YEAR) - 1);
                }

                int startTime = TimeUtil.getTimestamp(sleepCalendar.getTimeInMillis());
                int endTime = TimeUtil.getTimestamp(wakeupCalendar.getTimeInMillis());

                sleepInfo.setStartTime(startTime);
                sleepInfo.setEndTime(endTime);
                // The timestamp difference is divided by 3600 to give fractional hours.
                sleepInfo.setSleepHours((endTime - startTime) * 1.0 / 60 / 60);

                callback.doCallback(sleepInfo);
            }

            // The dialog is dismissed even when no callback is set.
            dismissByAnimation();
        }
    }
}
