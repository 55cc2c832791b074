/*
 * Lets the user switch into pregnancy tracking by confirming the date their last menstruation
 * started. initData picks a default date from the current period: the day after the last pregnancy
 * when the period is in the blank stage, the menstruation start otherwise, and today when there is
 * no current period. initView shows that date, process sets the save button, and the date picker
 * limits its range according to the same three cases. Saving first switches the user type to
 * pregnancy detection, then submits the menstruation start. A non-guest page then closes, while a
 * guest waits for the period-refresh event before going to the main screen, which
 * isWaitingPeriodRefreshDone links to the event listener.
 */
package com.bm.android.thermometer.module.me.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.PeriodStageType;
import cn.belvatix.be.model.User;
import cn.belvatix.be.model.UserType;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.TimeUtil;
import com.basic.util.ToastManager;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.control.PregnantManager;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.calendar.monthview.CalendarUtils;
import com.bm.android.thermometer.module.me.widgets.AlertDateRestrainStartAndEnd;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bm.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.ActivityLauncherUtils;
import com.bm.android.thermometer.utils.ChangePurposeHelper;

import java.util.Calendar;
import java.util.Date;

/**
 * 设置当前为怀孕状态页面
 */

public class StartPregnantActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_pregnant_date)
    TextView tvPregnantDate;
    @BindView(R.id.rl_pregnant_date)
    ViewGroup groupPregnantDate;
    @BindView(R.id.btn_save)
    Button btnSave;
    /**
     * Read from the intent extra "boolean"; when true, back presses are ignored and the title
     * bar's left icon is hidden, so a guest can only leave by saving.
     */
    private boolean isGuestInit;
    /**
     * 当前生理期是否处于空白阶段
     */
    private boolean isBlankStage;
    /**
     * 末次月经日
     */
    private int lastMenstruation;
    /**
     * End of the current period's menstruation; set only when a current period exists and stays 0
     * otherwise.
     */
    private int lastMenstruationEnd;
    private AlertDateRestrainStartAndEnd alertLastPeriod;
    /**
     * True only when no current period was found in initData.
     */
    private boolean isNoCycle;
    private User tempModel = new User();
    /**
     * 等待生理期刷新
     */
    private boolean isWaitingPeriodRefreshDone;

    /**
     * Acts only while isWaitingPeriodRefreshDone is set, so refresh events that arrive before a
     * guest save succeeds are ignored.
     */
    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (isWaitingPeriodRefreshDone && FemometerEvent.REFRESH_PERIOD_DETAIL_INFO_DONE == event.getEvent()) {
                //生理期刷新完成，则跳到主页
                dismissProgressDialog();
                // Cleared before navigating so a repeated refresh event cannot start the main
                // screen a second time.
                isWaitingPeriodRefreshDone = false;
                ActivityLauncherUtils.judgeMeetToMain(context);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the listener lives exactly as long as
        // the page.
        LollypopEventBus.register(onEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LollypopEventBus.unregister(onEvent);
    }

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_start_pregnant;
    }

    @Override
    protected void initData() {
        isGuestInit = getIntent().getBooleanExtra("boolean", false);

        PeriodInfo currentPeriodInfo = PeriodInfoManager.getInstance().getCurrentPeriod(context);
        if (null != currentPeriodInfo) {
            // The blank-stage flag decides both the default date here and the picker range in
            // choosePregnantDate.
            isBlankStage = currentPeriodInfo.getMetaInfo().getStage() == PeriodStageType.BLANK;

            //获得末次日：
            //如果当前处于空白阶段，取上一次怀孕期结束后的次日；
            //否则直接读当前生理期的起始日。
            lastMenstruation =  isBlankStage ?
                    TimeUtil.getTimestamp(getDayAfterLastPregnant().getTimeInMillis()) :
                    currentPeriodInfo.getMenstruationStartTime();
            // Paired with lastMenstruation to judge whether a picked date is allowed in the
            // non-blank case.
            lastMenstruationEnd = currentPeriodInfo.getMenstruationEndTime();

        } else {
            //没有生理期，默认末次日为今天
            Calendar today = Calendar.getInstance();
            lastMenstruation = TimeUtil.getTimestamp(today.getTimeInMillis());
            // With no cycle, the default date is today and the save button is enabled without
            // further checks.
            isNoCycle = true;
        }
        //将用户的周期相关字段保存在tempModel里面
        User localUser = UserBusinessManager.getInstance().getUserModel(this);
        tempModel.setMenstruationPeriod(localUser.getMenstruationPeriod());
        tempModel.setMinPeriodDays(localUser.getMinPeriodDays());
        tempModel.setMaxPeriodDays(localUser.getMaxPeriodDays());
        // Only the cycle-length fields and flag are copied from the stored user into tempModel.
        tempModel.setFlag(localUser.getFlag());
    }

    @Override
    protected void initView() {
        if (isNoCycle) {
            // Uses the current date directly, which is the same day stored in lastMenstruation for
            // this case.
            tvPregnantDate.setText(TimeUtil.showYearMonthDayFormat(context, new Date()));
        } else {
            tvPregnantDate.setText(TimeUtil.showYearMonthDayFormat(context, lastMenstruation));
        }
        titleBar.showLeftIcon(isGuestInit ? false : true);
    }

    @Override
    public void onBackPressed() {
        if (!isGuestInit) {
            super.onBackPressed();
        }
    }

    /**
     * 保存
     */
    @OnClick(R.id.btn_save)
    void save() {
        // The dialog stays up through both steps. It is dismissed when a step fails, when the page
        // finishes or, for a guest, when the period refresh arrives.
        showProgressDialog();
        // Step one of saving; the menstruation start is only submitted after this switch reports
        // success.
        ChangePurposeHelper.changePurpose(this, UserType.PREGNANCY_DETECTION.getValue(), new com.basic.util.Callback() {
            @Override
            public void doCallback(Boolean success, Object data) {
                if (success) {
                    //切换妊娠检测成功后，再设置末次日信息
                    setMenstruation();
                    // Posted as soon as the purpose switch succeeds, whatever the outcome of
                    // setMenstruation.
                    LollypopEventBus.post(new LollypopEvent<>(FemometerEvent.SWITCH_USER_TYPE_SUCCESS));
                } else {
                    // ChangePurposeHelper has already shown the failure text.
                    dismissProgressDialog();
                }
            }
        });
    }

    /**
     * 设置末次日信息
     */
    private void setMenstruation() {
        //根据用户选择，提交末次日信息
        CalendarUtils.setMenstruationStart(context, lastMenstruation, PeriodInfo.PositionType.CURRENT, true, new com.basic.util.Callback() {
            @Override
            public void doCallback(Boolean success, Object data) {
                // The stored lastMenstruation is submitted as the start of the current period,
                // whether it is the default from initData or a date picked in the dialog.
                if (success) {
                    //不是游客首次进入则直接关闭；游客首次进入则等待生理期刷新完毕后再跳到主页
                    if (!isGuestInit) {
                        dismissProgressDialog();
                        finish();
                    } else {
                        //等待阶段刷新完毕
                        isWaitingPeriodRefreshDone = true;
                    }
                } else {
                    // On failure the page stays open and shows the text of data, if any, as a toast.
                    dismissProgressDialog();
                    if (null != data) {
                        ToastManager.showToastShort(context, data.toString());
                    }
                }
            }
        });


    }

    /**
     * 获取怀孕期后的第一天
     */
    private Calendar getDayAfterLastPregnant() {
        // Shared by initData and choosePregnantDate, so the blank-stage default and the earliest
        // selectable date both come from the pregnancy manager.
        return PregnantManager.getInstance().getDayAfterLastPregnant();
    }

    /**
     * 选择末次日
     */
    @OnClick(R.id.rl_pregnant_date)
    void choosePregnantDate() {
        // Current time in milliseconds, passed as the upper bound in every case and also as the
        // last argument in the first two.
        long nowTime = System.currentTimeMillis();

        // No cycle: the picker spans from one year before today up to now.
        if (isNoCycle) {
            Calendar nowDate = Calendar.getInstance();
            nowDate.add(Calendar.YEAR, -1);
            alertLastPeriod = new AlertDateRestrainStartAndEnd(
                    context,
                    nowDate.getTimeInMillis(),
                    nowTime, nowTime);
        } else if (isBlankStage) {
            // Blank stage: the picker spans from the day after the last pregnancy up to now.
            alertLastPeriod = new AlertDateRestrainStartAndEnd(
                    context,
                    getDayAfterLastPregnant().getTimeInMillis(),
                    nowTime, nowTime);
        } else {
            // Active period: the picker spans from the stored start up to now, with the stored
            // start as the last argument.
            alertLastPeriod = new AlertDateRestrainStartAndEnd(
                    context,
                    TimeUtil.getTimeInMillis(lastMenstruation),
                    nowTime,
                    TimeUtil.getTimeInMillis(lastMenstruation));
            alertLastPeriod.setOnSelectDayListener(new AlertDateRestrainStartAndEnd.OnSelectDayListener() {
                @Override
                public void onSelectDay(Calendar calendar) {
                    // Each day the user scrolls to is checked against the current period's start
                    // and end, and the confirm button follows the result.
                    alertLastPeriod.enableConfirmButton(enableButton(calendar, lastMenstruation, lastMenstruationEnd));
                }
            });
        }

        alertLastPeriod.setTitle(R.string.setduedate_text_confirmlastperioddate);
        alertLastPeriod.show(new BaseAlertCallback() {
            @Override
            public void doCallback(Object object) {
                // Only a Calendar result changes the date; in every case the save button is then
                // re-checked.
                if (object instanceof Calendar) {
                    Calendar cal = (Calendar) object;
                    tvPregnantDate.setText(TimeUtil.showYearMonthDayFormat(context, cal.getTime()));
                    lastMenstruation = TimeUtil.getTimestamp(cal.getTimeInMillis());
                }
                // After the dialog, the button depends only on whether the date text is non-empty,
                // not on the period check used in process.
                checkButtonEnabled();
            }
        });

    }

    @Override
    protected void process() {
        boolean enable;
        // Blank stage or no cycle needs no period check, so save starts enabled.
        if (isBlankStage || isNoCycle) {
            enable = true;
        } else {
            Calendar lastMenstruationCalendar = Calendar.getInstance();

            // Converts the stored timestamp back to milliseconds so the default date can be
            // checked the same way as dates picked in the dialog.
            lastMenstruationCalendar.setTimeInMillis(TimeUtil.getTimeInMillis(lastMenstruation));
            enable = enableButton(lastMenstruationCalendar, lastMenstruation, lastMenstruationEnd);
        }
        btnSave.setEnabled(enable);
    }

    private boolean enableButton(Calendar calendar, int lastMenstruationStart, int lastMenstruationEnd) {
        // Delegates the rule for which dates count as valid for the current period to
        // PregnantManager.
        return PregnantManager.getInstance().enablePregnantInPeriod(calendar, lastMenstruationStart, lastMenstruationEnd);
    }

    private void checkButtonEnabled() {
        btnSave.setEnabled(!TextUtils.isEmpty(tvPregnantDate.getText()));
    }
}
