/*
 * Shows the first-day / last-day switch for one recorded date, with an optional PeriodRecordItem
 * below it. initData reads the date's period position and menstruation range state from
 * PeriodInfoManager, and refresh turns those into START or END mode, the switch state and whether
 * the record panel may expand. A tap on the switch, when there is a network, runs the SelectButton
 * animation. Its doOn/doOff checks either revert the switch or call changePeriod, which shows the
 * loading dialog and asks CalendarUtils to set or cancel the start or end. The result comes back
 * as a failed Callback, which refreshes from unchanged data, or as a
 * REFRESH_PERIOD_DETAIL_INFO_DONE event, which reloads the data and refreshes.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.MenstruationInfo;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.ToastManager;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.calendar.OnRecordDateListener;
import com.bm.android.thermometer.module.calendar.monthview.CalendarUtils;
import com.bm.android.thermometer.module.calendar.monthview.RangeState;
import com.bm.android.thermometer.module.me.widgets.SelectButton;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.DialogUtils;
import com.orhanobut.logger.Logger;

import java.util.Calendar;
import java.util.Date;

/**
 * 经期第一天、最后一天记录项
 */
public class PeriodStartEndItem extends LinearLayout {
    private static final String TAG = "PeriodStartEndItem ";
    /**
     * Minimum number of history and current periods before the evaluation guide dialog is offered
     * after a last day the user added.
     */
    private static final int PERIOD_SIZE_CONDITIONS = 3;
    @BindView(R.id.btn_select)
    SelectButton btnSelect;

    @BindView(R.id.divider_bottom)
    View dividerBottom;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Date being recorded, in milliseconds; it comes from the hosting activity when that activity
     * implements OnRecordDateListener, otherwise from the current time.
     */
    private long timeInMills;
    private PeriodInfo.PositionType positionType;
    /**
     * isPeriodStart and isPeriodEnd mirror RangeState FIRST and LAST, while isInProgress is true
     * for any state except NONE.
     */
    private boolean isPeriodStart;
    private boolean isPeriodEnd;
    private boolean isInProgress;
    private PeriodRecordItem periodRecordItem;

    /**
     * Mode set by the last setType call; it decides which CalendarUtils operation changePeriod
     * runs and what getUpdateStatus reports.
     */
    private StatusPeriodType periodType;
    /**
     * Set just before a setType driven by the user or an event so the record panel opens by
     * itself; setType resets it, so only that one call auto-expands.
     */
    private boolean autoExpand;
    private BelvatixLoadingDialog pd;
    private Context context;
    private Activity activity;

    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            // The pd.isShowing() test limits this to refreshes that follow a change started here,
            // since changePeriod shows the dialog and refresh dismisses it.
            if (event.getEvent() == FemometerEvent.REFRESH_PERIOD_DETAIL_INFO_DONE && pd != null && pd.isShowing()) {
                autoExpand = true;
                initData();
                refresh();
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows the window lifetime, so events are handled only while the view is
        // attached.
        LollypopEventBus.register(onEvent);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LollypopEventBus.unregister(onEvent);

    }

    enum StatusPeriodType {
        START, END
    }

    public PeriodStartEndItem(Context context) {
        super(context);
        init(context, null);
    }

    public PeriodStartEndItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Same as the one-argument form but can show the bottom divider; this must come after init,
     * because init is what binds dividerBottom.
     */
    public PeriodStartEndItem(Context context, boolean showBottomDivider) {
        super(context);
        init(context, null);

        if (showBottomDivider) {
            dividerBottom.setVisibility(View.VISIBLE);
        }
    }

    private void setTitle(int id) {
        tvTitle.setText(id);
    }

    private void setButtonSelect(final boolean isSelect) {
        // The switch state is applied 200 ms later, so reading isSelect() right after this call
        // does not yet see the new state.
        btnSelect.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isSelect) {
                    btnSelect.setOn();
                } else {
                    btnSelect.setOff();
                }
            }
        }, 200);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        this.activity = (Activity) context;
        // Order matters: the date must be known before initData, and refresh uses pd and the bound
        // views that initView creates.
        initTimeInMills();
        initData();
        initView(context, attrs);
        refresh();
    }

    private void initTimeInMills() {
        timeInMills = System.currentTimeMillis();

        if (activity instanceof OnRecordDateListener) {
            timeInMills = ((OnRecordDateListener) activity).getRecordDate();
        }
    }

    private void initData() {
        PeriodInfo periodInfo = PeriodInfoManager.getInstance().getPeriodByDate(context, new Date(timeInMills));

        // Without a period or its meta info the position falls back to UNKNOWN, and that value is
        // passed on to CalendarUtils unchanged.
        if (periodInfo != null && periodInfo.getMetaInfo() != null) {
            positionType = periodInfo.getMetaInfo().getPosition();
        } else {
            positionType = PeriodInfo.PositionType.UNKNOWN;
        }

        RangeState state = PeriodInfoManager.getInstance().getMenstruationState(context, new Date(timeInMills));
        isPeriodStart = (state == RangeState.FIRST);
        isPeriodEnd = (state == RangeState.LAST);
        isInProgress = !(state == RangeState.NONE);

        Logger.i(TAG + timeInMills
                + ", isPeriodStart: " + isPeriodStart
                + "; isPeriodEnd: " + isPeriodEnd
                + "; isInProgress: " + isInProgress
                + "; positionType: " + positionType);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.item_record_with_select, this);

        ButterKnife.bind(this);

        setOrientation(LinearLayout.VERTICAL);
        pd = new BelvatixLoadingDialog(context);
        pd.setCanceledOnTouchOutside(false);

        boolean showPeriodRecord = true;

        if (attrs != null) {
            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.PeriodStartEndItem);
            // Index 0 is the first attribute of the PeriodStartEndItem styleable; when there are
            // no attrs or that attribute is absent, the record panel is added.
            showPeriodRecord = t.getBoolean(0, true);
            t.recycle();
        }

        if (showPeriodRecord) {
            addPeriodRecordItem();
        }
    }

    @OnClick({R.id.btn_select})
    void clickSelect() {
        // Offline taps are refused before any animation, so no change request can start without a
        // network.
        if (!CommonUtil.hasNetwork(getContext())) {
            ToastManager.showToastShort(getContext(), R.string.toast_text_networkunavailable);
            return;
        }

        if(null != animationEndListener) {
            btnSelect.doAnimation(animationEndListener);
        }
    }

    private final SelectButton.AnimationEndListener animationEndListener = new SelectButton.AnimationEndListener() {
        @Override
        public void doOn() {
            // The checks run in order and the first failure reverts the switch to off;
            // canCreateMenstruation and canEndMenstruation show their own toasts, and the end
            // check is skipped while the date lies inside a period.
            if (periodType == StatusPeriodType.START
                    && !canCreateMenstruation()) {
                setButtonSelect(false);
            }else if(!isInProgress && periodType == StatusPeriodType.END && !canEndMenstruation()){
                setButtonSelect(false);
            }else if(PeriodInfoManager.getInstance().isPregnantCycle(context, TimeUtil.getTimestamp(timeInMills))) {
                ToastManager.showToastShort(getContext(), R.string.addpregnancy_limited_toast);
                setButtonSelect(false);
            } else {
                // All checks passed, so the new mode and state are applied locally first and then
                // the change is sent.
                autoExpand = true;
                setType(periodType, true);
                changePeriod();
            }
        }

        @Override
        public void doOff() {
            // Removal is refused in a pregnancy cycle, and the switch is turned back on.
            if (PeriodInfoManager.getInstance().isPregnantCycle(context, TimeUtil.getTimestamp(timeInMills))) {
                ToastManager.showToastShort(getContext(), R.string.toast_can_not_delete_period);
                setButtonSelect(true);
            } else {
                autoExpand = true;
                setType(periodType, false);
                changePeriod();
            }
        }
    };

    private Callback callback = new Callback() {
        @Override
        public void doCallback(Boolean value, Object obj) {
            // Only failure is handled here: the view is rebuilt from unchanged data, which also
            // dismisses the loading dialog and drops a pending evaluation prompt. Success arrives
            // through the refresh event instead.
            if (!value) {
                isManualEnd = false;
                refresh();
            }
        }
    };

    private void setType(StatusPeriodType periodType, boolean isSelected) {
        this.periodType = periodType;

        setButtonSelect(isSelected);

        switch (periodType) {
            case START:
                setTitle(R.string.home_easyrecord_button_firstday);
                setPeriodRecordExpand(isSelected);
                break;
            case END:
                setTitle(R.string.home_easyrecord_button_lastday);
                // In END mode the panel may expand while the date is in a period even when the
                // switch is off, for example on a middle day of an ongoing period.
                setPeriodRecordExpand(isInProgress || isSelected);
                break;
        }

        autoExpand = false;
    }

    private void changePeriod() {
        // The dialog is shown only for a live activity and only once; its visibility also serves
        // as the pending-change flag checked by onEvent.
        if (!activity.isDestroyed() && !pd.isShowing())
            pd.show();

        switch (periodType) {
            case START:
                // The switch state after the animation decides the action: off removes the first
                // day, on adds it.
                boolean result = isOn();
                if (!result) {
                    // 取消经期首日
                    CalendarUtils.cancelMenstruationStart(context,
                            TimeUtil.getTimestamp(timeInMills),
                            callback);
                } else {
                    // 添加经期首日
                    CalendarUtils.setMenstruationStart(context,
                            TimeUtil.getTimestamp(timeInMills),
                            positionType,
                            callback);
                }
                break;
            case END:
                // Cancelling happens only when the date is already a menstruation day and the
                // switch is now off. Every other case sets the date as the last day, for example a
                // non-period day two days after a period with the switch on.
                boolean addLastDay = !(isMenstruationDay(new Date(timeInMills)) && isOff());
                if (!addLastDay) {
                    // 取消最后一天
                    CalendarUtils.cancelMenstruationEnd(context,
                            TimeUtil.getTimestamp(timeInMills),
                            positionType,
                            callback);
                } else {
                    // Marks the end as user-made so that the next refresh may offer the evaluation
                    // dialog.
                    isManualEnd = true;
                    // 添加最后一天
                    CalendarUtils.setMenstruationEnd(context,
                            TimeUtil.getTimestamp(timeInMills),
                            callback);
                }
                break;
        }
    }

    private void refresh() {
        refreshRecordMarkIcon();

        // Every refresh ends a pending change, so the loading dialog is dismissed here.
        if (pd.isShowing()) pd.dismiss();

        if (isManualEnd) {
            isManualEnd = false;
            showGuideEvaluateDialog();
        }

        if (isInProgress) {
            if (isPeriodStart) {
                // 经期第一天
                setType(StatusPeriodType.START, true);
            } else if (isPeriodEnd) {
                // 经期最后一天
                if (positionType == PeriodInfo.PositionType.CURRENT) {// 判断最后一天是否展开记录
                    // For the current period, the stored PERIOD status of the self member decides
                    // whether the last day shows as selected.
                    BodyStatusModel statusModel = BodyStatusManager
                            .getInstance().getBodyStatus(
                                    UserBusinessManager.getInstance()
                                            .getSelfMemberId(context),
                                    new Date(timeInMills),
                                    BodyStatus.StatusType.PERIOD);
                    if (statusModel != null) {
                        String detail = statusModel
                                .getDetail();
                        MenstruationInfo info = GsonUtil.getGson()
                                .fromJson(detail,
                                        MenstruationInfo.class);
                        // The switch shows on only when the stored detail is in progress and not
                        // lasting; any other stored state, or no status at all, leaves it off.
                        if (info.isInProgress()
                                && !info.isLasting()) {
                            setType(StatusPeriodType.END, true);
                        } else {
                            setType(StatusPeriodType.END, false);
                        }
                    } else {
                        setType(StatusPeriodType.END, false);
                    }
                } else {
                    // The last day of a period in any other position always shows as selected.
                    setType(StatusPeriodType.END, true);
                }
            } else {
                // 经期中
                setType(StatusPeriodType.END, false);
            }
        } else {
            // Outside any period, the mode depends on how close the date is to that period's
            // menstruation end.
            PeriodInfo periodInfo = PeriodInfoManager.getInstance().getPeriodByDate(context, new Date(timeInMills));

            final int timestamp = TimeUtil.getTimestamp(timeInMills);
            if (periodInfo == null) {
                setType(StatusPeriodType.START, false);
            } else {
                int lastEndTimestamp = periodInfo.getMenstruationEndTime();
                // When daysBetween returns at most 5 the date is offered as a new last day,
                // otherwise as a new first day; for example 3 gives END and 6 gives START.
                if (TimeUtil.daysBetween(lastEndTimestamp, timestamp) <= 5) {
                    setType(StatusPeriodType.END, false);
                } else {
                    setType(StatusPeriodType.START, false);
                }
            }
        }
    }

    /**
     * Allows a first day only when no pregnancy cycle lies within five days on either side and the
     * period would not run into an existing one.
     */
    private boolean canCreateMenstruation() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMills);

        // 当天后5天是否妊娠
        for (int i = 0; i < 5; ++i) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            if (PeriodInfoManager.getInstance().isPregnantCycle(context, TimeUtil.getTimestamp(calendar.getTimeInMillis()))) {
                Toast.makeText(context, R.string.addpregnancy_limited_toast, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // 当天前5天是否妊娠
        calendar.setTimeInMillis(timeInMills);
        for (int i = 0; i < 5; ++i) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            if (PeriodInfoManager.getInstance().isPregnantCycle(context, TimeUtil.getTimestamp(calendar.getTimeInMillis()))) {
                Toast.makeText(context, R.string.addpregnancy_limited_toast, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        calendar.setTimeInMillis(timeInMills);
        calendar.add(Calendar.DAY_OF_MONTH, -1);

        int menstruationDays = UserBusinessManager.getInstance()
                .getUserModel(context).getMenstruationDays();
        // The calendar was moved back one day, so the walk starts at the recorded date itself and
        // covers menstruationDays + 5 days; with 5 menstruation days that is the date and the next
        // 9.
        for (int i = 0; i < menstruationDays + 5; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);

            // A menstruation day among the first five days allows the start, so the test below can
            // only refuse on the sixth day or later.
            if (i < 5 && isMenstruationDay(calendar.getTime())) {
                return true;
            }

            // A menstruation day from the sixth day on that is not after today refuses the start
            // and shows a tip.
            if (TimeUtil.getDateBeginTimeInMillis(calendar.getTimeInMillis()) <= TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis())
                    && isMenstruationDay(calendar.getTime())) {
                Toast.makeText(context, R.string.calendaredit_text_tip2, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    /**
     * Refuses a last day when any of the next five days is already a menstruation day, and shows a
     * tip.
     */
    private boolean canEndMenstruation() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMills);

        for (int i = 0; i < 5; ++i) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            if (isMenstruationDay(calendar.getTime())) {
                Toast.makeText(context, R.string.calendaredit_text_tip2, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    private boolean isMenstruationDay(Date date) {
        PeriodInfoManager manager = PeriodInfoManager.getInstance();
        return manager.isMenstruationDay(getContext(), date);
    }

    private boolean isOn() {
        return btnSelect.isSelect();
    }

    private boolean isOff() {
        return !btnSelect.isSelect();
    }

    /**
     * Moves the view to another date: it reloads the range state and re-applies the mode and
     * switch state.
     */
    public void updateTimeInMills(long timeInMills) {
        this.timeInMills = timeInMills;

        initData();
        refresh();
    }

    /**
     * Set when the user adds a last day; refresh consumes it once to offer the evaluation dialog,
     * and a failed change clears it.
     */
    private boolean isManualEnd = false;

    private void showGuideEvaluateDialog() {
        if (PeriodInfoManager.getInstance()
                .getHistoryAndCurrentPeriods(context).size() >= PERIOD_SIZE_CONDITIONS) {
            DialogUtils.showGuideEvaluateDialog(getContext(), true);
        }
    }

    private void addPeriodRecordItem() {
        this.periodRecordItem = new PeriodRecordItem(context);
        // Feeds PeriodRecordItem.uploadBodyStatus: START reports the switch state, while END
        // reports true inside a period or when the switch is on.
        this.periodRecordItem.setOnUpdateStatusListener(new PeriodRecordItem.OnUpdateStatusListener() {
            @Override
            public boolean getUpdateStatus() {
                boolean result = false;
                switch (periodType) {
                    case START:
                        result = isOn();
                        break;
                    case END:
                        if (isInProgress || !isOff()) {
                            result = true;
                        }
                        break;
                }
                return result;
            }
        });
        addView(periodRecordItem);
    }

    private void refreshRecordMarkIcon() {
        if (periodRecordItem != null) {
            periodRecordItem.refreshRecordMarkIcon();
        }
    }

    private void setPeriodRecordExpand(boolean canExpand) {
        if (periodRecordItem != null) {
            // Locking and calling expand(false, true) come first, so this state is reached whether
            // or not expansion is allowed.
            periodRecordItem.setCanExpand(false);
            periodRecordItem.expand(false, true);

            if (canExpand) {
                periodRecordItem.setCanExpand(true);
                // When allowed, the panel is unlocked and expand receives autoExpand, which is
                // true only after a user action or a refresh event.
                periodRecordItem.expand(autoExpand, true);
            }
        }
    }

}
