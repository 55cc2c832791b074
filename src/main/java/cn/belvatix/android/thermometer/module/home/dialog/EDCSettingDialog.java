/*
 * Collects the last period start date and the cycle length for due-date setup. Pending values are
 * kept in tempModel, which is handed to the callback on save. initView seeds the texts and
 * tempModel from the current period and the user model. Each click handler opens a picker whose
 * result updates a text and tempModel, then re-runs checkButtonEnabled. Auto-dismiss is off, so
 * the dialog closes only when the save path calls dismiss. In the blank stage, save first writes
 * the menstruation start through CalendarUtils, and only a successful result notifies the callback
 * and dismisses.
 */
package cn.belvatix.android.thermometer.module.home.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.control.PeriodInfoManager;
import cn.belvatix.android.thermometer.control.PregnantManager;
import cn.belvatix.android.thermometer.module.calendar.monthview.CalendarUtils;
import cn.belvatix.android.thermometer.module.calendar.monthview.PregnantDate;
import cn.belvatix.android.thermometer.module.me.widgets.AlertDateRestrainStartAndEnd;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;
import cn.belvatix.android.thermometer.widgets.AlertPeriodLength;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialog;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogConverter;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogInterface;
import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.PeriodStageType;
import cn.belvatix.be.model.User;

import com.basic.util.Callback;
import com.basic.util.TimeUtil;

import java.util.Calendar;
import java.util.Date;

public class EDCSettingDialog extends FeoDialogConverter {

    @BindView(R.id.tv_last_period)
    TextView tvLastPeriod;
    @BindView(R.id.tv_period_length)
    TextView tvPeriodLength;

    /**
     * Millisecond bounds of the current period; they feed the date picker and the rule in
     * refreshSaveButton.
     */
    private long lastMenstruationEnd;
    private long lastMenstruationStart;
    /**
     * True when the current period stage is BLANK. This decides the picker range, whether confirm
     * gating applies, and which save path runs.
     */
    private boolean isBlankStage;
    /**
     * Holds the edited values until save; nothing is written to the user model here.
     */
    private UserModel tempModel = new UserModel();
    private AlertDateRestrainStartAndEnd alertLastPeriod;
    private AlertPeriodLength alertPeriodLength;
    private Callback callback;

    public EDCSettingDialog(Context context, Callback callback) {
        super(context);

        this.callback = callback;
        alertPeriodLength = new AlertPeriodLength(context);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_edc_setting, null);
    }

    @Override
    public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
        return builder.setCancelable(false)
                .setAutoDismiss(false)
                .setTitle(R.string.me_text_duedatesetting)
                .setPositiveButton(R.string.common_button_save, new FeoDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(FeoDialogInterface dialog, int which) {
                        // On a false result the callback is not invoked and the dialog stays open,
                        // because auto-dismiss is off.
                        if (isBlankStage) {
                            CalendarUtils.setMenstruationStart(context, tempModel.getLastMenstruation(), PeriodInfo.PositionType.CURRENT, new Callback() {
                                @Override
                                public void doCallback(Boolean result, Object obj) {
                                    if (result) {
                                        callback.doCallback(true, tempModel);
                                        dismiss();
                                    }
                                }
                            });
                        } else {
                            callback.doCallback(true, tempModel);
                            dismiss();
                        }
                    }
                });
    }

    @Override
    public void bindView(View bindView) {
        ButterKnife.bind(this, bindView);
        initView();
        checkButtonEnabled();
    }

    private void initView() {
        PeriodInfo periodInfo = PeriodInfoManager.getInstance().getCurrentPeriod(context);
        // Both times are converted to milliseconds once so that later comparisons work on plain
        // longs.
        lastMenstruationStart = TimeUtil.getTimeInMillis(periodInfo.getMenstruationStartTime());
        lastMenstruationEnd = TimeUtil.getTimeInMillis(periodInfo.getMenstruationEndTime());
        // Blank stage shows today's date, and tempModel holds today's date until the user picks
        // a date.
        isBlankStage = periodInfo.getMetaInfo().getStage() == PeriodStageType.BLANK;
        if (isBlankStage) {
            tvLastPeriod.setText(TimeUtil.showYearMonthDayFormat(context, new Date()));
        } else {
            tvLastPeriod.setText(TimeUtil.showYearMonthDayFormat(context, TimeUtil.getTimestamp(lastMenstruationStart)));
        }

        UserModel user = UserBusinessManager.getInstance().getUserModel();
        // The period start is stored first and is overwritten with the current time only in the
        // blank stage, so tempModel matches the date text shown above.
        tempModel.setLastMenstruation(periodInfo.getMenstruationStartTime());
        if (isBlankStage) {
            tempModel.setLastMenstruation(TimeUtil.getTimestamp(System.currentTimeMillis()));
        }
        // Cycle lengths and the flag are copied from the stored user, so an untouched dialog saves
        // the user's existing values.
        tempModel.setMenstruationPeriod(user.getMenstruationPeriod());
        tempModel.setMinPeriodDays(user.getMinPeriodDays());
        tempModel.setMaxPeriodDays(user.getMaxPeriodDays());
        tempModel.setFlag(user.getFlag());
        // getDays returns null when all three lengths are 0, in which case the text is not set
        // here.
        String days = getDays(tempModel.getMenstruationPeriod(), tempModel.getMinPeriodDays(), tempModel.getMaxPeriodDays(), tempModel.getFlag());
        if (!TextUtils.isEmpty(days)) {
            tvPeriodLength.setText(days);
        }
    }

    /**
     * Returns the day after the end of the last pregnancy; an end on the last day of a month rolls
     * over to the first day of the next month.
     */
    private Calendar getDayAfterLastPregnant() {
        PregnantDate pregnantDate = PregnantManager.getInstance().getLastPregnantDate();
        Calendar c = Calendar.getInstance();
        c.setTime(pregnantDate.getEnd());
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c;
    }

    /**
     * When all three lengths are 0 the result is null. If the irregular bit is set in flag, min=26
     * and max=32 give "26-32" followed by the day suffix. Otherwise menstruation=28 gives "28"
     * followed by the suffix.
     */
    private String getDays(int menstruation, int min, int max, int flag) {
        String days;
        if (menstruation == 0 && min == 0 && max == 0) {
            days = null;
        } else if ((User.Flag.IRREGULAR_PERIOD.getValue() & flag) > 0) {
            days = min + "-" + max + context.getString(R.string.day1);
        } else {
            days = menstruation + context.getString(R.string.day1);
        }
        return days;
    }

    @OnClick(R.id.tv_last_period)
    void selectLastPeriod() {
        long todayMills = System.currentTimeMillis();
        // In the blank stage the picker gets the day after the last pregnancy and the current time
        // twice, with no confirm gating. Otherwise it gets the period start, the current time and
        // the period start again, and each selected day is checked by refreshSaveButton.
        if (isBlankStage) {
            long dayAfterLastPregnant = getDayAfterLastPregnant().getTime().getTime();
            alertLastPeriod = new AlertDateRestrainStartAndEnd(context, dayAfterLastPregnant, todayMills, todayMills);
        } else {
            alertLastPeriod = new AlertDateRestrainStartAndEnd(context, lastMenstruationStart, todayMills, lastMenstruationStart);
            alertLastPeriod.setOnSelectDayListener(new AlertDateRestrainStartAndEnd.OnSelectDayListener() {
                @Override
                public void onSelectDay(Calendar calendar) {
                    refreshSaveButton(calendar, lastMenstruationStart, lastMenstruationEnd);
                }
            });
        }

        alertLastPeriod.setTitle(R.string.setduedate_text_confirmlastperioddate);
        alertLastPeriod.show(new BaseAlertCallback() {
            @Override
            public void doCallback(Object obj) {
                // A result that is not a Calendar leaves the text and tempModel unchanged, but the
                // button state is still re-checked.
                if (obj instanceof Calendar) {
                    Calendar c = (Calendar) obj;
                    tvLastPeriod.setText(TimeUtil.showYearMonthDayFormat(context, c.getTime()));
                    tempModel.setLastMenstruation(TimeUtil.getTimestamp(c.getTimeInMillis()));
                }

                checkButtonEnabled();
            }
        });
    }

    /**
     * All three times are reduced to the start of their day before comparing. Confirm is allowed
     * when the chosen day is the current start day, or when five days before the chosen day is
     * still after the end day. For a period ending on day E, days up to E+5 are blocked and E+6
     * onward is allowed.
     */
    private void refreshSaveButton(Calendar calendar, long startDay, long endDay) {
        long selectDay = TimeUtil.getDateBeginTimeInMillis(calendar.getTimeInMillis());
        long startDayMills = TimeUtil.getDateBeginTimeInMillis(startDay);
        long endDayMills = TimeUtil.getDateBeginTimeInMillis(endDay);
        boolean enableSave = selectDay == startDayMills || TimeUtil.addDays(selectDay, -5).getTimeInMillis() > endDayMills;
        alertLastPeriod.enableConfirmButton(enableSave);
    }

    @OnClick(R.id.tv_period_length)
    void clickEdc() {
        alertPeriodLength.show(new BaseAlertCallback() {
            @Override
            public void doCallback(Object obj) {
                if (obj instanceof User) {
                    User user = (User) obj;
                    String days;
                    // The irregular case sets the irregular bit. The regular case ANDs the flag
                    // with PASS_COMPATIBILITY, which clears every bit except that one, the
                    // irregular bit included.
                    if ((user.getFlag() & User.Flag.IRREGULAR_PERIOD.getValue()) > 0) {
                        days = user.getMinPeriodDays() + "-" + user.getMaxPeriodDays() + context.getString(R.string.day1);
                        tempModel.setFlag(tempModel.getFlag() | User.Flag.IRREGULAR_PERIOD.getValue());
                    } else {
                        days = user.getMenstruationPeriod() + context.getString(R.string.day1);
                        tempModel.setFlag(tempModel.getFlag() & User.Flag.PASS_COMPATIBILITY.getValue());
                    }
                    tvPeriodLength.setText(days);
                    // All three lengths are stored whichever mode was chosen, so tempModel mirrors
                    // the picker's result in full.
                    tempModel.setMenstruationPeriod(user.getMenstruationPeriod());
                    tempModel.setMinPeriodDays(user.getMinPeriodDays());
                    tempModel.setMaxPeriodDays(user.getMaxPeriodDays());

                    checkButtonEnabled();
                }
            }
        });
    }

    private void checkButtonEnabled() {
        // Save is enabled only when both the date text and the length text are non-empty.
        boolean enable = !TextUtils.isEmpty(tvLastPeriod.getText()) && !TextUtils.isEmpty(tvPeriodLength.getText());
        // -1 is the positive (save) button
        getDialog().getButton(-1).setEnabled(enable);
    }
}
