/*
 * Shows and edits the user's health profile: height, menstruation days and cycle length. For
 * pregnancy-detection users with a current pregnancy it also shows pregnancy week, pre-pregnancy
 * weight and due date, plus a pregnancy-history count. Each row opens a picker dialog; choices go
 * out either as partial User updates through UserBusinessManager or as pregnancy changes through
 * PregnantManager. Choosing a due date after today calls endPregnant and shows the loading dialog
 * pd. The event listener dismisses pd when REFRESH_PERIOD_DETAIL_INFO_DONE arrives, after
 * redrawing the pregnancy section.
 */
package com.bm.android.thermometer.module.me.personinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.User;
import cn.belvatix.be.model.UserType;
import cn.belvatix.be.model.bodystatus.PregnancyInfo;
import cn.belvatix.be.unit.HeightUnit;
import cn.belvatix.be.unit.WeightUnit;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.control.PregnantManager;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.calendar.monthview.PregnantDate;
import com.bm.android.thermometer.module.calendar.widgets.AlertSelectWeight;
import com.bm.android.thermometer.module.me.activity.ChangePurposeActivity;
import com.bm.android.thermometer.module.me.widgets.AlertDateRestrainStartAndEnd;
import com.bm.android.thermometer.module.me.widgets.AlertSelectHeight;
import com.bm.android.thermometer.module.me.widgets.CommonItemView;
import com.bm.android.thermometer.statistics.BelvatixStatistics;
import com.bm.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.BodyStatusUtil;
import com.bm.android.thermometer.widgets.AlertChangePregnantWeek;
import com.bm.android.thermometer.widgets.AlertPeriodDays;
import com.bm.android.thermometer.widgets.AlertPeriodLength;

import java.util.Calendar;
import java.util.List;

public class HealthProfileActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered here and unregistered in onDestroy, so refresh events reach
        // only a live activity. pd is created just after registration, which is why the listener
        // checks it for null.
        LollypopEventBus.register(onEvent);
        pd = new BelvatixLoadingDialog(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LollypopEventBus.unregister(onEvent);
    }

    /**
     * Reacts only to REFRESH_PERIOD_DETAIL_INFO_DONE: it redraws the pregnancy rows, then
     * dismisses the loading dialog if checkEndPregnant left it showing.
     */
    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (event.getEvent() == FemometerEvent.REFRESH_PERIOD_DETAIL_INFO_DONE) {
                refreshPregnant();
                if(pd != null && pd.isShowing()){
                    pd.dismissDelay();
                }
            }
        }
    };

    /**
     * Both dialogs are created once in initData and reused on every click. changeMenstrual and
     * changePeriodDay set their selection before each show.
     */
    private AlertPeriodDays alertPeriodDays;
    private AlertPeriodLength alertPeriodLength;
    private BelvatixLoadingDialog pd;

    @BindView(R.id.cv_height)
    CommonItemView cvHeight;
    @BindView(R.id.cv_menstrual_day)
    CommonItemView cvMenstrualDay;
    @BindView(R.id.cv_period_day)
    CommonItemView cvPeriodDay;
    @BindView(R.id.cv_pregnant_history)
    CommonItemView cvPregnantHistory;

    /**
     * Visibility of these containers is decided in refreshPregnant. The current-pregnancy rows can
     * only be tapped while currentPregnantView is visible.
     */
    @BindView(R.id.history_pregnant)
    View historyPregnantView;

    @BindView(R.id.current_pregnant)
    View currentPregnantView;

    @BindView(R.id.current_pregnant_time)
    CommonItemView pregnantTime;

    @BindView(R.id.current_pregnant_weight)
    CommonItemView pregnantWeight;

    @BindView(R.id.current_pregnant_duedate)
    CommonItemView pregnantDueDate;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_menstrual_info;
    }

    @Override
    protected void initData() {
        alertPeriodDays = new AlertPeriodDays(this);
        alertPeriodLength = new AlertPeriodLength(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        // Each setter reads the stored user model again, so any of them can also be called on its
        // own after an update.
        setHeight();
        setMenstrualDay();
        setPeriodDay();
        refreshPregnant();
    }

    private void setHeight() {
        User user = UserBusinessManager.getInstance().getUserModel(context);
        // Stored height is divided by 100 and truncated, e.g. 16550 becomes 165. A stored value
        // under 100 gives 0, which leaves the subtitle blank instead of showing 0 with a unit.
        int hi = (int) (user.getHeight() * 1f / 100f );
        if (hi != 0) {
            String heightText = String.valueOf(hi);
            // Any unit value other than CM is labelled as inches.
            String unit = user.getHeightUnit() == HeightUnit.CM.getValue() ? getString(R.string.height_unit_cm) : getString(R.string.height_unit_in);
            cvHeight.setSubTitle(heightText + unit);
        } else {
            cvHeight.setSubTitle("");
        }
    }

    private void setMenstrualDay() {
        User user = UserBusinessManager.getInstance().getUserModel(context);
        cvMenstrualDay.setSubTitle(String.valueOf(user.getMenstruationDays()));
    }

    private void setPeriodDay() {
        User user = UserBusinessManager.getInstance().getUserModel(context);
        int flag = user.getFlag();
        StringBuilder days = new StringBuilder();
        // The IRREGULAR_PERIOD bit picks the format. When set, min and max days form a range such
        // as "26~32"; when clear, the single cycle length is shown, such as "28".
        if ((User.Flag.IRREGULAR_PERIOD.getValue() & flag) > 0) {
            days.append(user.getMinPeriodDays());
            days.append("~");
            days.append(user.getMaxPeriodDays());
        } else {
            days.append(user.getMenstruationPeriod());
        }
        cvPeriodDay.setSubTitle(days.toString());
    }

    @Override
    protected void process() {

    }

    private void refreshPregnant() {
        PregnantDate currentPregnantDate = PregnantManager.getInstance().getCurrentPregnantDate();
        List<PregnantDate> historyPregnant = PregnantManager.getInstance().getPregnantDates();
        User user = UserBusinessManager.getInstance().getUserModel(context);
        // The current-pregnancy block appears only when a current pregnant date exists and the
        // user type is pregnancy detection. In every other case it is hidden and every history
        // entry is counted.
        if (currentPregnantDate != null && user.getType() == UserType.PREGNANCY_DETECTION.getValue()) {
            currentPregnantView.setVisibility(View.VISIBLE);
            setPregnantWeight();
            pregnantDueDate.setSubTitle(TimeUtil.showYearMonthDayComplexFormat(this, currentPregnantDate.getEnd()));
            pregnantTime.setSubTitle(BodyStatusUtil.getPregnantTitle(this, PeriodInfoManager.getInstance().getCurrentPeriod(context), TimeUtil.getTimestamp(System.currentTimeMillis())));

            // While a current pregnancy is shown, the history row displays one less than the list
            // size, e.g. 3 dates display 2. It is hidden when the list has one entry or none.
            if (historyPregnant.size() > 1) {
                historyPregnantView.setVisibility(View.VISIBLE);
                cvPregnantHistory.setSubTitle(String.valueOf(historyPregnant.size() - 1));
            } else {
                historyPregnantView.setVisibility(View.GONE);
            }

        } else {
            currentPregnantView.setVisibility(View.GONE);
            if (historyPregnant.size() > 0) {
                historyPregnantView.setVisibility(View.VISIBLE);
                cvPregnantHistory.setSubTitle(String.valueOf(historyPregnant.size()));
            } else {
                historyPregnantView.setVisibility(View.GONE);
            }
        }
    }

    private void setPregnantWeight() {
        PregnancyInfo pregnancyInfo =PregnantManager.getInstance().getCurrentPregnancyStartInfo(context);
        // Weight is stored scaled by 100, e.g. 5850 becomes 58.5 before convertRate formats it. A
        // value of 0 blanks the subtitle, and any unit other than KILOGRAM is labelled lb.
        float weightDisplay = pregnancyInfo.getPrePregnancyWeight() * 1f / 100f;
        if (weightDisplay != 0) {
            String weightText = CommonUtil.convertRate(weightDisplay);
            String unit = pregnancyInfo.getWeightUnit() == WeightUnit.KILOGRAM.getValue() ? getString(R.string.weight_unit_kg) : getString(R.string.weight_unit_lb);
            pregnantWeight.setSubTitle(weightText + unit);
        } else {
            pregnantWeight.setSubTitle("");
        }
    }

    @OnClick({R.id.cv_height, R.id.cv_menstrual_day, R.id.cv_period_day, R.id.cv_pregnant_history,
                    R.id.current_pregnant_time, R.id.current_pregnant_weight, R.id.current_pregnant_duedate
    })
    public void onClick(View view) {
        // A single handler serves every row, dispatching on the tapped view's id.
        switch (view.getId()) {
            case R.id.cv_height:
                changeHeight();
                break;
            case R.id.cv_menstrual_day:
                changeMenstrual();
                break;
            case R.id.cv_period_day:
                changePeriodDay();
                break;
            case R.id.cv_pregnant_history:
                Intent intent = new Intent(this, PregnancyHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.current_pregnant_time:
                changePregnantWeek();
                break;
            case R.id.current_pregnant_weight:
                changePregnantWeight();
                break;
            case R.id.current_pregnant_duedate:
                editPregnantEndDate();
                break;
        }
    }

    private void changeHeight() {
        User user = UserBusinessManager.getInstance().getUserModel(context);
        AlertSelectHeight alert = new AlertSelectHeight(this, user.getHeight(), user.getHeightUnit());
        alert.setOnHeightSetListener(new AlertSelectHeight.OnHeightSetListener() {
            @Override
            public void onHeightSet(int value, int unit) {
                // A fresh User holding only height and unit is sent. Whatever result the callback
                // reports, the row is redrawn and NEED_REFRESH_PERIOD is posted.
                User user = new User();
                user.setHeight(value);
                user.setHeightUnit(unit);
                UserBusinessManager.getInstance().updateUserInfo(context, user, new Callback() {
                    @Override
                    public void doCallback(Boolean result, Object obj) {
                        setHeight();
                        LollypopEventBus.post(new LollypopEvent(FemometerEvent.NEED_REFRESH_PERIOD));
                    }
                });
            }
        });
        alert.show(null);
    }

    private void changeMenstrual() {
        final User user = UserBusinessManager.getInstance().getUserModel(context);
        // The selection index is the stored day count minus 2, e.g. 5 days selects index 3. The
        // dialog's result is read through its string form and parsed as the new day count.
        alertPeriodDays.setSelection(user.getMenstruationDays() - 2);
        alertPeriodDays.show(new BaseAlertCallback() {
            @Override
            public void doCallback(Object obj) {
                User user = new User();
                user.setMenstruationDays(Integer.valueOf(obj.toString()));
                UserBusinessManager.getInstance().updateUserInfo(context, user, new Callback() {
                    @Override
                    public void doCallback(Boolean result, Object obj) {
                        BelvatixStatistics.onEvent("ChangePeriodDays");
                        setMenstrualDay();
                    }
                });
            }
        });
    }

    private void changePeriodDay() {
        User user = UserBusinessManager.getInstance().getUserModel(context);
        int flag = user.getFlag();
        // The reused dialog is switched to irregular or regular mode to match the stored flag. It
        // is seeded with the stored min and max, or with the single cycle length, before showing.
        if ((flag & User.Flag.IRREGULAR_PERIOD.getValue()) > 0) {
            alertPeriodLength.change(false);
            alertPeriodLength.setIRRegularPeriod(user.getMinPeriodDays(), user.getMaxPeriodDays());
        } else {
            alertPeriodLength.setRegularPeriod(user.getMenstruationPeriod());
            alertPeriodLength.change(true);
        }
        alertPeriodLength.show(new BaseAlertCallback() {
            @Override
            public void doCallback(Object obj) {
                // Only a User result is applied. Its cycle length, min, max and flag are copied
                // together into a fresh User, so a change of regularity and the lengths are saved
                // in one update.
                if (obj instanceof User) {
                    User user = (User) obj;
                    User userUpdate = new User();
                    userUpdate.setMenstruationPeriod(user.getMenstruationPeriod());
                    userUpdate.setMinPeriodDays(user.getMinPeriodDays());
                    userUpdate.setMaxPeriodDays(user.getMaxPeriodDays());
                    userUpdate.setFlag(user.getFlag());
                    UserBusinessManager.getInstance().updateUserInfo(context, userUpdate, new Callback() {
                        @Override
                        public void doCallback(Boolean result, Object obj) {
                            BelvatixStatistics.onEvent("ChangeCycleDays");
                            setPeriodDay();
                        }
                    });
                }
            }
        });
    }

    private void changePregnantWeight() {
        final PregnancyInfo pregnancyInfo = PregnantManager.getInstance().getCurrentPregnancyStartInfo(context);
        // Without current pregnancy start info there is nothing to edit, so the tap does nothing.
        if (pregnancyInfo == null) {
            return;
        }
        AlertSelectWeight alert = new AlertSelectWeight(this, pregnancyInfo.getPrePregnancyWeight(), pregnancyInfo.getWeightUnit());
        alert.setOnWeightSetListener(new AlertSelectWeight.OnWeightSetListener() {
            @Override
            public void onWeightSet(int value, int unit) {
                // A zero weight is ignored. Otherwise the current PregnancyInfo is changed in
                // place and handed to PregnantManager; this method does not redraw the weight row
                // itself.
                if(value ==0)
                    return;
                pregnancyInfo.setPrePregnancyWeight(value);
                pregnancyInfo.setWeightUnit(unit);
                PregnantManager.getInstance().updatePregnancyWeight(HealthProfileActivity.this, pregnancyInfo);
            }
        });
        alert.show(null);
    }

    private void changePregnantWeek() {
        AlertChangePregnantWeek alert = new AlertChangePregnantWeek(this, PeriodInfoManager.getInstance().getCurrentPeriod(this));
        alert.show(new BaseAlertCallback() {
            @Override
            public void doCallback(Object obj) {
                // A null or non-Calendar result is ignored. A chosen Calendar's timestamp goes to
                // setPregnant together with the current period.
                if (obj == null) {
                    return;
                }
                if (obj instanceof Calendar) {
                    Calendar c = (Calendar) obj;
                    PregnantManager.getInstance().setPregnant(context, PeriodInfoManager.getInstance().getCurrentPeriod(context), TimeUtil.getTimestamp(c.getTimeInMillis()));
                }
            }
        });
    }

    private void editPregnantEndDate() {

        // This relies on a current pregnant date existing, which holds whenever the due-date row
        // can be tapped, because refreshPregnant shows that row only then.
        PeriodInfo periodInfo = PeriodInfoManager.getInstance().getCurrentPeriod(context);
        PregnantDate pregnantDate = PregnantManager.getInstance().getCurrentPregnantDate();
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(pregnantDate.getStart().getTime());

        long startTime = startCalendar.getTimeInMillis();

        // The picker allows dates from the pregnancy start up to one year later. The first
        // selection is the start plus the period duration minus one day, e.g. a duration of 10
        // preselects start plus 9 days.
        startCalendar.add(Calendar.YEAR, 1);
        long endTime = startCalendar.getTimeInMillis();

        long selectTime = TimeUtil.addDays(startTime, periodInfo.getPeriodDuration() - 1).getTimeInMillis();

        AlertDateRestrainStartAndEnd alertDateRestrainStartAndEnd = new AlertDateRestrainStartAndEnd(this, startTime,
                endTime, selectTime);
        alertDateRestrainStartAndEnd.setCancelable(false);
        alertDateRestrainStartAndEnd.setTitle(getString(R.string.pregnancyrecords_text_duedatesetting));
        alertDateRestrainStartAndEnd.show(new BaseAlertCallback() {
            @Override
            public void doCallback(Object obj) {
                if (obj == null) {
                    return;
                }
                if (obj instanceof Calendar) {
                    Calendar c = (Calendar) obj;
                    checkEndPregnant(c);
                }
            }
        });
    }

    private void  checkEndPregnant(Calendar c) {
        // Both times are cut to the start of their day, so any time on today's date counts as not
        // in the future. Today or earlier opens ChangePurposeActivity with the chosen time and
        // need_select_time false. A later date ends the pregnancy through PregnantManager and
        // shows pd until the refresh event dismisses it.
        long selectDayStartMills = TimeUtil.getDateBeginTimeInMillis(c.getTimeInMillis());
        long todayStartMills = TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis());
        if (selectDayStartMills <= todayStartMills) {
            Intent intent = new Intent(context,ChangePurposeActivity.class);
            intent.putExtra("timeInMills",c.getTimeInMillis());
            intent.putExtra("need_select_time", false);
            startActivity(intent);
        } else {
            PregnantManager.getInstance().endPregnant(context, PeriodInfoManager.getInstance().getCurrentPeriod(context), c.getTime());
            if(pd != null && !pd.isShowing())
            pd.show();
        }
    }
}
