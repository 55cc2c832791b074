/*
 * Collects three cycle values through picker dialogs: the start date of the last period, the
 * period length in days and the cycle length. Each value is shown in a text view and also written
 * into newModel. initData copies any stored user values into newModel, and process replays them
 * through the same setters so a returning user sees prefilled fields. The Next button only changes
 * its look as the fields fill in. Tapping it with a field empty shows a toast; otherwise newModel
 * is saved and the menstruation start is recorded before SetUsageTargetActivity opens.
 */
package cn.belvatix.android.thermometer.module.guide;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.calendar.monthview.CalendarUtils;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.ToastUtil;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;
import cn.belvatix.android.thermometer.widgets.AlertDate;
import cn.belvatix.android.thermometer.widgets.AlertPeriodDays;
import cn.belvatix.android.thermometer.widgets.AlertPeriodLength;
import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.User;

import com.basic.util.Callback;
import com.basic.util.TimeUtil;

import java.util.Calendar;

public class CompleteInfoActivity extends BaseActivity {

    @BindView(R.id.tv_latest_period_time) TextView tvLatestPeriodTime;
    @BindView(R.id.tv_period_days) TextView tvPeriodDays;
    @BindView(R.id.tv_period_length) TextView tvPeriodLength;
    @BindView(R.id.btn_next) Button btnNext;

    private AlertDate alertDate;
    private AlertPeriodDays alertPeriodDays;
    private AlertPeriodLength alertPeriodLength;
    private BelvatixLoadingDialog pd;
    /**
     * Edits go into this separate model; the stored model is only read in initData, and new values
     * leave through updateUserInfo.
     */
    private UserModel newModel = new UserModel();

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_complete_info;
    }

    @Override
    protected void initData() {
        // When no user model is stored, newModel keeps its defaults.
        final UserModel oldModel = UserBusinessManager.getInstance().getUserModel();
        if (null != oldModel) {
            newModel.setBirthday(oldModel.getBirthday());
            newModel.setMenstruationDays(oldModel.getMenstruationDays());
            newModel.setLastMenstruation(oldModel.getLastMenstruation());
            newModel.setMaxPeriodDays(oldModel.getMaxPeriodDays());
            newModel.setMenstruationPeriod(oldModel.getMenstruationPeriod());
            newModel.setMinPeriodDays(oldModel.getMinPeriodDays());
            newModel.setFlag(oldModel.getFlag());
        }
    }

    @Override
    protected void initView() {
        alertDate = new AlertDate(this, R.string.me_text_lastdateofperiod);
        alertPeriodDays = new AlertPeriodDays(this);
        alertPeriodLength = new AlertPeriodLength(this);
        // Starts with the disabled look; checkButtonEnable switches it once all three labels have
        // text.
        btnNext.setBackgroundResource(R.drawable.shape_button_disabled);
    }

    @OnClick(R.id.tv_latest_period_time)
    void clickLatestPeriodTime() {
        alertDate.show(new BaseAlertCallback() {
            @Override
            public void doCallback(Object obj) {
                if (obj instanceof Calendar) {
                    Calendar c = (Calendar) obj;
                    // The label shows the picked moment, but the model stores the timestamp of the
                    // start of that day, so the time of day never reaches the saved value.
                    setLatestPeriodTime(TimeUtil.getTimestamp(c.getTimeInMillis()));
                    int lastMenstruation = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(c.getTimeInMillis()));
                    newModel.setLastMenstruation(lastMenstruation);
                }
            }
        });
    }

    private void setLatestPeriodTime(int time) {
        if (time != 0) {
            tvLatestPeriodTime.setText(TimeUtil.showYearMonthDayFormat(context, time));
        }
        checkButtonEnable();
    }

    @OnClick(R.id.tv_period_days)
    void clickPeriodDays() {
        alertPeriodDays.show(new BaseAlertCallback() {
            @Override
            public void doCallback(Object obj) {
                setPeriodDays(obj.toString());
                // Integer.valueOf throws on a result that is not a plain integer; for example "5"
                // gives 5.
                newModel.setMenstruationDays(Integer.valueOf(obj.toString()));
            }
        });
    }

    private void setPeriodDays(String days) {
        tvPeriodDays.setText(days);
        checkButtonEnable();
    }

    @OnClick(R.id.tv_period_length)
    void clickPeriodLength() {
        alertPeriodLength.show(new BaseAlertCallback() {
            @Override
            public void doCallback(Object obj) {
                if (obj instanceof User) {
                    User user = (User) obj;
                    newModel.setMenstruationPeriod(user.getMenstruationPeriod());
                    newModel.setMinPeriodDays(user.getMinPeriodDays());
                    newModel.setMaxPeriodDays(user.getMaxPeriodDays());
                    setPeriodLength(user.getFlag(), user.getMinPeriodDays(), user.getMaxPeriodDays(), user.getMenstruationPeriod());
                }
            }
        });
    }

    private void setPeriodLength(int flag, int minPeriodDays, int maxPeriodDays, int menstruationPeriod) {
        String days = null;
        // Only the irregular bit is tested, so other bits do not change the branch; for example
        // min 25 and max 32 show "25-32".
        if ((User.Flag.IRREGULAR_PERIOD.getValue() & flag) == User.Flag.IRREGULAR_PERIOD.getValue()) {
            alertPeriodLength.setIRRegularPeriod(minPeriodDays, maxPeriodDays);
            days = minPeriodDays + "-" + maxPeriodDays;
            newModel.setFlag(newModel.getFlag() | User.Flag.IRREGULAR_PERIOD.getValue());
        }else{
            // Only lengths of at least 20 are passed to the picker, but a smaller nonzero value is
            // still shown as text.
            if (menstruationPeriod >= 20) {
                alertPeriodLength.setRegularPeriod(menstruationPeriod);
            }
            if (menstruationPeriod != 0) {
                days = String.valueOf(menstruationPeriod);
            }
            // The AND keeps only the PASS_COMPATIBILITY bit of the existing flag, which clears the
            // irregular bit and every other bit.
            newModel.setFlag(newModel.getFlag() & User.Flag.PASS_COMPATIBILITY.getValue());
        }
        // When days stays null, for example a regular length of 0, the label keeps its previous
        // text and so may still count as filled.
        if (!TextUtils.isEmpty(days)) {
            tvPeriodLength.setText(days);
        }
        checkButtonEnable();
    }

    @OnClick(R.id.btn_next)
    void clickEnterHome() {
        // The button is never disabled, only restyled, so taps on an incomplete form reach this
        // point and get a toast.
        if (!isEnableButton()) {
            ToastUtil.showDefaultToast(R.string.you_need_complete_base_information);
        }else{
            updateUserModel();
        }
    }

    @Override
    protected void process() {
        // This runs even when the stored date is 0 so the button look is recomputed;
        // setLatestPeriodTime leaves the label empty for 0.
        setLatestPeriodTime(newModel.getLastMenstruation());
        if (newModel.getMenstruationDays() != 0) {
            setPeriodDays(String.valueOf(newModel.getMenstruationDays()));
        }
        // A flag of -1 skips the cycle length, which leaves that label empty.
        if (newModel.getFlag() != -1) {
            setPeriodLength(newModel.getFlag(), newModel.getMinPeriodDays(),
                    newModel.getMaxPeriodDays(), newModel.getMenstruationPeriod());
        }
    }

    /**
     * Because super is not called, the Back key cannot close this page.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        alertDate = null;
        alertPeriodDays = null;
        alertPeriodLength = null;
    }

    private void updateUserModel() {
        // Two server steps run in sequence: the menstruation start for the current period is sent
        // only after the user update succeeds. The loading dialog is hidden on each branch that
        // ends the chain.
        showPd();
        UserBusinessManager.getInstance().updateUserInfo(this, newModel, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (result) {
                    // Uses the day-start timestamp from the date picker, or the stored value
                    // copied in initData.
                    CalendarUtils.setMenstruationStart(context, newModel.getLastMenstruation(), PeriodInfo.PositionType.CURRENT, new Callback() {
                        @Override
                        public void doCallback(Boolean result, Object obj) {
                            hidePd();
                            if (result) {
                                // Both statistic events are logged only after both steps have
                                // succeeded.
                                BelvatixStatistics.onEvent("ChangePeriodDays");
                                BelvatixStatistics.onEvent("ChangeCycleDays");
                                startActivity(new Intent(context, SetUsageTargetActivity.class));
                            } else {
                                ToastUtil.showDefaultToast(R.string.common_failed);
                            }
                        }
                    });
                } else {
                    hidePd();
                    ToastUtil.showDefaultToast(R.string.common_failed);
                }
            }
        });
    }

    private void showPd() {
        // The dialog is created on the first save and reused on later ones.
        if(null == pd) {
            pd = new BelvatixLoadingDialog(this);
        }
        pd.show();
    }

    private void hidePd(){
        // Relies on showPd having created pd; updateUserModel is the only caller, and it calls
        // showPd first.
        pd.dismissDelay();
    }

    private void checkButtonEnable() {
        btnNext.setBackgroundResource(isEnableButton() ? R.drawable.shape_button_default : R.drawable.shape_button_disabled);
    }

    private boolean isEnableButton() {
        // Completeness is judged from the label text, not from newModel, so any value that reached
        // a label counts.
        return !TextUtils.isEmpty(tvLatestPeriodTime.getText())
                && !TextUtils.isEmpty(tvPeriodDays.getText())
                && !TextUtils.isEmpty(tvPeriodLength.getText());
    }
}
