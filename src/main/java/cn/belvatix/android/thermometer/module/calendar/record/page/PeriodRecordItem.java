/*
 * Shows the period record page for the day at timeInMills: a start/end toggle row on top, with
 * four symptom pickers below that may expand only while the toggle or the period state allows it.
 * initData reads the saved menstruation detail and the day's range state from PeriodInfoManager.
 * refresh uses those flags to choose START or END mode, the toggle position, and whether a tap is
 * allowed. A toggle tap goes through the animation listener to setType and changePeriod, which
 * shows a loading dialog and calls CalendarUtils; a failure callback, or a
 * REFRESH_PERIOD_DETAIL_INFO_DONE event while the dialog is showing, leads back to refresh.
 */
package cn.belvatix.android.thermometer.module.calendar.record.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.bodystatus.controller.BodyStatusManager;
import cn.belvatix.android.thermometer.bodystatus.storage.BodyStatusModel;
import cn.belvatix.android.thermometer.control.PeriodInfoManager;
import cn.belvatix.android.thermometer.event.FemometerEvent;
import cn.belvatix.android.thermometer.module.calendar.monthview.CalendarUtils;
import cn.belvatix.android.thermometer.module.calendar.monthview.RangeState;
import cn.belvatix.android.thermometer.module.home.SymptomManager;
import cn.belvatix.android.thermometer.module.home.model.SymptomInfo;
import cn.belvatix.android.thermometer.module.home.widgets.SymptomCategoryItem;
import cn.belvatix.android.thermometer.module.me.widgets.SelectButton;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.utils.BodyStatusUtil;
import cn.belvatix.android.thermometer.utils.DialogUtils;
import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.MenstruationInfo;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.Callback;
import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.ToastManager;
import com.orhanobut.logger.Logger;

import java.util.Calendar;
import java.util.Date;

/**
 * 经期症状
 */
public class PeriodRecordItem extends BaseRecordItem {

    private final static String TAG = "PeriodRecordItem ";
    @BindView(R.id.symptom_bleeding_color)
    SymptomCategoryItem symptomBleedingColor;
    @BindView(R.id.symptom_volume)
    SymptomCategoryItem symptomVolume;
    @BindView(R.id.symptom_cramps)
    SymptomCategoryItem symptomCramps;
    @BindView(R.id.symptom_blood_clot)
    SymptomCategoryItem symptomBloodClot;
    /**
     * Symptom container: after the toggle row is inserted at index 0, this is the child at index
     * 1.
     */
    ViewGroup groupSymptom;

    /**
     * Saved detail for this day, read in initData and read again in uploadBodyStatus; hasRecord
     * checks its four symptom fields.
     */
    private MenstruationInfo info;

    private PeriodStartEndItem periodStartEndItem;
    private StatusPeriodType periodType;

    /**
     * Set by refresh and the check methods; when false, a tap that turns the toggle on is reverted
     * and a toast is shown.
     */
    private boolean canClick;
    /**
     * One-shot flag: setType consumes it and resets it to false, so only the call right after a
     * tap or a refresh event opens the symptom list.
     */
    private boolean autoExpand;
    /**
     * Derived in initData from the day's RangeState: any state other than NONE counts as in
     * progress.
     */
    private boolean isInProgress;
    private boolean isPeriodStart;
    private boolean isPeriodEnd;

    private PeriodInfo.PositionType positionType;

    private BelvatixLoadingDialog pd;
    /**
     * Set when changePeriod sends an end request; refresh consumes it to show the evaluate dialog,
     * and a failed request clears it so no dialog appears.
     */
    private boolean isManualEnd = false;

    private final SelectButton.AnimationEndListener animationEndListener = new SelectButton.AnimationEndListener() {

        @Override
        public void doOn() {
            // Turning the toggle on is blocked, so the toggle is set back off (the item applies
            // this after a 200 ms delay).
            if (!canClick) {
                Toast.makeText(context, R.string.calendaredit_text_tip2, Toast.LENGTH_SHORT).show();
                periodStartEndItem.setSelect(false);
            } else {
                // Set before setType so the symptom list opens along with the toggle.
                autoExpand = true;
                setType(periodType, true);
                changePeriod();
            }
        }

        @Override
        public void doOff() {
            autoExpand = true;
            setType(periodType, false);
            changePeriod();
        }
    };

    /**
     * Only failures are handled: the manual-end flag is dropped and the view is redrawn from the
     * current fields, without rereading data. On success, the view is updated by the refresh event
     * instead.
     */
    private Callback callback = new Callback() {
        @Override
        public void doCallback(Boolean result, Object content) {
            if (!result) {
                isManualEnd = false;
                refresh();
            }
        }
    };

    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (event.getEvent() == FemometerEvent.REFRESH_PERIOD_DETAIL_INFO_DONE) {
                // Reacts only while this item's loading dialog is showing, that is, after it sent
                // a change itself.
                if (pd != null && pd.isShowing()) {
                    autoExpand = true;
                    // initData must run before refresh, because refresh branches on the flags and
                    // positionType that initData sets.
                    initData();
                    refresh();
                }
            }
        }
    };

    /**
     * With 3, the evaluate dialog appears once the history plus current periods number 3 or more.
     */
    private int periodSizeConditions = 3 ; //提示评价的经期数量阈值

    public PeriodRecordItem(Context context) {
        super(context);
        periodStartEndItem = new PeriodStartEndItem(context);
        periodStartEndItem.setAnimationEndListener(animationEndListener);

        // The toggle row goes first, which pushes the layout's symptom container to index 1.
        addView(periodStartEndItem, 0);
        groupSymptom = (ViewGroup) getChildAt(1);

        // Stays collapsed and unexpandable until setType decides otherwise.
        setCanExpand(false);

        pd = new BelvatixLoadingDialog(context);
        pd.setCanceledOnTouchOutside(false);
        refresh();

        // Tapping the header while expansion is disabled only shows a "not in period" toast.
        setDoWhenCannotExpand(new DoWhenCannotExpand() {
            @Override
            public void doWhenCannotExpand() {
                ToastManager.showToastShort(getContext(), R.string.toast_not_in_period);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_period_record;
    }

    @Override
    protected int getTitle() {
        return R.string.home_easyrecord_button_bleeding;
    }

    @Override
    public BodyStatus.StatusType getStatusType() {
        return BodyStatus.StatusType.PERIOD;
    }

    @Override
    protected void bindView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    protected void initData() {
        super.initData();

        info = getBodyStatusDetail(MenstruationInfo.class);
        // positionType falls back to UNKNOWN when no period, or no meta info, is found for this
        // day.
        PeriodInfo period = PeriodInfoManager.getInstance().getPeriodByDate(context, new Date(timeInMills));
        if(period != null && period.getMetaInfo()!= null) {
            positionType = period.getMetaInfo().getPosition();
        }else{
            positionType = PeriodInfo.PositionType.UNKNOWN;
        }

        RangeState state = PeriodInfoManager.getInstance().getMenstruationState(context, new Date(timeInMills));
        // Example: state FIRST gives isPeriodStart true, isPeriodEnd false and isInProgress true.
        isPeriodStart = state == RangeState.FIRST;
        isPeriodEnd = state == RangeState.LAST;
        isInProgress = state != RangeState.NONE;

        Logger.i(TAG + timeInMills + ", isPeriodStart: " + isPeriodStart + "; isPeriodEnd: " + isPeriodEnd + "; isInProgress: " + isInProgress + "; positionType: " + positionType);
    }

    @Override
    protected void initRecordItem() {
        // The option lists are set before the selections, so the saved values are matched against
        // them.
        symptomBleedingColor.setSymptoms(SymptomManager.getMenstruationColor());
        symptomVolume.setSymptoms(SymptomManager.getMenstruationVolumesInRecord());
        symptomCramps.setSymptoms(SymptomManager.getMenstruationCramps1());
        symptomBloodClot.setSymptoms(SymptomManager.getMenstruationBloodClots1());

        symptomBleedingColor.setSelectedSymptoms(info.getColor());
        // The stored volume goes through the BodyStatusUtil compatibility mapping before it is
        // selected.
        symptomVolume.setSelectedSymptoms(BodyStatusUtil.getCompatiblityMenstruationVolume(info.getVolume()));
        symptomCramps.setSelectedSymptoms(info.getCramps());
        symptomBloodClot.setSelectedSymptoms(info.getBloodClot());
    }

    @Override
    protected void initRecordItemListener() {
        symptomBleedingColor.setOnItemClickListener(onItemClickListener);
        symptomVolume.setOnItemClickListener(onItemClickListener);
        symptomCramps.setOnItemClickListener(onItemClickListener);
        symptomBloodClot.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void uploadBodyStatus() {
        boolean update = false;

        // START saves the symptoms only while the toggle is on; END saves them while the day is in
        // a period or the toggle is on. Otherwise the four fields are zeroed.
        switch (periodType) {
            case START:
                update = periodStartEndItem.isOn();
                break;
            case END:
                update = isInProgress || periodStartEndItem.isOn();
                break;
        }

        // Rereads the stored detail so that only the four symptom fields are overwritten before
        // upload.
        info = getBodyStatusDetail(MenstruationInfo.class);
        updateMenstruationInfo(update);
        uploadBodyStatus(info);
    }

    @Override
    protected boolean hasRecord() {
        // True if any of the four symptom fields is nonzero.
        return info.getColor() != 0 || info.getVolume() != 0 || info.getCramps() != 0 || info.getBloodClot() != 0;
    }

    private void refresh() {
        refreshRecordMarkIcon();

        // The dialog is dismissed first, since reaching refresh ends any pending change.
        if (pd.isShowing()) {
            pd.dismiss();
        }

        if (isManualEnd) {
            isManualEnd = false; //只在通过点击按钮处理事件进行经期结束时才需要弹出友评对话框
            showGuideEvaluateDialog();
        }

        // Reset to true; only the out-of-period branches can set it back to false.
        canClick = true;


        // In a period: the first day gives START on, a middle day gives END off, and the last day
        // gives END with its on state decided below.
        if (isInProgress) {
            if (isPeriodStart) {
                setType(StatusPeriodType.START, true);
            } else if (isPeriodEnd) {
                // On the last day of the current period, the toggle is on only if the stored
                // detail says in progress and not lasting; with no stored record it is off. A last
                // day in any other period is always on.
                if (positionType == PeriodInfo.PositionType.CURRENT) {
                    BodyStatusModel model = BodyStatusManager.getInstance().
                            getBodyStatus(UserBusinessManager.getInstance().getFamilyMemberId(), new Date(timeInMills), getStatusType());
                    if (model != null) {
                        String json = model.getDetail();

                        // This local shadows the field; the field info keeps its value.
                        MenstruationInfo info = GsonUtil.getGson().fromJson(json, MenstruationInfo.class);

                        if (info.isInProgress() && !info.isLasting()) {
                            setType(StatusPeriodType.END, true);
                        } else {
                            setType(StatusPeriodType.END, false);
                        }

                    } else {
                        setType(StatusPeriodType.END, false);
                    }
                } else {
                    setType(StatusPeriodType.END, true);
                }
            } else {
                setType(StatusPeriodType.END, false);
            }
        } else {
            // Outside a period: END mode is used to extend the period if this day is at most 5
            // days after the period's end, otherwise START mode. Example: daysBetween returns 4,
            // so END.
            PeriodInfo period = PeriodInfoManager.getInstance().getPeriodByDate(context, new Date(timeInMills));
            int timestamp = TimeUtil.getTimestamp(timeInMills);
            if (period == null) {
                setType(StatusPeriodType.START, false);
                checkCanCreateMenstruation();
            } else {
                int lastEndTimestamp = period.getMenstruationEndTime();
                if (TimeUtil.daysBetween(lastEndTimestamp, timestamp) <= 5) {
                    setType(StatusPeriodType.END, false);
                    checkCanEndMenstruation();
                } else {
                    setType(StatusPeriodType.START, false);
                    checkCanCreateMenstruation();
                }
            }
        }
    }

    /**
     * 检查是否能开始经期
     */
    private void checkCanCreateMenstruation() {
        // Starts blocked. It is allowed if any of the next 5 days is a menstruation day; otherwise
        // it is blocked if any scanned day up to today is one.
        canClick = false;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMills);
        for (int i = 0; i < 5; i++) {
            calendar.add(Calendar.DATE, 1);
            if (isMenstruationDay(calendar.getTime())) {
                canClick = true;
                return;
            }
        }

        //之后的日期中若有不晚于今天的经期日，则不可开始经期
        calendar.setTimeInMillis(timeInMills);
        // Steps back one day so the first pass of the loop checks this day itself. Example: with 5
        // menstruation days, this day and the following 9 are scanned.
        calendar.add(Calendar.DATE, -1);
        int menstruationDays = UserBusinessManager.getInstance().getUserModel().getMenstruationDays();
        for (int i = 0; i < menstruationDays + 5; i++) {
            calendar.add(Calendar.DATE, 1);

            Calendar today = Calendar.getInstance();
            today.setTimeInMillis(System.currentTimeMillis());
            Calendar tempCal = Calendar.getInstance();
            tempCal.setTimeInMillis(calendar.getTimeInMillis());
            // Days after today are skipped, so only past or current menstruation days block the
            // start.
            if (TimeUtil.getDateBeginTimeInMillis(tempCal.getTimeInMillis()) <= TimeUtil.getDateBeginTimeInMillis(today.getTimeInMillis())) {
                if (isMenstruationDay(calendar.getTime())) {
                    return;
                }
            }
        }

        // No qualifying menstruation day was found, so starting is allowed.
        canClick = true;
    }

    /**
     * 检测是否能够结束经期
     */
    private void checkCanEndMenstruation() {
        // Ending here is blocked if any of the next 5 days is already a menstruation day.
        canClick = true;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMills);
        for (int i = 0; i < 5; i++) {
            calendar.add(Calendar.DATE, 1);
            if (isMenstruationDay(calendar.getTime())) {
                canClick = false;
                return;
            }
        }
    }

    /**
     * Stores the mode and moves the toggle, then collapses the list before enabling expansion
     * again, so switching modes never leaves it open by mistake.
     */
    private void setType(StatusPeriodType statusPeriodType, boolean isOn) {
        this.periodType = statusPeriodType;
        periodStartEndItem.setStatusPeriodType(statusPeriodType);
        periodStartEndItem.setSelect(isOn);
        switch (statusPeriodType) {
            case START:
                periodStartEndItem.setTitle(R.string.home_easyrecord_button_firstday);
                //先设置不能展开，避免切换按钮所在item时能展开
                setCanExpand(false);
                expand(false, true);
                if (isOn) {
                    setCanExpand(true);
                    expand(autoExpand, true);
                }
                break;
            case END:
                periodStartEndItem.setTitle(R.string.home_easyrecord_button_lastday);
                //先设置不能展开，避免切换按钮所在item时能展开
                setCanExpand(false);
                expand(false, true);
                // In END mode the list can expand while the day is in a period, even with the
                // toggle off.
                if (isInProgress || isOn) {
                    setCanExpand(true);
                    expand(autoExpand, true);
                }
                break;
        }
        autoExpand = false;
    }

    /**
     * 开始或结束经期
     */
    private void changePeriod() {
        // The dialog is shown only while the hosting activity is alive; refresh and the event
        // handler depend on it being visible.
        if (!activity.isDestroyed() && !pd.isShowing()) {
            pd.show();
        }

        switch (periodType) {
            case START:
                // The toggle has already animated to its new state, so isOn gives the requested
                // action.
                boolean isStart = periodStartEndItem.isOn();
                if (isStart) {
                    CalendarUtils.setMenstruationStart(context, TimeUtil.getTimestamp(timeInMills), positionType, callback);
                } else {
                    CalendarUtils.cancelMenstruationStart(context, TimeUtil.getTimestamp(timeInMills), callback);
                }

                break;
            case END:
                boolean isEnd;
                // On an existing menstruation day, the toggle decides between ending and
                // cancelling the end; on any other day the request always ends the period here.
                if (isMenstruationDay(new Date(timeInMills))) {
                    isEnd = !periodStartEndItem.isOff();

                } else {
                    isEnd = true;
                }
                if (isEnd) {
                    isManualEnd = true; //说明是手动结束经期
                    CalendarUtils.setMenstruationEnd(context, TimeUtil.getTimestamp(timeInMills), callback);
                } else {
                    CalendarUtils.cancelMenstruationEnd(context, TimeUtil.getTimestamp(timeInMills), positionType, callback);
                }
                break;
        }
    }

    private boolean isMenstruationDay(Date date) {
        PeriodInfoManager periodInfoManager = PeriodInfoManager.getInstance();
        return periodInfoManager.isMenstruationDay(getContext(), date);
    }

    /**
     * 根据当前的选择更新或清空经期详情
     *
     * @param isUpdate 为true时写入所选症状，否则清空
     */
    private void updateMenstruationInfo(boolean isUpdate) {
        // With false, all four fields become 0, so hasRecord then returns false.
        if (isUpdate) {
            SymptomInfo selectedSymptoms;
            selectedSymptoms = symptomBleedingColor.getSelectedSymptom();
            info.setColor(selectedSymptoms.getType());

            selectedSymptoms = symptomVolume.getSelectedSymptom();
            info.setVolume(selectedSymptoms.getType());

            selectedSymptoms = symptomCramps.getSelectedSymptom();
            info.setCramps(selectedSymptoms.getType());

            selectedSymptoms = symptomBloodClot.getSelectedSymptom();
            info.setBloodClot(selectedSymptoms.getType());
        } else {
            info.setColor(0);
            info.setVolume(0);
            info.setCramps(0);
            info.setBloodClot(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so refresh events reach only views on screen; it is
        // unregistered on detach.
        LollypopEventBus.register(onEvent);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LollypopEventBus.unregister(onEvent);
    }

    /**
     * 经期数量达到阈值时显示评价引导对话框
     */
    private void showGuideEvaluateDialog() {
        // Counts the history and current periods together against the threshold.
        if (PeriodInfoManager.getInstance().getHistoryAndCurrentPeriods(context).size() >= periodSizeConditions) {
            DialogUtils.showGuideEvaluateDialog(getContext(), true);
        }
    }

    /**
     * START labels the toggle as the first day, END as the last day.
     */
    enum StatusPeriodType {
        START, END
    }
}
