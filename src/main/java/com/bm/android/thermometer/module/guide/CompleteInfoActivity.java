/*
 * Collects a user's cycle details (last period start, period length in days, and a regular or
 * irregular cycle length) and saves them into the user record. initData copies the stored user
 * into newModel and checks whether any periods are recorded. initView builds the three pickers,
 * and process fills the labels from newModel. Each picker callback updates newModel or
 * lastMenstruation and a label, then re-checks the next button, which depends only on label text.
 * On save, updateUserModel adjusts flags and updates the user. When no periods exist it also
 * records lastMenstruation as the current period start, then finishes or opens the main screen
 * depending on showBack.
 */
package com.bm.android.thermometer.module.guide;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.User;
import cn.belvatix.be.model.UserType;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.Callback;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.control.PregnantManager;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.calendar.monthview.CalendarUtils;
import com.bm.android.thermometer.module.me.widgets.AlertDateRestrainStartAndEnd;
import com.bm.android.thermometer.statistics.BelvatixStatistics;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.ActivityLauncherUtils;
import com.bm.android.thermometer.widgets.AlertPeriodDays;
import com.bm.android.thermometer.widgets.AlertPeriodLength;

import java.util.Calendar;
import java.util.List;

public class CompleteInfoActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.ll_latest_period_time)
    ViewGroup groupLatestPeriodTime;
    @BindView(R.id.tv_latest_period_time)
    TextView tvLatestPeriodTime;
    @BindView(R.id.tv_period_days)
    TextView tvPeriodDays;
    @BindView(R.id.tv_period_length)
    TextView tvPeriodLength;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Working copy that the pickers edit and updateUserInfo sends; it starts as a fresh User, so
     * its fields keep their defaults when no stored user exists.
     */
    private User newModel = new User();
    /**
     * Timestamp of the chosen start date, set only in the date picker callbacks; 0 means no date
     * or "forget", and after a successful save it triggers NEED_REFRESH_PERIOD.
     */
    private int lastMenstruation;
    /**
     * True when at least one PeriodInfo is stored; it hides the date row, drops the date
     * requirement and skips recording a new period start on save.
     */
    private boolean hasPeriod;
    private boolean isPregnancyDetection = false;
    private BelvatixLoadingDialog pd;
    private AlertDateRestrainStartAndEnd alertDate;
    private AlertPeriodDays alertPeriodDays;
    private AlertPeriodLength alertPeriodLength;
    /**
     * Read from the "boolean" extra with a default of false; it drives the back icon, whether back
     * presses do anything and where a successful save leads.
     */
    private boolean showBack;


    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_complete_info;
    }

    @Override
    protected void initData() {
        showBack = getIntent().getBooleanExtra("boolean", false);
        List<PeriodInfo> allPeriodInfo = PeriodInfoManager.getInstance().getAllPeriodInfo(this);
        // A null list and an empty list both count as having no periods.
        hasPeriod = null != allPeriodInfo && allPeriodInfo.size() > 0;
        User oldModel = UserBusinessManager.getInstance().getUserModel(this);
        // With no stored user, newModel keeps its defaults and isPregnancyDetection stays false.
        if (null != oldModel) {
            newModel.setBirthday(oldModel.getBirthday());
            newModel.setMenstruationDays(oldModel.getMenstruationDays());
            newModel.setMaxPeriodDays(oldModel.getMaxPeriodDays());
            newModel.setMenstruationPeriod(oldModel.getMenstruationPeriod());
            newModel.setMinPeriodDays(oldModel.getMinPeriodDays());
            newModel.setFlag(oldModel.getFlag());
            newModel.setType(oldModel.getType());
            isPregnancyDetection = newModel.getType() == UserType.PREGNANCY_DETECTION.getValue();
        }
    }

    @Override
    protected void initView() {
        // Date picker range runs from one year before now to now, with now preselected.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -1);
        // initView reads showBack and hasPeriod, so initData must already have set them.
        alertDate = new AlertDateRestrainStartAndEnd(this, calendar.getTimeInMillis(),
                System.currentTimeMillis(), System.currentTimeMillis());
        alertDate.setTitle(R.string.me_text_lastdateofperiod);
        alertPeriodDays = new AlertPeriodDays(this);
        alertPeriodLength = new AlertPeriodLength(this);
        // Starts disabled; only checkButtonEnable turns it back on.
        btnNext.setEnabled(false);
        titleBar.showLeftIcon(showBack);
        if (hasPeriod) {
            groupLatestPeriodTime.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_back)
    void back() {
        onBackPressed();
    }

    @OnClick(R.id.tv_latest_period_time)
    void clickLatestPeriodTime() {
        // Pregnancy-detection users get a plain cancel, while others get the "forget" option.
        alertDate.setCancelText(isPregnancyDetection ? R.string.common_button_cancel : R.string.initial_period_information_forget);
        alertDate.setOnCancelListener(new AlertDateRestrainStartAndEnd.OnCancelListener() {
            @Override
            public void onCancel() {
                // A pregnancy-detection cancel keeps any chosen date; for others it resets
                // lastMenstruation to 0 and shows the forget text.
                if (!isPregnancyDetection) {
                    lastMenstruation = 0;
                    tvLatestPeriodTime.setText(R.string.initial_period_information_forget);
                }
                checkButtonEnable();
            }
        });
        alertDate.show(new BaseAlertCallback() {
            @Override
            public void doCallback(Object obj) {
                // Results that are not a Calendar are ignored.
                if (obj instanceof Calendar) {
                    Calendar calendar = ((Calendar) obj);
                    setLatestPeriodTime(TimeUtil.getTimestamp(calendar.getTimeInMillis()));
                    // The label comes from the picked time, but the stored value comes from
                    // TimeUtil.getDateBeginTimeInMillis of it.
                    lastMenstruation = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(calendar
                            .getTimeInMillis()));
                }
            }
        });
    }

    /**
     * With 0 the label is left as it is and only the button state is refreshed.
     */
    private void setLatestPeriodTime(int lastMenstruation) {
        if (lastMenstruation != 0) {
            tvLatestPeriodTime.setText(TimeUtil.showYearMonthDayFormat(context, lastMenstruation));
        }
        checkButtonEnable();
    }

    @OnClick(R.id.tv_period_days)
    void clickPeriodDays() {
        alertPeriodDays.show(new BaseAlertCallback() {
            @Override
            public void doCallback(Object obj) {
                // obj's string form must parse as an integer, or Integer.valueOf throws before the
                // model is updated.
                setPeriodDays(obj.toString());
                newModel.setMenstruationDays(Integer.valueOf(obj.toString()));
            }
        });
    }

    private void setPeriodDays(String periodDays) {
        tvPeriodDays.setText(periodDays);
        checkButtonEnable();
    }

    @OnClick(R.id.tv_period_length)
    void clickPeriodLength() {
        alertPeriodLength.show(new BaseAlertCallback() {
            @Override
            public void doCallback(Object obj) {
                // Only the four cycle fields are taken from the picker's User, and the flag is
                // replaced as a whole rather than merged.
                if (obj instanceof User) {
                    User user = ((User) obj);
                    newModel.setMenstruationPeriod(user.getMenstruationPeriod());
                    newModel.setMinPeriodDays(user.getMinPeriodDays());
                    newModel.setMaxPeriodDays(user.getMaxPeriodDays());
                    newModel.setFlag(user.getFlag());
                    setPeriodLength(user.getFlag(), user.getMinPeriodDays(),
                            user.getMaxPeriodDays(), user.getMenstruationPeriod());
                }
            }
        });
    }

    /**
     * Irregular cycles show "min-max", for example 25 and 32 give "25-32"; regular cycles show the
     * single length, for example 28 gives "28". The picker is preset only for ranges and for
     * regular lengths of 20 or more, so 15 still shows "15" without presetting it.
     */
    private void setPeriodLength(int flag, int minPeriodDays, int maxPeriodDays, int menstruationPeriod) {
        String linkText = null;
        if ((flag & User.Flag.IRREGULAR_PERIOD.getValue()) == User.Flag.IRREGULAR_PERIOD.getValue()) {
            alertPeriodLength.setIRRegularPeriod(minPeriodDays, maxPeriodDays);
            linkText = minPeriodDays + "-" + maxPeriodDays;
        } else {
            if (menstruationPeriod >= 20) {
                alertPeriodLength.setRegularPeriod(menstruationPeriod);
            }
            if (menstruationPeriod != 0) {
                linkText = String.valueOf(menstruationPeriod);
            }
        }
        // A null linkText, such as a regular cycle of 0, leaves the previous label text.
        if (!TextUtils.isEmpty(linkText)) {
            tvPeriodLength.setText(linkText);
        }
        checkButtonEnable();
    }

    @OnClick(R.id.btn_next)
    void clickEnterHome() {
        // Readiness is checked again here; when incomplete, a toast is shown and nothing is saved.
        if (!isEnableButton()) {
            ToastUtil.showDefaultToast(R.string.you_need_complete_base_information);
            return;
        }
        updateUserModel();
    }

    @Override
    protected void process() {
        // Prefills only when stored cycle info is not flagged as unset, using the values initData
        // copied into newModel.
        if (!UserBusinessManager.getInstance().isUnsetCircleInfo(this)) {
            setLatestPeriodTime(lastMenstruation);
            if (newModel.getMenstruationDays() != 0) {
                setPeriodDays(String.valueOf(newModel.getMenstruationDays()));
            }
            // Needs either a positive min and max range or a positive regular length.
            if ((newModel.getMinPeriodDays() > 0 && newModel.getMaxPeriodDays() > 0)
                    || newModel.getMenstruationPeriod() > 0) {
                setPeriodLength(newModel.getFlag(), newModel.getMinPeriodDays(), newModel.getMaxPeriodDays(),
                        newModel.getMenstruationPeriod());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Without showBack, back presses, including the iv_back icon, do nothing, so saving is the
        // only way off this screen.
        if (showBack) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        alertDate = null;
        alertPeriodDays = null;
        alertPeriodLength = null;
    }

    private void updateUserModel() {
        showPd();
        // Clear the "cycle info unset" bit and mark compatibility as passed
        int flag = newModel.getFlag();
        // The XOR is guarded by the bit test, so it only clears UNSET_CIRCLE_INFO; without the
        // guard it would set the bit when it was absent.
        if ((flag & User.Flag.UNSET_CIRCLE_INFO.getValue()) == User.Flag.UNSET_CIRCLE_INFO.getValue()) {
            flag = newModel.getFlag() ^ User.Flag.UNSET_CIRCLE_INFO.getValue();
        }
        flag = flag | User.Flag.PASS_COMPATIBILITY.getValue();
        newModel.setFlag(flag);

        // showPd has already run, and each branch of this callback calls hidePd.
        UserBusinessManager.getInstance().updateUserInfo(this, newModel, new Callback() {
            @Override
            public void doCallback(final Boolean success, Object obj) {
                if (success) {
                    // A missing start date asks other screens to refresh their period data.
                    if (lastMenstruation == 0) {
                        LollypopEventBus.post(new LollypopEvent(FemometerEvent.NEED_REFRESH_PERIOD));
                    }
                    BelvatixStatistics.onEvent("ChangePeriodDays");
                    BelvatixStatistics.onEvent("ChangeCycleDays");
                    // With periods already stored, no new period start is recorded.
                    if (hasPeriod) {
                        hidePd();
                        if (showBack) {
                            finish();
                        } else {
                            ActivityLauncherUtils.judgeMeetToMain(context);
                        }
                    } else {
                        CalendarUtils.setMenstruationStart(context, lastMenstruation,
                                PeriodInfo.PositionType.CURRENT, new Callback() {
                            @Override
                            public void doCallback(Boolean success, Object obj) {
                                hidePd();
                                // A failure only shows a toast, and the pregnancy start and
                                // navigation still run.
                                if (!success) {
                                    ToastUtil.showDefaultToast(R.string.common_failed);
                                }
                                if (newModel.getType() == UserType.PREGNANCY_DETECTION.getValue()) {
                                    startPregnant();
                                }
                                if (showBack) {
                                    finish();
                                } else {
                                    ActivityLauncherUtils.judgeMeetToMain(context);
                                }
                            }
                        });
                    }
                } else {
                    hidePd();
                    ToastUtil.showDefaultToast(R.string.common_failed);
                }
            }
        });
    }

    /**
     * Builds a PeriodInfo that carries only the start time and passes it along with the same
     * timestamp.
     */
    private void startPregnant() {
        PeriodInfo periodInfo = new PeriodInfo();
        periodInfo.setMenstruationStartTime(lastMenstruation);
        PregnantManager.getInstance().setPregnant(context, periodInfo, lastMenstruation);
    }

    private void showPd() {
        // Created once and reused across saves.
        if (pd == null) {
            pd = new BelvatixLoadingDialog(this);
        }
        pd.show();
    }

    /**
     * Assumes showPd ran first; it is only called from updateUserModel callbacks, so pd is
     * non-null.
     */
    private void hidePd() {
        pd.dismissDelay();
    }

    private void checkButtonEnable() {
        btnNext.setEnabled(isEnableButton());
    }

    /**
     * Readiness is judged from label text, not model values; for example, a user who is not in
     * pregnancy detection needs only the days and length labels filled.
     */
    private boolean isEnableButton() {
        boolean enableLastMenstruation = true;
        boolean enablePeriodDays = true;
        boolean enablePeriodLength = true;

        // The last period date is only required for pregnancy detection users without recorded periods
        if (isPregnancyDetection && !hasPeriod) {
            // The date label stays empty until a date is picked, because a pregnancy-detection
            // cancel does not set it.
            enableLastMenstruation = !TextUtils.isEmpty(tvLatestPeriodTime.getText());
        }
        enablePeriodDays = !TextUtils.isEmpty(tvPeriodDays.getText());
        enablePeriodLength = !TextUtils.isEmpty(tvPeriodLength.getText());
        return enableLastMenstruation && enablePeriodDays && enablePeriodLength;
    }
}
