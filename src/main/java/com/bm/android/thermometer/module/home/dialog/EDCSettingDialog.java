/*
 * Lets the user set the last period start date and the cycle length used for the due-date setting,
 * then hands both to an OnEDCSettingListener. bindView loads the current period and the user's
 * cycle settings into two text views, and tapping either view opens a picker that updates it. Save
 * stays disabled until both texts are non-empty. Auto-dismiss is off, so the dialog closes only
 * from the save handler: at once normally, or in the blank stage only after the chosen date has
 * been stored as the current period start.
 */
package com.bm.android.thermometer.module.home.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.PeriodStageType;
import cn.belvatix.be.model.User;

import com.basic.util.Callback;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.control.PregnantManager;
import com.bm.android.thermometer.module.calendar.monthview.CalendarUtils;
import com.bm.android.thermometer.module.me.widgets.AlertDateRestrainStartAndEnd;
import com.bm.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.widgets.AlertPeriodLength;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogConverter;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;

import java.util.Calendar;
import java.util.Date;

public class EDCSettingDialog extends FeoDialogConverter {

    @BindView(R.id.tv_last_period)      TextView tvLastPeriod;
    @BindView(R.id.tv_period_length)    TextView tvPeriodLength;

    /**
     * Working copy of the four cycle fields. The length picker writes here and this object goes to
     * the listener, so the user model read in initView is never written.
     */
    private User                        tempModel = new User();
    private OnEDCSettingListener        onEDCSettingListener;
    private AlertPeriodLength           alertPeriodLength;
    private AlertDateRestrainStartAndEnd alertLastPeriod;
    /**
     * Period start in the int form produced by TimeUtil.getTimestamp; it is turned back into
     * millis with TimeUtil.getTimeInMillis before being given to the date picker.
     */
    private int                         lastMenstruation;
    private int                         lastMenstruationEnd;
    /**
     * True when the current period's stage is BLANK. It decides which date range the picker offers
     * and whether save stores a period start first.
     */
    private boolean                     isBlankStage;

    public EDCSettingDialog(Context context) {
        super(context);
        alertPeriodLength = new AlertPeriodLength(context);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_edc_setting, null);
    }

    @Override
    public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
        // With auto-dismiss off, a failed save in the blank stage keeps the dialog open; each
        // branch below calls dismiss itself.
        return builder.setCancelable(false)
                    .setAutoDismiss(false)
                    .setTitle(R.string.me_text_duedatesetting)
                    .setPositiveButton(R.string.common_button_save, new FeoDialogInterface.OnClickListener() {
                @Override
                public void onClick(FeoDialogInterface dialog, int which) {
                    // In the blank stage the chosen date is saved as the current period start first
                    if(isBlankStage){
                        CalendarUtils.setMenstruationStart(context,
                                lastMenstruation,
                                PeriodInfo.PositionType.CURRENT,
                                new Callback() {
                            @Override
                            public void doCallback(Boolean result, Object data) {
                                // On a false result neither the listener nor dismiss runs, so the
                                // dialog stays open for another try.
                                if(result){
                                    if(onEDCSettingListener != null){
                                        onEDCSettingListener.onEDCSetting(lastMenstruation, tempModel);
                                    }
                                    dismiss();
                                }
                            }
                        });

                    }else{
                        if(onEDCSettingListener != null){
                            onEDCSettingListener.onEDCSetting(lastMenstruation, tempModel);
                        }
                        dismiss();
                    }
                }
            });
    }

    @Override
    public void bindView(View bindView) {
        ButterKnife.bind(this, bindView);
        // initView fills both texts before checkButtonEnabled reads them, so the save button
        // starts in the state that matches the loaded values.
        initView();
        checkButtonEnabled();
    }

    private void initView(){
        PeriodInfo periodInfo = PeriodInfoManager.getInstance().getCurrentPeriod(context);
        lastMenstruation = periodInfo.getMenstruationStartTime();
        lastMenstruationEnd = periodInfo.getMenstruationEndTime();
        isBlankStage = (periodInfo.getMetaInfo().getStage() == PeriodStageType.BLANK);
        // In the blank stage today's date is shown, and lastMenstruation holds it until a date
        // is picked.
        if(isBlankStage){
            tvLastPeriod.setText(TimeUtil.showYearMonthDayFormat(context, new Date()));
            lastMenstruation = TimeUtil.getTimestamp(System.currentTimeMillis());
        }else{
            tvLastPeriod.setText(TimeUtil.showYearMonthDayFormat(context, lastMenstruation));
        }

        User userModel = UserBusinessManager.getInstance().getUserModel(context);
        // Only these four fields are copied; every other field of tempModel keeps its value from
        // new User().
        tempModel.setMenstruationPeriod(userModel.getMenstruationPeriod());
        tempModel.setMinPeriodDays(userModel.getMinPeriodDays());
        tempModel.setMaxPeriodDays(userModel.getMaxPeriodDays());
        tempModel.setFlag(userModel.getFlag());
        String alertLength = getDays(tempModel.getMenstruationPeriod(),
                tempModel.getMinPeriodDays(),
                tempModel.getMaxPeriodDays(),
                tempModel.getFlag());
        // getDays returns null when length, min and max are all zero. The text then stays empty
        // and checkButtonEnabled keeps save disabled.
        if(!TextUtils.isEmpty(alertLength)){
            tvPeriodLength.setText(alertLength);
        }
    }

    private Calendar getDayAfterLastPregnant(){
        return PregnantManager.getInstance().getDayAfterLastPregnant();
    }

    /**
     * Example: a flag with the IRREGULAR_PERIOD bit set, min 26 and max 32 gives 26-32 followed by
     * the day1 string. Without that bit, length 28 gives 28 followed by the day1 string.
     */
    private String getDays(int length, int minDay, int maxDay, int flag){
        String day_length = null;
        if(length != 0 || minDay != 0 || maxDay != 0){
            if((User.Flag.IRREGULAR_PERIOD.getValue()&flag) > 0){
                day_length = minDay + "-" + maxDay + context.getString(R.string.day1);
            } else {
                day_length = length + context.getString(R.string.day1);
            }
        }
        return day_length;
    }

    @OnClick(R.id.tv_last_period)
    void selectLastPeriod(){
        long today = System.currentTimeMillis();

        // In the blank stage the range runs from the day after the last pregnancy to today and
        // starts at today. Otherwise the range runs from the stored period start to today and
        // starts at that start, and the confirm button depends on the selected day.
        if(isBlankStage){
                alertLastPeriod = new AlertDateRestrainStartAndEnd(context, getDayAfterLastPregnant().getTime().getTime(), today, today);
        }else{
                alertLastPeriod = new AlertDateRestrainStartAndEnd(context, TimeUtil.getTimeInMillis(lastMenstruation), today, TimeUtil.getTimeInMillis(lastMenstruation));
                alertLastPeriod.setOnSelectDayListener(new AlertDateRestrainStartAndEnd.OnSelectDayListener() {
                    @Override
                    public void onSelectDay(Calendar calendar) {
                        // Rechecked on every day change against the period's start and end, so the
                        // confirm button follows the current selection.
                        alertLastPeriod.enableConfirmButton(PregnantManager.getInstance().enablePregnantInPeriod(calendar, lastMenstruation, lastMenstruationEnd));
                    }
            });
        }

        alertLastPeriod.setTitle(R.string.setduedate_text_confirmlastperioddate);
        alertLastPeriod.show(new BaseAlertCallback() {
            @Override
            public void doCallback(Object value) {
                // Any other value leaves the date unchanged, but the button state is still
                // rechecked below.
                if(value instanceof Calendar){
                    Calendar c = (Calendar) value;
                    tvLastPeriod.setText(TimeUtil.showYearMonthDayFormat(context, c.getTime()));
                    // Stored in the same int form as the period start, so both the save handler
                    // and the next picker see the new date.
                    lastMenstruation = TimeUtil.getTimestamp(c.getTimeInMillis());
                }
                checkButtonEnabled();
            }
        });
    }

    @OnClick(R.id.tv_period_length)
    void clickEdc(){
        alertPeriodLength.show(new BaseAlertCallback() {
            @Override
            public void doCallback(Object value) {
                // Uses the same formatting rule as getDays, but without its all-zero check, so the
                // text is always set here.
                if(value instanceof User){
                    User user = (User) value;
                    String day_length;
                    if((user.getFlag()&User.Flag.IRREGULAR_PERIOD.getValue()) > 0){
                        day_length = user.getMinPeriodDays() + "-" + user.getMaxPeriodDays() + context.getString(R.string.day1);
                    } else {
                        day_length = user.getMenstruationPeriod() + context.getString(R.string.day1);
                    }
                    tvPeriodLength.setText(day_length);
                    tempModel.setMenstruationPeriod(user.getMenstruationPeriod());
                    tempModel.setMinPeriodDays(user.getMinPeriodDays());
                    tempModel.setMaxPeriodDays(user.getMaxPeriodDays());
                    tempModel.setFlag(user.getFlag());
                    checkButtonEnabled();
                }
            }
        });
    }

    private void checkButtonEnabled(){
        boolean enable = !(TextUtils.isEmpty(tvLastPeriod.getText())
                || TextUtils.isEmpty(tvPeriodLength.getText()));
        getDialog().getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(enable);
    }

    public void setOnEDCSettingListener(OnEDCSettingListener onEDCSettingListener) {
        this.onEDCSettingListener = onEDCSettingListener;
    }

    /**
     * Receives the chosen period start in TimeUtil's int timestamp form, together with the working
     * copy of the cycle fields.
     */
    public interface OnEDCSettingListener{
        void onEDCSetting(int lastPeriodStart, User userModel);
    }
}
