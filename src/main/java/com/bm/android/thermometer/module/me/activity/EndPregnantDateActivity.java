/*
 * Lets the user pick the date a pregnancy ended, as part of changing the app's purpose. initData
 * reads the miscarriage flag, the target purpose and a starting end time from the intent, and
 * initView shows them. Tapping the date row opens a picker limited to the span from the current
 * pregnancy's start to today, and its confirm button is enabled only for allowed days. Saving
 * either forwards the choice to ChangePurposeActivity or applies the purpose change directly
 * behind a progress dialog. A listener registered in onCreate closes the screen once a user-type
 * switch succeeds.
 */
package com.bm.android.thermometer.module.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.Callback;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PregnantManager;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.calendar.monthview.PregnantDate;
import com.bm.android.thermometer.module.me.widgets.AlertDateRestrainStartAndEnd;
import com.bm.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import com.bm.android.thermometer.utils.ChangePurposeHelper;
import com.orhanobut.logger.Logger;

import java.util.Calendar;

/**
 * 改变用途时，选择孕期结束日期的页面
 */
public class EndPregnantDateActivity extends BaseActivity {

    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.rl_pregnant_date)
    ViewGroup groupPregnantDate;
    @BindView(R.id.tv_pregnant_date)
    TextView tvPregnantDate;

    /**
     * A value of 0 makes save hand off to ChangePurposeActivity; any other value applies the
     * change directly from this screen.
     */
    private short choosePurpose;
    private boolean isMiscarriage;
    private Calendar endCalendar;
    private AlertDateRestrainStartAndEnd alertLastPeriod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the listener only acts while this activity
        // exists.
        LollypopEventBus.register(onEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LollypopEventBus.unregister(onEvent);
    }

    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (event.getEvent() == FemometerEvent.SWITCH_USER_TYPE_SUCCESS) {
               EndPregnantDateActivity.this.finish();
            }
        }
    };

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_end_pregnant_date;
    }

    @Override
    protected void process() {

    }

    @Override
    protected void initData() {
        isMiscarriage = getIntent().getBooleanExtra("miscarriage", false);
        choosePurpose = getIntent().getShortExtra("data", ChangePurposeHelper.PURPOSE[0]);
        // If no end time is passed, the date starts as the current moment.
        long endPregnantMills = getIntent().getLongExtra("timeInMills", System.currentTimeMillis());
        endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endPregnantMills);
    }

    @Override
    protected void initView() {
        tvTip.setText(isMiscarriage ? R.string.setting_pregnancy_lostbaby_choose_time : R.string.setting_pregnancy_baby_choose_time);
        tvPregnantDate.setText(TimeUtil.showYearMonthDayFormat(context, endCalendar.getTime()));
    }

    @OnClick(R.id.rl_pregnant_date)
    void selectDate() {
        long today = System.currentTimeMillis();
        final PregnantDate pregnantDate = PregnantManager.getInstance().getCurrentPregnantDate();
        // The picker allows days from the current pregnancy's start up to today, and today is
        // preselected.
        alertLastPeriod = new AlertDateRestrainStartAndEnd(this, pregnantDate.getStart().getTime(), today, today);
        alertLastPeriod.setOnSelectDayListener(new AlertDateRestrainStartAndEnd.OnSelectDayListener() {
            @Override
            public void onSelectDay(Calendar calendar) {
                if (! isMiscarriage) {
                    // For a birth, confirm is enabled only when at least 200 days separate the
                    // pregnancy start and the picked day: a day 150 days after the start keeps it
                    // disabled, while 200 or more enables it.
                    int day = TimeUtil.daysBetween(pregnantDate.getStart().getTime(), calendar.getTimeInMillis());
                    alertLastPeriod.enableConfirmButton(day >= 200);
                } else {
                    // For a miscarriage, PregnantManager decides whether the picked day is
                    // allowed.
                    alertLastPeriod.enableConfirmButton(PregnantManager.getInstance().
                            enableMiscarriage(context, calendar));
                }
            }
        });
        alertLastPeriod.show(new BaseAlertCallback() {
            @Override
            public void doCallback(Object obj) {
                // The confirmed Calendar replaces endCalendar, which save reads later.
                endCalendar = (Calendar) obj;
                tvPregnantDate.setText(TimeUtil.showYearMonthDayFormat(context, endCalendar.getTime()));
            }
        });
    }


    @OnClick(R.id.btn_save)
    void save() {
        // %tF prints the calendar as year-month-day.
        Logger.d("孕期结束时间：" + String.format("%tF", endCalendar));
        if (choosePurpose == 0) {
            Intent intent = new Intent(this, ChangePurposeActivity.class);
            intent.putExtra("timeInMills", endCalendar.getTimeInMillis());
            intent.putExtra("miscarriage", isMiscarriage);
            // Purpose 0 is passed on unchanged so the next screen keeps the same route.
            intent.putExtra("data", (short)0);
            startActivity(intent);
        } else {
            showProgressDialog();
            ChangePurposeHelper.changePregnantToOtherPurpose(this, choosePurpose, false, endCalendar.getTimeInMillis(),
                    isMiscarriage, new Callback() {
                @Override
                public void doCallback(Boolean result, Object obj) {
                    // The dialog closes whatever the result, but only success closes the screen;
                    // on failure the user stays here and can save again.
                    dismissProgressDialog();
                    if (result) {
                        finish();
                    }
                }
            });
        }
    }


}
