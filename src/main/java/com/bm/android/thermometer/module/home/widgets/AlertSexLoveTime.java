/*
 * A dialog view for picking a past time by day offset (today, yesterday, the day before) and hour,
 * plus an AM/PM wheel in 12-hour mode. The constructor fills the wheel data, builds and preselects
 * the wheels, then adds the touch listener, in that order, because the views depend on the lists.
 * The date wheel's end of fling records whether it rests on its last entry, and an upward swipe
 * there shows a hint toast. On confirm, getTimeInMills turns the three positions into milliseconds
 * from the start of timestamp's day. The listener then gets that value with display strings,
 * unless the time is rejected as future.
 */
package com.bm.android.thermometer.module.home.widgets;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.widgets.RecordTextUtil;
import com.bm.android.thermometer.module.home.dialog.SexLoveDialog;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.sys.widgets.wheel.TosGallery;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextAdapter;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextInfo;
import com.bm.android.thermometer.sys.widgets.wheel.WheelView;
import com.bm.android.thermometer.utils.FeoTimeUtil;
import com.bm.android.thermometer.widgets.AlertV2BaseView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A {@link AlertV2BaseView} use to choose the time which the user
 * have sex.
 *
 */
public class AlertSexLoveTime extends AlertV2BaseView implements TosGallery.OnEndFlingListener {

    /**
     * {@link WheelView} displaying the date information.
     */
    private WheelView dateWheel;
    /**
     * {@link WheelView} displaying the detail time.
     */
    private WheelView startWheel;

    /**
     * {@link WheelView} displaying the time of AM/PM.
     */
    private WheelView ampmWheel;
    /**
     * Adapter of {@link #dateWheel}.
     */
    private WheelTextAdapter dateAdapter;
    /**
     * Adapter of {@link #startWheel}.
     */
    private WheelTextAdapter startAdapter;
    /**
     * Adapter of {@link #ampmWheel}.
     */
    private WheelTextAdapter ampmAdapter;
    /**
     * Source data of {@link #dateWheel}.
     */
    private ArrayList<WheelTextInfo> wheelDates;
    /**
     * Source data of {@link #startWheel}.
     */
    private ArrayList<WheelTextInfo> wheelStart;
    /**
     * Source data of {@link #ampmWheel}.
     */
    private ArrayList<WheelTextInfo> wheelAMPM;

    /**
     * ViewGroup displaying the wheel choose {@link #dateWheel}.
     */
    private ViewGroup groupDate;
    /**
     * ViewGroup displaying the wheel choose {@link #ampmWheel}.
     */
    private ViewGroup groupAMPM;

    /**
     * This view is built from the record but not from table.
     */
    private boolean isFromRecord;
    /**
     * The user is using a 24 hours time system or not.
     */
    private boolean is24Hour;
    /**
     * The listener will be invoke when user confirmed.
     */
    private OnTimeChooseListener onTimeChooseListener;

    /**
     * Y of the last ACTION_DOWN on the date wheel, compared on ACTION_UP to measure the swipe.
     */
    private float startY;
    /**
     * True while the date wheel last came to rest on its final entry; set in onEndFling.
     */
    private boolean isEnd;
    /**
     * Base instant whose day start getTimeInMills counts from; it defaults to now.
     */
    private long timestamp;

    public AlertSexLoveTime(Context context) {
        super(context);
        wheelDates = new ArrayList<WheelTextInfo>();
        wheelStart = new ArrayList<WheelTextInfo>();
        startY = 0;
        timestamp = System.currentTimeMillis();
        init(context);
    }


    public AlertSexLoveTime(Context context, SexLoveDialog.Usage usage, long timestamp) {
        this(context);
        // Record usage hides the date wheel, so its position stays 0 and getSexDate returns an
        // empty string.
        if (usage == SexLoveDialog.Usage.RECORD) {
            isFromRecord = true;
            groupDate.setVisibility(View.GONE);
        }
        // Assigned after init has run, so it affects only the values computed at confirm, not the
        // initial selections.
        this.timestamp = timestamp;
    }

    private void init(Context context) {
        initData();
        initView(context);
        initListener();
    }

    private void initData() {
        wheelDates.add(new WheelTextInfo(0, getResources().getString(R.string.calendar_text_today),false));
        wheelDates.add(new WheelTextInfo(1, getResources().getString(R.string.yesterday),false));
        wheelDates.add(new WheelTextInfo(2, getResources().getString(R.string.the_day_before_yesterday),false));

        is24Hour = FeoTimeUtil.is24HourView(getContext());
        // In 24-hour mode the entries are hours 0 to 23 with value equal to position. In 12-hour
        // mode 1 to 11 are added and then 12 is inserted at the front with value 0, giving [12, 1,
        // …, 11], so position i still means hour i within the half day.
        for (int i = is24Hour ? 0 : 1; i < (is24Hour ? 24 : 12); i++) {
            wheelStart.add(new WheelTextInfo(i, RecordTextUtil.getSexTimeStringByHour(i),false));
        }
        if (!is24Hour) {
            wheelStart.add(0, new WheelTextInfo(0, RecordTextUtil.getSexTimeStringByHour(12),false));
        }
        wheelAMPM = FeoTimeUtil.getAmPmList(getContext());
    }

    @SuppressWarnings("deprecation")
    private void initView(Context context) {
        initTitleView(R.layout.alert_sex_love_time, R.string.home_easyrecord_sex_button_time);
        setConfirmText(R.string.common_button_save);

        groupDate = (ViewGroup)findViewById(R.id.ll_date);
        groupAMPM = (ViewGroup)findViewById(R.id.ll_am_pm);

        dateWheel = (WheelView) findViewById(R.id.wheel_date);
        startWheel = (WheelView) findViewById(R.id.wheel_start);
        ampmWheel = (WheelView) findViewById(R.id.wheel_am_pm);

        dateAdapter = new WheelTextAdapter(getContext());
        dateWheel.setAdapter(dateAdapter);
        dateAdapter.setData(wheelDates);

        startAdapter = new WheelTextAdapter(getContext());
        startWheel.setAdapter(startAdapter);
        startAdapter.setData(wheelStart);

        ampmAdapter = new WheelTextAdapter(getContext());
        ampmWheel.setAdapter(ampmAdapter);
        ampmAdapter.setData(wheelAMPM);

        dateWheel.setOnEndFlingListener(this);
        startWheel.setOnEndFlingListener(this);
        ampmWheel.setOnEndFlingListener(this);

        // The AM/PM wheel is shown only in 12-hour mode; getTimeInMills ignores it otherwise.
        groupAMPM.setVisibility(FeoTimeUtil.is24HourView(context) ? View.GONE : View.VISIBLE);

        // Starts on today, the current hour's index from FeoTimeUtil, and AM at position 0 or PM
        // at 1, which is the mapping getTimeInMills relies on.
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        dateWheel.setSelection(0);
        startWheel.setSelection(FeoTimeUtil.getActualSelectIndex(getContext(), currentHour));
        ampmWheel.setSelection(FeoTimeUtil.isAM(currentHour) ? 0 : 1);
    }

    private void initListener() {
        dateWheel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float endY = event.getY();
                        float diff = endY - startY;

                        // MotionEvent Y is in pixels, so this needs an upward move of more than
                        // 100 px while the wheel rests on its last day. Returning false leaves the
                        // event to the wheel itself.
                        if (diff < -100 && isEnd) {
                            ToastUtil.showDefaultToast(R.string.home_easyrecord_sex_text_morerecordinstruction);
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onEndFling(TosGallery v) {
        if (v == dateWheel) {
            // With three date entries, isEnd is true only at position 2 (the day before
            // yesterday).
            isEnd = v.getSelectedItemPosition() == dateAdapter.getCount() - 1;
        }

    }

    @Override
    protected void doConfirm() {
        // The two instants count as the same day when their day starts, as given by TimeUtil, are
        // equal.
        boolean isToday = TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()) == TimeUtil.getDateBeginTimeInMillis(timestamp);
        // && binds tighter than ||, so a record on a day other than today is accepted at any hour.
        // Otherwise the time must not be later than now, or a toast is shown and the dialog stays
        // open.
        if(isFromRecord && !isToday || (getTimeInMills() <= System.currentTimeMillis())) {
            dismissByAnimation();

            if (onTimeChooseListener != null) {
                onTimeChooseListener.onTimeChoose(getSexDate(), getSexTime(), getTimeInMills());
            }
        }else {
            ToastUtil.showDefaultToast(R.string.can_not_choose_future_time);
        }

    }

    private String getSexDate() {
        StringBuilder sb = new StringBuilder();
        if (!isFromRecord) {
            sb.append(wheelDates.get(dateWheel.getSelectedItemPosition()).text);
        }
        return sb.toString();
    }

    /**
     * Hour text, followed in 12-hour mode by a space and the AM/PM text, for example "3 PM" style
     * output from the two lists.
     */
    private String getSexTime() {
        StringBuilder sb = new StringBuilder();
        sb.append(wheelStart.get(startWheel.getSelectedItemPosition()).text);
        if (!is24Hour) {
            sb.append(" ").append(wheelAMPM.get(ampmWheel.getSelectedItemPosition()).text);
        }
        return sb.toString();
    }

    /**
     * Example in 12-hour mode: hour position 3, PM (position 1) and date position 1 give day start
     * + 15 × 3600000 ms, then one day back, which is 15:00 yesterday. Position 0 gives midnight
     * with AM and noon with PM.
     */
    private long getTimeInMills() {
        long result = TimeUtil.getDateBeginTimeInMillis(timestamp);
        int startInt = startWheel.getSelectedItemPosition();
        long hour = 0;

        if (is24Hour) {
            hour = startInt * 3600000L;
        } else {
            if (ampmWheel.getSelectedItemPosition() != 0) {
                startInt += 12;
            }
            hour = startInt *  3600000L;
        }
        result += hour;
        // The hours are added as fixed milliseconds first; TimeUtil.addDays then moves the result
        // back by the date wheel's position in days.
        result = TimeUtil.addDays(result, -dateWheel.getSelectedItemPosition()).getTimeInMillis();
        return result;
    }


    public void setOnTimeChooseListener(OnTimeChooseListener onTimeChooseListener) {
        this.onTimeChooseListener = onTimeChooseListener;
    }

    /**
     * date is empty in record usage; timeInMILLS is the value checked in doConfirm.
     */
    public interface OnTimeChooseListener {
        public void onTimeChoose(String date, String time, long timeInMILLS);
    }

}
