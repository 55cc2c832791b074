/*
 * Shows a popup with hour and minute wheels, plus an AM/PM wheel in 12-hour mode, for changing the
 * time of day on a given Calendar. It reads the device's 12/24-hour setting to build the hour list
 * and to pick which Calendar field to read. The wheels are preselected from the calendar, and
 * selectHour and selectMinute are updated whenever a wheel stops flinging. Confirm copies the
 * original date and applies the chosen time. It rejects a result later than now; otherwise it
 * passes the new Calendar to the callback and dismisses.
 */
package com.bm.android.thermometer.widgets;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.sys.widgets.wheel.TosGallery;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextAdapter;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextInfo;
import com.bm.android.thermometer.sys.widgets.wheel.WheelView;
import com.bm.android.thermometer.utils.FeoTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class AlertTime extends AlertV2BaseView implements TosGallery.OnEndFlingListener {

    private static final int MAX_HOUR_24 = 24;
    private static final int MAX_HOUR_12 = 12;
    private static final int MAX_MINUTE = 60;

    private WheelView wheelHour;
    private WheelView wheelMinute;
    private WheelView wheelType;

    private WheelTextAdapter wheelHourAdapter;
    private WheelTextAdapter wheelMinuteAdapter;
    private WheelTextAdapter wheelTypeAdapter;

    private ArrayList<WheelTextInfo> hours = new ArrayList<>();
    private ArrayList<WheelTextInfo> minutes = new ArrayList<>();

    /**
     * AM/PM labels from FeoTimeUtil; position 0 is read as AM and position 1 as PM.
     */
    private ArrayList<WheelTextInfo> wheelAMPM;

    /**
     * The hour as a wheel position: 0–23 in 24-hour mode, or 0–11 in 12-hour mode, where 0 is
     * shown as 12.
     */
    private int selectHour;
    private int selectMinute;

    /**
     * Calendar field used to read the starting hour: HOUR_OF_DAY (0–23) or HOUR (0–11), matching
     * the hour wheel's positions.
     */
    private int timeFiled;

    /**
     * String resource id for the popup title.
     */
    private int title;

    private TextView tvType;

    private Calendar calendar;


    public AlertTime(Context context, int title, Calendar calendar) {
        super(context);
        this.title = title;
        this.calendar = calendar;
        init();
    }

    private void init() {
        initData();
        initView();
    }

    private void initData() {

        // Calendar.HOUR returns 0–11, so 1:00 PM reads as 1 and noon or midnight reads as 0, which
        // lines up with wheel position 0 labelled 12.
        timeFiled = FeoTimeUtil.is24HourView(getContext()) ? Calendar.HOUR_OF_DAY : Calendar.HOUR;
        if (FeoTimeUtil.is24HourView(getContext())) {
            for (int i = 0; i < MAX_HOUR_24; i++) {
                hours.add(new WheelTextInfo(i, String.valueOf(i), false));
            }
        } else {
            for (int i = 0; i < MAX_HOUR_12; i++) {
                if (i == 0) {
                    // Position 0 is labelled 12 but still stands for hour 0 of the half-day.
                    hours.add(new WheelTextInfo(i, String.valueOf(12), false));
                } else {
                    hours.add(new WheelTextInfo(i, String.valueOf(i), false));
                }
            }
        }
        for (int i = 0; i < MAX_MINUTE; i++) {
            minutes.add(new WheelTextInfo(i, String.valueOf(i), false));
        }
    }

    private void initView() {
        // Seeded from the calendar so that confirming without moving a wheel keeps the hour and
        // minute; onEndFling only runs after a fling.
        selectHour = this.calendar.get(timeFiled);
        selectMinute = this.calendar.get(Calendar.MINUTE);
        initTitleView(R.layout.alert_time_v2, title);
        setConfirmText(R.string.common_button_save);

        tvType = findViewById(R.id.tv_type);
        wheelHour = findViewById(R.id.wheel_hour);
        wheelMinute = findViewById(R.id.wheel_minute);
        wheelType = findViewById(R.id.wheel_type);
        // Only the hour and minute wheels report flings; the AM/PM wheel is read directly at
        // confirm time.
        wheelHour.setOnEndFlingListener(this);
        wheelMinute.setOnEndFlingListener(this);
        wheelHourAdapter = new WheelTextAdapter(getContext());
        wheelHour.setAdapter(wheelHourAdapter);
        wheelHourAdapter.setData(hours);
        wheelMinuteAdapter = new WheelTextAdapter(getContext());
        wheelMinute.setAdapter(wheelMinuteAdapter);
        wheelMinuteAdapter.setData(minutes);

        if (!FeoTimeUtil.is24HourView(getContext())) {
            wheelTypeAdapter = new WheelTextAdapter(getContext());
            wheelType.setAdapter(wheelTypeAdapter);
            wheelAMPM = FeoTimeUtil.getAmPmList(getContext());
            wheelTypeAdapter.setData(wheelAMPM);
            // AM/PM comes from the 24-hour field, because the 12-hour value alone cannot tell them
            // apart.
            int currentHour = this.calendar.get(Calendar.HOUR_OF_DAY);
            wheelType.setSelection(FeoTimeUtil.isAM(currentHour) ? 0 : 1);
            wheelHour.setSelection(selectHour);
        } else {
            tvType.setVisibility(View.GONE);
            wheelType.setVisibility(View.GONE);
            wheelHour.setSelection(selectHour);
        }
        wheelMinute.setSelection(selectMinute);


    }


    @Override
    protected void doConfirm() {
        // Works on a copy, so the calendar passed in stays unchanged and its date part is kept.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.calendar.getTimeInMillis());
        // In 12-hour mode PM adds 12: position 0 with PM gives 12 (noon), position 11 with PM
        // gives 23, and position 0 with AM gives 0 (midnight).
        calendar.set(Calendar.HOUR_OF_DAY, FeoTimeUtil.is24HourView(getContext()) ? selectHour : ((wheelType.getSelectedItemPosition() == 1) ? (selectHour + 12) : selectHour));
        calendar.set(Calendar.MINUTE, selectMinute);

        long lastPeriodTime = calendar.getTimeInMillis();
        long currentTime = System.currentTimeMillis();
        // A chosen time later than now is refused and the popup stays open.
        if (lastPeriodTime > currentTime) {
            ToastUtil.showDefaultToast(R.string.can_not_choose_future_time);
            return;
        }


        if (callback != null) {
            callback.doCallback(calendar);
        }
        dismissByAnimation();
    }

    @Override
    public void onEndFling(TosGallery v) {
        // Positions equal values in both lists, so the hour is taken straight from pos and the
        // minute from its label; e.g. position 5 means 5.
        int pos = v.getSelectedItemPosition();
        if (v == wheelHour) {
            WheelTextInfo info = hours.get(pos);
            // the position is the hour; in 12-hour mode position 0 is shown as "12"
            selectHour = pos;
            Log.d("onEndFling", "pos=" + pos + ",hour=" + selectHour);
            info.isSelected = true;
        } else if (v == wheelMinute) {
            WheelTextInfo info = minutes.get(pos);
            // Minute labels have no padding, so parsing the text gives back the position.
            selectMinute = Integer.valueOf(info.text);
            info.isSelected = true;
        }
    }
}
